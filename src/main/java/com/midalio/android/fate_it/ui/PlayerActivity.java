/*
 * Plays one video full screen, from a local path in the launch intent or from an http URL that is
 * played from its cached file or downloaded through DownloadManager first. onCreate reads the
 * extras, wires the views and listeners, then picks the source, and the prepared listener starts
 * playback and shows the control panel. A repeating Timer posts progress messages to a main-thread
 * Handler every 100 ms, which refreshes the position text, seek bar and overlays; the same Handler
 * hides the control panel three seconds after it is shown. Pause, stop, error and buffering
 * callbacks cancel or restart that timer and switch the play button, spinner and thumbnail.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.dordevio.miliao.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.midalio.android.fate_it.download.DownloadManager;
import com.midalio.android.fate_it.download.DownloadTask;
import com.midalio.android.fate_it.download.DownloadListener;
import com.midalio.android.fate_it.ex.CircleProgressView;
import com.midalio.android.fate_it.ui.custom.ToastHelper;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click listener for the thumbnail, the panel toggle view, the exit view and the
 * play button, all dispatched in onClick.
 */
public class PlayerActivity extends Activity implements View.OnClickListener {

    private static final String TAG = PlayerActivity.class.getSimpleName();

    private ImageView thumbnailView;
    private VideoView videoView;

    private View controlPanel;
    private View playButton, loadingView;
    private SeekBar seekBar;
    private TextView positionText, durationText;

    /**
     * Timer and task are rebuilt by every startProgressTimer and nulled by cancelProgressTimer,
     * because a cancelled java.util.Timer or TimerTask cannot be scheduled again.
     */
    private Timer progressTimer;
    private TimerTask progressTask;
    /**
     * Created on the UI thread with the no-argument constructor, so it runs on the main looper;
     * the timer thread only posts messages, and all view updates happen here.
     */
    private Handler uiHandler;

    private CircleProgressView downloadProgress;

    /**
     * Milliseconds; seeded from the intent so the total can show before preparation, then replaced
     * in onPrepared; zero disables user seeking.
     */
    private long duration;
    /**
     * The path or URI actually handed to the VideoView, whether local, cached or freshly
     * downloaded.
     */
    private String videoPath;
    /**
     * Remote source; null for local sources, which also makes isCachedLocally return false.
     */
    private String videoUrl;
    private String thumbnail;
    /**
     * Key of the running download; callbacks from any other task are ignored.
     */
    private String downloadKey;

    /**
     * Set only when onPause interrupts a playing video, so onResume restarts playback only in that
     * case.
     */
    private boolean resumeNeeded;
    /**
     * Makes updateProgress hide the overlays once per showing of the thumbnail; cleared when the
     * thumbnail is shown again.
     */
    private boolean autoHidden;

    private boolean autoPlay = true;
    private static boolean loopPlay = false;

    /**
     * True when the intent value does not start with "http"; it freezes thumbnail visibility and
     * always allows panel toggling.
     */
    private boolean localSource = false;

