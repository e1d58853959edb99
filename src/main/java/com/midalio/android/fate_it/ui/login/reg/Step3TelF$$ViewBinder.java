/*
 * ButterKnife binder for Step3TelF that fills its phone, password, repeat-password and
 * submit-button fields from the inflated view, and clears them again on unbind.
 */
package com.midalio.android.fate_it.ui.login.reg;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.ui.custom.MaterialEditText;

public class Step3TelF$$ViewBinder<T extends Step3TelF> implements ButterKnife.ViewBinder<T> {
    /**
     * Each field is looked up as a required view and cast to its declared type; the quoted field
     * name only labels the error raised when a view is missing or has the wrong type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.vy, "field 'nTelEt'");
      target.nTelEt = finder.<MaterialEditText>castView(view, R.id.vy, "field 'nTelEt'");
      view = finder.findRequiredView(source, R.id.vu, "field 'nPswEt'");
      target.nPswEt = finder.<MaterialEditText>castView(view, R.id.vu, "field 'nPswEt'");
      view = finder.findRequiredView(source, R.id.vv, "field 'nPswEt1'");
      target.nPswEt1 = finder.<MaterialEditText>castView(view, R.id.vv, "field 'nPswEt1'");
      view = finder.findRequiredView(source, R.id.vw, "field 'nRegeditBt'");
      target.nRegeditBt = finder.<Button>castView(view, R.id.vw, "field 'nRegeditBt'");
    }

    @Override public void unbind(T target) {
      target.nTelEt = null;
      target.nPswEt = null;
      target.nPswEt1 = null;
      target.nRegeditBt = null;
    }
  }
