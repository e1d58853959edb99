/*
 * Formats epoch milliseconds as a compact yyyyMMdd date, and turns a duration in milliseconds into
 * minutes and seconds with each part padded to two digits.
 */
package com.midalio.android.fate_it.utils;

import java.text.SimpleDateFormat;

/**
 * 格式化时间的工具类
 *
 */
public class TimeUtils {


    public static String formatDateCompact(long dateLong) {
        // No locale is passed, so the device's default locale and time zone are used.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        return simpleDateFormat.format(dateLong);
    }

    public static String formatDuration(long duration) {
        // 125000 ms gives 125 seconds, which is minute 2 and second 5, returned as "02:05".
        // Minutes are not capped at an hour, so 600000 ms gives "10:00".
        int seconds = (int) duration / 1000;
        int minute = seconds / 60;
        int second = seconds % 60;
        if (minute < 10) {
            if (second < 10) {
                return "0" + minute + ":0" + second;
            } else {
                return "0" + minute + ":" + second;
            }
        } else {
            if (second < 10) {
                return minute + ":0" + second;
            } else {
                return minute + ":" + second;
            }
        }
    }


}
