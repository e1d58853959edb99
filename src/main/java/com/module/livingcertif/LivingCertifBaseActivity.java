/*
 * Sets className before calling the base setup, so the base sees that name, and then turns ads off
 * for this screen.
 */
package com.module.livingcertif;

import android.os.Bundle;

import com.app.activity.BaseActivity;

/**
 * Base of the app's LivingCertifActivity (face certification).
 */
public class LivingCertifBaseActivity extends BaseActivity {
    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        className = "LivingCertifActivity";
        super.onAfterCreate(savedInstanceState);
        setShowAd(false);
    }
}
