/*
 * Full-screen picture preview. onCreateContent sets the layout, lets the base class set up, and
 * then sets the platform's dark background color on the status bar. onCreateWidget then finds the
 * preview widget in that layout and starts it with this activity.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;
import com.bravatro.kiwi.view.PicturePreviewWidget;

public class PicturePreviewActivity extends BaseActivity {
    private PicturePreviewWidget previewWidget;

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // Set before the super call so the inherited onAfterCreate already sees this name.
        className = "PreviewActivity";
        super.onAfterCreate(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        // Needs the layout from onCreateContent to be in place. If preview_widget is missing,
        // findViewById returns null and start throws.
        previewWidget = (PicturePreviewWidget) findViewById(R.id.preview_widget);
        previewWidget.start(this);
        return previewWidget;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_preview);
        super.onCreateContent(savedInstanceState);
        StatusBarHelper.setStatusBarColor(this, android.R.color.background_dark, false);
    }

}
