/*
 * Draws expanding, fading rings from a list of their creation times. Each frame, onDraw adds a
 * ring if enough time has passed, draws every live ring according to its age and drops rings older
 * than duration. start and stop only set the running flag and redraw. The frame loop keeps itself
 * going through postInvalidateDelayed until the view is stopped and every ring has faded.
 */
package com.midalio.android.fate_it.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Circles that grow from the centre and fade out, a new one every duration/3 ms, while started.
 */
public class WaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Long> waves = new ArrayList<>();
    private float initialRadius;
    private float maxRadius;
    private long duration = 2000;
    private Interpolator interpolator = new LinearInterpolator();
    private boolean running;
    private long lastCreated;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInitialRadius(float radius) {
        this.initialRadius = radius;
    }

    public void setMaxRadius(float radius) {
        this.maxRadius = radius;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void start() {
        if (!running) {
            running = true;
            invalidate();
        }
    }

    public void stop() {
        running = false;
        waves.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = System.currentTimeMillis();
        // lastCreated starts at 0, so the first frame after the first start always adds a ring;
        // with the default 2000 ms duration, later rings come every 666 ms (integer division),
        // about three on screen at once.
        if (running && now - lastCreated >= duration / 3) {
            waves.add(now);
            lastCreated = now;
        }
        // A maxRadius of zero or less means half the shorter side, so the rings fill the view.
        float max = maxRadius > 0 ? maxRadius : Math.min(getWidth(), getHeight()) / 2f;
        Iterator<Long> it = waves.iterator();
        while (it.hasNext()) {
            // With the defaults and the linear interpolator, a ring 500 ms old has progress 0.25,
            // alpha (int)(255 × 0.75) = 191, and a radius a quarter of the way from initialRadius
            // to max.
            float progress = (now - it.next()) / (float) duration;
            if (progress >= 1f) {
                it.remove();
                continue;
            }
            float f = interpolator.getInterpolation(progress);
            paint.setAlpha((int) (255 * (1 - f)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, initialRadius + (max - initialRadius) * f, paint);
        }
        if (running || !waves.isEmpty()) {
            postInvalidateDelayed(16);
        }
    }
}
