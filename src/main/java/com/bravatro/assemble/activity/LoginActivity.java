/*
 * Login screen: sets its layout, lets the base activity set up, then makes the status bar
 * transparent after super; the LoginWidget found in the layout, started with this activity, serves
 * as the screen's widget.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.module.login.LoginBaseActivity;
import com.module.login.LoginWidget;
import com.bravatro.assemble.R;

/**
 * 登录
 */
public class LoginActivity extends LoginBaseActivity {

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        super.onCreateContent(savedInstanceState);
        StatusBarHelper.setStatusBarColor(this, android.R.color.transparent);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        LoginWidget w = findViewById(R.id.widget);
        w.start(this);
        return w;
    }
}
