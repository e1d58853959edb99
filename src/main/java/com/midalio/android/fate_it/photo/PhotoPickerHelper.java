package com.midalio.android.fate_it.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.midalio.android.fate_it.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a picture from the camera (request 128) or the gallery (127, 129): builds the intents, then
 * turns the result into a scaled, optionally square-cut JPEG at the options' outputUri and hands it
 * to the host: onRedirect when the options crop, else onOpenUri; onCancel when nothing came back.
 */
public class PhotoPickerHelper {
    public static final int REQUEST_GALLERY = 127;
    public static final int REQUEST_CAMERA = 128;
    private static int counter;

    /** A new file in the app's cache for the processed picture. */
    public static Uri createOutputUri() {
        Context context = App.getAppContext();
        File dir = new File(context == null ? new File(System.getProperty("java.io.tmpdir")) : context.getCacheDir(), "picked");
        dir.mkdirs();
        return Uri.fromFile(new File(dir, "img_" + System.currentTimeMillis() + "_" + (counter++) + ".jpg"));
    }

    public static Intent buildGalleryIntent(ImageOptions options) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(options.mimeType);
        return intent;
    }

    /** The gallery, with the camera offered beside it when the options allow it. */
    public static Intent createPickIntent(ImageOptions options) {
        Intent chooser = Intent.createChooser(buildGalleryIntent(options), null);
        if (options.cameraEnabled) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{buildCameraIntent(options)});
        }
        return chooser;
    }

    public static Intent buildCameraIntent(ImageOptions options) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, options.outputUri);
        return intent;
    }

    public static void handleActivityResult(PayCallback2 host, int requestCode, int resultCode, Intent data) {
        handleResult(host, requestCode, resultCode, data);
    }

    public static void handleResult(PayCallback2 host, int requestCode, int resultCode, Intent data) {
        ImageOptions options = host.getPayRequest();
        if (resultCode != Activity.RESULT_OK || options == null) {
            host.onCancel();
            return;
        }
        // A gallery pick returns its Uri; the camera writes to the options' outputUri.
        Uri source = data != null && data.getData() != null && requestCode != REQUEST_CAMERA ? data.getData() : options.outputUri;
        if (source == null) {
            host.onCancel();
            return;
        }
        Uri result = process(options, source);
        if (result == null) {
            host.onCancel();
        } else if (options.cropEnabled) {
            host.onRedirect(result);
        } else {
            host.onOpenUri(result);
        }
    }

    private static Uri process(ImageOptions options, Uri source) {
        try {
            Bitmap bitmap;
            try (InputStream in = options.context.getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) {
                return null;
            }
            if (options.cropEnabled && options.aspectX > 0 && options.aspectY > 0) {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                int cw = Math.min(w, h * options.aspectX / options.aspectY);
                int ch = cw * options.aspectY / options.aspectX;
                bitmap = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
            }
            if (options.scale && (bitmap.getWidth() > options.maxWidth || bitmap.getHeight() > options.maxHeight)) {
                float f = Math.min(options.maxWidth / (float) bitmap.getWidth(), options.maxHeight / (float) bitmap.getHeight());
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * f)),
                        Math.max(1, (int) (bitmap.getHeight() * f)), true);
            }
            Uri out = source.equals(options.outputUri) ? createOutputUri() : options.outputUri;
            try (OutputStream os = new FileOutputStream(new File(out.getPath()))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, options.compressEnabled ? options.quality : 100, os);
            }
            return out;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
