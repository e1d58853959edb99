/*
 * Serializable banner record holding an image URL, a target URL and an int flag.
 */
package com.midalio.android.fate_it.bean;

import java.io.Serializable;

/**
 * A banner picture and the page it opens.
 */
public class LoopPic implements Serializable {
    private String imgUrl;
    private String url;
    /**
     * 0 until set.
     */
    private int isAuth;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

}
