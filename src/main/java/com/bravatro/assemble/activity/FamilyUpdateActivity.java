/*
 * Hosts the family edit widget. The layout is set before the base content setup so that
 * onCreateWidget can find the widget by R.id.widget, start it with this activity and return it.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.draviria.family.update.UpdateFamilyWidget;
import com.bravatro.assemble.R;

/**
 * 修改家族
 */
public class FamilyUpdateActivity extends BaseActivity {

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_family_update);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        UpdateFamilyWidget widget = (UpdateFamilyWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // Assigned after super.onAfterCreate has run, not before it.
        className = "FamilyUpdateActivity";
    }

}
