package com.app.controller;

import com.app.util.MLog;

/**
 * Records what the user did (an action on an object, such as closing a guide), for the app's
 * statistics.
 */
public class ActionTracker {
    private static ActionTracker instance;

    public static ActionTracker getInstance() {
        if (instance == null) {
            instance = new ActionTracker();
        }
        return instance;
    }

    public void track(String objectId, String action, String from, int value, Object extra) {
        // Only writes a log line. extra is added through its string form, and left out when null.
        MLog.i("ActionTracker", action + " " + objectId + " from " + from + " (" + value + ")" + (extra == null ? "" : " " + extra));
    }
}
