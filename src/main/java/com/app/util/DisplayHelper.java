package com.app.util;

import android.content.res.Resources;

/**
 * Sizes on this screen.
 */
public class DisplayHelper {

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int sp2Px(float sp) {
        return Math.round(sp * Resources.getSystem().getDisplayMetrics().scaledDensity);
    }
}
