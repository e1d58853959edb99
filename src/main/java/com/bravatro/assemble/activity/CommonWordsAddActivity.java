/*
 * Hosts the screen for adding a common phrase. The started AddCommonWordsWidget is kept in a
 * field, so the top bar's save text calls its submit and the back icon calls its exitWidget;
 * saving and leaving are both left to the widget.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.listener.ViewClickListener;
import com.app.widget.CoreWidget;
import com.module.addcommonwords.AddCommonWordsWidget;
import com.bravatro.assemble.R;

/**
 * 常用语编辑界面
 */

public class CommonWordsAddActivity extends BaseActivity {

	/**
	 * Set in onCreateWidget; both top-bar listeners check it for null before use.
	 */
	private AddCommonWordsWidget addWordsWidget;

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		setContentView(R.layout.activity_commonword_add);
		super.onCreateContent(savedInstanceState);
	}

	@Override
	protected CoreWidget onCreateWidget() {
		addWordsWidget = (AddCommonWordsWidget) findViewById(R.id.widget);
		addWordsWidget.start(this);
		return addWordsWidget;
	}

	@Override
	protected void addViewAction() {
		super.addViewAction();
		setLeftPic(R.mipmap.icon_back_black, backClickListener);
		setRightText(R.string.save, new ViewClickListener() {
			@Override
			public void onViewClick(View view) {
				if (addWordsWidget != null) {
					addWordsWidget.submit();
				}
			}
		});
		setTitle(R.string.title_commonwords_add);
	}

	/**
	 * Field initializers run when the activity is constructed, so this listener already exists
	 * when addViewAction passes it to setLeftPic.
	 */
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (addWordsWidget != null) {
				addWordsWidget.exitWidget();
			}
		}
	};
}
