/*
 * Lists friends to choose from by starting the select-friend list widget inside this screen's own
 * layout, on top of the about-me base activity. After base creation it sets a fixed title string
 * and a back arrow that finishes the screen.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;
import com.app.widget.CoreWidget;
import com.module.aboutme.AboutMeBaseActivity;
import com.module.kiwi.selectfriends.SelectFriendListWidget;
import com.bravatro.assemble.R;

/**
 * 选择亲蜜好友
 */
public class SelectFriendListActivity extends AboutMeBaseActivity {

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_friend_list);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        // Relies on onCreateContent having set the layout; a missing view with id widget gives
        // null and start throws.
        SelectFriendListWidget widget = (SelectFriendListWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);

        setTitle("亲密");
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
