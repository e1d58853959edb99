/*
 * Binds six views of the password-change layout onto UserModifyPwdAct: the id label, the three
 * password inputs, the submit button and an app label. findRequiredView rejects a missing id and
 * names the quoted field in the error. The explicit type arguments on castView fix each cast to
 * the field's declared type.
 */
package com.midalio.android.fate_it.ui.mine;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.ui.custom.ClearEditText;

public class UserModifyPwdAct$$ViewBinder<T extends com.midalio.android.fate_it.ui.mine.UserModifyPwdAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ab1, "field 'txtModifypwdId'");
    target.txtModifypwdId = finder.castView(view, R.id.ab1, "field 'txtModifypwdId'");
    view = finder.findRequiredView(source, R.id.gp, "field 'edtTxtModifyOldpwd'");
    target.edtTxtModifyOldpwd = finder.<ClearEditText>castView(view, R.id.gp, "field 'edtTxtModifyOldpwd'");
    view = finder.findRequiredView(source, R.id.gn, "field 'edtTxtModifyNewpwd'");
    target.edtTxtModifyNewpwd = finder.<ClearEditText>castView(view, R.id.gn, "field 'edtTxtModifyNewpwd'");
    view = finder.findRequiredView(source, R.id.gq, "field 'edtTxtModifyRenewpwd'");
    target.edtTxtModifyRenewpwd = finder.<ClearEditText>castView(view, R.id.gq, "field 'edtTxtModifyRenewpwd'");
    view = finder.findRequiredView(source, R.id.cf, "field 'btnModifyPwdSubmit'");
    target.btnModifyPwdSubmit = finder.<Button>castView(view, R.id.cf, "field 'btnModifyPwdSubmit'");
    view = finder.findRequiredView(source, R.id.a58, "field 'tvApp'");
    target.tvApp = finder.<TextView>castView(view, R.id.a58, "field 'tvApp'");
  }

  /**
   * Releasing every reference here undoes bind. After this call the activity must not touch these
   * fields, because each one is null.
   */
  @Override public void unbind(T target) {
    target.txtModifypwdId = null;
    target.edtTxtModifyOldpwd = null;
    target.edtTxtModifyNewpwd = null;
    target.edtTxtModifyRenewpwd = null;
    target.btnModifyPwdSubmit = null;
    target.tvApp = null;
  }
}
