/*
 * Builds a vertical ViewPager2 that fills the widget behind its existing children, plus one
 * MyVideoView with its controller and one proxy cache server shared by all pages. setupPager must
 * run first: it creates every field, lets the subclass attach its adapter, then registers the page
 * callback and jumps to the start page. Each page selection is posted so the subclass's
 * onPageSelected runs once that page is laid out. reset and onDestroy release the single player
 * and detach it from whichever page holds it, and onDestroy also shuts the cache server down.
 */
package com.app.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.app.activity.BaseWidget;
import com.danikula.videocache.HttpProxyCacheServer;
import com.dueeeke.videoplayer.controller.BaseVideoController;

/**
 * Pages that swipe up and down, with one video view that the page on show plays in. The subclass
 * sets the pager's adapter (initAdapter) and binds the page on show (onPageSelected).
 */
public abstract class VideoViewWidget extends BaseWidget {
    protected ViewPager2 viewPager;
    protected RecyclerView recyclerView;
    protected MyVideoView videoView;
    protected BaseVideoController videoController;
    /**
     * One cache server for the whole widget, shut down in onDestroy.
     */
    protected HttpProxyCacheServer cacheServer;
    /**
     * The last position passed to onPageSelected; it stays 0 until a page has been bound.
     */
    protected int currentPosition;

    public VideoViewWidget(Context context) {
        super(context);
    }

    public VideoViewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoViewWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected abstract void initAdapter();

    /** Puts the pager under the widget's views and shows the page at position of a list of count items. */
    protected void setupPager(int position, int count) {
        videoView = new MyVideoView(getContext());
        videoController = new BaseVideoController();
        videoView.setVideoController(videoController);
        cacheServer = new HttpProxyCacheServer(getContext());
        viewPager = new ViewPager2(getContext());
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        // ViewPager2's first child is its internal RecyclerView, kept so subclasses can reach the
        // views of pages.
        recyclerView = (RecyclerView) viewPager.getChildAt(0);
        // Index 0 puts the pager below any views the widget already has, so those stay drawn on
        // top.
        addView(viewPager, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The adapter is set before setCurrentItem, because ViewPager2 ignores a jump while it has
        // no adapter.
        initAdapter();
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(final int position) {
                // The page's view is laid out after this call: bind it then.
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        VideoViewWidget.this.onPageSelected(position);
                    }
                });
            }
        });
        // The callback is registered first so a jump to another page reports it; false skips the
        // scroll animation.
        viewPager.setCurrentItem(position, false);
    }

    protected void onPageSelected(int position) {
        currentPosition = position;
    }

    protected int getOffscreenPageLimit() {
        return viewPager.getOffscreenPageLimit();
    }

    protected void scrollToPosition(int position) {
        viewPager.setCurrentItem(position, false);
    }

    /**
     * Detaches only when the parent is a ViewGroup; a view with no parent is left as it is.
     */
    protected void removeFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Stops the video and takes it off its page. */
    public void reset() {
        // Null until setupPager has run, so a widget that was never set up can still be reset or
        // destroyed.
        if (videoView != null) {
            videoView.release();
            removeFromParent(videoView);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // reset runs before the cache server shuts down, so the player is released first.
        reset();
        if (cacheServer != null) {
            cacheServer.shutdown();
        }
    }
}
