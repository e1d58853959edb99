package com.app.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work for the app; getUiExecutor runs it on the main thread.
 */
public class TaskExecutor {
    private static TaskExecutor instance;
    private final UiExecutor uiExecutor = new UiExecutor();

    public static TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public UiExecutor getUiExecutor() {
        return uiExecutor;
    }

    public static class UiExecutor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        public void executeDelayed(Runnable task, long delayMillis) {
            handler.postDelayed(task, delayMillis);
        }
    }
}
