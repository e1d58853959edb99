/*
 * Callbacks for phone sign-in: code sent, code not sent, and signed in.
 */
package com.module.phonelogin;

import com.app.iview.IView;
import com.app.model.protocol.bean.User;

public interface PhoneLoginView extends IView {
    void onLoginSuccess(User user);

    void onSendCodeSuccess();

    void onSendCodeFail();
}
