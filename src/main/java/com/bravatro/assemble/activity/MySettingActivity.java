/*
 * Shows the settings widget under a title, with a back arrow that finishes the activity. Ads are
 * switched off in onBeforeCreate, right after the base hook returns. The widget is found in the
 * layout and started with this activity without being kept in a field.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.listener.ViewClickListener;
import com.app.widget.CoreWidget;
import com.module.mysetting.MySettingWidget;
import com.bravatro.assemble.R;

public class MySettingActivity extends BaseActivity {

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_setting);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        MySettingWidget m = findViewById(R.id.widget);
        m.start(this);
        return m;
    }

    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        // False is passed once per creation, and nothing else in this class changes the setting
        // afterwards.
        setShowAd(false);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.setting);
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
    }
}
