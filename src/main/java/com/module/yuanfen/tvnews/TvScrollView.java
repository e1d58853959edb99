/*
 * A RecyclerView that ignores finger drags and is paged in code. scrollToNext smooth-scrolls one
 * item ahead and scrollToFirst reports page 0, while the idle scroll listener reports which page
 * the list settled on. position is the shared current-page index: the listener and scrollToFirst
 * write it, and scrollToNext and notifyNextItem read it. Calling scrollToNext again before the
 * scroll goes idle therefore targets the same item. Page changes reach the ScrollPageListener
 * given to setCallBack, and SmoothScrollLayoutManager sets the speed of programmatic scrolls.
 */
package com.module.yuanfen.tvnews;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.app.util.MLog;

/**
 * Description: 和 ViewPager2 类似的滚动页面布局
 */
public class TvScrollView extends RecyclerView {

    /**
     * Cleared whenever a page is reported to the callback; otherwise it is only set through
     * setStoped and read through isStopped.
     */
    private boolean stopped;

    //滚动倍率
    public static float speedFactor = 2F;
    //当前位置
    private int position;

    /**
     * scrollToFirst and scrollToNext post to this handler, so their work runs later on the thread
     * that created the view rather than inside the caller.
     */
    private Handler handler = new Handler();
    // 滚动停止时回调当前页面
    public OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            MLog.i("shizhe", "onScrollStateChanged  " + newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // The cast assumes a LinearLayoutManager, such as SmoothScrollLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                // 没有滑动时计算滚动位置并回调
                int startPos = layoutManager.findFirstVisibleItemPosition();
                position = startPos;
                MLog.i("shizhe", "startPos " + startPos);
                if (callBack != null) {
                    stopped = false;
                    callBack.onPageSelected(recyclerView, startPos);
                    callBack.onPageUnselected(recyclerView, startPos - 1);
                }
            }
        }
    };

    private void initScrollListener() {
        setOnScrollListener(scrollListener);
    }

    public TvScrollView(Context context) {
        this(context, null);
    }

    public TvScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TvScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScrollListener();
    }

    private int downX, downY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int action = e.getActionMasked() & MotionEvent.ACTION_MASK;
        // While a programmatic scroll is settling, every touch is swallowed, so children cannot be
        // tapped mid-scroll.
        if (getScrollState() == SCROLL_STATE_SETTLING) {
            return true;
        }
        // 触摸后手指滑动 RecyclerView 不滚动（又可以点击）
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) e.getX();
                downY = (int) e.getY();
                return super.dispatchTouchEvent(e);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release more than 3 pixels from the down point on either axis counts as a
                // swipe, e.g. down at (100,200) and up at (101,205) is swallowed, so the child
                // under the finger gets no click.
                if (Math.abs(e.getX() - downX) > 3 ||
                        Math.abs(e.getY() - downY) > 3) {
                    // 2. 发生滑动时取消按下状态
                    setPressed(false);
                    invalidate();
                    return true;
                }
                return super.dispatchTouchEvent(e);
            case MotionEvent.ACTION_MOVE:
                // 1. 阻止滑动
                return true;
            default:
                return super.dispatchTouchEvent(e);
        }
    }

    public static class SmoothScrollLayoutManager extends LinearLayoutManager {
        public SmoothScrollLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(
                    recyclerView.getContext()) {
                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // Returns milliseconds per pixel: with speedFactor 2 and density 3, each pixel
                    // takes about 0.67 ms.
                    return speedFactor / displayMetrics.density;
                }


            };
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }

    private ScrollPageListener callBack;

    public void setCallBack(ScrollPageListener callBack) {
        this.callBack = callBack;
    }

    // RecyclerView 划动事件回调
    public interface ScrollPageListener {

        /**
         * RecyclerView 划到当前页面时
         * 正式使用时需要先验证监听器中返回的 child 是否是当前工作中的 child，因为 item 数据可能会发生变化
         */
        void onPageSelected(RecyclerView recyclerView, int position);

        /**
         * RecyclerView 划走上一个页面时
         * 正式使用时需要先验证监听器中返回的 child 是否是当前工作中的 child，因为 item 数据可能会发生变化
         */
        void onPageUnselected(RecyclerView recyclerView, int position);
    }

    /**
     * 重置到第一个并回调
     */
    public void scrollToFirst() {
        // Only resets the index and reports page 0 when the adapter has items; it does not move
        // the list.
        handler.post(new Runnable() {
            @Override
            public void run() {
                int nextPosition = 0;
                position = nextPosition;
                MLog.i("shizhe", "startFirst mPosition " + position);
                if (position >= 0 && position < getAdapter().getItemCount()) {
                    if (callBack != null) {
                        stopped = false;
                        callBack.onPageSelected(TvScrollView.this, nextPosition);
                    }
                }
            }
        });

    }

    /**
     * 滚动到下一个
     */
    public void scrollToNext() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Runs only within range, e.g. position 2 with 5 items scrolls to 3, while at
                // position 4 nothing happens; position itself updates later, when the scroll goes
                // idle.
                int nextPosition = position + 1;
                MLog.i("shizhe", "mPosition " + position);
                MLog.i("shizhe", "nextPosition " + nextPosition + " stoped " + stopped);
                if (nextPosition >= 0 && nextPosition < getAdapter().getItemCount()) {
                    MLog.i("shizhe", "getAdapter().getItemCount() " + getAdapter().getItemCount());
                    notifyNextItem();
                    smoothScrollToPosition(nextPosition);
                }
            }
        });

    }

    public boolean isStopped() {
        return stopped;
    }

    public void setStoped(boolean stoped) {
        this.stopped = stoped;
    }

    public void notifyNextItem() {
        Adapter adapter = getAdapter();
        if (adapter != null && position + 1 < adapter.getItemCount()) {
            // Marks items from the one after position onward as changed, so they rebind before
            // being scrolled into view.
            adapter.notifyItemRangeChanged(position + 1, adapter.getItemCount());
        }
    }

}
