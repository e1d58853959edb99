/*
 * Reads a file, or compresses a Bitmap to JPEG, and returns the bytes as single-line Base64; null
 * or unreadable input gives an empty string.
 */
package com.midalio.android.fate_it.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Base64 of an image (the server takes images as base64 strings); "" when it cannot be read.
 */
public class ImageEncoder {

    public static String encodeFile(String path) {
        if (path == null) {
            return "";
        }
        File file = new File(path);
        // Directories and missing files give an empty string.
        if (!file.isFile()) {
            return "";
        }
        try (FileInputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // The loop stops when read returns -1 at the end of the file.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // NO_WRAP leaves out line breaks, so the whole file becomes one Base64 line.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }

    public static String encodeBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Re-encodes as JPEG at quality 90, so any transparency is lost and the bytes are not
        // those of any source file.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
