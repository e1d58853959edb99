package com.app.gy;

import android.content.Context;

import com.app.util.MLog;

/**
 * The one-click phone login SDK. No such SDK is in this build: init records that it is not
 * available, and users sign in by phone code.
 */
public class SdkManager {
    private static SdkManager instance;

    public static SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    /**
     * The context is not used. init only logs, so calling it again does no harm.
     */
    public void init(Context context) {
        MLog.i("SdkManager", "one-click login not available");
    }
}
