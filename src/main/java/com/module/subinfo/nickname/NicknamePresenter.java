package com.module.subinfo.nickname;

import com.app.iview.IView;
import com.app.presenter.BasePresenter;

/**
 * The 昵称 editor's presenter: the text goes back to the profile editor, which saves it.
 */
public class NicknamePresenter extends BasePresenter {
    private final NicknameView view;

    public NicknamePresenter(NicknameView view) {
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
