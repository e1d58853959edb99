package com.midalio.android.fate_it.ui.custom.loopviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager of banner pictures that can turn by itself every few seconds (startAutoScroll /
 * startLoop), wrapping from the last page to the first, and whose swiping can be switched off.
 */
public class LoopViewPager extends ViewPager {
    private static final long INTERVAL = 4000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean scrollable = true;
    private boolean looping;
    /**
     * Reposts itself every INTERVAL; only stopAutoScroll or detaching ends the chain.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                // The modulo wraps the last page to the first. With one page or none it only keeps
                // ticking.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /** Whether the pages loop (the last page turns to the first). */
    public void setLooperPic(boolean loop) {
        this.looping = loop;
    }

    public void startAutoScroll() {
        // Removing first keeps repeated starts from running two chains at double pace.
        stopAutoScroll();
        handler.postDelayed(turn, INTERVAL);
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(turn);
    }

    public void startLoop() {
        startAutoScroll();
    }

    public void stopLoop() {
        stopAutoScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When not scrollable, touches are neither handled nor intercepted, so child views still
        // receive them.
        return scrollable && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the repeating post when the view leaves the window.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
