/*
 * ButterKnife view binder for SettingActivity: bind finds the two required views by id in source
 * and casts them into tvUpdate and tvCache, and unbind sets both back to null.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is missing, and the quoted text names the field in
        // that error.
        view = finder.findRequiredView(source, R.id.a_s, "field 'tvUpdate'");
        target.tvUpdate = finder.castView(view, R.id.a_s, "field 'tvUpdate'");
        view = finder.findRequiredView(source, R.id.a13, "field 'tvCache'");
        target.tvCache = finder.castView(view, R.id.a13, "field 'tvCache'");
    }

    @Override
    public void unbind(T target) {
        target.tvUpdate = null;
        target.tvCache = null;
    }
}
