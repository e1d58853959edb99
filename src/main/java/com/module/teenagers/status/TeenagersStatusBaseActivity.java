/*
 * Runs the teenager-mode status screen as an activity. It turns ads off before creation and sets
 * its class name before the base post-creation step.
 */
package com.module.teenagers.status;

import android.os.Bundle;

import com.app.activity.BaseActivity;

public class TeenagersStatusBaseActivity extends BaseActivity implements TeenagersStatusView {
    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // Assigned before the super call so the base post-creation logic already sees this name.
        className = "TeenagersStatusActivity";
        super.onAfterCreate(savedInstanceState);
    }

    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);
    }
}
