/*
 * Wires the four @Bind fields of Step1NickNameF to views in an inflated layout and clears them
 * again. ButterKnife.bind calls bind from the fragment's onCreateView, and ButterKnife.unbind
 * calls unbind from onDestroyView.
 */
package com.midalio.android.fate_it.ui.login.reg;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.ui.custom.MaterialEditText;

public class Step1NickNameF$$ViewBinder<T extends Step1NickNameF> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, naming the quoted field, when the id is absent from source.
        // castView fails the same way on a type mismatch, so a layout that is out of step fails at
        // bind time.
        view = (View) finder.findRequiredView(source, R.id.a33, "field 'textView11'");
        target.textView11 = (TextView) finder.castView(view, R.id.a33, "field 'textView11'");
        view = (View) finder.findRequiredView(source, R.id.a34, "field 'textView12'");
        target.textView12 = (TextView) finder.castView(view, R.id.a34, "field 'textView12'");
        view = (View) finder.findRequiredView(source, R.id.gs, "field 'edtNickName'");
        target.edtNickName = (MaterialEditText) finder.castView(view, R.id.gs, "field 'edtNickName'");
        view = (View) finder.findRequiredView(source, R.id.vw, "field 'nRegeditBt'");
        target.nRegeditBt = (Button) finder.castView(view, R.id.vw, "field 'nRegeditBt'");
    }

    public void unbind(T target) {
        // Nulling every field lets the destroyed view hierarchy be collected while the fragment
        // itself lives on.
        target.textView11 = null;
        target.textView12 = null;
        target.edtNickName = null;
        target.nRegeditBt = null;
    }
}
