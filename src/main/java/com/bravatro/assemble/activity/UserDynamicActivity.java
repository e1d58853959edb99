/*
 * Shows one user's dynamic feed by finding the user dynamic widget in this screen's layout and
 * starting it with this activity. It also sets the inherited className field before base creation.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.module.userdynamic.UserDynamicWidget;
import com.bravatro.assemble.R;

public class UserDynamicActivity extends BaseActivity {
    private UserDynamicWidget  userDynamicWidget;

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // Set before super.onAfterCreate so the inherited method already reads this name.
        className = "UserDynamicActivity";
        super.onAfterCreate(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        userDynamicWidget = (UserDynamicWidget) findViewById(R.id.widget);
        userDynamicWidget.start(this);
        return userDynamicWidget;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_dynamic);
        super.onCreateContent(savedInstanceState);
    }
}
