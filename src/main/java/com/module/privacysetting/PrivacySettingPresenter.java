/*
 * Saves three privacy flags, one request per switch change. Each flag goes through the private
 * save method, which posts a key and a 0 or 1 value. A reply that checkCallbackData accepts
 * becomes the app-wide user before the per-switch callback runs; otherwise that callback gets
 * null. Each public setter turns a saved user into the view's saved call and null into its
 * set-switch call.
 */
package com.module.privacysetting;

import com.app.iview.IView;
import com.app.model.BaseRuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Hides the user's charm, gifts or guards from others. Each switch is saved on the server, which
 * sends back the user as it keeps it; when the server refuses, the switch is set back.
 */
public class PrivacySettingPresenter extends BasePresenter {
    /**
     * Path of the single endpoint that takes every flag; the flag name goes in the key parameter.
     */
    static final String API_PRIVACY_SETTING = "/api/users/privacy_setting";

    private final PrivacySettingView view;

    public PrivacySettingPresenter(PrivacySettingView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }

    /**
     * hide is final so the callback, which runs when the reply arrives, can pass it to the view.
     */
    public void setHideCharm(final boolean hide) {
        save("hidden_fraction", hide, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User saved) {
                if (saved != null) {
                    view.onCharmSaved(hide);
                } else {
                    view.setCharmSwitchChecked(hide);
                }
            }
        });
    }

    public void setHideGift(final boolean hide) {
        save("hidden_gift", hide, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User saved) {
                if (saved != null) {
                    view.onGiftSaved(hide);
                } else {
                    view.setGiftSwitchChecked(hide);
                }
            }
        });
    }

    public void setHideMyGuard(final boolean hide) {
        save("hidden_my_guard", hide, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User saved) {
                if (saved != null) {
                    view.onGuardSaved(hide);
                } else {
                    view.setGuardSwitchChecked(hide);
                }
            }
        });
    }

    /** Saves one flag; the callback gets the saved user, or null when it was not saved. */
    private void save(String key, boolean value, final RequestDataCallback<User> callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("key", key));
        // true is sent as "1" and false as "0".
        params.add(new NameValuePair("value", value ? "1" : "0"));
        HTTPCaller.Instance().post(User.class, API_PRIVACY_SETTING, params, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User saved) {
                // Storing the reply first means the app-wide user already holds the new flag when
                // the view is told.
                if (checkCallbackData(saved)) {
                    BaseRuntimeData.getInstance().setUser(saved);
                    callback.dataCallback(saved);
                } else {
                    // Null is the signal the public setters test for, so a rejected reply never
                    // reaches them as a user object.
                    callback.dataCallback(null);
                }
            }
        });
    }
}
