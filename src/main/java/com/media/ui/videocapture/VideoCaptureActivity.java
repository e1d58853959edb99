/*
 * Screen that records a short video, loops it for review, and returns it to the caller. onCreate
 * reads the directories and limits from the intent, initViews wires up the VideoRecorder, and
 * onResume attaches the surface and requests the preview. Starting from the record button
 * schedules a progress tick every 30 ms. The button's end event or the max-duration event goes
 * through onRecordFinished, which checks the length, saves a thumbnail and switches to playback.
 * OK returns path, duration and thumbnail; Cancel or Back returns to recording.
 */
package com.media.ui.videocapture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.MediaCallbacks;
import com.media.R;
import com.media.camera.VideoRecorder;
import com.media.ui.widget.VideoRecorderButton;
import com.lanvovik.utils.ImageSaver;
import com.lanvovik.utils.VideoDurationUtils;
import com.lanvovik.utils.VideoFrameExtractor;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 视频采集界面
 */
public class VideoCaptureActivity extends Activity implements View.OnClickListener {

    /**
     * Message code for the progress tick; the STATE_ values say whether the camera or the recorded
     * clip is shown.
     */
    private static final int PROGRESS_WHAT = 1;
    private static final int STATE_RECORDING = 1;
    private static final int STATE_PLAYBACK = 2;
    private String thumbnailOutputDir;
    private String videoOutputDir;
    private String thumbnailPath;

    //当前状态
    private int state = STATE_RECORDING;
    //最低录制时间
    private int minDuration = 1;
    //最长时间限制 &时长
    private int durationLimit = 10;
    /**
     * Duration read back from the recorded file, compared with minDuration × 1000.
     */
    private long videoDuration;
    private int quality = 2;
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Stays RESULT_CANCELED unless onClickBtnOk sets OK; finish reports it.
     */
    private int resultCode = Activity.RESULT_CANCELED;
    private MediaCallbacks.ProgressListener recordCallback = new MediaCallbacks.ProgressListener() {

        @Override
        public void onProgress(final MediaCallbacks source,
                               final int event, final int progress) {
            // The max-duration event ends the recording the same way as the button's end event.
            if (event == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                onRecordFinished(recorder.getOutputPath());
            }
        }
    };

    private MediaCallbacks.StateListener errorCallback = new MediaCallbacks.StateListener() {

        @Override
        public void onStateChanged(final MediaCallbacks source, int event, int extra) {
            //录像出错
        }

    };
    private MediaPlayer player;
    private ImageView flashButton;
    private SurfaceView surfaceView;
    private TextView progressText;
    private VideoRecorderButton recordButton;
    private View switchCameraButton;
    private View titleBar;
    private View playPage;
    private VideoRecorder recorder;

    private final Handler progressHandler = new VideoCaptureHandler(this);

