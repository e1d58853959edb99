/*
 * Shows the occupation selection widget under a title, with a close arrow. Unlike the nickname and
 * monologue screens, this back arrow finishes the activity without calling anything on the widget.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.module.subinfo.occupation.OccupationWidget;
import com.bravatro.assemble.R;

public class OccupationActivity extends BaseActivity {

    private OccupationWidget occupationWidget;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_occupation);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        occupationWidget = findViewById(R.id.widget);
        occupationWidget.start(this);
        return occupationWidget;
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle(R.string.title_select_occupation);
        setLeftPic(R.mipmap.icon_back_black, closeClickListener);
    }

    /**
     * The listener never reads occupationWidget, so nothing in the widget is submitted by closing.
     */
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
}
