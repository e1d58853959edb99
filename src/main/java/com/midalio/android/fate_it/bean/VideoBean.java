/*
 * Holds a video's server fields as strings and a locally taken frame as a Bitmap; only the strings
 * take part in Java serialization.
 */
package com.midalio.android.fate_it.bean;

import java.io.Serializable;

/**
 * A video of a user: URL, cover picture and duration in seconds; bitmap holds a frame taken locally.
 */
public class VideoBean implements Serializable {
    private String id;
    private String video;
    private String videoPic;
    /**
     * Seconds as text; parse it before arithmetic.
     */
    private String videoDuration;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideoPic() {
        return videoPic;
    }

    public void setVideoPic(String videoPic) {
        this.videoPic = videoPic;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    /**
     * Marked transient because Bitmap is not Serializable: without it, serializing an instance
     * that holds a frame would throw NotSerializableException. After deserializing, the field is
     * null and the frame must be taken again.
     */
    private transient android.graphics.Bitmap bitmap;

    public android.graphics.Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(android.graphics.Bitmap bitmap) {
        this.bitmap = bitmap;
    }

}
