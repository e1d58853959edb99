/*
 * Connects MyConcernFragment's four annotated view fields to the views of an inflated layout and
 * clears them again. bind looks up each id in source and fails with the quoted field description
 * if a view is absent. It casts a view only where the field type is narrower than View. unbind
 * sets every field back to null.
 */
package com.midalio.android.fate_it.ui.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.share.IRecyclerView;

public class MyConcernFragment$$ViewBinder<T extends com.midalio.android.fate_it.ui.mine.MyConcernFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.errorView = finder.findRequiredView(source, R.id.b2, "field 'errorView'");
        target.loadingView = finder.findRequiredView(source, R.id.tr, "field 'loadingView'");
        target.lvMyconcernMeactList = finder.castView((View) finder.findRequiredView(source, R.id.tz, "field 'lvMyconcernMeactList'"), R.id.tz, "field 'lvMyconcernMeactList'");
        target.tvNoData = finder.castView((View) finder.findRequiredView(source, R.id.a8e, "field 'tvNoData'"), R.id.a8e, "field 'tvNoData'");
    }

    @Override
    public void unbind(T target) {
        target.errorView = null;
        target.loadingView = null;
        target.lvMyconcernMeactList = null;
        target.tvNoData = null;
    }
}
