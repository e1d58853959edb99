/*
 * A main-thread Handler that turns progress messages into calls on a MainThreadProgressListener.
 * Each message carries a ProgressModel in obj, and what picks the hook: 1 calls onUpdate, 2 calls
 * onStart and 3 calls onFinish, each given the listener and the model's values. Other codes go to
 * Handler's default handling. Subclasses decide what each hook does with the listener.
 */
package com.midalio.android.fate_it.net.upload.progress.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.midalio.android.fate_it.net.upload.progress.listener.MainThreadProgressListener;
import com.midalio.android.fate_it.net.upload.progress.model.ProgressModel;

import java.lang.ref.WeakReference;

public abstract class ProgressHandler extends Handler {
    /**
     * Weak, so queued messages do not keep the listener alive; MainThreadProgressListener itself
     * holds its handler.
     */
    private final WeakReference<MainThreadProgressListener> listenerRef;

    public ProgressHandler(MainThreadProgressListener listener) {
        // Uses the main looper, so handleMessage runs on the main thread whichever thread sent the
        // message.
        super(Looper.getMainLooper());
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                MainThreadProgressListener listener = listenerRef.get();
                // Once the listener has been collected, the message is dropped.
                if (listener != null) {
                    // Codes 1 to 3 require obj to be a ProgressModel.
                    ProgressModel model = (ProgressModel) msg.obj;
                    onUpdate(listener, model.getCurrentBytes(), model.getContentLength(), model.isDone());
                }
                break;
            }
            case 2: {
                MainThreadProgressListener listener = listenerRef.get();
                if (listener != null) {
                    ProgressModel model = (ProgressModel) msg.obj;
                    onStart(listener, model.getCurrentBytes(), model.getContentLength(), model.isDone());
                }
                break;
            }

            case 3: {
                MainThreadProgressListener listener = listenerRef.get();
                if (listener != null) {
                    ProgressModel model = (ProgressModel) msg.obj;
                    onFinish(listener, model.getCurrentBytes(), model.getContentLength(), model.isDone());
                }
                break;
            }
            default: {
                super.handleMessage(msg);
            }
        }
    }

    public abstract void onFinish(MainThreadProgressListener listener, long currentBytes,
                                     long contentLength, boolean done);

    public abstract void onUpdate(MainThreadProgressListener listener, long currentBytes,
                                     long contentLength, boolean done);

    public abstract void onStart(MainThreadProgressListener listener, long currentBytes,
                                    long contentLength, boolean done);


}
