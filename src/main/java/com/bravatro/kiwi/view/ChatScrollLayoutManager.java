package com.bravatro.kiwi.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The vertical layout of a chat's messages; it tells its listener when a layout pass has finished
 * (the list can then follow new messages again).
 */
public class ChatScrollLayoutManager extends LinearLayoutManager {

    /**
     * Called after every completed layout pass.
     */
    public interface ScrollLayoutListener {
        void onLayoutCompleted(RecyclerView.State state);
    }

    /**
     * There is at most one listener; null means none.
     */
    private ScrollLayoutListener listener;

    public ChatScrollLayoutManager(Context context) {
        super(context);
    }

    public void setScrollLayoutListener(ScrollLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        // super runs first, so the listener sees the finished layout.
        super.onLayoutCompleted(state);
        if (listener != null) {
            listener.onLayoutCompleted(state);
        }
    }
}
