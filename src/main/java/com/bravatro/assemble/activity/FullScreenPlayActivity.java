/*
 * Hosts the full-screen video play widget, looked up by R.id.video_play_widget rather than the
 * R.id.widget id the other screens use. The layout is set before the base content setup, and after
 * that setup the status bar helper is put in dark mode.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.module.fullscreenplay.FullScreenPlayWidget;
import com.bravatro.assemble.R;

/**
 * 全屏播放
 */
public class FullScreenPlayActivity extends BaseActivity {

    private FullScreenPlayWidget widget;

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // Set before super.onAfterCreate runs.
        className = "FullScreenPlayActivity";
        super.onAfterCreate(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        widget = (FullScreenPlayWidget) findViewById(R.id.video_play_widget);
        widget.start(this);

        return widget;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_play);
        super.onCreateContent(savedInstanceState);
        StatusBarHelper.setStatusBarDarkMode(this);
    }

}
