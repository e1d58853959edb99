/*
 * Pairs an avatar string with an integer isAuditAvatar value through plain getters and setters;
 * the int reads 0 until set, and no values are checked.
 */
package com.midalio.android.fate_it.bean;

public class AvatarAudit {

    private String avatar;
    private int isAuditAvatar;

    public String getAvatar() {
        return avatar;
    }

    public int getIsAuditAvatar() {
        return isAuditAvatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setIsAuditAvatar(int isAuditAvatar) {
        this.isAuditAvatar = isAuditAvatar;
    }
}
