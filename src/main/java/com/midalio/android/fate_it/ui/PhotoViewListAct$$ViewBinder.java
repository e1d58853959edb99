/*
 * Connects a PhotoViewListAct to its pager, indicator and title bar views. bind finds each
 * required view by id and casts it to the field's type, and unbind sets the three fields back to
 * null.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.ui.custom.ActiveSlide;
import com.midalio.android.fate_it.ui.custom.TitleBar;
import com.midalio.android.fate_it.ui.custom.ViewPagerFixed;

public class PhotoViewListAct$$ViewBinder<T extends PhotoViewListAct> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The quoted field name is used in the error ButterKnife reports if the view is missing or
        // has another type.
        target.mViewPager = (ViewPagerFixed) finder.castView((View) finder.findRequiredView(source, R.id.adb, "field 'mViewPager'"), R.id.adb, "field 'mViewPager'");
        target.slView = (ActiveSlide) finder.castView((View) finder.findRequiredView(source, R.id.wi, "field 'slView'"), R.id.wi, "field 'slView'");
        target.bar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.a3q, "field 'bar'"), R.id.a3q, "field 'bar'");
    }

    @Override
    public void unbind(T target) {
        target.mViewPager = null;
        target.slView = null;
        target.bar = null;
    }
}
