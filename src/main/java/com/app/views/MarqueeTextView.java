/*
 * TextView subclass that can report itself as focused without holding focus, so a marquee can keep
 * scrolling; reporting is on by default and setFocused toggles it.
 */
package com.app.views;

import android.content.Context;
import android.util.AttributeSet;

import com.ansen.shape.AnsenTextView;

/**
 * 自定义一个带有跑马灯效果的TextView
 */

public class MarqueeTextView extends AnsenTextView {

    private boolean focused = true;

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the stored flag instead of the real focus state.
     */
    @Override
    public boolean isFocused() {
        return focused;
    }

    public void setFocused(Boolean b) {
        focused = b;
    }
}
