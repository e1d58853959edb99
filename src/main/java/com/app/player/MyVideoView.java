package com.app.player;

import android.content.Context;
import android.view.ViewGroup;

import com.app.player.ikj.IjkVideoView;

/**
 * The one video view a list of videos moves between its pages; it starts only when its callback
 * lets it play.
 */
public class MyVideoView extends IjkVideoView {
    public interface PlayCallback {
        boolean shouldPlay();
    }

    private PlayCallback callback;

    public MyVideoView(Context context) {
        super(context);
    }

    public void setCallback(PlayCallback callback) {
        this.callback = callback;
    }

    /** Shows the video in this layout, under the layout's own views. */
    public void setRootView(ViewGroup layout) {
        // Index 0 puts the video under the layout's other children. The view must have no parent
        // first, or addView throws.
        layout.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void start() {
        // With no callback it always plays. With one, a start() refused by shouldPlay is dropped,
        // not queued, so start() must be called again once playing is allowed.
        if (callback == null || callback.shouldPlay()) {
            super.start();
        }
    }
}