    /**
     * Keeps the playback MediaPlayer bound to the SurfaceView the camera preview also uses, across
     * surface recreation.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceChanged(final SurfaceHolder holder, final int format,
                                   final int width, final int height) {
            if (null != player) {
                player.setDisplay(holder);
            }
        }

        @Override
        public void surfaceCreated(final SurfaceHolder holder) {
            if (null != player) {
                player.setDisplay(holder);
            }
        }

        @Override
        public void surfaceDestroyed(final SurfaceHolder holder) {
            if (null != player) {
                player.setDisplay(null);
            }
        }
    };

    private void initViews() {
        //标题栏
        titleBar = findViewById(R.id.rl_video_record_titlebar);
        //播放 & 取消按钮
        playPage = findViewById(R.id.rl_play_page);
        //闪光灯
        flashButton = (ImageView) findViewById(R.id.iv_recorder_flash);
        //预览控件
        surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        //关闭按钮
        View closeButton = findViewById(R.id.iv_close);
        //时间进度文本
        progressText = (TextView) findViewById(R.id.tv_progress);
        //视频录制按钮
        recordButton = (VideoRecorderButton) findViewById(R.id.btn_rec);
        //切换摄像头按钮
        switchCameraButton = findViewById(R.id.iv_recorder_switch_camera);
        //关闭
        closeButton.setOnClickListener(this);
        //闪光灯
        flashButton.setEnabled(cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK);
        flashButton.setOnClickListener(this);
        // Hides camera switching when the device has fewer than two cameras.
        if (Camera.getNumberOfCameras() < 2) {
            switchCameraButton.setVisibility(View.GONE);
        }
        //切换摄像头
        switchCameraButton.setOnClickListener(this);
        //设置录制回调事件
        recordButton.setRecordListener(new VideoRecorderButton.RecordListener() {
            @Override
            public boolean onRecordStart(View v) {
                recorder.startRecording();
                // The first progress tick comes 30 ms after recording starts, and each tick
                // schedules the next.
                progressHandler.sendEmptyMessageDelayed(PROGRESS_WHAT, 30);
                return true;
            }

            @Override
            public void onRecordEnd(View v) {
                //录制完成
                onRecordFinished(recorder.getOutputPath());
            }
        });
        // Configured before any surface exists: switchCamera here only stores the facing because
        // no preview is requested yet, and onResume later starts it.
        recorder = new VideoRecorder();
        recorder.setOutputDir(videoOutputDir);
        // durationLimit is in seconds; VideoRecorder multiplies it by 1000 for MediaRecorder.
        recorder.setMaxDuration(durationLimit);
        recorder.switchCamera(cameraFacing);
        recorder.setProgressListener(recordCallback);
        recorder.setStateListener(errorCallback);
        surfaceView.getHolder().addCallback(surfaceCallback);
    }

    private boolean readIntentExtras(Intent intent) {
        // Other actions keep the field defaults and still return true; for this action both
        // directories are required.
        if ("pjc.action.VIDEO_CAPTURE".equals(intent.getAction())) {
            thumbnailOutputDir = intent.getStringExtra("VIDEO_THUMBNAIL_OUTPUT_DIR");
            videoOutputDir = intent.getStringExtra("VIDEO_OUTPUT_DIR");
            //最低录制时间
            minDuration = intent.getIntExtra("MIN_DURATION", minDuration);
            // Clamps the minimum to at least 1 second, so an extra of 0 becomes 1.
            minDuration = Math.max(minDuration, 1);
            //时长限制
            durationLimit = intent.getIntExtra("DURATION_LIMIT", durationLimit);
            quality = intent.getIntExtra("VIDEO_QUALITY", quality);
            boolean simpleMode = intent.getBooleanExtra("USE_CAMERA_FACING_FRONT", false);
            if (simpleMode) {
                cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            }
            if (TextUtils.isEmpty(videoOutputDir) || TextUtils.isEmpty(thumbnailOutputDir)) {
                return false;
            }
            // Appends a separator so file names can be joined directly: "/a/thumbs" becomes
            // "/a/thumbs/".
            if (!videoOutputDir.endsWith(File.separator)) {
                videoOutputDir += File.separator;
            }
            if (!thumbnailOutputDir.endsWith(File.separator)) {
                thumbnailOutputDir += File.separator;
            }
        }
        return true;
    }

    /**
     * 视频录制完成
     * 判断视频时长 & 获取缩略图
     */
    private void onRecordFinished(String path) {
        // The recorder and the progress ticks are stopped before the file's duration is read.
        recorder.stopRecording();
        progressHandler.removeMessages(PROGRESS_WHAT);
        //录制完成，更新View层
        recordButton.setVisibility(View.GONE);
        recordButton.setState(1);
        recordButton.setProgress(0);
        progressText.setVisibility(View.GONE);
        progressText.setText(R.string.video_record_rec_button);
        //提取参数
        this.videoDuration = VideoDurationUtils.extractDuration(path);
        // With minDuration 1 the threshold is 1000, so a duration of 800 goes back to recording
        // with no thumbnail or playback.
        if (this.videoDuration < minDuration * 1000) {
            showRecordingView();
            return;
        } else {
            // extract thumbnail
            saveThumbnail(path);
        }
        // playback
        showPlayback(path);
    }

    private boolean saveThumbnail(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        Bitmap bitmap = VideoFrameExtractor.extractFrame(path);
        if (bitmap == null) {
            return false;
        }
        String name = new File(path).getName();
        // Thumbnail name is the full video file name plus .jpg: VID_x.mp4 becomes VID_x.mp4.jpg.
        thumbnailPath = thumbnailOutputDir + name + ".jpg";
        //保存为本地图片
        boolean status = ImageSaver.saveAsJpeg(thumbnailPath, bitmap, 80);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return status;
    }

