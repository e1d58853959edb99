/*
 * Gives the cache directory path with a trailing slash, and reads a raw resource into a UTF-8
 * string.
 */
package com.midalio.android.fate_it.utils;

import android.content.Context;

import com.midalio.android.fate_it.App;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's cache folder, and the text of a raw resource.
 */
public class FileUtil {

    public static String getCachePath() {
        // Ends with "/" so callers can append a file name directly.
        return App.getAppContext().getCacheDir().getAbsolutePath() + "/";
    }

    public static String readRawText(Context context, int rawId) {
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decodes once, after all bytes are collected, so a multi-byte UTF-8 character split
            // across two reads still decodes correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            // Any read error gives an empty string.
            return "";
        }
    }

    public static String readRawResource(Context context, int rawId) {
        return readRawText(context, rawId);
    }
}
