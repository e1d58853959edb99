package com.midalio.android.fate_it.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation cutting the picture to a circle.
 */
public class CircleTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        // Centre square crop, e.g. 400x300 gives size 300 with offsets 50 and 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        // For a square source createBitmap may hand back the source itself, so recycling it here
        // would destroy the bitmap still to be drawn.
        if (squared != source) {
            source.recycle();
        }
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // The square was needed only as the shader's image. Once drawn, it and so the source are
        // freed, as Picasso expects when a new bitmap is returned.
        squared.recycle();
        return result;
    }

    @Override
    public String key() {
        // Picasso puts this key in its cache key; it must stay fixed and differ from other
        // transforms.
        return "circle";
    }
}
