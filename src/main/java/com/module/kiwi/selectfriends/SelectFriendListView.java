package com.module.kiwi.selectfriends;

import com.app.iview.IView;

/**
 * Picking an intimate friend.
 */
public interface SelectFriendListView extends IView {
    /** The friends came; empty: the user has none. */
    void onDataChanged(boolean empty);

    /** The friend is now the user's intimate friend. */
    void onIntimacySet();
}
