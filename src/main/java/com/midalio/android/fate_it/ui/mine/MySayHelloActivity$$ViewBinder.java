/*
 * Connects MySayHelloActivity's two tab labels, two cursor images and the pager to views found in
 * source, casting each one to its field type. If any id is missing from the layout, bind fails
 * with the quoted field description.
 */
package com.midalio.android.fate_it.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.ui.custom.NoScrollViewPager;

public class MySayHelloActivity$$ViewBinder<T extends com.midalio.android.fate_it.ui.mine.MySayHelloActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.viewpagerFollowMe = finder.castView((View) finder.findRequiredView(source, R.id.adc, "field 'viewpagerFollowMe'"), R.id.adc, "field 'viewpagerFollowMe'");
        target.viewpagerMeFollow = finder.castView((View) finder.findRequiredView(source, R.id.ade, "field 'viewpagerMeFollow'"), R.id.ade, "field 'viewpagerMeFollow'");
        target.myconcernCursor = finder.castView((View) finder.findRequiredView(source, R.id.vd, "field 'myconcernCursor'"), R.id.vd, "field 'myconcernCursor'");
        target.myconcernCursor1 = finder.castView((View) finder.findRequiredView(source, R.id.ve, "field 'myconcernCursor1'"), R.id.ve, "field 'myconcernCursor1'");
        target.myconcernVPager = finder.castView((View) finder.findRequiredView(source, R.id.vf, "field 'myconcernVPager'"), R.id.vf, "field 'myconcernVPager'");
    }

    /**
     * Clears all five fields, so the activity no longer refers to its views after teardown; they
     * must not be used until bind runs again.
     */
    @Override
    public void unbind(T target) {
        target.viewpagerFollowMe = null;
        target.viewpagerMeFollow = null;
        target.myconcernCursor = null;
        target.myconcernCursor1 = null;
        target.myconcernVPager = null;
    }
}
