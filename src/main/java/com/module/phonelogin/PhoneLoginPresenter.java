/*
 * Runs phone sign-in in two requests. sendVerificationCode asks the server to send a code to the
 * number, and login sends the number with that code. A successful login stores the session id and
 * the user in the app-wide runtime data. It also keeps the user for getLoginUser and hands it to
 * the view. Only login shows progress. The code request reports success or failure to the view
 * either way.
 */
package com.module.phonelogin;

import com.app.iview.IView;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.util.BaseConst;

import java.util.ArrayList;
import java.util.List;

/**
 * Sign-in by a code the server sends to the phone number. A signed-in user (with the session id)
 * is kept on the device.
 */
public class PhoneLoginPresenter extends BasePresenter {
    private final PhoneLoginView view;
    /**
     * Null until a login succeeds here; each later success replaces it.
     */
    private User loginUser;

    public PhoneLoginPresenter(PhoneLoginView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }

    /**
     * Read from the shared runtime data on each call; not cached in this presenter.
     */
    public ClientConfigP getClientConfig() {
        return RuntimeData.getInstance().getClientConfig();
    }

    public void sendVerificationCode(String phone) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("mobile", phone));
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_USER_SEND_AUTH_CODE, params, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                if (checkCallbackData(data)) {
                    view.onSendCodeSuccess();
                } else {
                    view.onSendCodeFail();
                }
            }
        });
    }

    public void login(String phone, String code) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("mobile", phone));
        params.add(new NameValuePair("auth_code", code));
        view.showProgress();
        HTTPCaller.Instance().post(User.class, BaseConst.API.API_USER_LOGIN, params, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                // Progress closes whatever the reply is. On a rejected reply the view gets no
                // further call from here.
                view.requestDataFinish();
                if (checkCallbackData(user)) {
                    // The session id and the user are both stored before onLoginSuccess runs, so
                    // they are in place when the screen moves on.
                    BaseRuntimeData.getInstance().setSid(user.getSid());
                    BaseRuntimeData.getInstance().setUser(user);
                    loginUser = user;
                    view.onLoginSuccess(user);
                }
            }
        });
    }

    /** The user of the last successful sign-in on this screen. */
    public User getLoginUser() {
        return loginUser;
    }
}
