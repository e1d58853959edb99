/*
 * Drives the two steps of binding a phone number. sendCode asks the server to send a code to the
 * number, and bindPhone posts the number together with that code. sendCode's failure path tells
 * the view to reset its send button. bindPhone shows progress and ends it on every reply. A
 * successful bind replaces the runtime user with the returned one before the view is told.
 */
package com.module.bindmobile;

import com.app.iview.IView;
import com.app.model.BaseRuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.util.BaseConst;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds a phone number to the signed-in account with the code the server sends to it.
 */
public class BindMobilePresenter extends BasePresenter {
    private final BindMobileView view;

    public BindMobilePresenter(BindMobileView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }

    public void sendCode(String phone) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("mobile", phone));
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_USER_SEND_AUTH_CODE, params, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                // On any failed reply the view resets its button, so the user can ask for a code
                // again.
                if (checkCallbackData(data)) {
                    view.showSendSuccess();
                } else {
                    view.resetSendButton();
                }
            }
        });
    }

    public void bindPhone(String code, String phone) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("mobile", phone));
        params.add(new NameValuePair("auth_code", code));
        view.showProgress();
        HTTPCaller.Instance().post(User.class, BaseConst.API.API_USER_BIND_MOBILE, params, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                // Progress ends whether or not the bind succeeded.
                view.requestDataFinish();
                if (checkCallbackData(user)) {
                    // The runtime user is replaced before onBindSuccess, so any code that reacts
                    // to the bind already sees the returned user.
                    BaseRuntimeData.getInstance().setUser(user);
                    view.onBindSuccess(user);
                }
            }
        });
    }
}
