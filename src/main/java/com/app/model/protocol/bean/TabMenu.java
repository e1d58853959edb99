package com.app.model.protocol.bean;

/**
 * An entry of a menu the server configures (tabs of the main screen, categories).
 */
public class TabMenu {
    /** The key the client knows the entry by, e.g. "live". */
    private String name;
    private String title;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }
}
