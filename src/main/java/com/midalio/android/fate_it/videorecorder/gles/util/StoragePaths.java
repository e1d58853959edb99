/*
 * Resolves output paths under a Codec folder on external storage. When that folder cannot be found
 * or created, it falls back to the app's external files directory.
 */
package com.midalio.android.fate_it.videorecorder.gles.util;

import android.os.Environment;

import com.midalio.android.fate_it.App;

import java.io.File;

public class StoragePaths {
    public static String getCodecDir() {
        String path = Environment.getExternalStorageDirectory() + "/Codec/";
        File file = new File(path);
        return (file.exists() || file.mkdirs()) ? path : App.getAppContext().getExternalFilesDir(null).getAbsolutePath() + "/";
    }

    public static String getCodecFile(String dir, String filename) {
        String path = getCodecDir() + dir;
        File file = new File(path);

        // dir is appended with no separator, so it needs a trailing slash. For example, dir
        // "video/" yields the Codec path plus video/ plus filename; if that folder cannot be made,
        // the file goes straight into the Codec directory.
        return (file.exists() || file.mkdirs()) ? path + filename : getCodecDir() + filename;
    }

}
