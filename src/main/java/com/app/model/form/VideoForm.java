package com.app.model.form;

import java.io.Serializable;

/**
 * A video to play full screen: its address and a picture shown until it plays.
 */
public class VideoForm implements Serializable {
    /**
     * Both fixed at construction; nothing checks them, so either may be null.
     */
    private final String videoUrl;
    private final String previewUrl;

    public VideoForm(String videoUrl, String previewUrl) {
        this.videoUrl = videoUrl;
        this.previewUrl = previewUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }
}
