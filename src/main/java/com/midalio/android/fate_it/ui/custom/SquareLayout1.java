/*
 * A RelativeLayout that makes itself square by passing its width spec for both dimensions, so its
 * height follows whatever width the parent gives it.
 */
package com.midalio.android.fate_it.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout as tall as it is wide.
 */
public class SquareLayout1 extends RelativeLayout {

    public SquareLayout1(Context context) {
        super(context);
    }

    public SquareLayout1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
