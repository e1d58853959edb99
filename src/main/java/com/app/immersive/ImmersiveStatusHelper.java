package com.app.immersive;

import android.app.Activity;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.app.cutout.callback.InsetsInfo;
import com.app.cutout.callback.InsetsListener;

import java.util.Collections;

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
        // The height comes from the platform's own dimen. If that is missing, 0 is added and the
        // title stays where it is.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        // The height is added to the current top padding, so every call pushes the title down
        // again. Call this once per view.
        title.setPadding(title.getPaddingLeft(), title.getPaddingTop() + height, title.getPaddingRight(), title.getPaddingBottom());
    }

    /** Tells the listener the screen's display cutout once its window is laid out. */
    public void requestInsets(Activity activity, final InsetsListener listener) {
        final View decor = activity.getWindow().getDecorView();
        // Posted so it runs once the decor view is attached, since getRootWindowInsets gives null
        // before that.
        decor.post(new Runnable() {
            @Override
            public void run() {
                WindowInsets insets = decor.getRootWindowInsets();
                DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
                // With no insets or no cutout the listener gets false and an empty list, never
                // null.
                listener.onResult(new InsetsInfo(cutout != null, cutout == null ? Collections.<Rect>emptyList() : cutout.getBoundingRects()));
            }
        });
    }
}
