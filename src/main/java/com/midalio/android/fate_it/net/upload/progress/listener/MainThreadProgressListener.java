/*
 * Receives progress on the writing thread and replays it on the main thread through MainHandler.
 * On its first call, onProgress posts a start message (what 2). On every call it posts an update
 * message (what 1), and when done is true it also posts a finish message (what 3), each with its
 * own ProgressModel. MainHandler maps these codes across: an update calls onStart, the start
 * message calls onFinish, and the finish message calls onUpdate.
 */
package com.midalio.android.fate_it.net.upload.progress.listener;

import android.os.Handler;
import android.os.Message;

import com.midalio.android.fate_it.net.upload.progress.ProgressListener;
import com.midalio.android.fate_it.net.upload.progress.handler.ProgressHandler;
import com.midalio.android.fate_it.net.upload.progress.model.ProgressModel;

public abstract class MainThreadProgressListener implements ProgressListener {
    /**
     * Set once and never cleared, so one instance sends a single start message.
     */
    private boolean started = false;

    private final Handler handler = new MainHandler(this);

    @Override
    public void onProgress(long currentBytes, long contentLength, boolean done) {

        // For example, reports at 1000, 2000 and 3000 of 3000 bytes post messages 2, 1, 1, 1, 3.
        // On the main thread these call onFinish once, onStart three times and onUpdate once.
        if (!started) {
            Message message = Message.obtain();
            message.obj = new ProgressModel(currentBytes, contentLength, done);
            message.what = 2;
            handler.sendMessage(message);
            started = true;
        }

        Message message = Message.obtain();
        message.obj = new ProgressModel(currentBytes, contentLength, done);
        message.what = 1;
        handler.sendMessage(message);

        if (done) {
            Message msg = Message.obtain();
            msg.obj = new ProgressModel(currentBytes, contentLength, done);
            msg.what = 3;
            handler.sendMessage(msg);
        }
    }

    public void onUpdate(long currentBytes, long contentLength, boolean done) {

    }

    public abstract void onStart(long currentBytes, long contentLength, boolean done);

    public void onFinish(long currentBytes, long contentLength, boolean done) {

    }

    /**
     * Static, so it keeps no implicit reference to the listener; ProgressHandler holds the
     * listener only weakly.
     */
    private static class MainHandler extends ProgressHandler {

        public MainHandler(MainThreadProgressListener listener) {
            super(listener);
        }

        @Override
        public void onFinish(MainThreadProgressListener listener, long currentBytes,
                                long contentLength, boolean done) {
            if (listener != null) {
                listener.onUpdate(currentBytes, contentLength, done);
            }

        }

        @Override
        public void onUpdate(MainThreadProgressListener listener, long currentBytes, long contentLength,
                                boolean done) {

            if (listener != null) {
                listener.onStart(currentBytes, contentLength, done);
            }

        }

        @Override
        public void onStart(MainThreadProgressListener listener, long currentBytes, long contentLength,
                               boolean done) {

            if (listener != null) {
                listener.onFinish(currentBytes, contentLength, done);
            }

        }
    }
}
