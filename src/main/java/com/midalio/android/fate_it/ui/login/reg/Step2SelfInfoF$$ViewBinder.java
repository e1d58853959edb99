/*
 * Connects the ten @Bind fields of Step2SelfInfoF to views in its inflated layout and releases
 * them again. bind runs from ButterKnife.bind in onCreateView and must finish before showLoading
 * or any click handler touches the fields. unbind runs from ButterKnife.unbind in onDestroyView.
 * The lookups match the fragment's declarations one for one, so a new bound field needs both a
 * lookup here and a null assignment in unbind.
 */
package com.midalio.android.fate_it.ui.login.reg;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.ui.custom.CircleImageView;
import com.midalio.android.fate_it.ui.custom.MaterialEditText;

public class Step2SelfInfoF$$ViewBinder<T extends Step2SelfInfoF> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each pair finds a view by id and casts it to the field's type. A missing id or a wrong
        // type throws at once with the quoted field name, so the layout and the fields must change
        // together.
        view = (View) finder.findRequiredView(source, R.id.vo, "field 'nHeadIv'");
        target.nHeadIv = (CircleImageView) finder.castView(view, R.id.vo, "field 'nHeadIv'");
        view = (View) finder.findRequiredView(source, R.id.vt, "field 'nNickNameTV'");
        target.nNickNameTV = (TextView) finder.castView(view, R.id.vt, "field 'nNickNameTV'");
        view = (View) finder.findRequiredView(source, R.id.vg, "field 'nAgeTV'");
        target.nAgeTV = (TextView) finder.castView(view, R.id.vg, "field 'nAgeTV'");
        view = (View) finder.findRequiredView(source, R.id.rw, "field 'linearLayout4'");
        target.linearLayout4 = (LinearLayout) finder.castView(view, R.id.rw, "field 'linearLayout4'");
        // The button and the edit text reuse the ids bound in Step1NickNameF's binder; each step
        // inflates its own layout, so the ids resolve to different views.
        view = (View) finder.findRequiredView(source, R.id.vw, "field 'nRegeditBt'");
        target.nRegeditBt = (Button) finder.castView(view, R.id.vw, "field 'nRegeditBt'");
        view = (View) finder.findRequiredView(source, R.id.es, "field 'checkBox'");
        target.checkBox = (CheckBox) finder.castView(view, R.id.es, "field 'checkBox'");
        view = (View) finder.findRequiredView(source, R.id.a9h, "field 'tvProtocol'");
        target.tvProtocol = (TextView) finder.castView(view, R.id.a9h, "field 'tvProtocol'");
        view = (View) finder.findRequiredView(source, R.id.a9f, "field 'tvPrivacy'");
        target.tvPrivacy = (TextView) finder.castView(view, R.id.a9f, "field 'tvPrivacy'");
        view = (View) finder.findRequiredView(source, R.id.gs, "field 'nickNameEt'");
        target.nickNameEt = (MaterialEditText) finder.castView(view, R.id.gs, "field 'nickNameEt'");
        view = (View) finder.findRequiredView(source, R.id.vx, "field 'nSexRg'");
        target.nSexRg = (RadioGroup) finder.castView(view, R.id.vx, "field 'nSexRg'");
    }

    public void unbind(T target) {
        // Clearing every field releases the destroyed view hierarchy while the fragment instance
        // survives; the order of these assignments does not matter.
        target.nHeadIv = null;
        target.nNickNameTV = null;
        target.nAgeTV = null;
        target.linearLayout4 = null;
        target.nRegeditBt = null;
        target.checkBox = null;
        target.tvProtocol = null;
        target.tvPrivacy = null;
        target.nickNameEt = null;
        target.nSexRg = null;
    }
}
