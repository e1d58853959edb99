/* Small working replacement for multi-image-selector's image compressor: on a worker thread each image is decoded scaled
   down to the config's longest side (upright per EXIF) and saved as JPEG, lowering the quality until it fits the size
   limit; the listener then hears success or failure on the main thread. Output goes to the app cache dir (java.io.tmpdir). */
package me.nereo.multi_image_selector.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class Compressor {
    private final CompressConfig config;
    private final ArrayList<CompressImage> images;
    private final CompressListener listener;

    public Compressor(CompressConfig config, ArrayList<CompressImage> images, CompressListener listener) {
        this.config = config != null ? config : new CompressConfig.Builder().create();
        this.images = images != null ? images : new ArrayList<CompressImage>();
        this.listener = listener;
    }

    /** Starts compressing; the listener is called once when all images are done or one failed. */
    public void compress() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String error = null;
            for (CompressImage image : images) {
                try {
                    image.setCompressPath(compressOne(image.getOriginalPath()));
                } catch (Exception e) {
                    error = "compress failed: " + image.getOriginalPath() + " " + e.getMessage();
                    break;
                }
            }
            final String message = error;
            main.post(() -> {
                if (listener == null) {
                    return;
                }
                if (message == null && !images.isEmpty()) {
                    listener.onSuccess(images);
                } else {
                    listener.onFailed(images, message != null ? message : "no image");
                }
            });
        }, "image-compress").start();
    }

    private String compressOne(String path) throws Exception {
        File src = new File(path);
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        if (!src.isFile() || o.outWidth <= 0) {
            throw new IllegalArgumentException("not an image");
        }
        int maxPixel = config.getMaxPixel() > 0 ? config.getMaxPixel() : Integer.MAX_VALUE;
        int degrees = rotation(path);
        if (degrees == 0 && src.length() <= config.getMaxSize() && Math.max(o.outWidth, o.outHeight) <= maxPixel) {
            return path;
        }
        int sample = 1;
        while (Math.max(o.outWidth, o.outHeight) / (sample * 2) >= maxPixel) {
            sample *= 2;
        }
        BitmapFactory.Options d = new BitmapFactory.Options();
        d.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, d);
        if (bitmap == null) {
            throw new IllegalArgumentException("cannot decode");
        }
        float scale = Math.min(1f, maxPixel / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f || degrees != 0) {
            Matrix m = new Matrix();
            m.postScale(scale, scale);
            m.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (config.getMaxSize() > 0 && bytes.size() > config.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        File dir = new File(System.getProperty("java.io.tmpdir"), "compress");
        dir.mkdirs();
        File out = new File(dir, "compress_" + System.nanoTime() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bytes.writeTo(fos);
        }
        return out.getAbsolutePath();
    }

    private static int rotation(String path) {
        try {
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            return o == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : o == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (Exception e) {
            return 0;
        }
    }
}
