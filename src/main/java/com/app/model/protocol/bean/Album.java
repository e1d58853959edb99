package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A picture of a user's album: its file and preview addresses; selected marks a picked picture not uploaded yet.
 */
public class Album implements Serializable {
    private int id;
    private String file_url;
    private String preview_url;
    /**
     * Marks a picked picture still waiting for upload; false by default.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    /**
     * Every field has a setter, so an Album can be built on the client for a picked picture before
     * the server knows it.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public void setPreview_url(String preview_url) {
        this.preview_url = preview_url;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
