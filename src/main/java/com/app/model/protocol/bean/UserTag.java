package com.app.model.protocol.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group of a user's tags (e.g. personal tags, sports) with its colours.
 */
public class UserTag implements Serializable {
    private List<String> list;
    /**
     * back_color and text_color are kept as the server's strings; nothing here parses them.
     */
    private String back_color;
    private String text_color;

    public List<String> getList() {
        return list;
    }

    /**
     * Keeps the given list itself, so changing that list afterwards changes this group.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    public String getBack_color() {
        return back_color;
    }

    public String getText_color() {
        return text_color;
    }
}
