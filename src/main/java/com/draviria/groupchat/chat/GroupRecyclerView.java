/*
 * Extends a swipe-capable RecyclerView so that a ScrollBottomListener hears when the list is at
 * its bottom or the user drags upward. Touch dispatch records where a press started and sets a
 * touching flag. onScrolled reports only while that flag is clear, so scroll callbacks during a
 * drag send nothing, while release and upward drags report directly. Each report passes true.
 */
package com.draviria.groupchat.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.util.MLog;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class GroupRecyclerView extends SwipeRecyclerView {

    /**
     * Set on every press and cleared on release or cancel only if the list is then at its bottom,
     * so a fling started mid-list runs with this still true and its onScrolled calls do not
     * report.
     */
    private boolean touching;
    private boolean scrolling;
    private boolean atTop;

    /**
     * Y of the last ACTION_DOWN, the base for the upward-drag check on ACTION_MOVE.
     */
    private float downY = 0;

    public interface ScrollBottomListener {
        void onBottomReached(boolean reached);
    }

    private ScrollBottomListener listener;


    public void setIEventListener(ScrollBottomListener listener){
        this.listener = listener;
    }

    public GroupRecyclerView(Context context) {
        super(context);
    }

    public GroupRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onScrollStateChanged(int newState) {
        super.onScrollStateChanged(newState);
        this.scrolling = (newState != 0);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        this.scrolling = (dy != 0);
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        if (layoutManager != null) {
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            this.atTop = (firstVisibleItemPosition == 0);
        }

        // Scroll-driven reports happen only once the finger is judged released, for example a
        // fling that ends after a release at the bottom.
        if (!this.touching) {
            if (isScrollBottom()) {
                if (this.listener != null) {
                    this.listener.onBottomReached(true);
                }
            }
        }
    }

    public void setTouch(boolean touch) {
        touching = touch;
    }

    public boolean isScrollBottom() {
        // canScrollVertically(1) is false when no more content lies below, which also holds when
        // all items fit on screen.
        return !canScrollVertically(1);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each press restarts the drag measurement and blocks scroll-driven reports until
                // release.
                downY = ev.getY();
                touching = true;
                MLog.d("cody", "isScrollBottom ACTION_DOWN" + touching);
                performClick();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Clearing only at the bottom means a release higher up keeps scroll-driven
                // reports off until a later release at the bottom.
                if (isScrollBottom()) {
                    touching = false;
                }
                performClick();
                MLog.d("cody", "isScrollBottom ACTION_UP" + touching);
                if (isScrollBottom()) {
                    if (this.listener != null) {
                        this.listener.onBottomReached(true);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // With downY 500 and the finger now at 480, the offset is -20, which passes the
                // check below and reports. At 495 the offset is -5, so nothing is sent.
                MLog.d("cody", " move " + (ev.getY() - downY));
                // finger dragged upwards by more than 10px since the down event
                if (ev.getY() - downY < -10) {
                    if (this.listener != null) {
                        this.listener.onBottomReached(true);
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    protected float getBottomFadingEdgeStrength() {
        // A strength of zero removes the bottom fading edge shadow.
        return 0f;
    }
}
