package com.app.iview;

import com.app.model.protocol.SettingOptionsP;

import java.util.List;

/**
 * A settings screen that shows the user's options.
 */
public interface SettingOptionsView extends IView {
    /** Shows the options with the values the user has (after a refused change too). */
    void showOptions(List<SettingOptionsP.Option> options);
}
