package com.app.model.form;

import com.app.model.protocol.UserListP;

/**
 * A list of users handed to the screen that pages through them: the page loaded, the address of
 * further pages and the user chosen.
 */
public class ListParam {
    /**
     * The address that later pages are fetched from.
     */
    private String url;
    /**
     * The chosen user's position within the page's list.
     */
    private int select_index;
    private UserListP page;

    public ListParam(String url, int selectIndex, UserListP page) {
        this.url = url;
        this.select_index = selectIndex;
        this.page = page;
    }

    public String getUrl() {
        return url;
    }

    public int getSelectIndex() {
        return select_index;
    }

    public UserListP getPage() {
        return page;
    }
}
