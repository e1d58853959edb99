package com.bravatro.kiwi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The strip over a chat that tells the user the app is not connected to its server.
 */
public class WsTipView extends TextView {

    public WsTipView(Context context) {
        super(context);
    }

    /**
     * Used when inflated from a layout; the strip keeps no state of its own.
     */
    public WsTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
