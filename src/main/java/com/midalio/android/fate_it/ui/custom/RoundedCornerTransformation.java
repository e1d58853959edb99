/*
 * Picasso transformation that returns a copy of the source bitmap with rounded corners, leaving
 * pixels outside the rounded rectangle transparent.
 */
package com.midalio.android.fate_it.ui.custom;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

/**
 * 圆角图片处理类
 */
public class RoundedCornerTransformation implements Transformation {

	private int radius;

	public RoundedCornerTransformation(int radius) {
		this.radius = radius;
	}

	@Override
	public Bitmap transform(Bitmap source) {
		int width = source.getWidth();
		int height = source.getHeight();
		Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		RectF rectF = new RectF(new Rect(0, 0, width, height));
		// An opaque rounded rectangle is drawn first as a mask, and SRC_ATOP then keeps source
		// pixels only where that mask exists. A radius of 0 keeps the whole rectangle.
		canvas.drawRoundRect(rectF, radius, radius, paint);
		Paint srcInPaint = new Paint();
		srcInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
		canvas.drawBitmap(source, 0, 0, srcInPaint);
		// Picasso expects the source to be recycled when a new bitmap is returned.
		source.recycle();
		return bitmap;
	}

	@Override
	public String key() {
		// Key includes the radius, so transformations with different radii get separate cache
		// keys.
		return "roundcorner(radius=" + radius + ")";
	}
}
