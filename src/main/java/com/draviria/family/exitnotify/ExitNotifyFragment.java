package com.draviria.family.exitnotify;

import com.draviria.family.joinrequest.JoinRequestFragment;

/**
 * The members who left a family (list type "exit_notify"): the rows of a join-request list,
 * without review.
 */
public class ExitNotifyFragment extends JoinRequestFragment {

    /**
     * Public and empty so the system can recreate the fragment.
     */
    public ExitNotifyFragment() {
    }

    public ExitNotifyFragment(String type, String familyId) {
        super(type, familyId);
    }

    @Override
    protected boolean isReview() {
        // Rows show no review actions.
        return false;
    }
}
