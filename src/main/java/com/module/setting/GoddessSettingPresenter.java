/*
 * Drives a video goddess's settings screen through separate server calls. They cover
 * do-not-disturb, the list of allowed video-dating prices, setting a chosen price, refreshing the
 * user for the score, and opening the beauty settings by app link. Accepted do-not-disturb and
 * price changes are followed by a fresh request for the user, so the stored user matches the
 * server. The view gets a status code for do-not-disturb and, after a price change, the price text
 * with the fresh user.
 */
package com.module.setting;

import com.app.iview.IView;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.util.BaseConst;

import java.util.ArrayList;
import java.util.List;

/**
 * A video goddess's settings: do not disturb, the price of video dating (from the server's
 * choices), the score, beauty filters.
 */
public class GoddessSettingPresenter extends BasePresenter {
    private final GoddessSettingView view;

    public GoddessSettingPresenter(GoddessSettingView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }

    public void refreshUser() {
        getAppController().requestUser(new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                // The user is passed on as the callback gives it, with no check here.
                view.refreshScore(user);
            }
        });
    }

    public void setDisturb(final boolean on) {
        List<NameValuePair> params = new ArrayList<>();
        // true is sent as "1" and false as "0".
        params.add(new NameValuePair("status", on ? "1" : "0"));
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_DISTURB, params, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                if (checkCallbackData(data)) {
                    // Success echoes 1 or 0 as requested. The failure branch sends 2 so the view
                    // knows the change did not take.
                    view.setDisturbStatus(on ? 1 : 0);
                    // Refreshes the user with no callback of its own, so this screen is not told.
                    getAppController().requestUser(null);
                } else {
                    view.setDisturbStatus(2);
                }
            }
        });
    }

    public void loadPriceOptions() {
        HTTPCaller.Instance().get(UserOptionP.class, BaseConst.API.API_USER_OPTIONS + "?type=video_dating_price", new RequestDataCallback<UserOptionP>() {
            @Override
            public void dataCallback(UserOptionP data) {
                if (checkCallbackData(data)) {
                    view.showPricePicker(data.getPrices());
                }
            }
        });
    }

    /** Sets an option of the user (key "video_dating_price": the price chosen). */
    public void updateOption(String key, final UserOptionP.Price price) {
        List<NameValuePair> params = new ArrayList<>();
        // The caller's key is sent with the option's numeric price. The display text is kept for
        // the view.
        params.add(new NameValuePair(key, String.valueOf(price.getPrice())));
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_USER_UPDATE, params, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                if (checkCallbackData(data)) {
                    // The view is updated only after the refreshed user arrives and only if it is
                    // non-null, so the price label and the user change together.
                    getAppController().requestUser(new RequestDataCallback<User>() {
                        @Override
                        public void dataCallback(User user) {
                            if (user != null) {
                                view.updateVideoPrice(price.getPrice_text(), user);
                            }
                        }
                    });
                }
            }
        });
    }

    public void openBeautySetting() {
        getRouter().openUrl(BaseConst.Scheme.APP_USERS_BEAUTY_PROPERTIES);
    }
}
