/*
 * Shows a group's member list with a top bar that switches between a normal mode and a
 * gift-sending mode. onCreateContent rebinds the inherited top bar views from this layout, and
 * onAfterCreate sets the title, the back icon and the send-gift text. A single listener serves
 * both sides of the bar: it checks the tapped view's id and which top bar views are currently
 * visible.
 */
package com.bravatro.assemble.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.app.listener.ViewClickListener;
import com.app.widget.CoreWidget;
import com.draviria.groupchat.members.GroupMembersWidget;
import com.bravatro.assemble.R;

/**
 * 群成员列表
 */
public class GroupMembersActivity extends BaseActivity {

    private GroupMembersWidget widget;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_members);
        super.onCreateContent(savedInstanceState);
        setNeedStatistical(false);
        // These inherited fields are looked up again in this layout because the listener below
        // reads and changes their visibility.
        btnLeft = (TextView) findViewById(R.id.btn_top_left);
        viewLeft = findViewById(R.id.view_top_left);
        ivLeft = (ImageView) findViewById(R.id.iv_top_left);
        btnRight = (TextView) findViewById(R.id.btn_top_right);
        viewRight = findViewById(R.id.view_top_right);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        widget = (GroupMembersWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.members_list);
        setLeftPic(R.mipmap.icon_back_black, topBarListener);
        setRightText(R.string.send_gift, topBarListener);
        setRightTextColor(getResources().getColor(R.color.confirm_button_color), 14.0F);
    }

    private ViewClickListener topBarListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            // In gift mode the back icon is hidden, so a left tap cancels: it restores the back
            // icon and the send-gift text and hides the gift controls. Only in normal mode does a
            // left tap finish the activity.
            if (v.getId() == R.id.view_top_left) {
                if (ivLeft.getVisibility() == View.VISIBLE) {
                    finish();
                } else {
                    btnLeft.setVisibility(View.GONE);
                    ivLeft.setVisibility(View.VISIBLE);
                    btnRight.setVisibility(View.VISIBLE);

                    widget.setGiftVisible(false);
                }
            } else if (v.getId() == R.id.view_top_right) {
                // A right tap acts only while the send-gift text is showing, that is, in normal
                // mode. In gift mode that text is hidden and the tap does nothing.
                if (btnRight.getVisibility() == View.VISIBLE) {
                    widget.setGiftVisible(true);

                    btnLeft.setVisibility(View.VISIBLE);
                    btnLeft.setText("取消");
                    btnLeft.setTextColor(Color.parseColor("#999999"));
                    ivLeft.setVisibility(View.GONE);
                    btnRight.setVisibility(View.GONE);
                }

            }
        }
    };

}
