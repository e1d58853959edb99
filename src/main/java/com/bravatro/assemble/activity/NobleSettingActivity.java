/*
 * Shows the noble settings widget under a title, with a back arrow that finishes the screen. The
 * widget is found in the layout, started with this activity and held only as a local, so the
 * activity keeps no reference of its own beyond what onCreateWidget returns.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.listener.ViewClickListener;
import com.app.widget.CoreWidget;
import com.module.noblesetting.NobleSettingWidget;
import com.bravatro.assemble.R;

public class NobleSettingActivity extends BaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_noble_setting);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        NobleSettingWidget noblesettingWidget = findViewById(R.id.widget);
        noblesettingWidget.start(this);
        return noblesettingWidget;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.noble_setting);
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
    }
}
