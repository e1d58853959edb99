/*
 * Callbacks the login presenter uses to report either the logged-in user or a failure code and
 * message.
 */
package com.midalio.android.fate_it.ui.login;

import com.midalio.android.fate_it.bean.UserBean;
import com.midalio.android.fate_it.ui.base.PresenterView;

interface LoginView extends PresenterView<LoginPresenter> {
    void onLoginSuccess(UserBean user);

    void onLoginFailure(String code, String error);
}
