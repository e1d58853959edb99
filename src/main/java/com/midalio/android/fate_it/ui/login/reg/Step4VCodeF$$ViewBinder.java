/*
 * ButterKnife binder for Step4VCodeF. bind looks up eight required views from the source and
 * stores them in the fragment's package-visible fields. unbind sets those same fields back to
 * null, so the fragment drops its view references once the view is torn down.
 */
package com.midalio.android.fate_it.ui.login.reg;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.ui.custom.PasswordView;

public class Step4VCodeF$$ViewBinder<T extends Step4VCodeF> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required, so a layout that lacks any of these ids, or holds a different
     * widget type under one, fails at bind time with an error naming the field.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.a33, "field 'textView11'");
      target.textView11 = finder.<TextView>castView(view, R.id.a33, "field 'textView11'");
      view = finder.findRequiredView(source, R.id.a34, "field 'textView12'");
      target.textView12 = finder.<TextView>castView(view, R.id.a34, "field 'textView12'");
      view = finder.findRequiredView(source, R.id.vh, "field 'nDefTelNumberTv'");
      target.nDefTelNumberTv = finder.<TextView>castView(view, R.id.vh, "field 'nDefTelNumberTv'");
      view = finder.findRequiredView(source, R.id.qr, "field 'layout1'");
      target.layout1 = finder.<LinearLayout>castView(view, R.id.qr, "field 'layout1'");
      view = finder.findRequiredView(source, R.id.xf, "field 'pswInput'");
      target.pswInput = finder.<PasswordView>castView(view, R.id.xf, "field 'pswInput'");
      view = finder.findRequiredView(source, R.id.vw, "field 'nRegeditBt'");
      target.nRegeditBt = finder.<Button>castView(view, R.id.vw, "field 'nRegeditBt'");
      view = finder.findRequiredView(source, R.id.a3j, "field 'timeTipTv'");
      target.timeTipTv = finder.<TextView>castView(view, R.id.a3j, "field 'timeTipTv'");
      view = finder.findRequiredView(source, R.id.vs, "field 'nNextCode'");
      target.nNextCode = finder.<Button>castView(view, R.id.vs, "field 'nNextCode'");
    }

    /**
     * After this runs, fragment code that touches these fields must tolerate null, as
     * Step4VCodeF's resend failure callback does for nNextCode.
     */
    @Override public void unbind(T target) {
      target.textView11 = null;
      target.textView12 = null;
      target.nDefTelNumberTv = null;
      target.layout1 = null;
      target.pswInput = null;
      target.nRegeditBt = null;
      target.timeTipTv = null;
      target.nNextCode = null;
    }
  }
