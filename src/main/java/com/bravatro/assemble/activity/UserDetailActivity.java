/*
 * User profile screen. It sets its layout, turns the statistics flag off, makes the status bar
 * transparent, and then finds and starts the user detail widget.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.module.userdetail.UserDetailWidget;
import com.bravatro.assemble.R;

/*用户详情*/
public class UserDetailActivity extends BaseActivity {
	private UserDetailWidget userDetailWidget;

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		setContentView(R.layout.activity_user_detail);
		super.onCreateContent(savedInstanceState);
		setNeedStatistical(false);
		StatusBarHelper.setStatusBarColor(this, android.R.color.transparent);
	}

	@Override
	protected CoreWidget onCreateWidget() {
		// Needs the layout from onCreateContent; the widget id here is widget_userdetail, not the
		// widget id used by the other screens.
		userDetailWidget = (UserDetailWidget) findViewById(R.id.widget_userdetail);
		userDetailWidget.start(this);
		return userDetailWidget;
	}
}
