/*
 * Hosts the shared privacy settings widget in this app's layout. The layout is set first, then the
 * view with id widget is found and started. After the base creation step, a title and a back arrow
 * that closes the screen are added.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;
import com.app.widget.CoreWidget;
import com.module.privacysetting.PrivacySettingBaseActivity;
import com.module.privacysetting.PrivacySettingWidget;
import com.bravatro.assemble.R;

public class PrivacySettingActivity extends PrivacySettingBaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // setContentView comes before the super call so the base setup and the later findViewById
        // already work on this layout.
        setContentView(R.layout.activity_privacy_setting);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        PrivacySettingWidget widget = (PrivacySettingWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // The title and back arrow are applied only after the base creation step has finished.
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.privacy_setting);
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
