/*
 * Builds the about widget. onCreateContent fills the version line from the package info.
 * onAfterCreate asks the presenter for the about text, which comes back through showAbout. The
 * presenter is created lazily in getPresenter.
 */
package com.module.aboutme;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;

import com.app.activity.BaseWidget;
import com.module.mysetting.R;

/**
 * About: the app's name and version, and the product's text about itself.
 */
public class AboutMeWidget extends BaseWidget implements AboutMeView {
    private AboutMePresenter presenter;

    public AboutMeWidget(Context context) {
        super(context);
    }

    public AboutMeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AboutMeWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_about_me);
        String version = null;
        try {
            version = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // the app itself is always installed
        }
        // If the version lookup failed, an empty string fills the format instead of null.
        setText(R.id.tv_version, getString(R.string.about_version, version == null ? "" : version));
    }

    @Override
    protected void onAfterCreate() {
        // The presenter field is only set by getPresenter, so this call relies on getPresenter
        // having run first.
        presenter.loadAbout();
    }

    @Override
    public void showAbout(String content) {
        setText(R.id.tv_about_content, content);
    }

    @Override
    public AboutMePresenter getPresenter() {
        // The presenter is created on the first call and reused after that.
        if (presenter == null) {
            presenter = new AboutMePresenter(this);
        }
        return presenter;
    }
}
