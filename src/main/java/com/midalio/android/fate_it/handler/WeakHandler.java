package com.midalio.android.fate_it.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that forwards messages to its target only while the target is still reachable.
 */
public class WeakHandler<T extends MessageCallback> extends Handler {
    
    /**
     * Holds the target weakly, so a pending message does not keep it alive.
     */
    private WeakReference<T> ref;
    
    /**
     * Binds to the calling thread's Looper, so it must be built on a thread that has one.
     */
    public WeakHandler(T obj) {
        this(obj, Looper.myLooper());
    }
    
    public WeakHandler(T obj, Looper looper) {
        super(looper);
        ref = new WeakReference<>(obj);
    }
    
    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after the target has been collected are dropped silently.
        if (ref.get() != null) {
            ref.get().handleMessage(msg);
        }
    }
}
