/*
 * Serializable row record; UserInfoAdapter reads the title, name and value to draw each row.
 */
package com.midalio.android.fate_it.bean;

import java.io.Serializable;

/**
 * One row of the profile editor: a section title or a field name and value.
 */
public class OtherDetailItem implements Serializable {
    /**
     * When this is non-null, UserInfoAdapter draws a title line above the row.
     */
    private String title;
    private String name;
    private String value;
    /**
     * false unless set.
     */
    private boolean bottomLine;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isBottomLine() {
        return bottomLine;
    }

    public void setBottomLine(boolean bottomLine) {
        this.bottomLine = bottomLine;
    }

}
