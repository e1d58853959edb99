/*
 * Teenagers-mode status screen. It hosts the status widget and sets the title and back arrow in
 * addViewAction. Both the back arrow and the hardware back key go through one click handler. That
 * handler reopens teenagers mode when the current user has a stored teen password, and then closes
 * this screen.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.app.controller.AppController;
import com.app.util.SPManager;
import com.app.widget.CoreWidget;
import com.module.teenagers.status.TeenagersStatusBaseActivity;
import com.module.teenagers.status.TeenagersStatusBaseWidget;
import com.bravatro.assemble.R;

public class TeenagersStatusActivity extends TeenagersStatusBaseActivity {
    private TeenagersStatusBaseWidget statusWidget;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_teenagers_status);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        statusWidget = (TeenagersStatusBaseWidget) findViewById(R.id.widget_teenagers_status);
        statusWidget.start(this);
        return statusWidget;
    }

    @Override
    protected void addViewAction() {
        setLeftPic(R.mipmap.icon_back_black,backClickListener);
        setTitle(R.string.teenagers_status_title);
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.view_top_left){
                // The storage key is the user id with a fixed suffix, so id 1001 gives
                // "1001teenages_pwd_key". A non-empty stored value reopens teenagers mode before
                // closing; a null or empty value just closes.
                if(!TextUtils.isEmpty(SPManager.getInstance().getString(AppController.getInstance().getCurrentUser().getId() + "teenages_pwd_key"))){
                    AppController.getFunctionRouter().openTeenagersMode();
                }
                finish();
            }
        }
    };

    @Override
    protected boolean onKeyDownWidget(int keyCode, KeyEvent event) {
        // The hardware back key is turned into a click on the top-left view, so both paths follow
        // the same rule. Returning true consumes the key, and every other key goes to the base
        // class.
        if(KeyEvent.KEYCODE_BACK==keyCode){
            findViewById(R.id.view_top_left).performClick();
            return true;
        }
        return super.onKeyDownWidget(keyCode, event);
    }
}
