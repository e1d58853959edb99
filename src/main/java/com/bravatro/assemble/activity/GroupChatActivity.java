/*
 * Hosts the group chat widget. The layout is set before the base content setup so onCreateWidget
 * can find and start the widget. After that setup the status bar helper is given a transparent
 * colour and dark mode, and the keyboard hook returns false for every view and touch.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.draviria.groupchat.chat.GroupChatWidget;
import com.bravatro.assemble.R;

/**
 * 群聊
 */
public class GroupChatActivity extends BaseActivity {

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_chat);
        super.onCreateContent(savedInstanceState);
        StatusBarHelper.setStatusBarColor(this, android.R.color.transparent, true);
        StatusBarHelper.setStatusBarDarkMode(this);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        GroupChatWidget widget = (GroupChatWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    protected boolean hideKeyboard(View view, MotionEvent ev) {
        return false;
    }

}
