/*
 * Edits the user's own profile through the edit-info widget, or shows another user's profile when
 * the widget reports one. onAfterCreate picks the top bar. With no other user it shows the edit
 * title and a Save text that calls submitInfo; otherwise it shows that user's nickname and offers
 * no Save action. The back icon and a back key press both go to the widget's confirmExit, while
 * onBackPressed submits before the base back handling runs.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.User;
import com.app.listener.ViewClickListener;
import com.app.widget.CoreWidget;
import com.module.editinfo.EditInfoWidget;
import com.bravatro.assemble.R;

public class EditInfoActivity extends BaseActivity {

    private EditInfoWidget widget;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_editinfo);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        widget = (EditInfoWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // The icon does not call finish here; leaving goes through the widget's confirmExit.
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (widget != null) {
                    widget.confirmExit();
                }
            }
        });
        if (widget != null) {
            User user = widget.getOtherUser();
            if (user == null) {
                setTitle(R.string.title_edit_info);
                setRightText(R.string.title_edit_save, new ViewClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        if (widget != null) {
                            widget.submitInfo();
                        }
                    }
                });
                // The Save text uses the main button end colour at size 14.
                setRightTextColor(getResources().getColor(R.color.main_button_bg_end), 14.0F);
            } else {
                setTitle(user.getNickname());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (widget != null) {
                widget.confirmExit();
            }
        }
        // Returns false for every key and never calls super.onKeyDown, so the base key handling is
        // not run from here.
        return false;
    }

    @Override
    public void onBackPressed() {
        if (widget != null) {
            widget.submitInfo();
        }
        super.onBackPressed();
    }
}
