/*
 * Extends the support ViewPager so that swiping can be switched off. An IllegalArgumentException
 * thrown while handling touch is logged instead of propagating. Both touch callbacks read the same
 * scrollable flag, which setScrollable sets.
 */
package com.midalio.android.fate_it.ui.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 忽略触摸处理中的 IllegalArgumentException，并可禁止滑动的 ViewPager
 */
public class ViewPagerFixed extends ViewPager {

    //是否允许滑动
    private boolean scrollable = true;


    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is disabled, events are neither intercepted nor consumed, so they pass on
        // to children or parents. A caught exception also yields false.
        try {
            return scrollable ? super.onInterceptTouchEvent(ev) : false;
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return scrollable ? super.onTouchEvent(ev) : false;
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /*设置是否允许滑动*/
    public void setScrollable(boolean enable) {
        scrollable = enable;
    }
}
