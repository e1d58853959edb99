/*
 * Shows a notice for an incoming chat message, even over the lock screen. onCreate reads a
 * ChatMessage from the "chat_message" extra and closes at once if it is absent. Otherwise
 * bindViews shows the sender's nickname, avatar and a fixed prompt, and may vibrate. Two of the
 * clickable views simply close the screen. The third opens MainActivity with the push action and
 * push_msg_type 1 in a new task, then closes. Every close plays the custom exit animation.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordevio.miliao.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.midalio.android.fate_it.bean.ChatMessage;
import com.midalio.android.fate_it.chatsession.TipPrefs;
import com.midalio.android.fate_it.utils.DensityUtils;
import com.midalio.android.fate_it.utils.VibrationUtils;

/**
 * 言信通知界面
 */

public class UserMailNotifyAct extends Activity implements View.OnClickListener {

	private ChatMessage message;

	/**
	 * Requires message to be non-null, which onCreate ensures before calling this.
	 */
	private void bindViews() {
		if (Build.VERSION.SDK_INT >= 19) {
			// 4.4 及以上在顶部留出状态栏高度的占位
			LinearLayout hearerview = (LinearLayout) findViewById(R.id.a27);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.getStatusBarHeight(this));
			if (hearerview != null) {
				hearerview.setLayoutParams(params);
				hearerview.setVisibility(View.VISIBLE);
			}
		}
		findViewById(R.id.acc).setOnClickListener(this);
		findViewById(R.id.cg).setOnClickListener(this);
		findViewById(R.id.ch).setOnClickListener(this);
		TextView nickname = (TextView) findViewById(R.id.ace);
		ImageView headerImage = (ImageView) findViewById(R.id.aca);
		TextView contentMsg = (TextView) findViewById(R.id.ac9);
		nickname.setText(message.getNickName());
		String avatar = message.getAvatar();
		// With an empty avatar URL no load is made. Otherwise the image is decoded as RGB_565, at
		// two bytes per pixel, and the error drawable is shown if loading fails.
		if (!TextUtils.isEmpty(avatar)) {
			RequestCreator requestCreator = Picasso.get().load(avatar);
			requestCreator.config(Bitmap.Config.RGB_565);
			requestCreator.error(R.drawable.t8);
			requestCreator.into(headerImage);
		}
		contentMsg.setText("你收到一条消息，请点击查看");
		// Vibrates for 500 ms only when TipPrefs.canShowExitTip returns true.
		if (TipPrefs.canShowExitTip()) {
			VibrationUtils.vibrate2(500L);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// 无进入动画，使用自定义退出动画
		overridePendingTransition(0, R.anim.ab);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cg:
		case R.id.acc:
			finish();
			break;
		case R.id.ch:
			Intent intent = new Intent(this, MainActivity.class);
			intent.setAction("com.dordevio.miliao.action.push");
			intent.putExtra("push_msg_type", 1);
			// Adds FLAG_ACTIVITY_NEW_TASK so MainActivity is started in a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 锁屏时也能显示并点亮屏幕
		getWindow().addFlags(LayoutParams.FLAG_DISMISS_KEYGUARD | LayoutParams.FLAG_SHOW_WHEN_LOCKED | LayoutParams.FLAG_TURN_SCREEN_ON | LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.b5);
		message = (ChatMessage) getIntent().getSerializableExtra("chat_message");
		// Closing here keeps bindViews from ever reading a null message.
		if (message == null) {
			finish();
			return;
		}
		bindViews();
	}
}