    /**
     * Needs duration already read from the intent so the preset total can be displayed.
     */
    private void setupVideoView() {
        playButton = this.findViewById(R.id.d2);
        playButton.setOnClickListener(this);

        positionText = (TextView) this.findViewById(R.id.a_k);
        durationText = (TextView) this.findViewById(R.id.a6a);
        if (duration > 0) {
            durationText.setText(formatTime(duration));
        }

        seekBar = (SeekBar) this.findViewById(R.id.x_);
        seekBar.setOnSeekBarChangeListener(seekListener);

        videoView = this.findViewById(R.id.acw);
        videoView.setOnPreparedListener(preparedListener);
        videoView.setOnCompletionListener(completionListener);

        if (Build.VERSION.SDK_INT >= 17) {
            videoView.setOnInfoListener(infoListener);
        }
        videoView.setOnErrorListener(errorListener);
        // The timer starts before uiHandler exists; the task's null check and the 100 ms first
        // delay cover that gap.
        startProgressTimer();

        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_TYPE_UPDATE_PROGRESS:
                        updateProgress();
                        break;
                    case MSG_TYPE_HIDE_CONTROLPANEL:
                        setControlPanelVisible(false);
                        break;
                }
            }
        };
    }

    private void initViews() {
        this.findViewById(R.id.zy).setOnClickListener(this);
        this.findViewById(R.id.c0).setOnClickListener(this);

        thumbnailView = this.findViewById(R.id.acx);
        thumbnailView.setOnClickListener(this);

        controlPanel = this.findViewById(R.id.zm);

        if (!TextUtils.isEmpty(thumbnail)) {
            // An "http" prefix is loaded as a URL, anything else as a local file; RGB_565 uses 2
            // bytes per pixel instead of 4, and the error drawable replaces a failed load.
            if (thumbnail.startsWith("http")) {
                RequestCreator request = Picasso.get().load(Uri.parse(thumbnail));
                request.config(Bitmap.Config.RGB_565);
                request.error(R.drawable.q4);
                request.into(thumbnailView);
            } else {
                RequestCreator request = Picasso.get().load(new File(thumbnail));
                request.config(Bitmap.Config.RGB_565);
                request.error(R.drawable.q4);
                request.into(thumbnailView);
            }

        }

        downloadProgress = (CircleProgressView) this.findViewById(R.id.xe);

        setupLoading();
        setupVideoView();
    }

    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser && duration > 0) {
                // Seek bar range is 0 to 100; for example, progress 25 of a 200000 ms video seeks
                // to 50000 ms.
                long position = (long) ((double) progress / 100.0 * duration);
                videoView.seekTo((int) position);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Cancels the pending auto-hide so the panel stays up while the user drags.
            uiHandler.removeMessages(MSG_TYPE_HIDE_CONTROLPANEL);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            uiHandler.removeMessages(MSG_TYPE_HIDE_CONTROLPANEL);
            // Re-arms the three second hide once dragging ends.
            uiHandler.sendEmptyMessageDelayed(MSG_TYPE_HIDE_CONTROLPANEL, MSG_DELAY_THREE_SECONDS);
        }
    };

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Replaces the intent-supplied duration with the player's own value.
            duration = videoView.getDuration();

            durationText.setText(formatTime(duration));
            videoView.start();

            setControlPanelVisible(true);
        }
    };

    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Returning false reports the info as unhandled to the player.
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
                    //开始缓冲...
                    cancelProgressTimer();
                    setPlayButtonVisible(false);
                    setLoadingVisible(true);
                    break;
                }
                case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
                    //缓冲结束，继续播放
                    if (isVideoPlaying()) {
                        startProgressTimer();
                        // The spinner stays up while the thumbnail covers the video;
                        // updateProgress clears both once the position moves past zero.
                        if (!isCoverVisible()) {
                            setLoadingVisible(false);
                        }
                    } else if (isStalled()) {
                        setPlayButtonVisible(true);
                        setLoadingVisible(false);
                    }
                    break;
                }
            }
            return false;
        }
    };

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            stopVideo();
        }
    };

    /**
     * Returning true marks the error as handled, so the player does not go on to call the
     * completion listener.
     */
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // IO errors only show a toast and leave the current UI state alone.
            if (what == MediaPlayer.MEDIA_ERROR_IO) {
                ToastHelper.showShortText("播放错误");
                return true;
            }

            // Other errors reset the screen to its initial state: timer stopped, play button and
            // thumbnail shown, seek bar at zero.
            ToastHelper.showShortText("播放错误");
            cancelProgressTimer();
            setPlayButtonVisible(true);
            setLoadingVisible(false);
            setSeekProgress(0);
            setThumbnailVisible(true);
            stopVideo();
            return true;
        }
    };

    private boolean isVideoPlaying() {
        return videoView.isPlaying();
    }

    private boolean isStalled() {
        //暂不实现
        return false;
    }

    private boolean isCoverVisible() {
        if (null == thumbnailView) return false;
        return thumbnailView.getVisibility() == View.VISIBLE;
    }

    /**
     * DownloadManager maps the URL to its expected file path; the file's existence decides whether
     * it is cached.
     */
    private boolean isCachedLocally() {
        String videoUrl = this.videoUrl;
        if (TextUtils.isEmpty(videoUrl)) {
            return false;
        }
        String localPath = DownloadManager.getInstance().getFilePath(videoUrl);
        return new File(localPath).exists();
    }

    /**
     * Setting the URI again triggers preparation, and onPrepared then starts playback; it is
     * needed because stopVideo released the player.
     */
    private void reloadVideo() {
        setPlayButtonVisible(false);
        startProgressTimer();
        videoView.setVideoURI(Uri.parse(videoPath));
    }

    private void hideOverlays() {
        setPlayButtonVisible(false);
        setLoadingVisible(false);
        setThumbnailVisible(false);
    }

    /**
     * The local duration shadows the field so the player's current value is used; for example,
     * 30000 ms of 120000 ms gives a ratio of 0.25 and percent 25.
     */
    private void updateProgress() {
        int percent = 0, position = 0, duration = 0;
        if (null != videoView) {
            duration = videoView.getDuration();
            position = videoView.getCurrentPosition();
            // The first tick with a nonzero position hides the thumbnail, play button and spinner
            // once per showing.
            if (position > 0 && isCoverVisible() && !autoHidden) {
                autoHidden = true;
                hideOverlays();
            }
            if (duration > 0) {
                double ratio = (float) position / duration;
                percent = (int) (ratio * 100);
            }
            positionText.setText(formatTime(position));
            if (videoView.isPlaying()) {
                setLoadingVisible(false);
            }
        }
        setSeekProgress(percent);
    }

    /**
     * Cancelling the timer keeps the seek bar and position text where playback paused.
     */
    private void pauseVideo() {
        videoView.pause();
        setLoadingVisible(false);
        setPlayButtonVisible(true);
        cancelProgressTimer();
    }

    private void setPlayButtonVisible(boolean visible) {
        if (null != playButton) {
            // INVISIBLE keeps the button's layout space, while the spinner below uses GONE.
            playButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void setLoadingVisible(boolean visible) {
        if (null != loadingView) {
            loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void setControlPanelVisible(boolean visible) {
        // Removing the old message first restarts the three second hide on every show.
        if (visible) {
            controlPanel.setVisibility(View.VISIBLE);
            uiHandler.removeMessages(MSG_TYPE_HIDE_CONTROLPANEL);
            uiHandler.sendEmptyMessageDelayed(MSG_TYPE_HIDE_CONTROLPANEL, MSG_DELAY_THREE_SECONDS);
        } else {
            controlPanel.setVisibility(View.GONE);
            uiHandler.removeMessages(MSG_TYPE_HIDE_CONTROLPANEL);
        }
    }

    private void setThumbnailVisible(boolean visible) {
        // Thumbnail visibility never changes for local sources.
        if (localSource) return;
        if (null != thumbnailView) {
            thumbnailView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        if (visible) {
            autoHidden = false;
        }
    }

    /**
     * Callbacks are dropped when the key no longer matches or the activity is finishing.
     */
    private void downloadVideo(String url) {
        downloadKey = DownloadManager.getInstance().download(url, new DownloadListener() {
            @Override
            public void onProgress(DownloadTask task, double progress) {
                if (TextUtils.isEmpty(downloadKey) || !downloadKey.equals(task.getKey()) || isFinishing())
                    return;
                // Progress is treated as a fraction; 0.42 becomes 42 on the ring.
                int nowprogress = (int) (progress * 100);
                downloadProgress.setProgress(nowprogress);
            }

            @Override
            public void onComplete(DownloadTask task) {
                if (TextUtils.isEmpty(downloadKey) || !downloadKey.equals(task.getKey()) || isFinishing())
                    return;
                downloadProgress.setProgress(100);
                downloadProgress.setVisibility(View.GONE);
                // Switches to the downloaded file and plays it, with the completed ring hidden.
                videoPath = task.getPath();

                videoView.setVideoURI(Uri.parse(videoPath));
            }

            @Override
            public void onStatusChanged(DownloadTask task, int exception) {
            }
        });
    }

    private void startProgressTimer() {
        // Cancelling first ensures only one task is running; both objects are then rebuilt because
        // cancelled ones cannot be reused.
        cancelProgressTimer();
        if (null == progressTimer) progressTimer = new Timer();
        if (null == progressTask) {
            progressTask = new TimerTask() {
                @Override
                public void run() {
                    if (null != uiHandler)
                        uiHandler.sendEmptyMessage(MSG_TYPE_UPDATE_PROGRESS);
                }
            };
        }
        if (null != progressTimer)
            progressTimer.schedule(progressTask, 100, 100);
    }

    /**
     * Runs on completion and on errors; stopPlayback releases the player, so playing again goes
     * through reloadVideo.
     */
    private void stopVideo() {
        Log.d(TAG, "stop");
        videoView.stopPlayback();
        cancelProgressTimer();
        setPlayButtonVisible(true);
        setSeekProgress(0);
        setLoadingVisible(false);
        setThumbnailVisible(true);
    }

    private void cancelProgressTimer() {
        if (null != progressTimer) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (null != progressTask) {
            progressTask.cancel();
            progressTask = null;
        }
    }

    private void exit() {
        this.finish();
    }

    /**
     * Minutes are not wrapped into hours: 125000 ms gives "02:05" and 3725000 ms gives "62:05".
     */
    private static String formatTime(long millis) {
        long seconds = millis / 1000;
        long minutes = seconds / 60;
        seconds %= 60;
        return twoDigits(minutes) + ":" + twoDigits(seconds);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.acx:
            case R.id.zy:
                // Tapping toggles the control panel only when the video is playable from a file,
                // meaning a local source or a cached download.
                if (localSource || isCachedLocally()) {
                    boolean visible = controlPanel.getVisibility() == View.VISIBLE;
                    setControlPanelVisible(!visible);
                }
                break;
            case R.id.c0:
                exit();
                break;
            case R.id.d2:
                reloadVideo();
                break;
        }
    }

    /**
     * A value without an "http" prefix is moved into videoPath as a local path; duration defaults
     * to 0 when absent.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            videoUrl = intent.getStringExtra(EXTRA_TYPE_VIDEO);
            if (!videoUrl.startsWith("http")) {
                videoPath = videoUrl;
                videoUrl = null;
                localSource = true;
            }
            thumbnail = intent.getStringExtra(EXTRA_TYPE_THUMBNAIL);
            autoPlay = intent.getBooleanExtra(EXTRA_TYPE_CONFIG_AUTOPLAY, autoPlay);
            loopPlay = intent.getBooleanExtra(EXTRA_TYPE_CONFIG_LOOP, loopPlay);
            duration = intent.getLongExtra(EXTRA_TYPE_DURATION, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.au);
        // Must come before initViews, which reads thumbnail and duration.
        readIntentExtras();
        initViews();

        // Three cases: play a local path, play the cached file, or start a download that plays on
        // completion.
        if (localSource) {
            downloadProgress.setVisibility(View.GONE);
            videoView.setVideoURI(Uri.parse(videoPath));
        } else if (!TextUtils.isEmpty(videoUrl)) {
            if (isCachedLocally()) {
                String localPath = DownloadManager.getInstance().getFilePath(videoUrl);
                downloadProgress.setVisibility(View.GONE);
                videoPath = localPath;
                videoView.setVideoURI(Uri.parse(videoPath));
            } else {
                downloadVideo(videoUrl);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer thread so no progress messages arrive after the activity is gone.
        cancelProgressTimer();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a video that is actually playing is remembered for resuming.
        if (videoView.isPlaying()) {
            resumeNeeded = true;
            pauseVideo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumeNeeded) {
            resumeNeeded = false;
            setPlayButtonVisible(false);
            startProgressTimer();
            // Resumes from the paused position; the timer restarts the progress updates.
            videoView.start();
        }
    }

    private static String twoDigits(long value) {
        // Pads values below 10 to two digits; values of 100 or more print in full.
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    private void setupLoading() {
        loadingView = this.findViewById(R.id.tq);
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.o);
        // The rotate animation goes on R.id.tq, while the field ends up holding R.id.ts, hidden at
        // start and toggled by setLoadingVisible.
        loadingView.setAnimation(rotateAnimation);

        loadingView = this.findViewById(R.id.ts);
        loadingView.setVisibility(View.INVISIBLE);
    }

    /**
     * Expects a percentage from 0 to 100, matching the seek bar range used in seekListener.
     */
    public void setSeekProgress(int percent) {
        if (null != seekBar) {
            seekBar.setProgress(percent);
        }
    }

    /**
     * Delay before the control panel auto-hides after being shown or after a drag ends.
     */
    private static final int MSG_DELAY_THREE_SECONDS = 3000;

    /**
     * Message codes handled by uiHandler; they must stay distinct.
     */
    private static final int MSG_TYPE_HIDE_CONTROLPANEL = 2;

    private static final int MSG_TYPE_UPDATE_PROGRESS = 1;

    /**
     * Intent extra keys read by readIntentExtras; the video value is either an http URL or a local
     * path.
     */
    public final static String EXTRA_TYPE_VIDEO = "VIDEO_URL";

    public final static String EXTRA_TYPE_DURATION = "VIDEO_DURATION";

    public final static String EXTRA_TYPE_THUMBNAIL = "VIDEO_THUMBNAIL";

    public final static String EXTRA_TYPE_CONFIG_AUTOPLAY = "IS_AUTO_PLAY";

    public final static String EXTRA_TYPE_CONFIG_LOOP = "IS_LOOP_PLAY";

}
