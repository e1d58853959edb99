package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * An event of a family its members are told of: a member kicked out, the family disbanded or
 * renamed; content is its text (the new name for a rename).
 */
public class MemberGroup implements Serializable {
    private String type;
    private String content;

    public String getContent() {
        return content;
    }

    public boolean isKick() {
        return "kick".equals(type);
    }

    public boolean isDisband() {
        return "disband".equals(type);
    }

    public boolean isUpdateName() {
        return "update_name".equals(type);
    }
}
