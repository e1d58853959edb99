package com.bravatro.assemble.activity;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.module.usertransition.UserTransitionWidget;

/**
 * Hosts the UserTransitionWidget (users' video cards), opened by a list that puts its users in the
 * temporary data "user_list_key".
 */
public class UserTransitionActivity extends BaseActivity {
    @Override
    protected CoreWidget onCreateWidget() {
        UserTransitionWidget widget = new UserTransitionWidget(this);
        // The widget is created in code, so the activity is passed to start() directly instead of
        // being found through the context.
        setContentView(widget);
        widget.start(this);
        return widget;
    }
}
