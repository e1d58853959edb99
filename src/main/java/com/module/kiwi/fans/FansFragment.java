package com.module.kiwi.fans;

import com.app.util.BaseConst;
import com.bravatro.assemble.R;
import com.module.kiwi.follow.MyFollowFragment;

/**
 * The signed-in user's fans (the users who follow them).
 */
public class FansFragment extends MyFollowFragment {
    /**
     * Same list, rows and refresh as the follow list; only the address and empty message differ.
     */
    @Override
    protected String getListUrl() {
        return BaseConst.API.API_FRIENDS_FANS_LIST;
    }

    /**
     * Shown instead of the list when the server sends no fans.
     */
    @Override
    protected int getEmptyText() {
        return R.string.fans_empty;
    }
}
