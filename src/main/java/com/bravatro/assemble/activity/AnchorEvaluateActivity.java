/*
 * Hosts the anchor evaluation screen by inflating its layout and starting the AnchorEvaluateWidget
 * found there with this activity; it sets no title or back action of its own.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.module.anchorevalute.AnchorEvaluateWidget;
import com.bravatro.assemble.R;

public class AnchorEvaluateActivity extends BaseActivity {

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		setContentView(R.layout.activity_anchor_evaluate);
		super.onCreateContent(savedInstanceState);
	}

	@Override
	protected CoreWidget onCreateWidget() {
		AnchorEvaluateWidget widget = (AnchorEvaluateWidget)findViewById(R.id.widget);
		widget.start(this);
		return widget;
	}
}
