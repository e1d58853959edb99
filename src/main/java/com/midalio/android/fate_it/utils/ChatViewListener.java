package com.midalio.android.fate_it.utils;

import android.view.View;

/**
 * A chat screen's clicks, after repeated taps were filtered out (DoubleClickListener).
 */
public interface ChatViewListener {
    /**
     * Called only for clicks that DoubleClickListener lets through.
     */
    void onCheckDoubleClick(View v);
}
