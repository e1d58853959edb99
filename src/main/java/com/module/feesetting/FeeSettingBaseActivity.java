/*
 * Turns ads off for the screen before it is created, after the base setup in onBeforeCreate.
 */
package com.module.feesetting;

import android.os.Bundle;

import com.app.activity.BaseActivity;

/**
 * Base of the fee settings screen.
 */
public class FeeSettingBaseActivity extends BaseActivity {

    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);
    }
}
