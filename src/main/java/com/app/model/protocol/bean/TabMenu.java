package com.app.model.protocol.bean;

import androidx.fragment.app.Fragment;

/**
 * An entry of a menu the server configures (tabs of the main screen, categories).
 */
public class TabMenu {
    /** The key the client knows the entry by, e.g. "live". */
    private String name;
    /**
     * The text shown for the entry, as opposed to name, which the code matches on.
     */
    private String title;
    /** The page that shows the entry, when it is a tab. */
    private transient Fragment fragment;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public Fragment getFragment() {
        return fragment;
    }

    /**
     * fragment is transient, so serialization never carries it; set it again on every entry after
     * the menu is read.
     */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
