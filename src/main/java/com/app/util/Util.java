/*
 * Small helpers over the platform: whether WeChat is installed, a same-day check, MD5 as text, the
 * active network's state, and whether an activity may still be used.
 */
package com.app.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.app.model.RuntimeData;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

public class Util {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** Asks the WeChat SDK whether the WeChat app is on this device. */
    public static boolean isWeChatAppInstalled(Context context) {
        String appId = RuntimeData.getInstance().getAppConfig().weChatConfig.appId;
        // The third argument asks the SDK to check the app's signature.
        return WXAPIFactory.createWXAPI(context, appId, true).isWXAppInstalled();
    }

    /** True when the time (ms) falls on today's date. */
    public static boolean isToday(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        // Compares year and day of year in the default time zone, so a time just before midnight
        // yesterday gives false.
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    /** MD5 of the text as 32 lower-case hex digits. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the number positive, and %032x pads leading zeros: a digest starting
            // with byte 0x0a still gives 32 digits, beginning "0a".
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The kind of network in use: "WIFI", "MOBILE", another type's name, or "NONE". */
    public static String getAPNType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null ? "NONE" : info.getTypeName();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork(RuntimeData.getInstance().getContext());
        // Uses the app's stored context, so the caller needs none.
        return info != null && info.isConnected();
    }

    public static boolean isWIFIConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only a connected Wi-Fi network counts; mobile data gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service is treated as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** The activity is there and not closing. */
    public static boolean isActivityUseable(Activity activity) {
        // isDestroyed covers screens already gone, and isFinishing covers those on their way out.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
