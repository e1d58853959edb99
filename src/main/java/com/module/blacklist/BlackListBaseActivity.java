/*
 * Base activity for the black list screen. It turns ads off in onBeforeCreate, after the base
 * setup has run.
 */
package com.module.blacklist;

import android.os.Bundle;

import com.app.activity.BaseActivity;

/**
 * Base of the black list screen.
 */
public class BlackListBaseActivity extends BaseActivity {

    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);
    }
}
