/*
 * Hosts the audio tag screen. The started AudioTagWidget is kept in a field, so the top-bar back
 * icon hands closing over to the widget instead of finishing the activity directly.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.module.subinfo.audiotag.AudioTagWidget;
import com.bravatro.assemble.R;

/**
 * 个性化标签
 */

public class AudioTagActivity extends BaseActivity {

	private AudioTagWidget audioTagWidget;

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		setContentView(R.layout.activity_audio_tag);
		super.onCreateContent(savedInstanceState);
	}

	@Override
	protected CoreWidget onCreateWidget() {
		audioTagWidget = (AudioTagWidget) findViewById(R.id.widget);
		audioTagWidget.start(this);
		return audioTagWidget;
	}

	@Override
	protected void addViewAction() {
		super.addViewAction();
		setLeftPic(R.mipmap.icon_back_black, backClickListener);
		setTitle(R.string.title_audio_tag);
	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The widget is assigned only in onCreateWidget; the check keeps a click made before
			// then from failing.
			if (audioTagWidget != null) {
				audioTagWidget.closeWidget();
			}
		}
	};

}
