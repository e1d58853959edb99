package com.app.util;

import com.app.model.RuntimeData;

/**
 * Where the app keeps its files.
 */
public class FileUtil {

    /** The app's cache folder (recorded voices, media being sent), with a trailing slash. */
    public static String getCachePath() {
        // The trailing slash lets callers append a file name directly.
        return RuntimeData.getInstance().getContext().getCacheDir().getAbsolutePath() + "/";
    }
}
