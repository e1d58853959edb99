package com.app.immersive;

import android.app.Activity;
import android.view.View;

/**
 * Keeps a title clear of the status bar on full-screen screens.
 */
public class ImmersiveStatusHelper {
    private static ImmersiveStatusHelper instance;

    public static ImmersiveStatusHelper getInstance() {
        if (instance == null) {
            instance = new ImmersiveStatusHelper();
        }
        return instance;
    }

    /** Adds the status bar's height to the title's top padding. */
    public void adjustTitle(Activity activity, View title) {
        if (title == null) {
            return;
        }
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        title.setPadding(title.getPaddingLeft(), title.getPaddingTop() + height, title.getPaddingRight(), title.getPaddingBottom());
    }
}
