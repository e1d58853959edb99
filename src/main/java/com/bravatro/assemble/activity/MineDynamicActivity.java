/*
 * Hosts the dynamic-list widget under a fixed title, with a back arrow that closes the activity.
 * The layout is set in onCreateContent. onCreateWidget then finds the widget in that layout and
 * starts it with this activity. addViewAction fills in the title bar.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.listener.ViewClickListener;
import com.app.widget.CoreWidget;
import com.module.minedynamic.MineDynamicWidget;
import com.bravatro.assemble.R;

public class MineDynamicActivity extends BaseActivity {
    private MineDynamicWidget mineDynamicWidget;

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // className is assigned before super.onAfterCreate is called, so the value is already in
        // place when the base implementation runs.
        className = "MineDynamicActivity";
        super.onAfterCreate(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        mineDynamicWidget = findViewById(R.id.widget);
        mineDynamicWidget.start(this);
        return mineDynamicWidget;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_dynamic);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle("我的动态");
        setLeftPic(R.mipmap.icon_back_black, this.backClickListener);
    }

    private ViewClickListener backClickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            finish();
        }
    };
}
