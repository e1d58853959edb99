/*
 * Host activity for the say-hello screen that names itself and turns ads off.
 */
package com.module.sayhello;

import android.os.Bundle;
import android.text.SpannableString;

import com.app.activity.BaseActivity;

public class SayHelloBaseActivity extends BaseActivity {

	@Override
	protected void onBeforeCreate(Bundle savedInstanceState) {
		className = "SayHelloActivity";
		super.onBeforeCreate(savedInstanceState);
		setShowAd(false);
	}

	/**
	 * Empty hook that SayHelloWidget calls with the remaining chat-card text.
	 */
	public void updateRemainChatText(SpannableString spannableString) {}
}
