/*
 * A spinning prize wheel drawn on its own canvas: onDraw paints one equal sector and label per
 * prize, offset by the current angle, with a fixed pointer at the top. startRotate animates angle
 * forward by four turns plus whatever is needed to centre the chosen sector under the pointer,
 * redrawing on every frame. It reports that index when the animation ends. The prize list comes
 * only from the android:entries attribute read in the constructor.
 */
package com.midalio.android.fate_it.ui.custom.luckypan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import java.util.Random;

/**
 * The prize wheel: its prizes (android:entries) are its sectors, clockwise from the pointer at the
 * top. startRotate turns it some rounds and stops with a prize's sector under the pointer, then
 * tells the AnimationEndListener that prize's index; the LayoutEndListener hears each layout.
 */
public class LuckPanLayout extends FrameLayout {

    public interface AnimationEndListener {
        void onAnimationEnd(int pos);
    }

    public interface LayoutEndListener {
        void onLayoutEnd();
    }

    private static final int[] SECTOR_COLORS = {0xFFFF5A7B, 0xFFF5A623, 0xFF2D9CDB};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Random random = new Random();
    private CharSequence[] prizes = new CharSequence[0];
    private float angle;
    private AnimationEndListener animationEndListener;
    private LayoutEndListener layoutEndListener;

    public LuckPanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups such as FrameLayout skip onDraw unless this flag is cleared, and the whole
        // wheel is drawn there.
        setWillNotDraw(false);
        // Only one attribute is requested, so its value sits at index 0; without entries the wheel
        // stays empty and neither draws nor spins.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] entries = a.getTextArray(0);
        a.recycle();
        if (entries != null) {
            prizes = entries;
        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setAnimationEndListener(AnimationEndListener listener) {
        animationEndListener = listener;
    }

    public void setOnLayoutEndListener(LayoutEndListener listener) {
        layoutEndListener = listener;
    }

    /**
     * Turns to the prize at pos (a random one when pos is -1) after delayMillis.
     */
    public void startRotate(int pos, int delayMillis) {
        if (prizes.length == 0) {
            return;
        }
        // Any out-of-range pos, not only -1, picks a random prize.
        final int target = pos < 0 || pos >= prizes.length ? random.nextInt(prizes.length) : pos;
        float sweep = 360f / prizes.length;
        // the sector's middle under the pointer: angle + (target + 0.5) * sweep is a whole turn
        float stop = ((-(target + 0.5f) * sweep - angle) % 360 + 360) % 360;
        ValueAnimator animator = ValueAnimator.ofFloat(angle, angle + 4 * 360 + stop);
        animator.setDuration(3000);
        animator.setStartDelay(delayMillis);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            angle = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Reducing angle to one turn keeps the next spin starting from the same visible
                // position with a small base value.
                angle %= 360;
                if (animationEndListener != null) {
                    animationEndListener.onAnimationEnd(target);
                }
            }
        });
        animator.start();
    }

    /** As high as it is wide. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (layoutEndListener != null) {
            layoutEndListener.onLayoutEnd();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = prizes.length;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        if (n == 0 || radius <= 0) {
            return;
        }
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = 360f / n;
        for (int i = 0; i < n; i++) {
            // the last of an odd count takes the middle colour, so no two neighbours match
            paint.setColor(SECTOR_COLORS[i == n - 1 && n % 2 == 1 ? 2 : i % 2]);
            // Canvas angles start at 3 o'clock and run clockwise, so subtracting 90 puts sector 0
            // at 12 o'clock, under the pointer, when angle is 0.
            float start = angle + i * sweep - 90;
            canvas.drawArc(oval, start, sweep, true, paint);
            double middle = Math.toRadians(start + sweep / 2);
            paint.setColor(Color.WHITE);
            // Labels sit at 65% of the radius along each sector's middle; adding a third of the
            // text size lowers the baseline so the text looks vertically centred.
            canvas.drawText(prizes[i].toString(), cx + (float) (Math.cos(middle) * radius * 0.65),
                    cy + (float) (Math.sin(middle) * radius * 0.65) + paint.getTextSize() / 3, paint);
        }
        Path pointer = new Path();
        // A small triangle whose base lies on the rim at the top, radius/5 wide, with its tip
        // pointing inward to 0.8 of the radius; it ignores angle, so it never turns.
        pointer.moveTo(cx - radius / 10, cy - radius);
        pointer.lineTo(cx + radius / 10, cy - radius);
        pointer.lineTo(cx, cy - radius * 0.8f);
        pointer.close();
        paint.setColor(0xFF333333);
        canvas.drawPath(pointer, paint);
    }
}
