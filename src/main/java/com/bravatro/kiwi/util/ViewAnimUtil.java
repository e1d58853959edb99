/*
 * Fades a view in or out over 200 ms and sets its final visibility at once.
 */
package com.bravatro.kiwi.util;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Shows and hides views with a short fade.
 */
public class ViewAnimUtil {
    private static final long DURATION = 200;

    public static void animateShow(View view, boolean show) {
        // A null view, or one already in the wanted state, is left alone so no fade replays.
        if (view == null || (view.getVisibility() == View.VISIBLE) == show) {
            return;
        }
        AlphaAnimation fade = show ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
        fade.setDuration(DURATION);
        view.startAnimation(fade);
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
