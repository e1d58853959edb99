/*
 * Names the page "MyAlbumActivity" before the base setup runs, then turns off ads for this album
 * screen.
 */
package com.dordabex.album;

import android.os.Bundle;

import com.app.activity.BaseActivity;

/**
 * 相册页activity
 */
public class MyAlbumBaseActivity extends BaseActivity {

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		className = "MyAlbumActivity";
		super.onAfterCreate(savedInstanceState);
		setShowAd(false);
	}


}
