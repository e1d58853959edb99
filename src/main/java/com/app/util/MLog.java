package com.app.util;

import android.util.Log;

import com.app.activity.CoreApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Logging: d and i only in debug builds; e, r (a step of the user's way through the app) always.
 * flush writes a text (a crash report) to files/log/crash.log.
 */
public class MLog {
    private static final String TAG = "MLog";
    /**
     * Off by default: d and i print nothing until set.
     */
    public static boolean debug = false;

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void r(String msg) {
        Log.i(TAG, msg);
    }

    public static void flush(String text) {
        Log.e(TAG, text);
        CoreApplication app = CoreApplication.getApplication();
        // Before the application exists, the text only goes to logcat.
        if (app == null) {
            return;
        }
        File dir = new File(app.getFilesDir(), "log");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        // Appends: reports build up in one file.
        try (FileWriter writer = new FileWriter(new File(dir, "crash.log"), true)) {
            writer.write(text);
            writer.write("\n");
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        }
    }
}
