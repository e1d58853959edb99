/*
 * Records camera video to an MP4 file with MediaRecorder, reusing the preview camera of
 * AbstractCameraPreview. setOutputDir or setMaxDuration must first create the VideoFile that names
 * the output. startRecording unlocks the camera, hands it to the recorder, picks a profile and
 * starts. stopRecording stops the recorder and locks the camera back for the preview. The
 * max-duration event is forwarded to the progress listener, and resetPreview also releases the
 * recorder.
 */
package com.media.camera;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.Log;

import com.media.recording.VideoFile;

import java.io.File;

public class VideoRecorder extends AbstractCameraPreview
        implements MediaRecorder.OnInfoListener, MediaRecorder.OnErrorListener {

    private final static String TAG = VideoRecorder.class.getSimpleName();

    private MediaRecorder recorder;
    private VideoFile videoFile;
    private boolean recording = false;


    /**
     * Tries the time-lapse profiles from 1080p down to 480p for the current camera and returns the
     * first one found, or null if none is.
     */
    private CamcorderProfile selectProfile() {
        CamcorderProfile profiles = null;
        int[] qualities = {CamcorderProfile.QUALITY_TIME_LAPSE_1080P,
                CamcorderProfile.QUALITY_TIME_LAPSE_720P,
                CamcorderProfile.QUALITY_TIME_LAPSE_480P};
        for (int quality : qualities) {
            profiles = getProfile(quality);
            if (profiles != null) {
                break;
            }
        }
        return profiles;
    }

    private CamcorderProfile getProfile(int quality) {
        try {
            // CamcorderProfile.get throws for a quality the camera lacks; the exception becomes
            // null so callers can fall back.
            CamcorderProfile profile = CamcorderProfile.get(getCameraId(), quality);
            return profile;
        } catch (Exception e) {
            return null;
        }
    }

    private void setRecording(boolean recording) {
        this.recording = recording;
    }

    @Override
    public void resetPreview() {
        // Releases the camera through the superclass, then the recorder, and clears recording so a
        // later stopRecording returns at once.
        super.resetPreview();
        if (null != recorder) {
            try {
                recorder.release();
            } catch (IllegalStateException e) {
                Log.w(TAG, "stopRecord", e);
            } catch (Exception e) {
                Log.w(TAG, "stopRecord", e);
            }
            recorder.setOnInfoListener(null);
            recorder.setOnErrorListener(null);
        }
        recorder = null;
        setRecording(false);
    }

    /**
     * Null until setOutputDir or setMaxDuration has created the VideoFile; the path is cached by
     * the first call.
     */
    public String getOutputPath() {
        if (videoFile == null) {
            return null;
        }
        return videoFile.getFilePath();
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        // Only the max-duration event is passed on, with a progress value of 0.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            if (null != progressListener) {
                progressListener.onProgress(this, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
            }
        }
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
    }

    /**
     * 获取录制时长
     */
    public long getElapsedTime() {
        if (videoFile == null) {
            return 0;
        }
        return System.currentTimeMillis() - videoFile.getStartTime();
    }

    /**
     * 是否录制中
     */
    public boolean isRecording() {
        return recording;
    }

    /**
     * 设置最大录制时长
     *
     * @param duration 秒
     */
    public void setMaxDuration(int duration) {
        // Creates a VideoFile with no directory if none exists, so setOutputDir must still supply
        // one.
        if (videoFile == null) {
            videoFile = new VideoFile();
        }
        videoFile.setMaxDuration(duration);
    }

    /**
     * 配置输出目录
     */
    public void setOutputDir(String outputDir) {
        if (videoFile == null) {
            // A first call creates the VideoFile with a 10000-second maximum, which setMaxDuration
            // can replace; an empty dir keeps the old directory.
            videoFile = new VideoFile(outputDir);
        } else {
            videoFile.setOutputDir(outputDir);
        }
    }

    /**
     * 开始录制
     *
     * @return 录制文件
     */
    public VideoFile startRecording() {
        if (recorder == null) {
            recorder = new MediaRecorder();
            recorder.setOnErrorListener(this);
        } else {
            // A reused recorder is reset to idle so it can be configured again from the start.
            recorder.reset();
        }
        if (camera != null) {
            // The camera must be unlocked before MediaRecorder can use it; with no preview camera
            // open, the default back camera is opened here.
            camera.unlock();
            recorder.setCamera(camera);
        } else {
            camera = Camera.open();
            camera.unlock();
            recorder.setCamera(camera);
        }
        recorder.setPreviewDisplay(this.surfaceHolder.getSurface());
        // Setter order follows the MediaRecorder state machine: sources, then output format, then
        // size, rates and encoders, then output file, then prepare.
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        CamcorderProfile profile = selectProfile();
        if (profile == null) {
            // QUALITY_HIGH is the fallback when no time-lapse profile exists.
            profile = getProfile(CamcorderProfile.QUALITY_HIGH);
        }
        recorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);
        recorder.setAudioEncodingBitRate(44100);
        // Caps the video bit rate at 2 × 1024 × 1024 = 2097152 bits per second, so a 17 Mbit
        // profile is recorded at about 2 Mbit.
        recorder.setVideoEncodingBitRate(Math.min(profile.videoBitRate, 2 * 1024 * 1024));
        recorder.setVideoFrameRate(profile.videoFrameRate);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        boolean frontCamera = getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Rotates the output 270 degrees for the front camera and 90 for any other.
        recorder.setOrientationHint(frontCamera ? 270 : 90);
        // The start time is set before getFilePath, so a default name not yet cached is built from
        // this recording's start.
        videoFile.setStartTime(System.currentTimeMillis());
        String outputPath = videoFile.getFilePath();
        File outputFile = new File(outputPath);
        File parent = outputFile.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        recorder.setOutputFile(outputPath);
        // VideoFile holds seconds and MediaRecorder expects milliseconds: 10 becomes 10000.
        recorder.setMaxDuration(videoFile.getMaxDuration() * 1000);
        recorder.setOnInfoListener(this);
        // recording becomes true only after start succeeds. A failure leaves it false, locks the
        // camera back and returns null.
        try {
            recorder.prepare();
            recorder.start();
            setRecording(true);
        } catch (Exception e) {
            Log.w(TAG, "startRecording", e);
            recorder.reset();
            camera.lock();
            return null;
        }
        return videoFile;
    }

    /**
     * 停止录制
     */
    public void stopRecording() {
        // Returns at once unless a recording is active, so it may be called more than once.
        if (!isRecording()) {
            return;
        }
        setRecording(false);
        if (recorder != null) {
            // clear recorder configuration
            recorder.setOnErrorListener(null);
            recorder.setPreviewDisplay(null);
            // stop throws if no valid data was recorded, for example right after start; that
            // exception is ignored.
            try {
                // stop recorder
                recorder.stop();
            } catch (Exception ex) {
            }
        }
        // Locks the camera back to this process so the preview can use it after the recorder lets
        // go.
        camera.lock();
        videoFile.setEndTime(System.currentTimeMillis());
    }

}
