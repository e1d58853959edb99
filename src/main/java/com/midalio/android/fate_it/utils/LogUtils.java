package com.midalio.android.fate_it.utils;

public class LogUtils {

    // Logging is disabled; messages are dropped.
    public static void logMessage(String tag, String msg) {
    }

    public static void logDebug(String msg) {
        logMessage("xxxx", msg);
    }
}
