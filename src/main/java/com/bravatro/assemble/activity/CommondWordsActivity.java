/*
 * Shows the common phrase list. The layout holds a CommonWordsWidget that is started with this
 * activity, and the top bar gets a fixed title, a back icon that finishes the screen and an add
 * text that opens CommonWordsAddActivity.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.listener.ViewClickListener;
import com.app.widget.CoreWidget;
import com.module.commonwords.CommonWordsWidget;
import com.bravatro.assemble.R;

/**
 * 常用语列表界面
 */

public class CommondWordsActivity extends BaseActivity {


	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		setContentView(R.layout.activity_commonwords);
		super.onCreateContent(savedInstanceState);
	}

	@Override
	protected void addViewAction() {
		setLeftPic(R.mipmap.icon_back_black, topLeftListener);
		setRightText(R.string.add_commonwords, new ViewClickListener() {
			@Override
			public void onViewClick(View view) {
				goTo(CommonWordsAddActivity.class);
			}
		});
		setTitle("常用语");
	}

	private ViewClickListener topLeftListener = new ViewClickListener(false) {
		@Override
		public void onViewClick(View view) {
			// Only a click whose view id is view_top_left closes the screen; any other view passed
			// here is ignored.
			if (view.getId() == R.id.view_top_left) {
				finish();
			}
		}
	};

	@Override
	protected CoreWidget onCreateWidget() {
		CommonWordsWidget commonWordsWidget = (CommonWordsWidget) findViewById(R.id.widget);
		commonWordsWidget.start(this);
		return commonWordsWidget;
	}
}
