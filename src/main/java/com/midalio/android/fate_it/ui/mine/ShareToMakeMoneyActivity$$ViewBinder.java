/*
 * Binds the share screen's code image, its save and share text views, and its count and amount
 * text views, then nulls those five fields on unbind. Each lookup is required, so a missing or
 * mistyped view fails at bind time instead of leaving a null field.
 */
package com.midalio.android.fate_it.ui.mine;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class ShareToMakeMoneyActivity$$ViewBinder<T extends ShareToMakeMoneyActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.imgCode = finder.castView(finder.findRequiredView(source, R.id.ky, "field 'imgCode'"), R.id.ky, "field 'imgCode'");
        target.tvSave = finder.castView(finder.findRequiredView(source, R.id.a_1, "field 'tvSave'"), R.id.a_1, "field 'tvSave'");
        target.tvShare = finder.castView(finder.findRequiredView(source, R.id.a_3, "field 'tvShare'"), R.id.a_3, "field 'tvShare'");
        target.tvNum = finder.castView(finder.findRequiredView(source, R.id.a8f, "field 'tvNum'"), R.id.a8f, "field 'tvNum'");
        target.tvMoney = finder.castView(finder.findRequiredView(source, R.id.a7p, "field 'tvMoney'"), R.id.a7p, "field 'tvMoney'");
    }

    @Override public void unbind(T target) {
        target.imgCode = null;
        target.tvSave = null;
        target.tvShare = null;
        target.tvNum = null;
        target.tvMoney = null;
    }
}
