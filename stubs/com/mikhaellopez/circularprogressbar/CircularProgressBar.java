/* Small working replacement for the CircularProgressBar library, built on android.view: draws a background ring and a progress arc, animates progress and reports each change. */
package com.mikhaellopez.circularprogressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircularProgressBar extends View {
    /** Called with each new progress value; the return value is ignored (callers written for Kotlin return Unit). */
    public interface OnProgressChangeListener {
        Object onProgressChange(Float progress);
    }

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress, progressMax = 100f;
    private ValueAnimator animator;
    private OnProgressChangeListener listener;

    public CircularProgressBar(Context context) { this(context, null); }

    /**
     * The attribute set reaches only View here, so the bar width, both colours and the maximum
     * stay fixed at 3 dp, the two colours below and 100; the library reads these from its XML
     * attributes and has setters for them.
     */
    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float width = 3 * getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(width);
        backgroundPaint.setColor(0x33FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(width);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFFFF5E8E);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) { this.listener = listener; }

    public void setProgress(float value) {
        if (animator != null) animator.cancel();
        update(value);
    }

    public float getProgress() { return progress; }

    public void setProgressWithAnimation(float value, long durationMillis) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(progress, value);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> update((Float) a.getAnimatedValue()));
        animator.start();
    }

    private void update(float value) {
        progress = Math.max(0, Math.min(value, progressMax));
        invalidate();
        if (listener != null) listener.onProgressChange(progress);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = progressPaint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + inset, getPaddingTop() + inset, getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawOval(oval, backgroundPaint);
        canvas.drawArc(oval, -90, 360 * progress / progressMax, false, progressPaint);
    }
}
