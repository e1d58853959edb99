/*
 * Hosts the one-to-one video widget and manages a right-hand title button whose label and action
 * depend on the user's video goddess status. The right-hand views are bound from this layout in
 * onCreateContent, and the label is recomputed on every onResume. One listener serves both the
 * back arrow and the right button by checking the clicked view's id.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.app.controller.AppController;
import com.app.listener.ViewClickListener;
import com.app.model.BaseRuntimeData;
import com.app.model.protocol.bean.User;
import com.app.widget.CoreWidget;
import com.module.p2pvideo.P2pVideoView;
import com.module.p2pvideo.P2pVideoWidget;
import com.bravatro.assemble.R;

public class P2pVideoActivity extends BaseActivity implements P2pVideoView {
    private P2pVideoWidget p2pVideoWidget;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_p2p_video);
        super.onCreateContent(savedInstanceState);
        viewRight = findViewById(R.id.view_top_right);
        btnRight = (TextView) findViewById(R.id.btn_top_right);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        p2pVideoWidget = findViewById(R.id.widget);
        p2pVideoWidget.start(this);
        return p2pVideoWidget;
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateRightButton();
    }

    @Override
    protected void addViewAction() {
        setTitle(R.string.p2pvideo);
        setLeftPic(R.mipmap.icon_back_black, topRightClickListener);
    }

    private ViewClickListener topRightClickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                finish();
            }
            // Status 1 opens the goddess settings, status 0 shows a toast saying the application
            // is under review, and any other value opens the video goddess application screen.
            if (v.getId() == R.id.view_top_right) {
                User user = BaseRuntimeData.getInstance().getUser();
                if (user.getVideo_goddess_status() == 1) {
                    AppController.getInstance().openGoddessSetting();
                } else {
                    if (user.getVideo_goddess_status() == 0) {
                        showToast("入驻申请审核中，请耐心等待");
                    } else {
                        AppController.getInstance().openVideoGoddess();
                    }
                }
            }
        }
    };

    public void updateRightButton() {
        User user = BaseRuntimeData.getInstance().getUser();
        // Only users who are not men get the button. A status of 1, or a sex value other than 0,
        // shows the settings label; otherwise the application label is shown. For example, status
        // 2 with sex 0 shows the application label and a tap opens that screen, while status 0
        // with sex 2 shows the settings label but a tap only brings up the review toast.
        if (!user.isMan()) {
            if (user.getVideo_goddess_status() == 1 || user.getSex() != 0) {
                setRightText(R.string.goddess_setting, topRightClickListener);
                setRightTextColor(0xFFFE4343, 15);
            } else {
                setRightText(R.string.video_goddess, topRightClickListener);
            }
            setRightTextColor(0xFFFE4343, 15);
        }
    }
}
