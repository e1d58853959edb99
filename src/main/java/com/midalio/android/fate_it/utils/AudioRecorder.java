/*
 * Drives one MediaRecorder at a time. startRecording creates a timestamped file and starts
 * recording, then the tick runnable on the main thread polls the level every 100 ms until release
 * removes it. stopRecording and cancelRecording both go through release: only stop reports the
 * path, and only cancel deletes the file. The recorder field doubles as the "recording" flag, so
 * after a failed start it is null and a later stop reports nothing.
 */
package com.midalio.android.fate_it.utils;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.midalio.android.fate_it.App;

import java.io.File;

/**
 * Records the microphone to an AAC file in the app's cache, reporting the level and elapsed time
 * every 100 ms; stopRecording hands the file to onFinished, cancelRecording deletes it.
 */
public class AudioRecorder {

    public interface RecordingListener {
        void onProgress(double audioLevelFactor, long currMilliseconds);

        void onFinished(String audioPath);
    }

    /**
     * Uses the main looper, so listener callbacks run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecordingListener listener;
    private MediaRecorder recorder;
    private String path;
    private long startTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Ends the polling loop if the recorder was released between posts.
            if (recorder == null) {
                return;
            }
            double level = 0;
            try {
                // getMaxAmplitude returns the peak since the previous call; dividing by the 16-bit
                // maximum gives a value from 0 to 1, so 16384 gives about 0.5.
                level = recorder.getMaxAmplitude() / 32767.0;
            } catch (Exception ignored) {
            }
            if (listener != null) {
                listener.onProgress(level, System.currentTimeMillis() - startTime);
            }
            // Reschedules itself; release removes any pending post.
            handler.postDelayed(this, 100);
        }
    };

    public void setListener(RecordingListener listener) {
        this.listener = listener;
    }

    public void startRecording() {
        File dir = new File(App.getAppContext().getCacheDir(), "audio");
        // The result is ignored; if the folder cannot be made, prepare fails and the catch block
        // releases the recorder.
        dir.mkdirs();
        path = new File(dir, "rec_" + System.currentTimeMillis() + ".m4a").getAbsolutePath();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(path);
            // The setters must come in this order, with source and format before encoder and file
            // and prepare before start, or MediaRecorder throws.
            recorder.prepare();
            recorder.start();
            // Elapsed time in onProgress counts from here, after start has succeeded.
            startTime = System.currentTimeMillis();
            handler.post(tick);
        } catch (Exception e) {
            e.printStackTrace();
            release();
        }
    }

    public void stopRecording() {
        // Captured before release, because release sets recorder to null.
        boolean recorded = recorder != null;
        release();
        if (recorded && listener != null) {
            listener.onFinished(path);
        }
    }

    public void cancelRecording() {
        release();
        // path still names the last file started, even after a failed start, so that leftover is
        // deleted too.
        if (path != null) {
            new File(path).delete();
        }
    }

    private void release() {
        handler.removeCallbacks(tick);
        if (recorder != null) {
            try {
                // stop throws if called before any data was recorded, for example right after
                // start; the recorder is still released afterwards.
                recorder.stop();
            } catch (Exception ignored) {
            }
            recorder.release();
            recorder = null;
        }
    }
}
