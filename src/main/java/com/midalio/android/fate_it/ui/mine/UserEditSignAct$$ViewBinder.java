/*
 * Copies five views from the sign-editing layout into the matching fields of UserEditSignAct, and
 * clears those fields again on unbind. Each lookup uses findRequiredView, so a missing id makes
 * binding fail at once with the quoted field description instead of leaving a field null. castView
 * then casts the found view to the field's declared type.
 */
package com.midalio.android.fate_it.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class UserEditSignAct$$ViewBinder<T extends com.midalio.android.fate_it.ui.mine.UserEditSignAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.df, "field 'btnTopLeft'");
    target.btnTopLeft = finder.castView(view, R.id.df, "field 'btnTopLeft'");
    view = finder.findRequiredView(source, R.id.dg, "field 'btnTopRight'");
    target.btnTopRight = finder.castView(view, R.id.dg, "field 'btnTopRight'");
    view = finder.findRequiredView(source, R.id.gl, "field 'editTxtSignContent'");
    target.editTxtSignContent = finder.castView(view, R.id.gl, "field 'editTxtSignContent'");
    view = finder.findRequiredView(source, R.id.abe, "field 'txtSignContentNum'");
    target.txtSignContentNum = finder.castView(view, R.id.abe, "field 'txtSignContentNum'");
    view = finder.findRequiredView(source, R.id.n_, "field 'imgSignContentDel'");
    target.imgSignContentDel = finder.castView(view, R.id.n_, "field 'imgSignContentDel'");
  }

  /**
   * Nulling every bound field lets the released views be collected while the activity object
   * itself is still referenced.
   */
  @Override public void unbind(T target) {
    target.btnTopLeft = null;
    target.btnTopRight = null;
    target.editTxtSignContent = null;
    target.txtSignContentNum = null;
    target.imgSignContentDel = null;
  }
}
