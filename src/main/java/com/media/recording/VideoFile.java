/*
 * Holds one recording's output directory, maximum duration in seconds and start time. getFilePath
 * builds "<dir>/<name>.mp4" on first use and caches it. The name defaults to VID_ plus the start
 * time as yyyyMMdd_HHmmss, so the start time must be set before the first path lookup.
 */
package com.media.recording;

import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoFile {

    private static String formatDefaultName(long startTime) {
        //视频名称 默认按时间格式化 yyyyMMdd_HHmmss
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String dateStr = sdf.format(new Date(startTime));
        return "VID_" + dateStr;
    }

    private String outputDir;

    private String fileName;

    private String filePath;

    private long startTime;

    private int maxDuration;

    /**
     * 最大时长
     */
    public int getMaxDuration() {
        return maxDuration;
    }

    public VideoFile() {
    }

    public VideoFile(String outputDir) {
        // Defaults the maximum duration to 10000 seconds.
        this(outputDir, 10000);
    }

    public VideoFile(String outputDir, int maxDuration) {
        setOutputDir(outputDir);
        this.maxDuration = maxDuration;
    }

    public String getFileName() {
        // Cached after the first call; with no start time yet (0 or less), the current clock time
        // names the file instead.
        if (TextUtils.isEmpty(fileName)) {
            long mT = startTime;
            if (mT <= 0) {
                mT = System.currentTimeMillis();
            }
            fileName = formatDefaultName(mT);
        }
        return fileName;
    }

    public String getFilePath() {
        if (TextUtils.isEmpty(filePath)) {
            String outputDir = this.outputDir;
            // Drops one trailing slash so the separator is not doubled: "a/b/" becomes
            // "a/b/VID_….mp4".
            if (outputDir.endsWith("/")) {
                outputDir = outputDir.substring(0, outputDir.length() - 1);
            }
            filePath = outputDir + File.separator + getFileName() + ".mp4";
        }
        return filePath;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setMaxDuration(int duration) {
        this.maxDuration = duration;
    }

    public void setOutputDir(String outputDir) {
        // Null or empty input is ignored and the previous directory is kept.
        if (TextUtils.isEmpty(outputDir)) {
            return;
        }
        this.outputDir = outputDir;
    }

    public void setStartTime(long time) {
        this.startTime = time;
    }

    public void setEndTime(long timeMillis) {
    }

}
