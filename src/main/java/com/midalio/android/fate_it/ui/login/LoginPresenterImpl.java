/*
 * Sends login parameters through the API client and passes the result back to its view. Success
 * delivers the user bean to onLoginSuccess. Failure passes the code and message to onLoginFailure.
 */
package com.midalio.android.fate_it.ui.login;

import com.midalio.android.fate_it.bean.UserBean;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.network.api.ApiClient;

import java.util.HashMap;

public class LoginPresenterImpl implements LoginPresenter {
    private LoginView view;

    /**
     * Hands itself to the view through showData and then calls showLoading, so the view holds this
     * presenter as soon as it is built.
     */
    public LoginPresenterImpl(LoginView view) {
        this.view = view;
        this.view.showData(this);
        this.view.showLoading();
    }

    @Override
    public void login(HashMap<String, String> params) {
        ApiClient.postNewLogin(params, new ResponseCallback<UserBean>() {
            @Override
            public void onResponse(UserBean response) {
                view.onLoginSuccess(response);
            }

            @Override
            public void onAsyncResponse(UserBean response) {
            }

            @Override
            public void onFailure(String code, String msg) {
                view.onLoginFailure(code, msg);
            }
        });
    }
}
