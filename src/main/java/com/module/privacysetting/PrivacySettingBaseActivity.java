/*
 * Base screen for privacy settings. It only turns off ads in the early create step, after the base
 * setup runs.
 */
package com.module.privacysetting;

import android.os.Bundle;

import com.app.activity.BaseActivity;

/**
 * Base of the privacy settings screen.
 */
public class PrivacySettingBaseActivity extends BaseActivity {

    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);
    }
}
