package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A comment on a post (a reply names whom it answers). The notices of one's posts are these too:
 * type "like" or "comment", with the post they are on.
 */
public class DynamicComment extends BaseProtocol {
    private int id;
    private int user_id;
    private String nickname;
    private String avatar_url;
    private String content;
    /**
     * Set on a reply only.
     */
    private String reply_nickname;
    private String created_at_text;
    /**
     * feed_id and feed_content are for notices, naming the post the like or comment is on.
     */
    private int feed_id;
    private String feed_content;
    private String type;

    public int getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getContent() {
        return content;
    }

    public String getReply_nickname() {
        return reply_nickname;
    }

    public String getCreated_at_text() {
        return created_at_text;
    }

    public int getFeed_id() {
        return feed_id;
    }

    public String getFeed_content() {
        return feed_content;
    }

    /**
     * Any other type, null included, reads as not a like.
     */
    public boolean isLike() {
        return "like".equals(type);
    }
}
