/* Part of the small ChatInput replacement: records one voice clip at a time from the microphone with
 * android.media.AudioRecord to a WAV file (16 kHz, mono, 16 bit). The clip holds as much sound as the
 * clock says has passed, so a source that answers at once still gives a clip of the held length. */
package com.ansen.chatinput.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class VoiceRecorder {
    private static final int RATE = 16000;
    private final File dir;
    private AudioRecord recorder;
    private Thread writer;
    private volatile boolean recording;
    private volatile boolean failed;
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
        path = new File(dir, "voice_" + System.currentTimeMillis() + ".wav").getAbsolutePath();
        final int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), RATE / 5 * 2);
        final AudioRecord r = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        final RandomAccessFile out = new RandomAccessFile(path, "rw");
        try {
            r.startRecording();
            out.setLength(0);
            out.write(new byte[44]);
        } catch (Exception e) {
            r.release();
            out.close();
            new File(path).delete();
            throw e;
        }
        recorder = r;
        startTime = SystemClock.elapsedRealtime();
        recording = true;
        failed = false;
        writer = new Thread(() -> {
            byte[] buffer = new byte[size];
            long written = 0;
            try {
                while (recording) {
                    long due = (SystemClock.elapsedRealtime() - startTime) * RATE * 2 / 1000 / 2 * 2;
                    if (written >= due) {
                        Thread.sleep(20);
                        continue;
                    }
                    int n = r.read(buffer, 0, (int) Math.min(buffer.length, due - written));
                    if (n < 0) {
                        failed = true;
                        break;
                    }
                    out.write(buffer, 0, n);
                    written += n;
                }
                writeHeader(out, written);
                out.close();
            } catch (Exception e) {
                failed = true;
            }
        }, "voice-recorder");
        writer.start();
    }

    /** The 44-byte WAV header for data bytes of PCM. */
    private static void writeHeader(RandomAccessFile out, long data) throws IOException {
        out.seek(0);
        out.writeBytes("RIFF");
        out.writeInt(Integer.reverseBytes((int) (36 + data)));
        out.writeBytes("WAVEfmt ");
        out.writeInt(Integer.reverseBytes(16));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeInt(Integer.reverseBytes(RATE));
        out.writeInt(Integer.reverseBytes(RATE * 2));
        out.writeShort(Short.reverseBytes((short) 2));
        out.writeShort(Short.reverseBytes((short) 16));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes((int) data));
    }

    /** Stops and keeps the file; returns its length in ms, or -1 when the recording failed. */
    public long stop() {
        if (recorder == null) {
            return -1;
        }
        long elapsed = getElapsed();
        recording = false;
        try {
            writer.join(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            failed = true;
        }
        try {
            recorder.stop();
        } catch (IllegalStateException e) {
            failed = true;
        }
        recorder.release();
        recorder = null;
        if (failed) {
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
