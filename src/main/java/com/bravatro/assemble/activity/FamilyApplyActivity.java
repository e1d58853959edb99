/*
 * Shows the family application review screen. The layout is set before the base content setup so
 * onCreateWidget can find and start the apply widget, and onAfterCreate adds the review title and
 * a back icon that finishes the activity.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.listener.ViewClickListener;
import com.app.widget.CoreWidget;
import com.draviria.family.apply.FamilyApplyWidget;
import com.bravatro.assemble.R;

/**
 * 家族申请
 */
public class FamilyApplyActivity extends BaseActivity {

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_family_apply);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        FamilyApplyWidget widget = (FamilyApplyWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // Assigned before super.onAfterCreate, so the base call already sees this name.
        className = "FamilyApplyActivity";
        super.onAfterCreate(savedInstanceState);
        setTitle("审核");
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
    }

}
