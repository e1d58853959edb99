/*
 * Holds six values tied to a room (ktimes and kicked as ints, room, uid and kuid as strings, and a
 * themeId), each with a getter and setter and no logic.
 */
package com.midalio.android.fate_it.bean;

public class VoteBean {
    /**
     * ktimes and kicked are separate ints, and nothing here keeps them consistent with each other.
     */
    private int ktimes;
    private int kicked;
    private String room;
    private String uid;
    private String kuid;
    private int themeId;

    public int getKicked() {
        return kicked;
    }

    public int getKtimes() {
        return ktimes;
    }

    public String getKuid() {
        return kuid;
    }

    public String getRoom() {
        return room;
    }

    public int getThemeId() {
        return themeId;
    }

    public String getUid() {
        return uid;
    }

    public void setKicked(int kicked) {
        this.kicked = kicked;
    }

    public void setKtimes(int ktimes) {
        this.ktimes = ktimes;
    }

    public void setKuid(String kuid) {
        this.kuid = kuid;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
