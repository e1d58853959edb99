/*
 * Hosts the cover video screen: it inflates the layout, starts the CoverVideoWidget found there,
 * and after creation titles the top bar and wires its back icon to finish.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.listener.ViewClickListener;
import com.app.widget.CoreWidget;
import com.dordabex.covervideo.CoverVideoWidget;
import com.bravatro.assemble.R;

/**
 * 功能描述：封面视频界面
 */
public class CoverVideoActivity extends BaseActivity {

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		setContentView(R.layout.activity_cover_video);
		super.onCreateContent(savedInstanceState);
	}

	@Override
	protected CoreWidget onCreateWidget() {
		CoverVideoWidget widget = (CoverVideoWidget) findViewById(R.id.widget);
		widget.start(this);
		return widget;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		// The inherited className field is set before super.onAfterCreate, so it already holds
		// this name while that call runs.
		className = "CoverVideoActivity";
		super.onAfterCreate(savedInstanceState);
		setTitle("封面视频");
		setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
			@Override
			public void onViewClick(View v) {
				finish();
			}
		});
	}
}
