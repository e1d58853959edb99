/*
 * Converts a timestamp in seconds into text in the device's default time zone. Both methods treat
 * zero as "no value" and return an empty string.
 */
package com.midalio.android.fate_it.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {
    public static String formatDateTime(long mills) {
        if (mills == 0) {
            return "";
        }
        Locale locale = Locale.CHINA;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);

        // The value is multiplied by 1000 because Date expects milliseconds, so 86400 becomes
        // 86400000 ms, one day after the epoch.
        return simpleDateFormat.format(new Date(mills * 1000));
    }

    public static String formatDate(long mills) {
        if (mills == 0) {
            return "";
        }
        Locale locale = Locale.CHINA;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", locale);

        return simpleDateFormat.format(new Date(mills * 1000));
    }

}
