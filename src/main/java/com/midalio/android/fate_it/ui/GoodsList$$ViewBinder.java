/*
 * Binds the required view R.id.in into GoodsList's mListView, throwing if it is absent, and sets
 * that field back to null on unbind.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class GoodsList$$ViewBinder<T extends com.midalio.android.fate_it.ui.GoodsList> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.in, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.in, "field 'mListView'");
    }

    @Override
    public void unbind(T target) {
        target.mListView = null;
    }
}
