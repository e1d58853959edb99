package com.app.model.protocol;

/**
 * What a new post may hold (feeds/new): pictures, the lengths of a video and of a voice clip in
 * seconds, and whether text alone may be published.
 */
public class DynamicConfigP extends BaseProtocol {
    private int max_image_count;
    /**
     * Each bound is 0 when its field is absent, which a check would read as a limit of 0 seconds.
     */
    private int min_video_duration;
    private int max_video_duration;
    private int min_audio_duration;
    private int max_audio_duration;
    private boolean text_only;

    public int getMax_image_count() {
        return max_image_count;
    }

    public int getMin_video_duration() {
        return min_video_duration;
    }

    public int getMax_video_duration() {
        return max_video_duration;
    }

    public int getMin_audio_duration() {
        return min_audio_duration;
    }

    public int getMax_audio_duration() {
        return max_audio_duration;
    }

    public boolean isText_only() {
        return text_only;
    }
}
