package com.module.mysetting;

import com.app.iview.IView;
import com.app.model.BaseRuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.presenter.BasePresenter;
import com.app.util.BaseConst;

/**
 * Signing out, and closing the account for good; either way the user lands on the sign-in screen.
 */
public class MySettingPresenter extends BasePresenter {
    /**
     * Only needs progress and finish from the view; the hub's rows live in the widget.
     */
    private final MySettingView view;

    public MySettingPresenter(MySettingView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }

    /** Ends the session on the server; the device forgets the user even when the server can't be reached. */
    public void logout() {
        // The progress shown here ends in the callback on every path.
        view.showProgress();
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_USER_LOGOUT, null, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                view.requestDataFinish();
                // Runs for any reply, even a failed or missing one, so signing out never depends
                // on the network.
                signOut();
            }
        });
    }

    /** Deletes the account on the server, then signs out. */
    public void cancelAccount() {
        view.showProgress();
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_USERS_CANCELLATION, null, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                view.requestDataFinish();
                // A failed cancellation keeps the user signed in on this screen.
                if (checkCallbackData(data)) {
                    signOut();
                }
            }
        });
    }

    /**
     * Drops the session and the cached user before opening sign-in, so that screen starts with no
     * one signed in.
     */
    private void signOut() {
        BaseRuntimeData.getInstance().setSid("");
        BaseRuntimeData.getInstance().setUser(null);
        getRouter().openLogin();
    }
}
