/*
 * Animates a text by appending zero to three dots every 500 ms, keeping the undotted text as base
 * so setText calls made meanwhile change what the dots follow.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text followed by dots that count up while something is loading.
 */
public class LoadingTextView extends TextView {
    private CharSequence base;
    private int dots;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Counting from 0, the shown suffix runs ".", "..", "...", none, then repeats.
            dots = (dots + 1) % 4;
            StringBuilder text = new StringBuilder(base);
            for (int i = 0; i < dots; i++) {
                text.append('.');
            }
            // Calling super skips the override, so the dotted text never becomes the base.
            LoadingTextView.super.setText(text, BufferType.NORMAL);
            postDelayed(this, 500);
        }
    };

    public LoadingTextView(Context context) {
        super(context);
    }

    public LoadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startLoading() {
        // Removing a pending tick first keeps a second start from running two loops.
        removeCallbacks(tick);
        base = getText();
        dots = 0;
        post(tick);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        base = text;
        super.setText(text, type);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
