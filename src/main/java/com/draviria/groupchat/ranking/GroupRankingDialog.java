/*
 * Opens the shared ranking dialog on the group ranking endpoint. setGroupId hands it the group as
 * the room parameter group_id.
 */
package com.draviria.groupchat.ranking;

import android.app.Activity;

import com.app.dialog.RankingDialog;
import com.app.util.BaseConst;

/**
 * The group's givers, the most generous first.
 */
public class GroupRankingDialog extends RankingDialog {

    public GroupRankingDialog(Activity activity) {
        super(activity, BaseConst.API.API_GROUPS_RANKING);
    }

    public void setGroupId(int groupId) {
        setRoom("group_id", groupId);
    }
}
