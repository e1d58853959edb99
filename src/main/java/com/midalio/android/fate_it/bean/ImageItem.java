/*
 * Holds two image path strings and one int through plain accessors. The strings start as null and
 * the int as 0, so an item built without setters has no path and a zero int.
 */
package com.midalio.android.fate_it.bean;

public class ImageItem {
    private String netImagePath;
    private int resDefaultAdd;
    private String picUrl;

    public String getNetImagePath() {
        return netImagePath;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getResDefaultAdd() {
        return resDefaultAdd;
    }

    public void setNetImagePath(String netImagePath) {
        this.netImagePath = netImagePath;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setResDefaultAdd(int resDefaultAdd) {
        this.resDefaultAdd = resDefaultAdd;
    }
}
