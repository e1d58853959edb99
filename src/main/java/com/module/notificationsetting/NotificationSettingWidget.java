/*
 * Reuses the shared settings-options widget unchanged, except for the endpoint path that getApi
 * returns, here the users' notification-permission path.
 */
package com.module.notificationsetting;

import android.content.Context;
import android.util.AttributeSet;

import com.app.widget.SettingOptionsWidget;

/**
 * Which notifications the user gets.
 */
public class NotificationSettingWidget extends SettingOptionsWidget {

    public NotificationSettingWidget(Context context) {
        super(context);
    }

    public NotificationSettingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotificationSettingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getApi() {
        return "/api/users/notify_permission_setting";
    }
}
