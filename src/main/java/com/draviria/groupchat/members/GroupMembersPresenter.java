package com.draviria.groupchat.members;

import com.app.iview.IView;
import com.app.presenter.BasePresenter;

/**
 * The members screen of a group (the tab it opens on follows the user's sex).
 */
public class GroupMembersPresenter extends BasePresenter {
    private final GroupMembersView view;

    /**
     * The members screen this presenter serves, which getIView hands to BasePresenter.
     */
    public GroupMembersPresenter(GroupMembersView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }
}
