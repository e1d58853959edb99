/*
 * Shows a centre-cropped thumbnail over the video area and hides it only while the player reports
 * the playing state; any other state, paused included, shows it again.
 */
package com.app.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;

/**
 * A video page's picture: it shows until the video plays.
 */
public class TikTokView extends FrameLayout implements IControlComponent {
    private final ImageView thumbView;

    public TikTokView(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbView = new ImageView(context);
        thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Callers load the picture into this view; the class sets none itself.
     */
    public ImageView getThumbView() {
        return thumbView;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // GONE rather than INVISIBLE, so the image takes no layout space while the video plays.
        thumbView.setVisibility(playState == VideoView.STATE_PLAYING ? View.GONE : View.VISIBLE);
    }
}
