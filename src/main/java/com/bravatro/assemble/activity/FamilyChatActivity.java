/*
 * Hosts the family group chat widget. The layout is set before the base content setup so the
 * lookup in onCreateWidget succeeds. The status bar helper then gets a transparent colour and dark
 * mode, and the keyboard hook returns false for every touch.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.draviria.family.chat.FamilyChatWidget;
import com.bravatro.assemble.R;

/**
 * 家族群聊
 */
public class FamilyChatActivity extends BaseActivity {

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_family_chat);
        super.onCreateContent(savedInstanceState);
        // Runs after super.onCreateContent, so these status bar settings come after the base
        // setup.
        StatusBarHelper.setStatusBarColor(this, android.R.color.transparent, true);
        StatusBarHelper.setStatusBarDarkMode(this);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        FamilyChatWidget widget = (FamilyChatWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    protected boolean hideKeyboard(View view, MotionEvent ev) {
        return false;
    }

}
