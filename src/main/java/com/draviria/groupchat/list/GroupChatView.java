package com.draviria.groupchat.list;

import com.app.iview.IView;

/**
 * What the group list's presenter asks of its screen.
 */
public interface GroupChatView extends IView {
    /** A page has come; empty: there are no groups. */
    void showResult(boolean empty);
}
