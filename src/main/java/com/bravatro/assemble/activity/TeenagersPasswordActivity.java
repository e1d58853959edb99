/*
 * Teenagers-mode password screen. It sets its layout, finds the password widget by id
 * widget_teenagers_status and starts it, and in addViewAction adds a back arrow that finishes the
 * screen.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.widget.CoreWidget;
import com.module.teenagers.pwd.TeenagersPasswordBaseActivity;
import com.module.teenagers.pwd.TeenagersPasswordBaseWidget;
import com.bravatro.assemble.R;

public class TeenagersPasswordActivity extends TeenagersPasswordBaseActivity {
    private TeenagersPasswordBaseWidget statusWidget;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_teenagers_password);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        statusWidget = (TeenagersPasswordBaseWidget) findViewById(R.id.widget_teenagers_status);
        statusWidget.start(this);
        return statusWidget;
    }

    @Override
    protected void addViewAction() {
        // Replaces the inherited addViewAction without calling super, so the back arrow is the
        // only view action set here.
        setLeftPic(R.mipmap.icon_back_black,backClickListener);
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Finishes only when the clicked view's id is view_top_left; taps from any other view
            // that shares this listener are ignored.
            if(v.getId() == R.id.view_top_left){
               finish();
            }
        }
    };
}
