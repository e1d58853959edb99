/*
 * Holds a user's own profile and balance values through getters and setters with no checks.
 * Several accessor names differ from their fields, and getTagList replaces an empty tag list with
 * fixed text, so a read does not always return what was written. The grab log list is kept by
 * reference as passed, so later changes to that list show through getGrab_log.
 */
package com.midalio.android.fate_it.bean;

import android.text.TextUtils;

import java.util.List;

public class Mine {

    /**
     * uid is an int here, while Mail and OnlineState keep uid as a long.
     */
    private int uid;
    private String mobile_check;
    private String inviteCode;
    private String nickname;
    private String avatar;

    private String livetime;
    private float liverate;
    /**
     * money is a double, so amounts set through setMymoney are binary floating point and can carry
     * rounding, as with 0.1 + 0.2 not being exactly 0.3.
     */
    private double money;
    private int myDiamond;
    private int Ycoin;

    private String level;

    private String genderId;
    private int grab_num;
    /**
     * Backed by grablog but exposed as getGrab_log and setGrab_log; grab_num is a separate int
     * that nothing here keeps equal to the list size.
     */
    private List<UserBean> grablog;

    private String tagList;
    private String tagIds;
    private int isBusy;
    private int avatarPending;
    private int is_vip;

    public String getAvatar() {
        return avatar;
    }

    public int getAvatarPending() {
        return avatarPending;
    }

    public String getGenderId() {
        return genderId;
    }

    public List<UserBean> getGrab_log() {
        return grablog;
    }

    public int getGrab_num() {
        return grab_num;
    }

    public String getInvite_code() {
        return inviteCode;
    }

    public int getIsBusy() {
        return isBusy;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public String getLevel() {
        return level;
    }

    public float getLiverate() {
        return liverate;
    }

    public String getLivetime() {
        return livetime;
    }

    public String getMobile_check() {
        return mobile_check;
    }

    public int getMyDiamond() {
        return myDiamond;
    }

    /**
     * Reads the field named Ycoin; getMyYcoin and setMyYcoin are its only accessors.
     */
    public int getMyYcoin() {
        return Ycoin;
    }

    public double getMymoney() {
        return money;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTagIds() {
        return tagIds;
    }

    public String getTagList() {
        // TextUtils.isEmpty is true for null and for a zero-length string, so both return the
        // placeholder and this getter never returns null.
        if (TextUtils.isEmpty(tagList)) {
            return "此人来自外星不需要标签";
        } else {
            return tagList;
        }
    }

    public int getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarPending(int avatarPending) {
        this.avatarPending = avatarPending;
    }

    public void setGenderId(String genderId) {
        this.genderId = genderId;
    }

    public void setGrab_log(List<UserBean> grab_log) {
        this.grablog = grab_log;
    }

    public void setGrab_num(int grab_num) {
        this.grab_num = grab_num;
    }

    public void setInvite_code(String invite_code) {
        this.inviteCode = invite_code;
    }

    public void setIsBusy(int isBusy) {
        this.isBusy = isBusy;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLiverate(float liverate) {
        this.liverate = liverate;
    }

    public void setLivetime(String livetime) {
        this.livetime = livetime;
    }

    public void setMobile_check(String mobile_check) {
        this.mobile_check = mobile_check;
    }

    public void setMyDiamond(int myDiamond) {
        this.myDiamond = myDiamond;
    }

    public void setMyYcoin(int myYcoin) {
        this.Ycoin = myYcoin;
    }

    public void setMymoney(double mymoney) {
        this.money = mymoney;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setTagIds(String tagIds) {
        this.tagIds = tagIds;
    }

    public void setTagList(String tagList) {
        this.tagList = tagList;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

}
