package com.midalio.android.fate_it.utils;

public class LogUtils {

    // Logging is disabled; messages are dropped.
    public static void logMessage(String tag, String msg) {
    }

    /** Where the call engine writes its log: the app's cache folder. */
    public static String getLogFilePath() {
        // The cache directory can be cleared by the system, so this log is not kept permanently.
        return new java.io.File(com.midalio.android.fate_it.App.getAppContext().getCacheDir(), "agora.log").getAbsolutePath();
    }

    public static void logDebug(String msg) {
        // Uses the fixed tag "xxxx".
        logMessage("xxxx", msg);
    }
}
