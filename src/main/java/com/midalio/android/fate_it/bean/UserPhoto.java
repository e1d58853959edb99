/*
 * Server fields (id, pid, uid, photo, isAuth) and local ones (fileName, imgUrl) share one type
 * with independent setters; nothing ties them together, so a caller decides which of photo,
 * fileName or imgUrl to show.
 */
package com.midalio.android.fate_it.bean;

import java.io.Serializable;

/**
 * A photo of a user's album (photo URL, pid, isAuth 1 = unlocked), or a local file being shown or sent.
 */
public class UserPhoto implements Serializable {
    private String id;
    private String pid;
    private String uid;
    private String photo;
    /**
     * It is 0 until set, so any photo whose isAuth was never filled counts as not unlocked.
     */
    private int isAuth;
    /**
     * Not filled for a server photo unless a caller sets it; the class never derives it from
     * photo.
     */
    private String fileName;
    private String imgUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

}
