/*
 * Holds the server's update answer as one int and three strings with plain accessors.
 */
package com.midalio.android.fate_it.bean;

import java.io.Serializable;

/**
 * An app update: type (0 none, 1 optional, 2 forced), download URL, description.
 */
public class Update implements Serializable {
    /**
     * An int, so an answer that never sets it reads 0, the no-update case.
     */
    private int type;
    private String url;
    private String desc;
    /**
     * Kept as text; nothing here compares it with the installed version.
     */
    private String version;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
