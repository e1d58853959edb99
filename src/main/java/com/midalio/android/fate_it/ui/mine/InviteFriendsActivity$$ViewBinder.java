/*
 * Links InviteFriendsActivity's two text views, recycler view and invite image to views in the
 * layout tree, then releases them. bind finds each required view by resource id through the finder
 * and fails with an error naming the field if one is missing. castView gives each view its field's
 * type. unbind sets all four fields to null.
 */
package com.midalio.android.fate_it.ui.mine;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.dordevio.miliao.R;

public class InviteFriendsActivity$$ViewBinder<T extends InviteFriendsActivity>
        implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.a4t, "field 'tvNum'");
        target.tvNum = finder.castView(view,R.id.a4t,"field 'tvNum'");
        view = finder.findRequiredView(source, R.id.a4q, "field 'tvMoney'");
        target.tvMoney = finder.castView(view,R.id.a4q,"field 'tvMoney'");
        view = finder.findRequiredView(source, R.id.a01, "field 'recyclerView'");
        target.recyclerView = finder.castView(view,R.id.a01,"field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.mc, "field 'imgInvite'");
        target.imgInvite = finder.castView(view,R.id.mc,"field 'imgInvite'");
    }

    @Override
    public void unbind(T target) {
        target.tvNum = null;
        target.tvMoney = null;
        target.recyclerView = null;
        target.imgInvite = null;
    }

}
