/*
 * Hosts the blacklist screen. The BlackListWidget in the inflated layout is started with this
 * activity and returned to the base class, and once creation completes the top bar gets a title
 * and a back icon that finishes the screen.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;
import com.app.widget.CoreWidget;
import com.module.blacklist.BlackListBaseActivity;
import com.module.blacklist.BlackListWidget;
import com.bravatro.assemble.R;

/**
 * 黑名单界面
 */
public class BlackListActivity extends BlackListBaseActivity {

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		setContentView(R.layout.activity_blacklist);
		super.onCreateContent(savedInstanceState);
	}

	@Override
	protected CoreWidget onCreateWidget() {
		BlackListWidget blackListWidget = (BlackListWidget) findViewById(R.id.widget);
		blackListWidget.start(this);
		return blackListWidget;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		// The base setup runs first, and the top bar is changed only after it.
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.blacklist);
		setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
			@Override
			public void onViewClick(View v) {
				finish();
			}
		});
	}


}
