/*
 * Hosts the living-certification screen: it sets the layout and returns the LivingCertifWidget
 * from it, started with this activity, as the screen's widget. After creation it adds a title and
 * a back icon.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;
import com.app.widget.CoreWidget;
import com.module.livingcertif.LivingCertifBaseActivity;
import com.module.livingcertif.LivingCertifWidget;
import com.bravatro.assemble.R;

public class LivingCertifActivity extends LivingCertifBaseActivity {


    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_living_certif);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        LivingCertifWidget w = findViewById(R.id.widget);
        w.start(this);
        return w;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // A tap on the left icon only finishes this activity, returning to whichever screen
        // started it.
        setTitle(R.string.living_certif);
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                finish();
            }
        });
    }
}
