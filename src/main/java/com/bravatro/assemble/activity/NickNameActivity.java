/*
 * Shows the nickname editing widget under a title, and the back arrow submits the widget instead
 * of closing the screen. The widget is looked up in the layout set by onCreateContent and started
 * with this activity.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.module.subinfo.nickname.NicknameWidget;
import com.bravatro.assemble.R;

public class NickNameActivity extends BaseActivity {

    private NicknameWidget nicknameWidget;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_nick_name);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        nicknameWidget = findViewById(R.id.widget);
        nicknameWidget.start(this);
        return nicknameWidget;
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setLeftPic(R.mipmap.icon_back_black, backClickListener);
        setTitle(R.string.title_nickname);
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The submit is skipped if the tap comes before onCreateWidget has set nicknameWidget.
            if (nicknameWidget != null){
                nicknameWidget.submit();
            }
        }
    };
}
