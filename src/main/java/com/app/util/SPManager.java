/*
 * Reads and writes typed values in one private preferences file of the application, through a
 * single lazily made instance. The file is fetched again on each call.
 */
package com.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.activity.CoreApplication;

/**
 * The app's saved settings (one SharedPreferences file).
 */
public class SPManager {
    private static final String NAME = "app_sp";
    private static SPManager instance;

    public static SPManager getInstance() {
        if (instance == null) {
            instance = new SPManager();
        }
        return instance;
    }

    private SharedPreferences preferences() {
        return CoreApplication.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    /**
     * A missing key reads as 0 here, and as an empty string in getString.
     */
    public long getLong(String key) {
        return preferences().getLong(key, 0);
    }

    public void putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    public String getString(String key) {
        return preferences().getString(key, "");
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background.
        preferences().edit().putString(key, value).apply();
    }
}
