/*
 * Shows family details through the widget in its layout. The layout is set before the base content
 * setup so onCreateWidget can find, start and return the widget, and the status bar helper's
 * fullScreen is applied after that setup.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.draviria.family.detail.FamilyDetailWidget;
import com.bravatro.assemble.R;

/**
 * 家族详情
 */
public class FamilyDetailActivity extends BaseActivity {

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_family_detail);
        super.onCreateContent(savedInstanceState);
        StatusBarHelper.fullScreen(this);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        FamilyDetailWidget widget = (FamilyDetailWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // Assigned only after super.onAfterCreate has returned.
        className = "FamilyDetailActivity";
    }

}
