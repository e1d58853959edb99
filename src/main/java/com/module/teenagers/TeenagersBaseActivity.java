/*
 * Base activity for teenager-mode screens: it turns ads off before creation and sets className
 * before the base creation step runs. exitTeenagersMode opens the home page through the router of
 * a throwaway presenter whose view is null.
 */
package com.module.teenagers;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.iview.IView;
import com.app.presenter.Presenter;

public class TeenagersBaseActivity extends BaseActivity {


    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // className is assigned before super so that the base onAfterCreate already sees it.
        this.className = "TeenagersPasswordActivity";
        super.onAfterCreate(savedInstanceState);
    }

    public void exitTeenagersMode() {
        new Presenter() {
            @Override
            public IView getIView() {
                return null;
            }
        }.getRouter().openHome();
    }
}
