/*
 * Grabs a Bitmap frame from a video file. It first asks for a representative frame using time -1.
 * Only if that returns null does it step through early timestamps, and it releases the retriever
 * in every case.
 */
package com.lanvovik.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public class VideoFrameExtractor {
    public static Bitmap extractFrame(String filePath) {
        Bitmap bitmap = null;
        long timeInterval = 1;
        // maxTime becomes the smaller of 10 and the reported duration, so a duration of 5 gives 5
        // and longer files give 10.
        long maxTime = 10;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            maxTime = Math.min(maxTime, Long.parseLong(time));
            bitmap = retriever.getFrameAtTime(-1, MediaMetadataRetriever.OPTION_CLOSEST);
            // Math.min(0, maxTime) is 0 for any non-negative duration. The loop therefore tries 0,
            // 1, … up to maxTime, at most 11 attempts, and stops at the first non-null frame.
            long startTime = Math.min(0, maxTime);
            while (bitmap == null && startTime <= maxTime)  //如果没有获取到位图并且还没到上限时间
            {
                //从startTime进行获取，找到一个最近的帧
                bitmap = retriever.getFrameAtTime(startTime, MediaMetadataRetriever.OPTION_CLOSEST);
                startTime += timeInterval;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (java.io.IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
        // Null when no frame was found or any call failed, such as when the duration metadata is
        // missing.
        return bitmap;
    }
}
