/*
 * Hosts the living-camera screen: the layout is set, the base activity sets up, and the
 * LivingCameraWidget from the layout is started with this activity and returned as the screen's
 * widget. CancelAdapt keeps AutoSize from adapting this screen.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.widget.CoreWidget;
import com.module.livingcamera.LivingCameraBaseActivity;
import com.module.livingcamera.LivingCameraWidget;
import com.bravatro.assemble.R;

import me.jessyan.autosize.internal.CancelAdapt;

public class LivingCameraActivity extends LivingCameraBaseActivity implements CancelAdapt {


    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_living_camera);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        LivingCameraWidget w = findViewById(R.id.widget);
        w.start(this);
        return w;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
    }
}
