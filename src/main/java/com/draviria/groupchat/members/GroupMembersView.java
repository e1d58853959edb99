package com.draviria.groupchat.members;

import com.app.iview.IView;

/**
 * What the group's member lists ask of the members screen.
 */
public interface GroupMembersView extends IView {
    /** The tab's members are no longer all picked. */
    void deselectAll();

    /** The number picked has changed. */
    void updateGiftLabel();
}
