/*
 * A swipe-to-reveal row: the last child is dragged sideways over the first child, and the first
 * child's width sets how far it can go. SwipeListener, attached to a RecyclerView, watches each
 * touch and claims it once the finger moves mostly sideways past the touch slop. It then feeds the
 * horizontal distance to moveTo and calls settle on release. It remembers the last swiped row and
 * closes that row when a later touch lands on a different one.
 */
package com.midalio.android.fate_it.ui.custom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A list row whose content (last child) slides left to show the action buttons behind it (first
 * child). SwipeListener gives a RecyclerView of such rows the horizontal swipe.
 */
public class SwipeItemLayout extends FrameLayout {

    public SwipeItemLayout(Context context) {
        super(context);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View content() {
        return getChildAt(getChildCount() - 1);
    }

    private int menuWidth() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    /**
     * Clamps x to [-menuWidth, 0]: with a 200 px menu, x = -300 gives -200 and x = 50 gives 0, so
     * the content only moves left and never past the menu.
     */
    void moveTo(float x) {
        View content = content();
        if (content != null) {
            content.setTranslationX(Math.max(-menuWidth(), Math.min(0, x)));
        }
    }

    void settle() {
        View content = content();
        if (content != null) {
            // Snaps to the nearer end: with a 200 px menu, a translation of -120 is past -100 and
            // opens fully to -200, while -80 springs back to 0.
            content.animate().translationX(content.getTranslationX() < -menuWidth() / 2f ? -menuWidth() : 0).setDuration(150).start();
        }
    }

    public void close() {
        View content = content();
        if (content != null) {
            content.animate().translationX(0).setDuration(150).start();
        }
    }

    /** Slides the touched row; a swipe on another row closes the open one. */
    public static class SwipeListener implements RecyclerView.OnItemTouchListener {
        private final int touchSlop;
        private SwipeItemLayout touched;
        private SwipeItemLayout open;
        private float downX, downY, startTranslation;
        private boolean swiping;

        public SwipeListener(Context context) {
            touchSlop = android.view.ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    touched = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    if (open != null && open != touched) {
                        open.close();
                        open = null;
                    }
                    downX = e.getX();
                    downY = e.getY();
                    // Starting from the current offset lets a drag on an already open row continue
                    // from where it is, instead of jumping back to 0.
                    startTranslation = touched == null || touched.content() == null ? 0 : touched.content().getTranslationX();
                    swiping = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = e.getX() - downX;
                    // Only a sideways move larger than both the slop and the vertical move starts
                    // a swipe, so vertical list scrolling keeps working; returning true sends the
                    // rest of the gesture to onTouchEvent.
                    if (touched != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(e.getY() - downY)) {
                        swiping = true;
                    }
                    break;
            }
            return swiping;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (touched == null) {
                return;
            }
            if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
                touched.moveTo(startTranslation + e.getX() - downX);
            } else if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                touched.settle();
                // The row is remembered even when it settles closed; the next down on a different
                // row closes it again.
                open = touched;
                swiping = false;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
