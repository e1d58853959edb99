/*
 * Runs work on the Android main thread through one shared Handler bound to the main Looper; null
 * runnables are ignored.
 */
package com.lanvovik.media.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    public static long currentThreadId() {
        return Thread.currentThread().getId();
    }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable r) {
        if (r == null) {
            return;
        }
        // When already on the main thread the task runs inline and finishes before this call
        // returns; otherwise it is queued.
        if (currentThreadId() == Looper.getMainLooper().getThread().getId()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    public static void postDelayed(Runnable r, long delay) {
        if (r == null) {
            return;
        }
        // Always queues, even from the main thread; delay is in milliseconds.
        mainHandler.postDelayed(r, delay);
    }

}
