/*
 * Hosts the phone binding screen: the layout is inflated, its BindMobileWidget is started with
 * this activity, and after the base setup the top bar is titled and its back icon finishes the
 * activity.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;
import com.app.widget.CoreWidget;
import com.module.bindmobile.BindMobileBaseActivity;
import com.module.bindmobile.BindMobileWidget;
import com.bravatro.assemble.R;

/**
 * 手机号绑定界面
 */
public class BindMobileActivity extends BindMobileBaseActivity {

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		setContentView(R.layout.activity_bind_mobile);
		super.onCreateContent(savedInstanceState);
	}

	@Override
	protected CoreWidget onCreateWidget() {
		// The cast assumes R.id.widget in activity_bind_mobile is a BindMobileWidget; any other
		// view type there throws ClassCastException.
		BindMobileWidget widget = (BindMobileWidget) findViewById(R.id.widget);
		widget.start(this);
		return widget;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.bind_phone);
		//设置顶部返回按钮
		this.setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
			@Override
			public void onViewClick(View v) {
				finish();
			}
		});
	}
}
