/*
 * A swipe list that tells a listener when the user has reached or dragged toward the end of the
 * content, and tracks whether a finger is down. Scroll callbacks notify only while no touch is
 * active. Touch events set and clear that flag, notify on release at the bottom through the shared
 * task executor, and notify on every upward drag past a small threshold, so one gesture can
 * trigger the listener many times.
 */
package com.draviria.family.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.task.TaskExecutor;
import com.app.util.MLog;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class FamilyRecyclerView extends SwipeRecyclerView {

    private OnBottomListener bottomListener;
    private boolean scrolling, atTop, touchActive;
    private float downY = 0f;

    public void setIEventListener(OnBottomListener listener) {
        bottomListener = listener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Any non-idle state, dragging or settling, counts as scrolling, and onScrolled then
        // overwrites this value from dy.
        scrolling = state != RecyclerView.SCROLL_STATE_IDLE;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        scrolling = dy != 0;
        // Assumes a LinearLayoutManager, since another manager type makes this cast throw.
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        if (layoutManager != null) {
            atTop = layoutManager.findFirstVisibleItemPosition() == 0;
        }
        if (!touchActive && isScrollAtBottom()) {
            if (bottomListener != null) {
                bottomListener.onBottomReached(true);
            }
        }
    }

    public void setTouch(boolean b) {
        this.touchActive = b;
    }


    public boolean isScrollAtBottom() {
        // True when the list cannot move further toward later items, including when all the
        // content fits without scrolling.
        return !canScrollVertically(1);
    }

    public boolean isTouchActive() {
        return touchActive;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                touchActive = true;
                MLog.d("alex", "isScrollBottom ACTION_DOWN" + touchActive);
                performClick();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The flag is cleared only on a release at the bottom. After a release elsewhere
                // it stays true, so later scroll callbacks skip the listener until setTouch(false)
                // is called or the user releases at the bottom.
                if (isScrollAtBottom()) {
                    touchActive = false;
                }
                performClick();
                MLog.d("alex", "isScrollBottom ACTION_UP" + touchActive);
                if (isScrollAtBottom()) {
                    TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (bottomListener != null) {
                                bottomListener.onBottomReached(true);
                            }
                        }
                    });
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // upward swipe of more than 10px
                float y = event.getY();
                // Y grows downward, so an upward finger gives a negative difference. For example,
                // downY 500 and y 480 give -20, which is below -10, so the listener fires on this
                // move event and on each one after it.
                if (y - downY < -10f) {
                    if (bottomListener != null) {
                        bottomListener.onBottomReached(true);
                    }
                }
                break;
        }
        // The event always continues to the list, so swiping and scrolling still work.
        return super.dispatchTouchEvent(event);
    }

    public FamilyRecyclerView(Context context) {
        super(context);
    }

    public FamilyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        // Zero removes the fade drawn at the bottom edge.
        return 0f;
    }

    public interface OnBottomListener {
        void onBottomReached(boolean isScrollToBottom);
    }
}
