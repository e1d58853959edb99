/*
 * Sets className before calling the base setup, so the base sees that name, and then turns ads off
 * for this screen.
 */
package com.module.livingcamera;

import android.os.Bundle;

import com.app.activity.BaseActivity;

/**
 * Base of the app's LivingCameraActivity (face certification).
 */
public class LivingCameraBaseActivity extends BaseActivity {
    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        className = "LivingCameraActivity";
        super.onAfterCreate(savedInstanceState);
        setShowAd(false);
    }
}
