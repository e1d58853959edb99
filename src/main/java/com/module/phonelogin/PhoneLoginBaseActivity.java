/*
 * Base screen for phone sign-in. It only turns off ads in the early create step, after the base
 * setup runs.
 */
package com.module.phonelogin;

import android.os.Bundle;

import com.app.activity.BaseActivity;

/**
 * Base of the phone sign-in screen.
 */
public class PhoneLoginBaseActivity extends BaseActivity {

    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);
    }
}
