package com.midalio.android.fate_it.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A layout that shows where in a set of pages one is: the subclass draws one mark per page
 * (setTagImage) and highlights the current one (setCurrentIndex).
 */
public abstract class SlideView extends RelativeLayout {

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Nothing here keeps the page count or the current index; each subclass holds its own.
     */
    public abstract void setCurrentIndex(int index);

    public abstract void setTagImage(int number);
}
