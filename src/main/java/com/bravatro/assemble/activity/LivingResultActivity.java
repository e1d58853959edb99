/*
 * Hosts the living-result screen the same way as the certification screen: layout first, then the
 * started LivingResultWidget as the screen's widget, then a title and a back icon after creation.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;
import com.app.widget.CoreWidget;
import com.module.livingresult.LivingResultBaseActivity;
import com.module.livingresult.LivingResultWidget;
import com.bravatro.assemble.R;

public class LivingResultActivity extends LivingResultBaseActivity {


    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_living_result);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        LivingResultWidget w = findViewById(R.id.widget);
        w.start(this);
        return w;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // Uses the same living_certif title string as the certification screen, and the left icon
        // only finishes this activity.
        setTitle(R.string.living_certif);
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                finish();
            }
        });
    }
}
