/*
 * Connects MyDiamondsActivity's five annotated view fields to views found in source and clears
 * them on unbind. Each lookup fails with the quoted field description if its id is missing from
 * the layout. The list and the two text views are cast to their declared types, while the two
 * plain View fields are assigned without a cast. unbind resets all five fields to null.
 */
package com.midalio.android.fate_it.ui.mine;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class MyDiamondsActivity$$ViewBinder<T extends com.midalio.android.fate_it.ui.mine.MyDiamondsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.myDiamondLv = finder.castView((View) finder.findRequiredView(source, R.id.vb, "field 'myDiamondLv'"), R.id.vb, "field 'myDiamondLv'");
        target.diamondSumTv = finder.castView((View) finder.findRequiredView(source, R.id.fz, "field 'diamondSumTv'"), R.id.fz, "field 'diamondSumTv'");
        target.barRightBt = finder.castView((View) finder.findRequiredView(source, R.id.bg, "field 'barRightBt'"), R.id.bg, "field 'barRightBt'");
        target.loadingView = finder.findRequiredView(source, R.id.tr, "field 'loadingView'");
        target.loadErrorView = finder.findRequiredView(source, R.id.w4, "field 'loadErrorView'");
    }

    @Override
    public void unbind(T target) {
        target.myDiamondLv = null;
        target.diamondSumTv = null;
        target.barRightBt = null;
        target.loadingView = null;
        target.loadErrorView = null;
    }
}
