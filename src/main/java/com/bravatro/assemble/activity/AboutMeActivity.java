/*
 * Shows the about-me screen: it inflates its layout, binds the AboutMeWidget declared there and
 * starts it with this activity, then titles the top bar and wires its left icon to close the
 * screen.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;
import com.app.widget.CoreWidget;
import com.module.aboutme.AboutMeBaseActivity;
import com.module.aboutme.AboutMeWidget;
import com.bravatro.assemble.R;

/**
 * 关于我界面
 */
public class AboutMeActivity extends AboutMeBaseActivity {

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		// Inflated before the super call and before onCreateWidget, so findViewById there can find
		// R.id.widget instead of returning null.
		setContentView(R.layout.activity_about_me);
		super.onCreateContent(savedInstanceState);
	}

	@Override
	protected CoreWidget onCreateWidget() {
		AboutMeWidget aboutMeWidget = (AboutMeWidget) findViewById(R.id.widget);
		aboutMeWidget.start(this);
		return aboutMeWidget;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.about_me);
		setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
			@Override
			public void onViewClick(View v) {
				finish();
			}
		});
	}


}
