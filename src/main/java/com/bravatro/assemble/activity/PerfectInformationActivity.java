/*
 * Shows the profile-completion widget full screen, moves its title clear of the immersive status
 * bar and blocks the back key. The layout must be set before the title lookup and the status-bar
 * calls, and all of them run before the base onCreateContent.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.immersive.ImmersiveStatusHelper;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.module.perfectinformation.PerfectInformationWidget;
import com.bravatro.assemble.R;

public class PerfectInformationActivity extends BaseActivity {

    private PerfectInformationWidget perfectInformationWidget = null;
    private View titleView;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_perfectinformation);
        titleView = findViewById(R.id.tv_title);
        StatusBarHelper.fullScreen(this);
        ImmersiveStatusHelper.getInstance().adjustTitle(getActivity(),titleView);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        perfectInformationWidget = findViewById(R.id.widget);
        perfectInformationWidget.start(this);
        return perfectInformationWidget;
    }

    /**
     * The body is empty and super is not called, so the system back key does not close this
     * screen.
     */
    @Override
    public void onBackPressed() {
    }
}
