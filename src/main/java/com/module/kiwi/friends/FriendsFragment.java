package com.module.kiwi.friends;

import com.app.util.BaseConst;
import com.bravatro.assemble.R;
import com.module.kiwi.follow.MyFollowFragment;

/**
 * The signed-in user's friends: the users who follow them and whom they follow.
 */
public class FriendsFragment extends MyFollowFragment {
    /**
     * Same list, rows and refresh as the follow list; only the address and empty message differ.
     */
    @Override
    protected String getListUrl() {
        return BaseConst.API.API_FRIENDS_INDEX;
    }

    /**
     * Shown instead of the list when the server sends no friends.
     */
    @Override
    protected int getEmptyText() {
        return R.string.friends_empty;
    }
}
