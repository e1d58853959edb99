/*
 * Loads a picture file scaled down by powers of two, so its longer side is at most MAX_SIDE. It
 * then turns the picture upright by its EXIF orientation and recycles the unturned copy.
 */
package com.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Pictures of the phone as views show them.
 */
public class ImageUtil {
    private static final int MAX_SIDE = 1280;

    /** The picture upright (as its EXIF says) and at most MAX_SIDE pixels a side; null when it can't be read. */
    public static Bitmap getRightBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Reads only the size; no pixels are decoded in this pass.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Example: a 4000 x 3000 picture tests 4000, then 2000, then 1000, and stops at a sample
        // size of 4, giving about 1000 x 750. An unreadable file leaves the sizes negative, so the
        // sample size stays 1.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Mirrored orientations fall through to 0 and are left unturned.
            degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            // no EXIF: as it is
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The turned copy is a new bitmap, so the source can be freed.
        bitmap.recycle();
        return turned;
    }

    public static void releaseBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
