/*
 * Binds PrivateVideoDetailActivity's recyclerView field for ButterKnife: bind looks up the
 * required view by its id in the source and casts it, and unbind sets the field back to null.
 */
package com.midalio.android.fate_it.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class PrivateVideoDetailActivity$$ViewBinder<T extends PrivateVideoDetailActivity> implements
        ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.a01,
            "field 'recyclerView'"), R.id.a01, "field 'recyclerView'");
    }

    @Override public void unbind(T target) {
        target.recyclerView = null;
    }
}
