/*
 * Hosts the dynamic detail widget from its layout. The layout is set before the base content setup
 * so that onCreateWidget can find R.id.widget, start it with this activity and return it to the
 * base class; setNeedStatistical is then given false.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.module.dynamicdetail.DynamicDetailWidget;
import com.bravatro.assemble.R;

public class DynamicDetailActivity extends BaseActivity {

    private DynamicDetailWidget widget;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dynamic_detail);
        super.onCreateContent(savedInstanceState);
        setNeedStatistical(false);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        widget = (DynamicDetailWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    protected boolean hideKeyboard(View view, MotionEvent ev) {
        // Returns false for every view and touch event, whatever they are.
        return false;
    }

}
