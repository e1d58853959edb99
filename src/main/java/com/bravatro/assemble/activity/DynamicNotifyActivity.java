/*
 * Shows the dynamic notification widget under a title bar with a back icon. The layout is set
 * before the base content setup so onCreateWidget can find R.id.widget, start it with this
 * activity and hand it to the base class. addViewAction then adds the title and the back icon,
 * whose shared listener finishes the activity.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.listener.ViewClickListener;
import com.app.widget.CoreWidget;
import com.module.dynamicnotify.DynamicNotifyWidget;
import com.bravatro.assemble.R;

/**
 * 动态通知
 */
public class DynamicNotifyActivity extends BaseActivity {

    private DynamicNotifyWidget widget;

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // Set before super.onAfterCreate, so the name is already in place while the base call
        // runs.
        className = "DynamicNotifyActivity";
        super.onAfterCreate(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        widget = (DynamicNotifyWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dynamic_notify);
        super.onCreateContent(savedInstanceState);

    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle("动态通知");
        setLeftPic(R.mipmap.icon_back_black, backListener);
    }

    private ViewClickListener backListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            finish();
        }
    };

    @Override
    protected boolean hideKeyboard(View view, MotionEvent ev) {
        return false;
    }
}
