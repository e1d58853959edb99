/*
 * Connects ConcernMyFragment's five view fields to views in an inflated layout tree and detaches
 * them again. bind looks up each view by its resource id through the finder. findRequiredView
 * fails with an error naming the field when an id is absent. castView converts the view to the
 * field's declared type, and the two plain View fields skip that step. unbind sets the same five
 * fields to null, so target code that runs afterwards sees null views.
 */
package com.midalio.android.fate_it.ui.mine;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.dordevio.miliao.R;

public class ConcernMyFragment$$ViewBinder<T extends ConcernMyFragment>
        implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.tr, "field 'layoutLoading'");
        target.layoutLoading = view;
        view = finder.findRequiredView(source, R.id.b2, "field 'loaderrorLinearLayout'");
        target.loaderrorLinearLayout = view;
        view = finder.findRequiredView(source, R.id.ci, "field 'btnMyconcernBeactOpenvip'");
        target.btnMyconcernBeactOpenvip = finder.castView(view,R.id.ci,"field 'btnMyconcernBeactOpenvip'");
        view = finder.findRequiredView(source, R.id.ty, "field 'lvMyconcernBeactList'");
        target.lvMyconcernBeactList = finder.castView(view,R.id.ty,"field 'lvMyconcernBeactList'");
        view = finder.findRequiredView(source, R.id.vc, "field 'myconcernBeactRelativeLayout'");
        target.myconcernBeactRelativeLayout = finder.castView(view,R.id.vc,"field 'myconcernBeactRelativeLayout'");
    }

    @Override
    public void unbind(T target) {
        target.layoutLoading = null;
        target.loaderrorLinearLayout = null;
        target.btnMyconcernBeactOpenvip = null;
        target.lvMyconcernBeactList = null;
        target.myconcernBeactRelativeLayout = null;
    }

}
