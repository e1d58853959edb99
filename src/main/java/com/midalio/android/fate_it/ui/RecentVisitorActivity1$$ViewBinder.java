/*
 * ButterKnife binder for RecentVisitorActivity1: bind looks up the recycler view and the VIP
 * button in source by id and assigns them to the activity, and unbind sets both fields back to
 * null.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.share.IRecyclerView;

public class RecentVisitorActivity1$$ViewBinder<T extends RecentVisitorActivity1> implements ButterKnife.ViewBinder<T> {
    @Override // butterknife.ButterKnife.ViewBinder
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with the quoted field description if id a01 is missing from
        // source, and castView then converts the found View to IRecyclerView.
        target.recyclerView = (IRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.a01, "field 'recyclerView'"), R.id.a01, "field 'recyclerView'");
        target.btnNearVisitorOpenvip = (Button) finder.castView((View) finder.findRequiredView(source, R.id.cl, "field 'btnNearVisitorOpenvip'"), R.id.cl, "field 'btnNearVisitorOpenvip'");
    }

    @Override // butterknife.ButterKnife.ViewBinder
    public void unbind(T target) {
        target.recyclerView = null;
        target.btnNearVisitorOpenvip = null;
    }
}
