/*
 * Pairs an image URL string with an Android Uri for one report picture; both stay null until set.
 */
package com.midalio.android.fate_it.bean;

import android.net.Uri;

public class Report {

    private String imgUrl;
    private Uri uri;

    public String getImgUrl() {
        return imgUrl;
    }

    public Uri getUri() {
        return uri;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
