/*
 * Describes one private video entry: owner uid and nickname, video and poster addresses, id,
 * duration, like count and insert time. It also holds two flags for whether it is liked and
 * whether it is playing. It is Serializable, and every field is a String or a primitive, so Java
 * serialization can write out the whole object.
 */
package com.midalio.android.fate_it.bean;

import java.io.Serializable;

public class PrivateVideoBean implements Serializable{
    private String nickname;
    private String moment;
    private int likes;
    /**
     * isLike and isPlay are only changed through setLike and setPlay. Nothing ties likes to
     * isLike, so code that toggles the flag must adjust the count itself.
     */
    private boolean isLike;//是否已点赞
    private boolean isPlay;//是否处于播放中
    private long insertTime;
    private String uid;
    private String video;
    private String poster;

    /**
     * vid and duration are declared just below. Field position in the class does not affect these
     * accessors.
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    private int vid;
    private int duration;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMoment() {
        return moment;
    }

    public void setMoment(String moment) {
        this.moment = moment;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    /**
     * Boolean accessors follow the isX/setX pattern: the field isLike is read by isLike() and
     * written by setLike, not setIsLike.
     */
    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }
}
