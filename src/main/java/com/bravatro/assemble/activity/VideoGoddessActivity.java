/*
 * Shows the video goddess widget from its own layout, under a title and a back arrow that closes
 * the screen.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.listener.ViewClickListener;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;
import com.module.videogoddess.VideoGoddessWidget;

/**
 * Hosts the VideoGoddessWidget (applying to be a video goddess), opened by
 * AppController.openVideoGoddess().
 */
public class VideoGoddessActivity extends BaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // Set before the super call so that R.id.widget is in the view tree when onCreateWidget
        // looks it up; findViewById would return null otherwise.
        setContentView(R.layout.activity_video_goddess);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        VideoGoddessWidget widget = (VideoGoddessWidget) findViewById(R.id.widget);
        // start(this) makes this screen the widget's activity and builds the widget.
        widget.start(this);
        return widget;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.video_goddess);
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
    }
}
