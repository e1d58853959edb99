/*
 * Holds one tag's id, title, type and checked flag. It is Serializable, and two tags count as the
 * same tag when their ids match.
 */
package com.midalio.android.fate_it.ui.custom.widget;

import java.io.Serializable;

/**
 * A choosable tag: id, title, type and whether it is checked.
 */
public class Tag implements Serializable {
    private int id;
    private String title;
    private String type;
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Two tags are equal when their ids match, whatever their title, type or checked state.
     * TagListView.removeTag finds the tag to drop through indexOf, which relies on this.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Tag && ((Tag) o).id == id;
    }

    /**
     * Using the id as the hash keeps hashCode consistent with equals.
     */
    @Override
    public int hashCode() {
        return id;
    }
}
