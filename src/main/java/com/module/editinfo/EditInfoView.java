package com.module.editinfo;

import com.app.iview.IView;

/**
 * What EditInfoPresenter asks of the profile editor.
 */
public interface EditInfoView extends IView {
    /** The changes were saved: the editor closes with RESULT_OK. */
    void finishWithResult();

    /** A row was tapped. */
    void onItemClick(int position);
}
