/*
 * Binds the required view R.id.a01 into DynamicFragment's recyclerView field, throwing if it is
 * absent, and sets that field back to null on unbind.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class DynamicFragment$$ViewBinder<T extends com.midalio.android.fate_it.ui.DynamicFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.a01, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.a01, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
    }
}
