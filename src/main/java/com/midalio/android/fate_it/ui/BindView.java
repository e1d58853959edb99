/*
 * Receives binding information, or an error code and message, from a BindPresenter.
 */
package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.bean.BRBindInf;
import com.midalio.android.fate_it.ui.base.PresenterView;

interface BindView extends PresenterView<BindPresenter> {
    void showBindInfo(BRBindInf info);

    void showError(String errorCode, String message);
}
