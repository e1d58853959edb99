package com.midalio.android.fate_it.bean;

import java.util.List;

/** An activity's rules: a title and its paragraphs. */
public class AcInfo {
    private String title;
    /**
     * One string per paragraph, in the order shown.
     */
    private List<String> list;

    public String getTitle() {
        return title;
    }

    public List<String> getList() {
        return list;
    }
}
