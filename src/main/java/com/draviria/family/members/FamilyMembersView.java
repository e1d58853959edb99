package com.draviria.family.members;

import com.app.iview.IView;

/**
 * The screen of a family's members, told when the presenter's list changes.
 */
public interface FamilyMembersView extends IView {
    /** A page came or a row changed (-1: all). */
    void refreshItem(int position);
}
