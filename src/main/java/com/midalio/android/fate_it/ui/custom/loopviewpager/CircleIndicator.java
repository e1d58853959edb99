/*
 * Draws one dot per adapter page in a row centred in the view, and repaints whenever the attached
 * pager selects a page. Dot size and spacing are derived from the view's height.
 */
package com.midalio.android.fate_it.ui.custom.loopviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, the current page's dot filled.
 */
public class CircleIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        int count = pager.getAdapter().getCount();
        float r = getHeight() / 4f;
        float gap = r * 3;
        // The radius is a quarter of the height and dot centres are 3r apart; a height of 20, a
        // width of 100 and three pages give r = 5, gap 15 and start 35, so the dots sit at 35, 50
        // and 65.
        float start = (getWidth() - (count - 1) * gap) / 2f;
        for (int i = 0; i < count; i++) {
            // The current page's dot is opaque white; the others are the same white at alpha 0x88.
            paint.setColor(i == pager.getCurrentItem() ? 0xFFFFFFFF : 0x88FFFFFF);
            canvas.drawCircle(start + i * gap, getHeight() / 2f, r, paint);
        }
    }
}
