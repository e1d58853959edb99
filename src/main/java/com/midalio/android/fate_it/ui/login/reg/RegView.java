/*
 * Callbacks through which the registration presenter reports nickname matching, age picking,
 * registration results and a retry request back to the screen.
 */
package com.midalio.android.fate_it.ui.login.reg;

import com.midalio.android.fate_it.bean.UserBean;
import com.midalio.android.fate_it.ui.base.PresenterView;

/**
 * 注册页的接口
 */
interface RegView extends PresenterView<RegContract> {
    /**
     * Receives the code and message from a failed nickname match.
     */
    public void onMatchFailure(String zscode, String message);
    public void onMatchSuccess();
    public void onAgeSelected();
    public void onRegisterSuccess(UserBean userBean);
    public void onRegisterFailure(String code, String msg);

    /**
     * Called when the second button of the confirm dialog from showDialog is clicked.
     */
    void onRetry();
}
