/*
 * Plays the VideoForm passed in as the widget's parameter. onCreateContent finds the views, and
 * addViewAction wires the close button, tap-to-toggle and a play-state listener. onAfterCreate
 * then loads the preview and starts playback, or closes at once if the parameter is not a
 * VideoForm. Each play-state change updates the preview's visibility and a status text. The player
 * is paused when the widget pauses and released when it is destroyed.
 */
package com.module.fullscreenplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import com.app.iview.IView;
import com.app.model.form.VideoForm;
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.dordevio.miliao.R;
import com.dueeeke.videoplayer.player.VideoView;

/**
 * Plays a video (a VideoForm) full screen: its picture until it plays, the state, a tap pauses
 * or plays on, the close button leaves.
 */
public class FullScreenPlayWidget extends BaseWidget {
    private BasePresenter presenter;
    private VideoView videoView;
    private ImageView previewImage;
    private TextView stateText;

    public FullScreenPlayWidget(Context context) {
        super(context);
    }

    public FullScreenPlayWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Created on first call and kept, so every call returns the same presenter; its only job is to
     * link back to this widget as its view.
     */
    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new BasePresenter() {
                @Override
                public IView getIView() {
                    return FullScreenPlayWidget.this;
                }
            };
        }
        return presenter;
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_full_screen_play);
        videoView = findViewById(R.id.video_view);
        previewImage = findViewById(R.id.iv_preview);
        stateText = findViewById(R.id.tv_state);
    }

    @Override
    protected void addViewAction() {
        setViewOnClick(R.id.iv_close, new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping the video toggles it: pause while playing, otherwise start.
        setViewOnClick(R.id.video_view, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });
        // Only play-state changes drive the screen; player-state changes are ignored.
        videoView.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
            }

            @Override
            public void onPlayStateChanged(int playState) {
                showState(playState);
            }
        });
    }

    @Override
    protected void onAfterCreate() {
        Object param = getParam();
        // A missing or wrongly typed parameter closes the widget before anything loads, so the
        // cast below cannot fail.
        if (!(param instanceof VideoForm)) {
            finish();
            return;
        }
        VideoForm form = (VideoForm) param;
        new ImagePresenter(-1).displayImage(form.getPreviewUrl(), previewImage);
        videoView.setUrl(form.getVideoUrl());
        videoView.start();
    }

    private void showState(int state) {
        // The preview covers the video in every state except playing and paused, for example while
        // preparing, on error and after completion.
        previewImage.setVisibility(state == VideoView.STATE_PLAYING || state == VideoView.STATE_PAUSED ? GONE : VISIBLE);
        // 0 marks states that have no message, such as playing, and makes the status text empty.
        int text = state == VideoView.STATE_ERROR ? R.string.video_play_error
                : state == VideoView.STATE_PREPARING ? R.string.video_loading
                : state == VideoView.STATE_PAUSED ? R.string.video_paused
                : state == VideoView.STATE_PLAYBACK_COMPLETED ? R.string.video_completed : 0;
        stateText.setText(text == 0 ? "" : getString(text));
    }

    @Override
    public void onPause() {
        // Pausing together with the host keeps playback from going on while the widget is not in
        // front.
        videoView.pause();
    }

    @Override
    public void onDestroy() {
        // Frees the player when the widget goes away; the player is not used after this.
        videoView.release();
    }
}
