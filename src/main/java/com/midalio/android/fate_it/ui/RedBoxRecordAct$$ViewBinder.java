/*
 * ButterKnife binder for RedBoxRecordAct: bind resolves fifteen views from source by resource id,
 * casts each one to its field type and stores it in the activity, and unbind sets the same fifteen
 * fields back to null. The fields have no access modifier in RedBoxRecordAct, so this class can
 * assign them directly because it sits in the same package.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.ui.custom.ViewPagerFixed;

/**
 * T is bounded by RedBoxRecordAct, so every target field can be written without casting the target
 * itself.
 */
public class RedBoxRecordAct$$ViewBinder<T extends RedBoxRecordAct> implements ButterKnife.ViewBinder<T> {
    @Override // butterknife.ButterKnife.ViewBinder
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each line follows one pattern. findRequiredView fails with the quoted field description
        // if the id is absent, and castView converts the found View to the declared type. A layout
        // that lacks any of these ids therefore stops binding at that line.
        target.btnTopLeft = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.df, "field 'btnTopLeft'"), R.id.df, "field 'btnTopLeft'");
        target.ivTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.qd, "field 'ivTitle'"), R.id.qd, "field 'ivTitle'");
        target.btnTopRight = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.dg, "field 'btnTopRight'"), R.id.dg, "field 'btnTopRight'");
        target.tvMoney = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.a7p, "field 'tvMoney'"), R.id.a7p, "field 'tvMoney'");
        target.tvDraw = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.a6_, "field 'tvDraw'"), R.id.a6_, "field 'tvDraw'");
        target.tvTips = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.a_l, "field 'tvTips'"), R.id.a_l, "field 'tvTips'");
        target.treeRedboxTabTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.a4c, "field 'treeRedboxTabTv'"), R.id.a4c, "field 'treeRedboxTabTv'");
        target.redboxTabTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.yg, "field 'redboxTabTv'"), R.id.yg, "field 'redboxTabTv'");
        target.withDrawTabTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ae1, "field 'withDrawTabTv'"), R.id.ae1, "field 'withDrawTabTv'");
        target.cursor = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.fm, "field 'cursor'"), R.id.fm, "field 'cursor'");
        // viewPager is cast to ViewPagerFixed, so the view with id ad8 must be that custom class
        // and not a plain ViewPager.
        target.viewPager = (ViewPagerFixed) finder.castView((View) finder.findRequiredView(source, R.id.ad8, "field 'viewPager'"), R.id.ad8, "field 'viewPager'");
        target.tvServerQq = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.a_2, "field 'tvServerQq'"), R.id.a_2, "field 'tvServerQq'");
        target.tvAllMoney = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.a57, "field 'tvAllMoney'"), R.id.a57, "field 'tvAllMoney'");
        target.tvShareMoney = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.a_4, "field 'tvShareMoney'"), R.id.a_4, "field 'tvShareMoney'");
        target.llAllMoney = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.s6, "field 'llAllMoney'"), R.id.s6, "field 'llAllMoney'");
    }

    @Override // butterknife.ButterKnife.ViewBinder
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to the view hierarchy; any later use
        // of these fields in the activity would then hit null.
        target.btnTopLeft = null;
        target.ivTitle = null;
        target.btnTopRight = null;
        target.tvMoney = null;
        target.tvDraw = null;
        target.tvTips = null;
        target.treeRedboxTabTv = null;
        target.redboxTabTv = null;
        target.withDrawTabTv = null;
        target.cursor = null;
        target.viewPager = null;
        target.tvServerQq = null;
        target.tvAllMoney = null;
        target.tvShareMoney = null;
        target.llAllMoney = null;
    }
}
