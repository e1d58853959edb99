package com.app.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs work for the app: getExecutor in the background, getUiExecutor on the main thread.
 */
public class TaskExecutor {
    private static TaskExecutor instance;
    private final UiExecutor uiExecutor = new UiExecutor();
    /**
     * One thread: tasks run in the order given, never two at once, so a long task holds back all
     * after it.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Created on first call.
     */
    public static TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    /** Runs work off the main thread, one task after another. */
    public Executor getExecutor() {
        return executor;
    }

    public UiExecutor getUiExecutor() {
        return uiExecutor;
    }

    public static class UiExecutor {
        /**
         * Main looper, so tasks run on the main thread whatever thread posts them.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        public void executeDelayed(Runnable task, long delayMillis) {
            handler.postDelayed(task, delayMillis);
        }
    }
}
