/*
 * Carries a video chat message and keeps its duration in milliseconds. fromJson scales the seconds
 * value from the JSON by 1000, and getFormattedDuration turns it back into an mm:ss label.
 */
package com.midalio.android.fate_it.chat.message;

import org.json.JSONObject;

public class VideoMessage {
    private String url;
    private long duration;
    private String poster;

    /**
     * Example: 125000 ms gives 125 s, which is minute 2 and second 5, shown as 02:05; a minute
     * count above 99 prints with all its digits.
     */
    private static String formatDuration(long duration) {
        long duration2 = duration / 1000;
        long minute = duration2 / 60;
        long second = duration2 % 60;
        return padTwoDigits(minute) + ":" + padTwoDigits(second);
    }

    private static String padTwoDigits(long i) {
        if (i < 10)
            return "0" + i;
        return String.valueOf(i);
    }

    public static VideoMessage fromJson(String bodyJson) {
        VideoMessage video = new VideoMessage();
        try {
            JSONObject json = new JSONObject(bodyJson);
            video.setUrl(json.optString("url"));
            // A JSON value of 125 (seconds) is stored as 125000.
            video.setDuration(json.optLong("duration", 0) * 1000);
            // getString throws when poster is missing, which leaves poster null but keeps the url
            // and duration already set.
            video.setPoster(json.getString("poster"));
        } catch (Exception e) {
        }
        return video;
    }

    public String getPoster() {
        return poster;
    }

    public long getDuration() {
        return duration;
    }

    public String getFormattedDuration() {
        return formatDuration(duration);
    }

    public String getUrl() {
        return url;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
