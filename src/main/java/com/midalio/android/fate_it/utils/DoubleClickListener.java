package com.midalio.android.fate_it.utils;

import android.view.View;

/**
 * Passes a click on only when the same view was not clicked within the last 800 ms.
 */
public class DoubleClickListener implements View.OnClickListener {
    private static final long INTERVAL = 800;
    private final ChatViewListener listener;
    private long lastTime;
    private int lastId = View.NO_ID;

    public DoubleClickListener(ChatViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Only repeat taps on the same id are dropped; another view passes at once. Views without
        // an id all share NO_ID.
        if (v.getId() == lastId && now - lastTime < INTERVAL) {
            return;
        }
        lastId = v.getId();
        // Updated only on accepted clicks. Taps at 0, 500 and 1000 ms: the first and third pass.
        lastTime = now;
        listener.onCheckDoubleClick(v);
    }
}
