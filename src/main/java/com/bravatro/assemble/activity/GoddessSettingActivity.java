/*
 * Hosts the goddess setting widget. Setting the layout before the base content setup lets
 * onCreateWidget find the widget by R.id.widget, start it with this activity and return it.
 * onAfterCreate then adds the goddess setting title and a back icon whose listener finishes the
 * activity.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.listener.ViewClickListener;
import com.app.widget.CoreWidget;
import com.module.setting.GoddessSettingWidget;
import com.bravatro.assemble.R;

public class GoddessSettingActivity extends BaseActivity {

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_goddess_setting);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        GoddessSettingWidget widget = (GoddessSettingWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.goddess_setting);
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
    }
}
