/*
 * Reads the channel once per process and keeps it in a static field, which later calls return.
 */
package com.midalio.android.fate_it.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.midalio.android.fate_it.App;

/**
 * The distribution channel the app was built for: the manifest's UMENG_CHANNEL meta-data, else
 * "official".
 */
public class ChannelUtil {
    /**
     * Stays null until the first getChannel call.
     */
    private static String channel;

    public static String getChannel() {
        if (channel == null) {
            String value = null;
            try {
                ApplicationInfo info = App.getAppContext().getPackageManager()
                        .getApplicationInfo(App.getAppContext().getPackageName(), PackageManager.GET_META_DATA);
                Bundle meta = info.metaData;
                if (meta != null) {
                    value = meta.getString("UMENG_CHANNEL");
                }
            } catch (Exception ignored) {
            }
            // A missing key, an empty string or a failed lookup (for example, package not found)
            // all give "official", so the result is never null or empty.
            channel = TextUtils.isEmpty(value) ? "official" : value;
        }
        return channel;
    }
}
