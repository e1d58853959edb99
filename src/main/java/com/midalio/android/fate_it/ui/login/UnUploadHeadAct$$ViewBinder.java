/*
 * Binds the views of the avatar upload screen to the activity's annotated fields, and clears them
 * again. For each of nine views, bind looks the view up by resource id in the source, casts it to
 * the field's type and assigns it. unbind sets every one of those fields back to null, so the
 * target stops holding the views.
 */
package com.midalio.android.fate_it.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.ui.custom.CircleImageView;

public class UnUploadHeadAct$$ViewBinder<T extends UnUploadHeadAct> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent and names the field in the description string
    // passed with it, so each id stays paired with its field name.
    view = finder.findRequiredView(source, R.id.qd, "field 'ivTitle'");
    // castView returns the view as the type of the field it is assigned to, here a TextView.
    target.ivTitle = finder.castView(view, R.id.qd, "field 'ivTitle'");
    view = finder.findRequiredView(source, R.id.dh, "field 'btnTopRightNohead'");
    target.btnTopRightNohead = finder.castView(view, R.id.dh, "field 'btnTopRightNohead'");
    view = finder.findRequiredView(source, R.id.kk, "field 'imgBtnNoheardHead'");
    target.imgBtnNoheardHead = finder.castView(view, R.id.kk, "field 'imgBtnNoheardHead'");
    view = finder.findRequiredView(source, R.id.kl, "field 'imgBtnNoheardTs'");
    target.imgBtnNoheardTs = finder.castView(view, R.id.kl, "field 'imgBtnNoheardTs'");
    view = finder.findRequiredView(source, R.id.abr, "field 'txtUsernoheadTs'");
    target.txtUsernoheadTs = finder.castView(view, R.id.abr, "field 'txtUsernoheadTs'");
    view = finder.findRequiredView(source, R.id.abq, "field 'txtUsernoheadInfo'");
    target.txtUsernoheadInfo = finder.castView(view, R.id.abq, "field 'txtUsernoheadInfo'");
    view = finder.findRequiredView(source, R.id.d1, "field 'btnPickPhotoNohead'");
    target.btnPickPhotoNohead = finder.castView(view, R.id.d1, "field 'btnPickPhotoNohead'");
    view = finder.findRequiredView(source, R.id.dc, "field 'btnTakePhotoNohead'");
    target.btnTakePhotoNohead = finder.castView(view, R.id.dc, "field 'btnTakePhotoNohead'");
    view = finder.findRequiredView(source, R.id.abs, "field 'txtUsernoheadTs2'");
    target.txtUsernoheadTs2 = finder.castView(view, R.id.abs, "field 'txtUsernoheadTs2'");
  }

  @Override
  public void unbind(T target) {
    // Clears the fields in the same order they were bound; any field added to bind must also be
    // cleared here.
    target.ivTitle = null;
    target.btnTopRightNohead = null;
    target.imgBtnNoheardHead = null;
    target.imgBtnNoheardTs = null;
    target.txtUsernoheadTs = null;
    target.txtUsernoheadInfo = null;
    target.btnPickPhotoNohead = null;
    target.btnTakePhotoNohead = null;
    target.txtUsernoheadTs2 = null;
  }
}
