/*
 * Hosts the family list widget. The layout is set before the base content setup so onCreateWidget
 * can find the widget, start it with this activity and return it, and setNeedStatistical is then
 * given false.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.draviria.family.list.FamilyListPageWidget;
import com.bravatro.assemble.R;

/**
 * 家族列表
 */
public class FamilyListPageActivity extends BaseActivity {

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_family_list_page);
        super.onCreateContent(savedInstanceState);
        setNeedStatistical(false);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        FamilyListPageWidget widget = (FamilyListPageWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

}
