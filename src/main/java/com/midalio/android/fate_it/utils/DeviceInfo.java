/*
 * Reads the version code and name from the package manager and joins them with the device model,
 * Android release and ChannelUtil's channel into one line of text.
 */
package com.midalio.android.fate_it.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.midalio.android.fate_it.App;

/**
 * The app's version code, and a line describing the device for customer service.
 */
public class DeviceInfo {

    public static int getVersionCode() {
        try {
            Context context = App.getAppContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            // Returns 0 if the package info cannot be read.
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Returns an empty name if the package info cannot be read.
            return "";
        }
    }

    public static String buildDeviceInfo(Context context) {
        // Produces text like "model:<manufacturer> <model>, android:<release>, app:<name>(<code>),
        // channel:official". The code always comes from the app context, whatever context is
        // passed.
        return "model:" + Build.MANUFACTURER + " " + Build.MODEL
                + ", android:" + Build.VERSION.RELEASE
                + ", app:" + getVersionName(context) + "(" + getVersionCode() + ")"
                + ", channel:" + ChannelUtil.getChannel();
    }
}
