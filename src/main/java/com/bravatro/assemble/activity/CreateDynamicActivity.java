/*
 * Hosts the screen for publishing a post. The CreateDynamicWidget under R.id.create_widget is
 * started and kept in a field, and one shared top-bar listener either finishes the activity or
 * asks the widget to publish, depending on which bar view was clicked.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.listener.ViewClickListener;
import com.app.widget.CoreWidget;
import com.module.createdynamic.CreateDynamicWidget;
import com.bravatro.assemble.R;

/**
 *  发布动态的 Activity
 */
public class CreateDynamicActivity extends BaseActivity {
	private CreateDynamicWidget createWidget;

	@Override
	protected CoreWidget onCreateWidget() {
		createWidget = (CreateDynamicWidget) findViewById(R.id.create_widget);
		createWidget.start(this);
		return createWidget;
	}

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		// Set before setContentView and the super call, so the inherited field holds this name
		// throughout the base creation.
		className = "CreateDynamicActivity";
		setContentView(R.layout.activity_create_dynamic);
		super.onCreateContent(savedInstanceState);
	}

	@Override
	protected void addViewAction() {
		super.addViewAction();
		setTitle("发布动态");
		setRightText("发布", topBarListener);
		setLeftPic(R.mipmap.icon_back_black, topBarListener);
		setRightTextColor(getResources().getColor(R.color.confirm_button_color),14);
	}

	private ViewClickListener topBarListener = new ViewClickListener() {
		@Override
		public void onViewClick(View view) {
			int id = view.getId();
			if (id == R.id.view_top_left) {
				finish();
			} else if (id == R.id.view_top_right) {
				createWidget.publish();
			}
		}
	};
}
