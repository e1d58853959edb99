/* Small working replacement for ansen Shape's AnsenImageView, built on android.widget.ImageView: the image is clipped to
   rounded corners (setRadius / app:corners) and framed by an optional stroke (app:strokeColor, app:strokeWidth). */
package com.ansen.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AnsenImageView extends ImageView {
    private final Path clip = new Path();
    private final RectF rect = new RectF();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius, strokeWidth;

    public AnsenImageView(Context context) {
        this(context, null);
    }

    public AnsenImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnsenImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = ShapeAttrs.dimen(context, attrs, "corners");
        strokeWidth = ShapeAttrs.dimen(context, attrs, "strokeWidth");
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(ShapeAttrs.color(context, attrs, "strokeColor"));
    }

    /** Corner radius in px. */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        if (radius > 0) {
            clip.reset();
            clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
            int save = canvas.save();
            canvas.clipPath(clip);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
        } else {
            super.onDraw(canvas);
        }
        if (strokeWidth > 0 && strokePaint.getColor() != 0) {
            strokePaint.setStrokeWidth(strokeWidth);
            float h = strokeWidth / 2;
            rect.inset(h, h);
            canvas.drawRoundRect(rect, Math.max(radius - h, 0), Math.max(radius - h, 0), strokePaint);
        }
    }
}
