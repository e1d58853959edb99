package com.app.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that, unless built with false, drops a second click on the same view that
 * comes within half a second of the first.
 */
public abstract class ViewClickListener implements View.OnClickListener {
    /**
     * In ms, measured with SystemClock.uptimeMillis, which does not jump when the wall clock is
     * changed.
     */
    private static final long REPEAT_INTERVAL = 500;
    private final boolean dropRepeatedClicks;
    /**
     * Views without an id all share NO_ID, so quick clicks on two such views count as a repeat.
     */
    private int lastViewId = View.NO_ID;
    private long lastClickTime;

    public ViewClickListener() {
        this(true);
    }

    public ViewClickListener(boolean dropRepeatedClicks) {
        this.dropRepeatedClicks = dropRepeatedClicks;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (dropRepeatedClicks && v.getId() == lastViewId && now - lastClickTime < REPEAT_INTERVAL) {
            return;
        }
        lastViewId = v.getId();
        // A dropped click does not move the time, so the half second counts from the last click
        // that passed.
        lastClickTime = now;
        onViewClick(v);
    }

    /** The click, unless it was dropped; a listener that overrides onClick itself takes every click. */
    public void onViewClick(View v) {
    }

    /** The view took the focus (for listeners that also watch focus). */
    public void onViewFocus(View view) {
    }
}
