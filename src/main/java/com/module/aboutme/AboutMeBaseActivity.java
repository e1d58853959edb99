package com.module.aboutme;

import android.os.Bundle;

import com.app.activity.BaseActivity;

/**
 * Base of the about screen (and of the friend picker, which shares it).
 */
public class AboutMeBaseActivity extends BaseActivity {

    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        // No ad on this screen or on the screens built on it.
        setShowAd(false);
    }
}
