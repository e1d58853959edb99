/*
 * Places the shared real-name authentication widget in this app's layout. The layout is set, the
 * view with id widget is found and started with this activity, and after the base creation step
 * the title and a back arrow that finishes the screen are added.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;
import com.app.widget.CoreWidget;
import com.dordabex.realnameauth.RealNameAuthenticationBaseActivity;
import com.dordabex.realnameauth.RealNameAuthenticationWidget;
import com.bravatro.assemble.R;

public class RealNameAuthenticationActivity extends RealNameAuthenticationBaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The layout must be set before the super call and before onCreateWidget looks up the
        // widget by id.
        setContentView(R.layout.activity_realname_authentication);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        // If the view with id widget is missing, the result is null and start throws. If it has
        // another type, the cast throws ClassCastException.
        RealNameAuthenticationWidget widget = (RealNameAuthenticationWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.real_name_authentication);
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
