package com.module.blacklist;

import com.app.iview.IView;

/**
 * The black list screen.
 */
public interface BlackListView extends IView {
    /** The list changed; empty: no one is on it. */
    void onDataChanged(boolean empty);
}
