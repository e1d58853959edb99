package com.midalio.android.fate_it.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * A content Uri for a file of the app (FileProvider, authority "<package>.fileprovider" unless
 * given), or a file Uri before Android 7.
 */
public class UriUtils {

    public static Uri getUriForFile(Context context, String authority, File file) {
        // Before API 24 a file Uri is returned as is.
        if (Build.VERSION.SDK_INT < 24) {
            return Uri.fromFile(file);
        }
        String auth = authority != null ? authority : context.getPackageName() + ".fileprovider";
        try {
            return FileProvider.getUriForFile(context, auth, file);
        } catch (RuntimeException e) {
            return Uri.fromFile(file);
        }
    }
}
