/*
 * Converts between dp and px using the display metrics of the given context's resources. Each call
 * refreshes the shared static displayMetrics before reading it, so results follow whichever
 * context was passed most recently.
 */
package com.midalio.android.fate_it.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * @描述   屏幕相关工具类
 */
public class ScreenUtils {

    private static DisplayMetrics displayMetrics;

    /**
     * dp转换成px
     */

    public static int dpToPxScreen(Context context, float dipValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest integer. For
        // example, 10 dp at density 2.75 gives 27.5 + 0.5, which becomes 28 px.
        return (int) (dipValue * getDensity(context) + 0.5f);
    }
    /**
     * 屏幕密度
     */
    public static float getDensity(Context context) {
        updateDisplayMetrics(context);
        return displayMetrics.density;
    }

    /**
     * 屏幕高
     */
    public static int getScreenHeight(Context context) {
        updateDisplayMetrics(context);
        return displayMetrics.heightPixels;
    }

    /**
     * 屏幕宽
     */
    public static int getScreenWidth(Context context) {
        updateDisplayMetrics(context);
        return displayMetrics.widthPixels;
    }
    private static synchronized void updateDisplayMetrics(Context context) {
        displayMetrics = context.getResources().getDisplayMetrics();

    }
    public static int pxToDp(Context context, float pxValue) {
        // 28 px at density 2.75 gives about 10.18 + 0.5, which truncates to 10 dp.
        return (int) (pxValue / getDensity(context) + 0.5f);

    }

    /**
     * 角度转化为弧度公式<br/>
     * double pi = Math.PI* a /(180 degree);
     */
    public static double toRadians(double d) {
        return d * Math.PI / 180;
    }
}
