/*
 * Base activity for the teenager password screens: onBeforeCreate switches ads off, and
 * onAfterCreate sets className before the base step runs so that step sees it.
 */
package com.module.teenagers.pwd;

import android.os.Bundle;

import com.app.activity.BaseActivity;

public class TeenagersPasswordBaseActivity extends BaseActivity implements TeenagersPasswordActivityView{

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        this.className = "TeenagersPasswordActivity";
        super.onAfterCreate(savedInstanceState);
    }

    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);
    }
}
