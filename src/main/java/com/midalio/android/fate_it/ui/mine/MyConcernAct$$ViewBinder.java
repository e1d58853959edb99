/*
 * Links MyConcernAct's two tab labels, cursor image and pager to views in the layout tree, then
 * releases them. bind finds each required view by resource id through the finder and fails with an
 * error naming the field when one is missing. castView gives each view the type of its field.
 * unbind sets all four fields to null.
 */
package com.midalio.android.fate_it.ui.mine;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.dordevio.miliao.R;

public class MyConcernAct$$ViewBinder<T extends MyConcernAct>
        implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.adc, "field 'viewpagerFollowMe'");
        target.viewpagerFollowMe = finder.castView(view,R.id.adc,"field 'viewpagerFollowMe'");
        view = finder.findRequiredView(source, R.id.ade, "field 'viewpagerMeFollow'");
        target.viewpagerMeFollow = finder.castView(view,R.id.ade,"field 'viewpagerMeFollow'");
        view = finder.findRequiredView(source, R.id.vd, "field 'myconcernCursor'");
        target.myconcernCursor = finder.castView(view,R.id.vd,"field 'myconcernCursor'");
        view = finder.findRequiredView(source, R.id.vf, "field 'myconcernVPager'");
        target.myconcernVPager = finder.castView(view,R.id.vf,"field 'myconcernVPager'");
    }

    @Override
    public void unbind(T target) {
        target.viewpagerFollowMe = null;
        target.viewpagerMeFollow = null;
        target.myconcernCursor = null;
        target.myconcernVPager = null;
    }

}
