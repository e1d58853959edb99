/*
 * Holds room data for one user entry: room and theme ids, background, position and x/y
 * coordinates, level number, logo and title, and kick and elope counts. A nested RoleBean carries
 * the role's avatar, player, id and title. Both classes are Serializable and hold only Strings,
 * primitives or the other serializable class, so a RoomInfo can be written out together with its
 * role. Getters and setters pass values straight through. toString prints a subset of the fields
 * and delegates the role to RoleBean.toString.
 */
package com.midalio.android.fate_it.bean;

import java.io.Serializable;

/**
 * 房间信息
 */

public class RoomInfo implements Serializable {
    /**
     * Under the boolean accessor pattern this field is read by isEloped() and written by
     * setEloped.
     */
    private boolean isEloped;
    private String bg;
    private String genderId;
    private int pos;
    private RoleBean role;
    private String room;
    private String themeId;
    private String tkchat;
    private int total;
    private String uid;
    /**
     * Its accessors keep the lowercase prefix, as geteUid and seteUid.
     */
    private String eUid;
    private int userlevel;
    private String userlevelLogo;
    private String userlevelTitle;
    private String nickname;
    /**
     * x and y default to 0 when unset; this class does not define their coordinate space.
     */
    private float x;
    private float y;
    /**
     * kickNum and elopeNum are plain counts set from outside. Nothing here increments them or
     * links them to isEloped.
     */
    private int kickNum;
    private int elopeNum;

    public String getBg() {
        return bg;
    }

    public int getElopeNum() {
        return elopeNum;
    }

    public String getGenderId() {
        return genderId;
    }

    public int getKickNum() {
        return kickNum;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPos() {
        return pos;
    }

    public RoleBean getRole() {
        return role;
    }

    public String getRoom() {
        return room;
    }

    public String getThemeId() {
        return themeId;
    }

    public String getTkchat() {
        return tkchat;
    }

    public int getTotal() {
        return total;
    }

    public String getUid() {
        return uid;
    }

    public int getUserlevel() {
        return userlevel;
    }

    public String getUserlevelLogo() {
        return userlevelLogo;
    }

    public String getUserlevelTitle() {
        return userlevelTitle;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public String geteUid() {
        return eUid;
    }

    public boolean isEloped() {
        return isEloped;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public void setElopeNum(int elopeNum) {
        this.elopeNum = elopeNum;
    }

    public void setEloped(boolean eloped) {
        isEloped = eloped;
    }

    public void setGenderId(String genderId) {
        this.genderId = genderId;
    }

    public void setKickNum(int kickNum) {
        this.kickNum = kickNum;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setRole(RoleBean role) {
        this.role = role;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public void setTkchat(String tkchat) {
        this.tkchat = tkchat;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserlevel(int userlevel) {
        this.userlevel = userlevel;
    }

    public void setUserlevelLogo(String userlevelLogo) {
        this.userlevelLogo = userlevelLogo;
    }

    public void setUserlevelTitle(String userlevelTitle) {
        this.userlevelTitle = userlevelTitle;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void seteUid(String eUid) {
        this.eUid = eUid;
    }

    /**
     * Prints genderId, pos, role, room, themeId, tkchat, total, uid and the three level fields. It
     * leaves out isEloped, bg, eUid, nickname, x, y, kickNum and elopeNum. A null role prints as
     * null; otherwise RoleBean.toString supplies its text.
     */
    @Override
    public String toString() {
        return "RoomInfo{" +
                "genderId='" + genderId + '\'' +
                ", pos=" + pos +
                ", role=" + role +
                ", room='" + room + '\'' +
                ", themeId='" + themeId + '\'' +
                ", tkchat='" + tkchat + '\'' +
                ", total=" + total +
                ", uid='" + uid + '\'' +
                ", userlevel=" + userlevel +
                ", userlevelLogo='" + userlevelLogo + '\'' +
                ", userlevelTitle='" + userlevelTitle + '\'' +
                '}';
    }

    /**
     * A static nested class, so a RoleBean can be created without an enclosing RoomInfo. It must
     * be Serializable because RoomInfo holds one: serializing a RoomInfo with a non-null role
     * would otherwise throw NotSerializableException.
     */
    public static class RoleBean implements Serializable {
        private String avatar;
        private String player;
        private int roleId;
        private String title;

        public String getAvatar() {
            return avatar;
        }

        public String getPlayer() {
            return player;
        }

        public int getRoleId() {
            return roleId;
        }

        public String getTitle() {
            return title;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setPlayer(String player) {
            this.player = player;
        }

        public void setRoleId(int roleId) {
            this.roleId = roleId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Prints all four role fields. RoomInfo.toString embeds this text for its role.
         */
        @Override
        public String toString() {
            return "RoleBean{" +
                    "avatar='" + avatar + '\'' +
                    ", player='" + player + '\'' +
                    ", roleId=" + roleId +
                    ", title='" + title + '\'' +
                    '}';
        }
    }
}
