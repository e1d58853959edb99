/*
 * A RelativeLayout subclass that can be inflated from XML through its two-argument constructor. It
 * adds no layout or drawing of its own: init is empty and onMeasure calls the parent first.
 */
package com.lanvovik.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.Random;

public class GiftLayout extends RelativeLayout {

    public GiftLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new Random();
        init();
    }

    private void init() {

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Calling super is required because it sets the measured dimension, which Android insists
        // on before onMeasure returns.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        getMeasuredWidth();
        getMeasuredHeight();
    }
}
