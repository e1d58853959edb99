/*
 * Reuses the shared settings-options widget unchanged, except for the endpoint path that getApi
 * returns, here the users' noble-setting path.
 */
package com.module.noblesetting;

import android.content.Context;
import android.util.AttributeSet;

import com.app.widget.SettingOptionsWidget;

/**
 * What the user's noble rank shows to others.
 */
public class NobleSettingWidget extends SettingOptionsWidget {

    public NobleSettingWidget(Context context) {
        super(context);
    }

    public NobleSettingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NobleSettingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getApi() {
        return "/api/users/noble_setting";
    }
}
