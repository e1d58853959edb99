/*
 * Plain holder for one profile media record: text fields for an id, uid, intro, audit flag, insert
 * time and IP, an mp3 reference, one photo plus three numbered photos, and a video with its
 * duration and picture. Every field is a String with a matching getter and setter and no
 * validation, so flags and durations arrive as text and any numeric or boolean meaning is left to
 * the caller. Unlike UserBean and UserInfo it does not implement Serializable.
 */
package com.midalio.android.fate_it.bean;

public class Skilled {
    private String id;
    private String insertIp;
    private String insertTime;
    private String intro;
    /**
     * A String rather than a boolean; this class keeps whatever text was set and never interprets
     * it.
     */
    private String isAudit;
    private String mp3;
    private String photo;
    /**
     * photo, photoOne, photoTwo and photoThree are four independent fields; setting one never
     * touches the others.
     */
    private String photoOne;
    private String photoThree;
    private String photoTwo;
    private String uid;
    private String video;
    /**
     * Duration is stored as text, so no unit or range is enforced here.
     */
    private String videoDuration;
    private String videoPic;

    public String getId() {
        return id;
    }

    public String getInsertIp() {
        return insertIp;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public String getIntro() {
        return intro;
    }

    public String getIsAudit() {
        return isAudit;
    }

    public String getMp3() {
        return mp3;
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

    public String getUid() {
        return uid;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setInsertIp(String insertIp) {
        this.insertIp = insertIp;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIsAudit(String isAudit) {
        this.isAudit = isAudit;
    }

    public void setMp3(String mp3) {
        this.mp3 = mp3;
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

    public void setUid(String uid) {
        this.uid = uid;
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
}
