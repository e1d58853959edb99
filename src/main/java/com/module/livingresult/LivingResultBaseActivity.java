/*
 * Sets className before calling the base setup, so the base sees that name, and then turns ads off
 * for this screen.
 */
package com.module.livingresult;

import android.os.Bundle;

import com.app.activity.BaseActivity;

/**
 * Base of the app's LivingResultActivity (face certification).
 */
public class LivingResultBaseActivity extends BaseActivity {
    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        className = "LivingResultActivity";
        super.onAfterCreate(savedInstanceState);
        setShowAd(false);
    }
}
