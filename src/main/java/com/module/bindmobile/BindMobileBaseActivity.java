/*
 * Base activity for the bind-phone screen. It turns ads off in onBeforeCreate, after the base
 * setup has run.
 */
package com.module.bindmobile;

import android.os.Bundle;

import com.app.activity.BaseActivity;

/**
 * Base of the bind-phone screen.
 */
public class BindMobileBaseActivity extends BaseActivity {

    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);
    }
}
