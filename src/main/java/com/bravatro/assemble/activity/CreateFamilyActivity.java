/*
 * Hosts the family creation screen. It inflates the layout, starts the CreateFamilyWidget found in
 * it with this activity, and once base creation is done titles the top bar from a string resource
 * and makes its back icon finish the activity.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.listener.ViewClickListener;
import com.app.widget.CoreWidget;
import com.draviria.family.create.CreateFamilyWidget;
import com.bravatro.assemble.R;

public class CreateFamilyActivity extends BaseActivity {

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		// Inflated first so the lookup in onCreateWidget finds the widget.
		setContentView(R.layout.activity_create_family);
		super.onCreateContent(savedInstanceState);
	}

	@Override
	protected CoreWidget onCreateWidget() {
		CreateFamilyWidget widget = (CreateFamilyWidget) findViewById(R.id.widget);
		widget.start(this);
		return widget;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(getString(R.string.create_family));
		setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
			@Override
			public void onViewClick(View v) {
				finish();
			}
		});
	}
}
