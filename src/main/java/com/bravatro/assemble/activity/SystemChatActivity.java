/*
 * System chat screen that sets its layout and starts the system chat widget found in it. It also
 * overrides the base class's hideKeyboard check.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.draviria.chat.SystemChatWidget;
import com.bravatro.assemble.R;

public class SystemChatActivity extends BaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_system_chat);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        SystemChatWidget widget = (SystemChatWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    /**
     * Returns false for every view and touch event, replacing whatever the base class would decide
     * with a constant answer.
     */
    @Override
    protected boolean hideKeyboard(View view, MotionEvent ev) {
        return false;
    }
}
