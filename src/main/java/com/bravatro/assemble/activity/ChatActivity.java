/*
 * Hosts the one-to-one chat screen: after the layout and base setup it makes the status bar
 * transparent and sets its dark mode, then starts the ChatWidget from the layout.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.draviria.chat.ChatWidget;
import com.bravatro.assemble.R;

/**
 * 单聊聊天界面
 */
public class ChatActivity extends BaseActivity {

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		setContentView(R.layout.activity_chat);
		super.onCreateContent(savedInstanceState);
		StatusBarHelper.setStatusBarColor(this,android.R.color.transparent, true);
		StatusBarHelper.setStatusBarDarkMode(this);
	}

	@Override
	protected CoreWidget onCreateWidget() {
		ChatWidget chatWidget = (ChatWidget)findViewById(R.id.widget);
		chatWidget.start(this);
		return chatWidget;
	}

	@Override
	protected boolean hideKeyboard(View v, MotionEvent ev) {
		// Returns false for every touch, overriding whatever keyboard decision the base class
		// would make on this screen.
		return false;
	}
}
