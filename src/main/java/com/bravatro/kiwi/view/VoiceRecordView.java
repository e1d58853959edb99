package com.bravatro.kiwi.view;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.app.voice.VoiceListener;
import com.dordevio.miliao.R;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A record button: a tap starts recording from the microphone, another tap ends it (so does the
 * maximum length). The sound is kept as a WAV file (16 kHz mono PCM) in the cache folder; one
 * shorter than the minimum is dropped.
 */
public class VoiceRecordView extends TextView {
    /**
     * Samples a second; at 16-bit mono that makes 32000 bytes a second.
     */
    private static final int RATE = 16000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VoiceListener voiceListener;
    private long minAudioTime = 1000;
    private long maxAudioTime = 60000;
    /**
     * volatile because the worker thread reads this flag to leave its loop while the main thread
     * clears it.
     */
    private volatile boolean recording;
    private long startTime;
    private Thread worker;
    private File file;
    /** The recording kept last (its file and length in ms), and whether it was paused rather than finished. */
    private String recordedPath = "";
    private long recordedTime;
    private boolean paused;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Runs on the main thread every 200 ms, and ends the recording as a kept one once
            // maxAudioTime is reached.
            long elapsed = SystemClock.elapsedRealtime() - startTime;
            if (elapsed >= maxAudioTime) {
                stop(true);
            } else {
                setText(getContext().getString(R.string.voice_recording, elapsed / 1000));
                handler.postDelayed(this, 200);
            }
        }
    };

    public VoiceRecordView(Context context) {
        this(context, null);
    }

    public VoiceRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.voice_record_start);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recording) {
                    stop(true);
                } else {
                    start();
                }
            }
        });
    }

    public void setVoiceListener(VoiceListener voiceListener) {
        this.voiceListener = voiceListener;
    }

    public void setMinAudioTime(long minAudioTime) {
        this.minAudioTime = minAudioTime;
    }

    public void setMaxAudioTime(long maxAudioTime) {
        this.maxAudioTime = maxAudioTime;
    }

    private void start() {
        // The listener can refuse a start; with no listener there is nothing to refuse it.
        if (voiceListener != null && !voiceListener.canRecord()) {
            return;
        }
        int size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord record;
        try {
            // At least 4096 bytes, the read buffer's size; Math.max also covers the negative error
            // codes getMinBufferSize can return.
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 4096));
            record.startRecording();
        } catch (RuntimeException e) {
            error(e.toString());
            return;
        }
        file = new File(getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".wav");
        // The last kept recording is forgotten, so getRecordingFilePath gives "" until this one is
        // kept.
        recordedPath = "";
        recordedTime = 0;
        paused = false;
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        // out is fixed for this worker, so a later start that replaces file cannot redirect the
        // writes.
        final File out = file;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                write(record, out);
            }
        });
        worker.start();
        handler.post(tick);
        if (voiceListener != null) {
            voiceListener.onRecordStart();
        }
    }

    /** Writes the samples as they come, no faster than they are spoken, then the WAV header. */
    private void write(AudioRecord record, File out) {
        try (RandomAccessFile wav = new RandomAccessFile(out, "rw")) {
            // Old content is cut off, and 44 zero bytes hold the header's place until the data
            // length is known.
            wav.setLength(0);
            wav.write(new byte[44]);
            byte[] buffer = new byte[4096];
            long written = 0;
            while (recording) {
                // Bytes due so far at 32000 a second: after 1500 ms, 48000.
                long due = (SystemClock.elapsedRealtime() - startTime) * RATE * 2 / 1000;
                // While ahead of the clock, the worker waits 20 ms instead of reading.
                if (written >= due) {
                    pause();
                    continue;
                }
                // Reads at most one buffer and never past what is due.
                int n = record.read(buffer, 0, (int) Math.min(buffer.length, due - written));
                // A negative count is an AudioRecord error; the loop ends and the header is still
                // written for what was kept.
                if (n < 0) {
                    break;
                }
                wav.write(buffer, 0, n);
                written += n;
            }
            // The header goes in last, at the file's start, because only now is the data length
            // known.
            wav.seek(0);
            wav.write(header(written));
        } catch (IOException e) {
            // A failed write deletes the partial file, so stop later finds it missing and reports
            // a failure.
            out.delete();
        } finally {
            // On every path the worker, which owns the recorder, stops and releases it.
            record.stop();
            record.release();
        }
    }

    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The 44-byte PCM WAV header: RIFF size 36 + data, a 16-byte fmt chunk, format 1, 1 channel,
     * 16000 Hz, 32000 bytes/s, block align 2, 16 bits.
     */
    private static byte[] header(long dataLength) {
        byte[] h = new byte[44];
        put(h, 0, "RIFF");
        int32(h, 4, 36 + dataLength);
        put(h, 8, "WAVEfmt ");
        int32(h, 16, 16);
        h[20] = 1;
        h[22] = 1;
        int32(h, 24, RATE);
        int32(h, 28, RATE * 2);
        h[32] = 2;
        h[34] = 16;
        put(h, 36, "data");
        int32(h, 40, dataLength);
        return h;
    }

    private static void put(byte[] h, int at, String text) {
        for (int i = 0; i < text.length(); i++) {
            h[at + i] = (byte) text.charAt(i);
        }
    }

    /**
     * Little-endian, low byte first: 32000 gives 00 7D 00 00.
     */
    private static void int32(byte[] h, int at, long value) {
        for (int i = 0; i < 4; i++) {
            h[at + i] = (byte) (value >> (8 * i));
        }
    }

    /** Ends the recording; keep: hand the file on (if long enough), else drop it. */
    private void stop(boolean keep) {
        stop(keep, true);
    }

    /** tell: the listener hears of the recording kept. */
    private void stop(boolean keep, boolean tell) {
        // Only the first call acts; later calls from the tick, a tap or release return at once.
        if (!recording) {
            return;
        }
        // Cleared first, so the worker leaves its loop and writes the header before join returns.
        recording = false;
        handler.removeCallbacks(tick);
        setText(R.string.voice_record_start);
        // The length is taken before the join, so waiting for the worker is not counted.
        long length = SystemClock.elapsedRealtime() - startTime;
        try {
            worker.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // A file longer than the 44-byte header holds at least some sound.
        if (keep && file.exists() && file.length() > 44) {
            recordedPath = file.getAbsolutePath();
            recordedTime = length;
        }
        // Untold stops end here, and the file stays on disk.
        if (voiceListener == null || !tell) {
            return;
        }
        if (!keep) {
            file.delete();
            voiceListener.onRecordCancel();
        } else if (!file.exists() || file.length() <= 44) {
            error(getContext().getString(R.string.voice_record_failed));
        } else if (length < minAudioTime) {
            file.delete();
            // The minimum is passed in whole seconds: 1500 ms gives 1.
            voiceListener.onTooShort((int) (minAudioTime / 1000));
        } else {
            voiceListener.onRecordFinish(file.getAbsolutePath(), length);
        }
    }

    private void error(String message) {
        if (voiceListener != null) {
            voiceListener.onRecordError(message);
        }
    }

    /** Drops a recording under way. */
    public void release() {
        stop(false);
    }

    /** The shortest recording kept, in ms. */
    public int getShortTime() {
        return (int) minAudioTime;
    }

    public boolean isRecording() {
        return recording;
    }

    /** A recording under way ends and is kept, untold (the screen is left). */
    public void pauseRecording() {
        // paused becomes true only when a recording was actually running.
        paused = recording;
        stop(true, false);
    }

    public boolean isPaused() {
        return paused;
    }

    /** A recording under way ends and is handed on as a finished one. */
    public void stopRecording() {
        paused = false;
        stop(true);
    }

    /** The file of the recording kept, or "". */
    public String getRecordingFilePath() {
        return recordedPath;
    }

    /** The length of the recording kept, or of the one under way, in ms. */
    public long getRecordingTime() {
        return recording ? SystemClock.elapsedRealtime() - startTime : recordedTime;
    }
}
