/*
 * Shows the notification settings widget under a title, with a back arrow that finishes the
 * activity. The layout is set first in onCreateContent. onCreateWidget then finds the widget in
 * it, starts it with this activity and hands it to the base class without storing it in a field.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.listener.ViewClickListener;
import com.app.widget.CoreWidget;
import com.module.notificationsetting.NotificationSettingWidget;
import com.bravatro.assemble.R;

public class NotificationSettingActivity extends BaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_notification_setting);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        NotificationSettingWidget notificationWidget = findViewById(R.id.widget);
        notificationWidget.start(this);
        return notificationWidget;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.notification_setting);
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
    }
}
