/*
 * Hosts the feedback widget. The layout is set before the base content setup so onCreateWidget can
 * find, start and return it, and onAfterCreate adds the feedback title and a back icon whose
 * listener finishes the activity.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.listener.ViewClickListener;
import com.app.widget.CoreWidget;
import com.dordabex.feedback.FeedBackWidget;
import com.bravatro.assemble.R;

public class FeedBackActivity extends BaseActivity {

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        FeedBackWidget widget = (FeedBackWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // Set before super.onAfterCreate, so the name is in place during the base call.
        className = "FeedBackActivity";
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.feedback);
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
    }
}
