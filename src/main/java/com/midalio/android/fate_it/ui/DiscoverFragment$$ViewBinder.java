/*
 * Copies four views from the layout source into the target DiscoverFragment's fields during bind
 * and clears them during unbind. Each lookup uses ButterKnife's findRequiredView, which throws
 * when the id is absent and puts the quoted field name in that error; castView then casts to the
 * field's declared type.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class DiscoverFragment$$ViewBinder<T extends com.midalio.android.fate_it.ui.DiscoverFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.a2i, "field 'mTab'");
        target.mTab = finder.castView(view, R.id.a2i, "field 'mTab'");
        view = finder.findRequiredView(source, R.id.adb, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.adb, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.q7, "field 'ivPublish'");
        target.ivPublish = finder.castView(view, R.id.q7, "field 'ivPublish'");
        view = finder.findRequiredView(source, R.id.a_n, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.a_n, "field 'tvTitle'");
    }

    /**
     * Resets the same four fields that bind set, so the fragment no longer holds these views.
     */
    @Override
    public void unbind(T target) {
        target.mTab = null;
        target.viewPager = null;
        target.ivPublish = null;
        target.tvTitle = null;
    }
}
