/*
 * Holds one post and its counters for display. Each field is read-only except the like count and
 * the like flag, the only two things a screen can change on a post it already has, such as after
 * the user taps like.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

/**
 * A post: its text with pictures (and a voice clip) or one video, its author, likes and comments.
 */
public class Dynamic extends BaseProtocol {
    private int id;
    private String content;
    private User user;
    private List<String> image_urls;
    private String video_url;
    private String audio_url;
    private int audio_duration;
    /**
     * Kept as text, not a number, so a local like must replace the whole shown string rather than
     * add one to it.
     */
    private String like_num;
    private boolean is_like;
    private int comment_num;
    private int comment_length;
    /**
     * The time arrives already formatted as text; there is no raw timestamp to compute with.
     */
    private String created_at_text;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public User getUser() {
        return user;
    }

    public List<String> getImage_urls() {
        return image_urls;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public int getAudio_duration() {
        return audio_duration;
    }

    public String getLike_num() {
        return like_num;
    }

    /**
     * Set together with setIs_like, so the shown count and the flag agree.
     */
    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public boolean isIs_like() {
        return is_like;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public int getComment_num() {
        return comment_num;
    }

    /** The longest comment the server takes, in characters (0: no limit given). */
    public int getComment_length() {
        return comment_length;
    }

    public String getCreated_at_text() {
        return created_at_text;
    }
}
