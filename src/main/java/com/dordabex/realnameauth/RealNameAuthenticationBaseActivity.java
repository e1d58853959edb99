/*
 * Host activity that sets its className before the base setup runs, then turns ads off once that
 * setup has finished.
 */
package com.dordabex.realnameauth;

import android.os.Bundle;

import com.app.activity.BaseActivity;

public class RealNameAuthenticationBaseActivity extends BaseActivity {

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        className = "RealNameAuthenticationActivity";
        super.onAfterCreate(savedInstanceState);
        setShowAd(false);
    }
}
