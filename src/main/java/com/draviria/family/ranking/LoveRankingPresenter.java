package com.draviria.family.ranking;

import com.app.iview.IView;
import com.app.presenter.BasePresenter;

/**
 * The presenter of the love ranking a LoveRankingHeaderView heads; the header opens the pages of
 * the users it shows through its router.
 */
public class LoveRankingPresenter extends BasePresenter {
    /**
     * Only kept for getIView; routing comes from BasePresenter.
     */
    private final IView view;

    public LoveRankingPresenter(IView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }
}
