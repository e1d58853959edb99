/*
 * Holds a flat set of photo, card, bank, media and status values, all as strings, read and written
 * only through paired getters and setters with no checks. Every field starts as null and stays
 * null until its setter is called. Nothing in the class derives one field from another or requires
 * a group of fields to be filled together. Durations, statuses and times are strings as well, so
 * any parsing, comparison or arithmetic is left to the caller.
 */
package com.midalio.android.fate_it.bean;

public class IdBankInfo {
    /**
     * Three separately stored photo references plus name and cardno; nothing links them, so a
     * caller updating one must set the others itself if they should stay in step.
     */
    private String positivePhoto;
    private String reversePhoto;
    private String handheldPhoto;
    private String name;
    private String cardno;

    /**
     * The bank fields are independent strings with no format check, so any card number length or
     * spacing is kept exactly as set.
     */
    private String bankName;
    private String bankCardno;
    private String bankAddress;

    /**
     * uid is a String here, unlike the numeric uid types in Mail, Mine and OnlineState, so
     * comparing ids across these classes needs a conversion.
     */
    private String uid;
    private String intro;

    /**
     * The four photo slots are separate fields rather than a list; an empty slot is simply null,
     * and a caller wanting them in order must read them one by one.
     */
    private String photo;
    private String photoOne;
    private String photoTwo;
    private String photoThree;

    /**
     * Video status and duration are strings, so a duration of 15 is stored as the text "15" and
     * must be parsed before any arithmetic.
     */
    private String video;
    private String videoPic;
    private String videoStatus;
    private String videoDuration;

    private String mp3;
    private String mp3duration;

    /**
     * Status and both time fields are strings too; no ordering between insertTime and updateTime
     * is enforced.
     */
    private String infoStatus;
    private String insertTime;
    private String updateTime;

    public String getBankAddress() {
        return bankAddress;
    }

    public String getBankCardno() {
        return bankCardno;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardno() {
        return cardno;
    }

    public String getHandheldPhoto() {
        return handheldPhoto;
    }

    public String getInfoStatus() {
        return infoStatus;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public String getIntro() {
        return intro;
    }

    public String getMp3() {
        return mp3;
    }

    public String getMp3duration() {
        return mp3duration;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPhotoOne() {
        return photoOne;
    }

    public String getPhotoThree() {
        return photoThree;
    }

    public String getPhotoTwo() {
        return photoTwo;
    }

    public String getPositivePhoto() {
        return positivePhoto;
    }

    public String getReversePhoto() {
        return reversePhoto;
    }

    public String getUid() {
        return uid;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getVideo() {
        return video;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public String getVideoPic() {
        return videoPic;
    }

    public String getVideoStatus() {
        return videoStatus;
    }

    public void setBankAddress(String bankAddress) {
        this.bankAddress = bankAddress;
    }

    public void setBankCardno(String bankCardno) {
        this.bankCardno = bankCardno;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public void setHandheldPhoto(String handheldPhoto) {
        this.handheldPhoto = handheldPhoto;
    }

    public void setInfoStatus(String infoStatus) {
        this.infoStatus = infoStatus;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setMp3(String mp3) {
        this.mp3 = mp3;
    }

    public void setMp3duration(String mp3duration) {
        this.mp3duration = mp3duration;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPhotoOne(String photoOne) {
        this.photoOne = photoOne;
    }

    public void setPhotoThree(String photoThree) {
        this.photoThree = photoThree;
    }

    public void setPhotoTwo(String photoTwo) {
        this.photoTwo = photoTwo;
    }

    public void setPositivePhoto(String positivePhoto) {
        this.positivePhoto = positivePhoto;
    }

    public void setReversePhoto(String reversePhoto) {
        this.reversePhoto = reversePhoto;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoPic(String videoPic) {
        this.videoPic = videoPic;
    }

    public void setVideoStatus(String videoStatus) {
        this.videoStatus = videoStatus;
    }
}
