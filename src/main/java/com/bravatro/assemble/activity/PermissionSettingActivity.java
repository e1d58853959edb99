/*
 * Shows the permission settings widget under a fixed title, with a back arrow that finishes the
 * activity. The widget is found in the layout set by onCreateContent, started with this activity
 * and returned to the base class without being kept in a field.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.listener.ViewClickListener;
import com.app.widget.CoreWidget;
import com.draviria.permissionset.PermissionSettingWidget;
import com.bravatro.assemble.R;

public class PermissionSettingActivity extends BaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_permission_setting);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        PermissionSettingWidget permissionSettingWidget = findViewById(R.id.widget);
        permissionSettingWidget.start(this);
        return permissionSettingWidget;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle("交友权限设置");
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
    }
}