    private void preparePlayback(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Created on first use; showRecordingView releases it and clears the field, so each
        // playback gets a new player.
        if (null == player) {
            player = new MediaPlayer();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                player.setAudioAttributes(new AudioAttributes.Builder().build());
            }
            player.setDisplay(surfaceView.getHolder());
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback begins only once the asynchronous prepare completes.
                    player.start();
                }
            });
        }
        try {
            player.setLooping(true);
            player.setDataSource(path);
            // Errors from setDataSource or prepareAsync are swallowed and the playback page shows
            // no video.
            player.prepareAsync();
        } catch (Exception ex) {
        }
    }

    /**
     * The camera is released before playback so the shared surface can be used by the MediaPlayer.
     */
    private void showPlayback(String path) {
        state = STATE_PLAYBACK;
        titleBar.setVisibility(View.GONE);
        playPage.setVisibility(View.VISIBLE);
        //停止视频采集
        // stop camera
        recorder.stopCamera();
        //显示播放页面
        // play back
        preparePlayback(path);
    }

    /**
     * Releases the player first so the shared surface goes back to the camera when the preview is
     * requested.
     */
    private void showRecordingView() {
        state = STATE_RECORDING;
        if (this.player != null) {
            this.player.release();
            this.player = null;
        }
        //显示录制页面
        recordButton.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        titleBar.setVisibility(View.VISIBLE);
        playPage.setVisibility(View.GONE);
        startCameraPreview();
    }

    private void startCameraPreview() {
        recorder.requestPreview();
    }

    @Override
    public void finish() {
        // onClickBtnOk already set OK with its data, so only a non-OK result is set here.
        if (resultCode != Activity.RESULT_OK) {
            setResult(resultCode);
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            finish();
        } else if (id == R.id.iv_recorder_flash) {
            //维护选中状态
            if (!flashButton.isSelected()) {
                flashButton.setSelected(true);
                recorder.setFlashOn(true);
            } else {
                flashButton.setSelected(false);
                recorder.setFlashOn(false);
            }
        } else if (id == R.id.iv_recorder_switch_camera) {
            cameraFacing = cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK
                    ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            // The flash button is enabled only for the back camera, and the torch is turned off
            // when moving to the front.
            flashButton.setEnabled(cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK);
            if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                recorder.setFlashOn(false);
            }
            recorder.switchCamera(cameraFacing);
        }
    }

    public void onClickBtnCancel(View v) {
        showRecordingView();
    }

    public void onClickBtnOk(View v) {
        //返回录制的视频信息
        String output = recorder.getOutputPath();
        Intent data = new Intent();
        data.putExtra("VIDEO_DURATION", videoDuration);
        data.putExtra("VIDEO_THUMBNAIL_PATH", thumbnailPath);
        data.setData(Uri.parse(output));
        resultCode = Activity.RESULT_OK;
        setResult(resultCode, data);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_capture);
        // For the capture action, a missing directory ends the screen before any view or camera is
        // set up.
        if (!readIntentExtras(getIntent())) {
            finish();
            return;
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks and any ongoing recording; the player is released only in playback
        // state.
        progressHandler.removeMessages(PROGRESS_WHAT);
        if (recorder != null) {
            recorder.stopRecording();
        }
        if (state == STATE_PLAYBACK && null != player) {
            player.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back during playback returns to recording instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && state == STATE_PLAYBACK) {
            showRecordingView();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (state == STATE_RECORDING) {
            // The holder is attached on each resume; the camera starts once the surface exists and
            // the request is pending.
            recorder.attachHolder(surfaceView.getHolder());
            startCameraPreview();
        } else if (state == STATE_PLAYBACK && null != player) {
            player.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback is paused when the screen is hidden, and onResume starts it again.
        if (state == STATE_PLAYBACK && player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * Holds the activity weakly so pending delayed messages do not keep a destroyed activity
     * alive.
     */
    private static class VideoCaptureHandler extends Handler {
        private final WeakReference<VideoCaptureActivity> activityRef;

        public VideoCaptureHandler(VideoCaptureActivity activity) {
            activityRef = new WeakReference<VideoCaptureActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() == null) {
                return;
            }
            if (msg.what == PROGRESS_WHAT) {
                // Wall-clock milliseconds since recording started.
                long time = activityRef.get().recorder.getElapsedTime();
                // 显示时间 错开了900ms
                time -= 900;
                boolean finish = false;
                // With a 10 s limit, an elapsed 10950 minus 900 gives 10050, which is clamped to
                // 10000, shown as 100 percent and "10秒", and stops the ticks.
                if (time > activityRef.get().durationLimit * 1000) {
                    //结束
                    time = activityRef.get().durationLimit * 1000;
                    finish = true;
                }
                // Percent of the limit: 4100 of 10000 gives 41.0. An elapsed 500 gives time −400,
                // so progress is −4 and the text shows 0 seconds.
                double progress = (((double) time) / (activityRef.get().durationLimit * 1000) * 100);
                if (progress >= 100) {
                    progress = 100;
                }
                activityRef.get().recordButton.setProgress(progress);
                // update time
                activityRef.get().progressText.setText(String.valueOf(time / 1000) + "秒");
                if (!finish) {
                    // Reschedules until the limit is hit; the recording itself ends through the
                    // max-duration event or the button.
                    activityRef.get().progressHandler.sendEmptyMessageDelayed(PROGRESS_WHAT, 30);
                }
            }
        }

    }

}
