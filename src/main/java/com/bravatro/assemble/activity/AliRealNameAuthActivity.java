/*
 * Hosts the real-name authentication screen. The layout is inflated, and the
 * RealNameAuthenticationWidget found in it is started with this activity and returned as the
 * screen's widget. The top bar then gets a title and a back icon that finishes the activity.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;
import com.app.widget.CoreWidget;
import com.dordabex.realnameauth.RealNameAuthenticationBaseActivity;
import com.dordabex.realnameauth.RealNameAuthenticationWidget;
import com.bravatro.assemble.R;

/**
 * 阿里实名认证界面
 */
public class AliRealNameAuthActivity extends RealNameAuthenticationBaseActivity {
	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		// Must come before the lookup in onCreateWidget, which would otherwise get null for
		// R.id.widget and fail on start.
		setContentView(R.layout.activity_realname_authentication);
		super.onCreateContent(savedInstanceState);
	}

	@Override
	protected CoreWidget onCreateWidget() {
		RealNameAuthenticationWidget widget = (RealNameAuthenticationWidget) findViewById(R.id.widget);
		widget.start(this);
		return widget;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.real_name_authentication);
		//设置顶部返回按钮
		this.setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
			@Override
			public void onViewClick(View v) {
				finish();
			}
		});
	}
}
