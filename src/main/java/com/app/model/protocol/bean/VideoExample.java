package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A cover video shown as an example: the video and its preview picture.
 */
public class VideoExample implements Serializable {
    private String cover_video_url;
    /**
     * The picture that stands for cover_video_url.
     */
    private String preview_image_url;

    public String getCover_video_url() {
        return cover_video_url;
    }

    public String getPreview_image_url() {
        return preview_image_url;
    }
}
