/*
 * Shrinks an image file to fit a size limit in kilobytes. compressImageToSize copies small files
 * as they are. Larger ones are decoded with a downsampling factor aimed at 1080x1920 and handed to
 * compressBitmapToFile, which re-encodes at falling quality and writes the bytes to the target,
 * creating its folders. Failures in the write and decode steps are logged and reported as false.
 */
package com.midalio.android.fate_it.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ImageCompressUtils {
    private static final String TAG = "v";

    public static boolean compressBitmapToFile(Bitmap bitmap, File outFile, long maxSizeKb, Bitmap.CompressFormat compressFormat) {
        long maxBytes = maxSizeKb * 1024;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(compressFormat, 80, byteArrayOutputStream);
        int quality = 80;
        // Lower the quality in steps of 10 until the size fits, but not to 50 or below
        while (byteArrayOutputStream.toByteArray().length > maxBytes) {
            // Worked example: sizes are tried at 80, 70 and 60; if 60 is still too large, quality
            // reaches 50, the loop stops and the 60 output is written even though it is over the
            // limit.
            quality -= 10;
            if (quality <= 50) {
                break;
            }
            byteArrayOutputStream.reset();
            bitmap.compress(compressFormat, quality, byteArrayOutputStream);
        }
        try {
            File parentFile = outFile.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(outFile);
            fileOutputStream.write(byteArrayOutputStream.toByteArray());
            fileOutputStream.flush();
            fileOutputStream.close();
            byteArrayOutputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "compress Exception", e);
            return false;
        }
    }

    public static boolean compressImage(String srcPath, String destPath) {
        // Default limit is 1228 KB, so a source of at most 1,257,472 bytes is copied unchanged.
        return compressImageToSize(srcPath, destPath, 1228L);
    }

    public static boolean compressImageToSize(String srcPath, String destPath, long maxSizeKb) {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(destPath)) {
            return false;
        }
        File file = new File(srcPath);
        if (!file.exists()) {
            return false;
        }
        File destFile = new File(destPath);
        if (destFile.exists()) {
            destFile.delete();
        }
        if (new File(srcPath).length() <= 1024 * maxSizeKb) {
            File parentFile = new File(destPath).getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            return FileUtils.copyFile(new File(srcPath), new File(destPath));
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This bounds-only pass reads width and height without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcPath, options);
            int width = options.outWidth;
            int height = options.outHeight;
            // Integer division per axis, then the smaller result: 4320x7680 gives 4 and 4, so 4;
            // 4000x3000 gives 3 and 1, so 1; anything under 1080 wide gives 0, which is clamped to
            // 1.
            int min = Math.min(width / 1080, height / 1920);
            if (min < 1) {
                min = 1;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = min;
            options.inPurgeable = true;
            // A destPath ending in .png is encoded as PNG; any other name gets JPEG.
            return compressBitmapToFile(BitmapFactory.decodeFile(srcPath, options), new File(destPath), maxSizeKb, destPath.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG);
        } catch (Exception e) {
            Log.d(TAG, "compress Exception", e);
            return false;
        }
    }
}
