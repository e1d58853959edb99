package com.bravatro.kiwi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text with its compound pictures, where a layout places it.
 */
public class DrawTextView extends TextView {

    /**
     * For views built in code.
     */
    public DrawTextView(Context context) {
        super(context);
    }

    /**
     * For views inflated from a layout; attrs carry its XML attributes.
     */
    public DrawTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
