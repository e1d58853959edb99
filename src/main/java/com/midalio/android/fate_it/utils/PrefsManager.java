/*
 * Keeps settings in two SharedPreferences files. The app file is used by every getter, by each
 * putX2 method and by the liked-id helpers. The user file is reached only through getUserString,
 * putUserString and clearUserPrefs. Writes use apply, so they are saved asynchronously, while
 * later reads in the same process already see the new values. getInstance builds the shared object
 * from the application context on first use.
 */
package com.midalio.android.fate_it.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.midalio.android.fate_it.App;

/**
 * Shared Preferences工具类
 */
public class PrefsManager {

    private static PrefsManager instance;

    private SharedPreferences appPrefs;
    private SharedPreferences userPrefs;

    public PrefsManager(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        appPrefs = context.getSharedPreferences("iosAndroid", 0);
        userPrefs = context.getSharedPreferences("user", 0);
    }

    /**
     * 获取单例对象，该类将使用Application的Context
     */
    public static PrefsManager getInstance() {
        if (instance == null) {
            instance = new PrefsManager(App.getAppContext());
        }
        return instance;
    }

    public void clearUserPrefs() {
        userPrefs.edit().clear().apply();
    }

    public void clearAppPrefs() {
        appPrefs.edit().clear().apply();
    }

    public boolean getBoolean(String name) {
        return appPrefs.getBoolean(name, false);
    }

    public boolean getBooleanOrDefault(String name, boolean defaultValue) {
        return appPrefs.getBoolean(name, defaultValue);
    }

    public int getInt(String name) {
        // A missing key gives -1, so a stored -1 cannot be told apart from an absent value.
        return appPrefs.getInt(name, -1);
    }

    public int getIntOrDefault(String name, int defaultValue) {
        return appPrefs.getInt(name, defaultValue);
    }

    public long getLong(String name) {
        return appPrefs.getLong(name, -1);
    }

    public long getLongOrDefault(String name, long defaultValue) {
        return appPrefs.getLong(name, defaultValue);
    }

    public String getString(String name) {
        return appPrefs.getString(name, "");
    }

    public String getUserString(String name) {
        return userPrefs.getString(name, "");
    }
    public void addPraiseId(String ids) {

        // Appends the id plus a trailing comma. With "3," stored, adding "7" gives "3,7,". There
        // is no check for duplicates, so adding the same id twice stores it twice.
        StringBuilder praiseIds=new StringBuilder(getString("praise_id"));
        if (TextUtils.isEmpty(praiseIds)) {
            putString2("praise_id",ids + ",");
        } else {
            putString2("praise_id",praiseIds.append(ids).append(",")+"");
        }
    }

    public void removePraiseId(String ids) {
        String praiseIds = getString("praise_id");
        if (TextUtils.isEmpty(praiseIds)) {
        } else {
            // It acts only when the id followed by a comma is present, and String.replace removes
            // every occurrence of that text.
            if(praiseIds.contains(ids + ",")){
                putString2("praise_id",praiseIds.replace(ids + ",",""));
            }
        }
    }

    public boolean isPraised(String ids) {
        if (TextUtils.isEmpty(getString("praise_id"))) {
            return false;
        } else {
            // This is a plain substring test against the whole stored list.
            return getString("praise_id").contains(ids);
        }

    }

    public void putBoolean2(String name, boolean value) {
        appPrefs.edit().putBoolean(name, value).apply();
    }

    public void putInt2(String name, int value) {
        appPrefs.edit().putInt(name, value).apply();
    }

    public void putLong2(String name, long value) {
        appPrefs.edit().putLong(name, value).apply();
    }

    /**
     * The key-value writer that the liked-id helpers use to save the updated list.
     */
    public void putString2(String name, String value) {
        appPrefs.edit().putString(name, value).apply();
    }

    public void putUserString(String name, String value) {
        userPrefs.edit().putString(name, value).apply();
    }

}
