/*
 * Records microphone audio into uniquely named AMR narrow-band files in one directory, through a
 * single shared instance. start() creates the file and the recorder, stop() releases the recorder,
 * and cancel() also deletes the file. getOutputPath() exposes the current file, and
 * getVolumeLevel() scales the live amplitude into a level.
 */
package com.midalio.android.fate_it.n;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * 录音器
 */
public class VoiceRecorder {
    private MediaRecorder recorder;
    private static VoiceRecorder instance;
    private String directory;
    private boolean recording;
    private String outputPath;
    public RecordListener listener;

    private VoiceRecorder(String directory) {
        this.directory = directory;
    }

    public void cancel() {
        stop();
        if (outputPath != null) {
            File outputFile = new File(outputPath);
            outputFile.delete();
            outputPath = null;
        }
    }

    private String generateFileName() {
        return UUID.randomUUID().toString() + ".amr";
    }

    /**
     * Uses double-checked creation. The directory is fixed by the first call, so directories
     * passed in later calls are ignored.
     */
    public static VoiceRecorder getInstance(String directory) {
        if (instance == null) {
            synchronized (VoiceRecorder.class) {
                if (instance == null) {
                    instance = new VoiceRecorder(directory);
                }
            }
        }
        return instance;
    }

    /**
     * @return 当前的录制文件
     */
    public String getOutputPath() {
        return outputPath;
    }

    /**
     * 按当前最大振幅换算出 1 到 maxLevel + 1 之间的音量等级
     */
    public int getVolumeLevel(int maxLevel) {
        if (recording) {
            try {
                // getMaxAmplitude reports the peak since its previous call. With maxLevel 7 and a
                // peak of 16384, 7*16384/32768 is 3, so 4 is returned. When not recording, or on
                // any exception, 1 is returned.
                int value = maxLevel * recorder.getMaxAmplitude() / 32768;
                return value + 1;
            } catch (Exception e) {
            }
        }
        return 1;
    }

    public void start() {
        try {
            recording = false;
            File dir = new File(directory);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String fileName = generateFileName();
            File outputFile = new File(dir, fileName);
            // The path is stored before prepare(), so after a failed start it still names the
            // intended file and cancel() can remove it.
            outputPath = outputFile.getAbsolutePath();
            recorder = new MediaRecorder();
            recorder.setOutputFile(outputPath);
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.prepare();
            recorder.start();
            // Set only after start() succeeds. Failures are printed and swallowed, which leaves it
            // false.
            recording = true;
            if (listener != null) {
                listener.onRecordStarted();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        // Call only after start() and once per start(), because the recorder is dropped to null
        // here.
        recorder.reset();
        recorder = null;
    }

    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    public interface RecordListener {
        void onRecordStarted();
    }
}
