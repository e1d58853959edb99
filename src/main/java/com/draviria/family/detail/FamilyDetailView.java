package com.draviria.family.detail;

import com.app.iview.IView;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.MemberGroup;

/**
 * A family's page.
 */
public interface FamilyDetailView extends IView {
    /**
     * The presenter also keeps this family for getMembers.
     */
    void showFamilyDetail(Family family);

    /**
     * The profile fetched again after a sign-in.
     */
    void signInSuccess(Family family);

    void applySuccess();

    void updateFamilySuccess(Family family);

    void exitSuccess();

    /** An event of the family (kick, disband, rename) has come. */
    void receiveMemberGroup(MemberGroup memberGroup);
}
