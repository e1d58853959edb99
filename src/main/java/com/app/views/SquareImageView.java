/*
 * Image view that can force square measurement from a styled shape attribute: 1 measures both
 * sides against the width spec, 2 both against the height spec, and any other value measures
 * normally.
 */
package com.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.app.base.R;

public class SquareImageView extends AppCompatImageView {

    private int shape = 0;

    public SquareImageView(Context context) {
        this(context, null);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    public void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SquareImageView);
        // An absent attribute gives -1, which falls to the normal measurement in onMeasure.
        shape = a.getInt(R.styleable.SquareImageView_siv_shape, -1);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the same spec for both dimensions gives the superclass equal constraints on each
        // side, so the chosen side's limit decides the other.
        switch (shape) {
            case 2:
                super.onMeasure(heightMeasureSpec, heightMeasureSpec); //宽度与高度一致，直接传入高度即可
                break;
            case 1: //高度与宽度一致，直接传入宽度即可
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                break;
            default:
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                break;
        }
    }
}
