/*
 * Builds directory paths under the external storage root, each level adding to the one before it:
 * the root, then a fixed app cache folder, then Camera, then Video or VideoThumbnail. Every result
 * ends in a separator, so a file name can be appended directly. Nothing here creates the
 * directories.
 */
package com.midalio.android.fate_it.utils;

import android.os.Environment;

import java.io.File;

/**
 * @描述：外部存储常用的路径
 */
public class StoragePaths {
    /**
     * 获取外部存储根目录
     */
    public static String getExternalStorageRoot() {
        String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + File.separator;
        return path;
    }

    /**
     * 获取SD卡缓存路径
     */
    public static String getCachePath() {
        return getExternalStorageRoot()
                + "com.dordevio.miliao/Cache/";
    }

    /**
     * 获取拍照的默认路径
     */
    public static String getCameraPath() {
        return getCachePath() + "Camera" + File.separator;
    }

    /**
     * 获取视频的默认路径
     */
    public static String getVideoPath() {
        return getCameraPath() + "Video/";
    }

    /**
     * 获取视频缩略图默认路径
     */
    public static String getVideoThumbnailPath() {
        return getCameraPath() + "VideoThumbnail/";
    }
}
