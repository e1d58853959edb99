/*
 * Callbacks for the profile presenter: profile saved, or an error message.
 */
package com.midalio.android.fate_it.ui.login;

import com.midalio.android.fate_it.ui.base.PresenterView;

interface UserInfoView extends PresenterView<UserInfoPresenter> {

    void onInfoSaved();

    void showError(String error);
}
