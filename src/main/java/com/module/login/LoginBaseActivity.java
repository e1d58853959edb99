/*
 * Turns ads off in the pre-create step, after the base class has done its own pre-create work.
 */
package com.module.login;

import android.os.Bundle;

import com.app.activity.BaseActivity;

/**
 * Base of the sign-in screen.
 */
public class LoginBaseActivity extends BaseActivity {

    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);
    }
}
