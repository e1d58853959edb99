package com.module.setting;

import com.app.iview.IView;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.User;

import java.util.List;

/**
 * What GoddessSettingPresenter asks of the video-goddess settings.
 */
public interface GoddessSettingView extends IView {
    /** Do not disturb: 0 off, 1 on, 2 the change failed (the switch goes back). */
    void setDisturbStatus(int status);

    /**
     * The server's price choices; a pick goes back through updateOption.
     */
    void showPricePicker(List<UserOptionP.Price> prices);

    void updateVideoPrice(String price, User user);

    void refreshScore(User user);
}
