/*
 * Receives the Skilled data or a load error, and separately the submit result: a response string
 * or an error code and message.
 */
package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.bean.Skilled;
import com.midalio.android.fate_it.ui.base.PresenterView;

public interface SkilledView extends PresenterView<SkilledPresenter> {
    void showSkilled(Skilled skilled);

    void showError(String errorCode, String message);

    void showSubmitError(String errorCode, String message);

    void showSubmitSuccess(String response);
}
