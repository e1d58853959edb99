/*
 * Locked screen for teenagers mode. The system back key is swallowed, so the logout button, which
 * calls the inherited exitTeenagersMode, is the only way out this class offers.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.module.teenagers.TeenagersBaseActivity;
import com.bravatro.assemble.R;

public class TeenagersActivity extends TeenagersBaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_teenagers);
        super.onCreateContent(savedInstanceState);
    }

    /**
     * Does not call super.addViewAction, so only the logout click is wired here.
     */
    @Override
    protected void addViewAction() {
        findViewById(R.id.tv_logout_teenagers).setOnClickListener(logoutClickListener);
    }

    /**
     * Empty on purpose: not calling super keeps the system back key from closing the screen.
     */
    @Override
    public void onBackPressed() {
        //屏蔽返回键，什么都不做
    }

    private View.OnClickListener logoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_logout_teenagers) {
                exitTeenagersMode();
            }
        }
    };
}
