package com.app.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The status bar of a screen.
 */
public class StatusBarHelper {

    /** The screen's content runs under a transparent status bar. */
    public static void fullScreen(Activity activity) {
        Window window = activity.getWindow();
        // Translucency would lay a tint over the colour set below.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Without it setStatusBarColor has no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Content draws under the status bar; stable keeps the insets from changing as bars show
        // and hide.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // 0 is fully transparent.
        window.setStatusBarColor(0);
    }

    /** Colours the status bar, with dark icons and text on it. */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        setStatusBarColor(activity, colorRes, true);
    }

    /** Colours the status bar; dark = dark icons and text on it. */
    public static void setStatusBarColor(Activity activity, int colorRes, boolean dark) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // colorRes is a resource id, not a colour.
        window.setStatusBarColor(activity.getResources().getColor(colorRes));
        // The light-status-bar flag exists from API 23; below, icon colours stay the system's.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            // The flag makes icons dark; other flags stay as they were.
            flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }

    /** Light icons and text on the status bar (for dark screens). */
    public static void setStatusBarDarkMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
