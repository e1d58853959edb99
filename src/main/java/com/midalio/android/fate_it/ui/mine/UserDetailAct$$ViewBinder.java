/*
 * Binds the detail list, back button and title text of the profile screen from the layout, and
 * nulls those three fields on unbind; a missing or mistyped view fails at bind time.
 */
package com.midalio.android.fate_it.ui.mine;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class UserDetailAct$$ViewBinder<T extends UserDetailAct> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.listInfo = finder.castView(finder.findRequiredView(source, R.id.rz, "field 'listInfo'"), R.id.rz, "field 'listInfo'");
        target.btnBack = finder.castView(finder.findRequiredView(source, R.id.c0, "field 'btnBack'"), R.id.c0, "field 'btnBack'");
        target.ivTitle = finder.castView(finder.findRequiredView(source, R.id.qd, "field 'ivTitle'"), R.id.qd, "field 'ivTitle'");
    }

    @Override public void unbind(T target) {
        target.listInfo = null;
        target.btnBack = null;
        target.ivTitle = null;
    }
}
