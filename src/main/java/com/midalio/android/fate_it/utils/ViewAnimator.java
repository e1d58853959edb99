/*
 * Static helpers that start short property animations on a view. Most of them reset the view or
 * remove it from its parent when they end, so the same view can be animated again. One static
 * pulse animator is shared by startPulse and stopPulse.
 */
package com.midalio.android.fate_it.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

/**
 * The small view animations of the chat, room and gift screens.
 */
public class ViewAnimator {
    /**
     * Only one pulse runs at a time; startPulse on a second view stops the first.
     */
    private static ObjectAnimator pulse;

    public static void scaleIn(View view) {
        // Starts at scale 0 so the view grows from nothing to full size in 300 ms.
        view.setScaleX(0f);
        view.setScaleY(0f);
        view.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
    }

    public static void fadeOutHide(View view) {
        // Shown fully opaque first, so it stays visible during the 2 s delay before fading.
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1f);
        view.animate().alpha(0f).setStartDelay(2000).setDuration(500)
                .withEndAction(() -> {
                    view.setVisibility(View.GONE);
                    // Alpha is reset after hiding, so the view is not transparent the next time it
                    // is shown.
                    view.setAlpha(1f);
                }).start();
    }

    /** Fades the view out, takes it off its parent and then runs next. */
    public static void fadeOutAndRemove(View view, Runnable next) {
        view.animate().alpha(0f).setDuration(3000).withEndAction(() -> {
            // The view is removed only if it is still in a ViewGroup; next runs either way.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (next != null) {
                next.run();
            }
        }).start();
    }

    /** Grows the view at start, then flies it up and away and removes it. */
    public static void playFlyAway(View view, PointF start) {
        view.setX(start.x);
        view.setY(start.y);
        AnimatorSet set = new AnimatorSet();
        // Two 800 ms steps, 1.6 s in all: first both scales go from 0.5 to 1.5, then the view
        // rises and fades at the same time.
        set.playSequentially(
                AnimatorSetOf(ObjectAnimator.ofFloat(view, View.SCALE_X, 0.5f, 1.5f), ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.5f, 1.5f)),
                AnimatorSetOf(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, start.y, -view.getHeight() - 200f),
                        ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f)));
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Takes the view off its parent once both steps are done.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }
        });
        set.start();
    }

    private static AnimatorSet AnimatorSetOf(Animator... animators) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        // Sets 800 ms on every child animator in the group.
        set.setDuration(800);
        return set;
    }

    /** Moves the view by (dx, dy) while shrinking it, then puts it back (seat change). */
    public static void translateShrinkPost(View view, float dx, float dy, int pos) {
        view.animate().translationXBy(dx).translationYBy(dy).scaleX(0.3f).scaleY(0.3f).setDuration(600)
                .withEndAction(() -> {
                    // Puts translation and scale back afterwards, so the view returns to its place
                    // at full size and only the motion is seen.
                    view.setTranslationX(0);
                    view.setTranslationY(0);
                    view.setScaleX(1f);
                    view.setScaleY(1f);
                }).start();
    }

    /** Spins the view off to the right while shrinking it (leaving the room). */
    public static void translateRotateShrink(View view, int screenWidth, int dy, int pos) {
        view.animate().translationX(screenWidth).translationYBy(dy).rotation(360).scaleX(0.2f).scaleY(0.2f)
                .setDuration(800).withEndAction(() -> {
                    // INVISIBLE keeps the view's space in the layout, and the transform is reset
                    // so it can be shown again as it was.
                    view.setVisibility(View.INVISIBLE);
                    view.setTranslationX(0);
                    view.setTranslationY(0);
                    view.setRotation(0);
                    view.setScaleX(1f);
                    view.setScaleY(1f);
                }).start();
    }

    public static void shake(View view) {
        // Offsets are in pixels and die down over 500 ms.
        ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, 20, -20, 15, -15, 6, -6, 0).setDuration(500).start();
    }

    /** Slides a banner in from the right, across and out to the left. */
    public static void slideAcross(View view) {
        int width = view.getResources().getDisplayMetrics().widthPixels;
        // Three equal legs of about 2 s each: in from beyond the right edge, holding at 0, then
        // out past the left edge.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, width, 0, 0, -width);
        animator.setDuration(6000);
        animator.start();
    }

    public static void startPulse(View view) {
        stopPulse();
        pulse = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.1f, 1f);
        // Runs until stopPulse, or a later startPulse, cancels it.
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.setDuration(1000);
        pulse.start();
    }

    public static void stopPulse() {
        if (pulse != null) {
            pulse.cancel();
            // Cleared so that calling stopPulse twice does nothing the second time.
            pulse = null;
        }
    }
}
