/*
 * Speed-dating screen that sets its layout and then finds and starts the speed-dating widget with
 * this activity. No title, back arrow or view actions are added here.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.module.speeddating.SpeedDatingWidget;
import com.bravatro.assemble.R;

public class SpeedDatingActivity extends BaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_speed_dating);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        SpeedDatingWidget widget = (SpeedDatingWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }
}
