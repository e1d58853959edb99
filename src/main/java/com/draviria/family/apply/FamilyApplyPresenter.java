package com.draviria.family.apply;

import com.app.iview.IView;
import com.app.presenter.BasePresenter;

/**
 * The review screen of a family; its two tabs (join requests, exits) load their own lists.
 */
public class FamilyApplyPresenter extends BasePresenter {
    /**
     * Holds no state; each tab's fragment loads its own list.
     */
    private final FamilyApplyView view;

    public FamilyApplyPresenter(FamilyApplyView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }
}
