/*
 * Lists group chats through the widget in its layout, under a title bar with a back icon that
 * finishes the activity. The steps follow the base lifecycle order: setShowAd(false) in
 * onBeforeCreate, then the layout before the base content setup so the widget lookup succeeds,
 * then the title and icon in onAfterCreate.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.listener.ViewClickListener;
import com.app.widget.CoreWidget;
import com.draviria.groupchat.list.GroupChatListWidget;
import com.bravatro.assemble.R;

public class GroupChatListActivity extends BaseActivity {
    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        // Called after the base call, so false is the value left in place when it returns.
        setShowAd(false);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_chat_list);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        GroupChatListWidget widget = (GroupChatListWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.hi_everybody);
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
    }
}
