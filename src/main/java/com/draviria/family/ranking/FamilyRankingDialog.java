/*
 * Points the shared ranking dialog at the family ranking endpoint, and setFamilyId limits it to
 * one family through the family_id key.
 */
package com.draviria.family.ranking;

import android.app.Activity;

import com.app.dialog.RankingDialog;
import com.app.util.BaseConst;

/**
 * The family's givers, the most generous first.
 */
public class FamilyRankingDialog extends RankingDialog {

    public FamilyRankingDialog(Activity activity) {
        super(activity, BaseConst.API.API_FAMILIES_RANKING);
    }

    public void setFamilyId(int familyId) {
        setRoom("family_id", familyId);
    }
}
