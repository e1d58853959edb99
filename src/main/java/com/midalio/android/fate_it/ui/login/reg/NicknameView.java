/*
 * View side of the nickname check, receiving success or a failure code with detail.
 */
package com.midalio.android.fate_it.ui.login.reg;

import com.midalio.android.fate_it.ui.base.PresenterView;

interface NicknameView extends PresenterView<NicknameChecker> {

    void showSuccess();

    void showFailure(String code, String detail);
}
