/* Part of the small ChatInput replacement: records one voice clip at a time to a file with android.media.MediaRecorder (AAC in .m4a). */
package com.ansen.chatinput.voice;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;

public class VoiceRecorder {
    private final File dir;
    private MediaRecorder recorder;
    private String path;
    private long startTime;

    public VoiceRecorder(File dir) {
        this.dir = dir;
    }

    public boolean isRecording() {
        return recorder != null;
    }

    public String getPath() {
        return path;
    }

    /** Milliseconds since start, 0 when idle. */
    public long getElapsed() {
        return recorder == null ? 0 : SystemClock.elapsedRealtime() - startTime;
    }

    public void start() throws Exception {
        cancel();
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IllegalStateException("cannot create " + dir);
        }
        path = new File(dir, "voice_" + System.currentTimeMillis() + ".m4a").getAbsolutePath();
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setAudioSamplingRate(16000);
            r.setAudioEncodingBitRate(32000);
            r.setOutputFile(path);
            r.prepare();
            r.start();
        } catch (Exception e) {
            r.release();
            new File(path).delete();
            throw e;
        }
        recorder = r;
        startTime = SystemClock.elapsedRealtime();
    }

    /** Stops and keeps the file; returns its length in ms, or -1 when the recording failed. */
    public long stop() {
        if (recorder == null) {
            return -1;
        }
        long elapsed = getElapsed();
        boolean ok = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            ok = false;
        }
        recorder.release();
        recorder = null;
        if (!ok) {
            new File(path).delete();
            return -1;
        }
        return elapsed;
    }

    /** Stops and deletes the file. */
    public void cancel() {
        if (recorder != null) {
            stop();
            delete();
        }
    }

    public void delete() {
        if (path != null) {
            new File(path).delete();
        }
    }
}
