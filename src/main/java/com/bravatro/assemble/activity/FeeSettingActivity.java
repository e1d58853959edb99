/*
 * Shows the fee setting widget on top of FeeSettingBaseActivity rather than the common base
 * activity. The layout is set before the base content setup so onCreateWidget can find and start
 * the widget. onAfterCreate then adds the fee setting title and a back icon that finishes the
 * activity.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;
import com.app.widget.CoreWidget;
import com.module.feesetting.FeeSettingBaseActivity;
import com.module.feesetting.FeeSettingWidget;
import com.bravatro.assemble.R;

public class FeeSettingActivity extends FeeSettingBaseActivity {

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fee_setting);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        FeeSettingWidget widget = (FeeSettingWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.fee_setting);
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
    }
}
