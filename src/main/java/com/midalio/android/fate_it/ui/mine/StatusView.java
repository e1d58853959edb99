/*
 * Receives the ResponseStatus of an update, or its error code and message.
 */
package com.midalio.android.fate_it.ui.mine;

import com.midalio.android.fate_it.bean.ResponseStatus;
import com.midalio.android.fate_it.ui.base.PresenterView;

interface StatusView extends PresenterView<StatusModel> {

    void showStatus(ResponseStatus status);

    void showError(String errorCode, String errorMsg);
}
