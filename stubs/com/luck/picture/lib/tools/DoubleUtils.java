/* Small working replacement for PictureSelector's DoubleUtils: tells a repeated tap within 800 ms. */
package com.luck.picture.lib.tools;

import android.os.SystemClock;

public final class DoubleUtils {
    private static final long INTERVAL = 800;
    private static long lastClick;

    private DoubleUtils() {
    }

    /** True when the previous accepted tap was less than 800 ms ago (the tap is then to be ignored). */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < INTERVAL) {
            return true;
        }
        lastClick = now;
        return false;
    }
}
