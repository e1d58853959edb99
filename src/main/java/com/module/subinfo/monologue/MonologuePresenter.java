package com.module.subinfo.monologue;

import com.app.iview.IView;
import com.app.presenter.BasePresenter;

/**
 * The 内心独白 editor's presenter: the text goes back to the profile editor, which saves it.
 */
public class MonologuePresenter extends BasePresenter {
    private final MonologueView view;

    public MonologuePresenter(MonologueView view) {
        this.view = view;
    }

    /**
     * Keeps no text or state of its own; it only hands the base presenter this editor.
     */
    @Override
    public IView getIView() {
        return view;
    }
}
