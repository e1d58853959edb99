/*
 * Hosts the family member list widget. The layout is set before the base content setup, and
 * onCreateWidget finds that widget by R.id.widget, starts it with this activity and returns it to
 * the base class.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.draviria.family.members.FamilyMembersWidget;
import com.bravatro.assemble.R;

/**
 * 成员列表
 */
public class FamilyMembersActivity extends BaseActivity {

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_family_members);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        FamilyMembersWidget widget = (FamilyMembersWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

}
