package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * Something the user may do in a family or group chat (type, such as "mention"); one that is not
 * available names the recharge page that makes it so.
 */
public class GroupAbilitie implements Serializable {
    private String type;
    private boolean is_available;
    private String recharge;

    public String getType() {
        return type;
    }

    public boolean isIs_available() {
        return is_available;
    }

    /**
     * Matters when is_available is false: the recharge page that would make it available.
     */
    public String getRecharge() {
        return recharge;
    }
}
