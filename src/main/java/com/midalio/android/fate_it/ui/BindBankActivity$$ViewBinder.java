/*
 * Attaches the seven views of the bank card form (the title bar, five text fields and the next
 * button) to the activity's fields by id, and clears all seven on unbind. bind must run before any
 * of these fields is used.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.ui.custom.TitleBar;

public class BindBankActivity$$ViewBinder<T extends com.midalio.android.fate_it.ui.BindBankActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.a3q, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.a3q, "field 'titleBar'");
    // Each lookup is required and cast to the field type. A missing id or a mismatched view type
    // throws, naming the field from the quoted text.
    view= finder.findRequiredView(source, R.id.h8, "field 'etCardName'");
    target.etCardName = finder.castView(view, R.id.h8, "field 'etCardName'");
    view= finder.findRequiredView(source, R.id.h5, "field 'etBankName'");
    target.etBankName = finder.castView(view, R.id.h5, "field 'etBankName'");
    view= finder.findRequiredView(source, R.id.h6, "field 'etCardAdress'");
    target.etCardAdress = finder.castView(view, R.id.h6, "field 'etCardAdress'");
    view= finder.findRequiredView(source, R.id.h7, "field 'etCardLocalBranch'");
    target.etCardLocalBranch = finder.castView(view, R.id.h7, "field 'etCardLocalBranch'");
    view= finder.findRequiredView(source, R.id.h9, "field 'etCardNum'");
    target.etCardNum = finder.castView(view, R.id.h9, "field 'etCardNum'");
    view= finder.findRequiredView(source, R.id.cm, "field 'btnNext'");
    target.btnNext = finder.castView(view, R.id.cm, "field 'btnNext'");
  }

  @Override
  public void unbind(T target) {
    // After unbind the activity's view fields are null and must not be touched.
    target.titleBar = null;
    target.etCardName = null;
    target.etBankName = null;
    target.etCardAdress = null;
    target.etCardLocalBranch = null;
    target.etCardNum = null;
    target.btnNext = null;
  }
}
