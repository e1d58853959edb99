package com.module.bindmobile;

import com.app.iview.IView;
import com.app.model.protocol.bean.User;

/**
 * The bind-phone screen.
 */
public interface BindMobileView extends IView {
    /**
     * The server accepted the request to send the code.
     */
    void showSendSuccess();

    /** The code was not sent: the send button may be pressed again. */
    void resetSendButton();

    void onBindSuccess(User user);
}
