/*
 * Reads a media file's duration in milliseconds through MediaMetadataRetriever. It returns 0 when
 * the file cannot be opened or the duration is absent or unparsable.
 */
package com.lanvovik.utils;

import android.media.MediaMetadataRetriever;

public class VideoDurationUtils {

    public static long extractDuration(String pathName) {
        // Stays 0 if any step below throws. For example, a null metadata value makes
        // Long.parseLong throw NumberFormatException, a RuntimeException caught below.
        long duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            //根据文件路径设置数据源
            retriever.setDataSource(pathName);
            //METADATA_KEY_DURATION代表的是视频时长,单位是毫秒
            String s = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            //将时长转换为long,返回
            duration = Long.parseLong(s);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            // The retriever is released in finally on every path. release can throw IOException,
            // so that is caught as well.
            try {
                //释放
                retriever.release();
            } catch (java.io.IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
        return duration;
    }

}
