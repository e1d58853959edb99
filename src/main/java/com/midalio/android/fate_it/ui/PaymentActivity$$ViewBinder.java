/*
 * Fills PaymentActivity's four view fields: the wxItem, zfbItem and ylItem rows and the
 * paymentHeadTitle text. Each is looked up as required, so a missing id fails with a message
 * naming the field, and is then cast to the field's type. unbind sets all four back to null.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class PaymentActivity$$ViewBinder<T extends PaymentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ae5, "field 'wxItem'");
    target.wxItem = finder.castView(view, R.id.ae5, "field 'wxItem'");
    view = finder.findRequiredView(source, R.id.af2, "field 'zfbItem'");
    target.zfbItem = finder.castView(view, R.id.af2, "field 'zfbItem'");
    view = finder.findRequiredView(source, R.id.wr, "field 'paymentHeadTitle'");
    target.paymentHeadTitle = finder.castView(view, R.id.wr, "field 'paymentHeadTitle'");
    view = finder.findRequiredView(source, R.id.af1, "field 'ylItem'");
    target.ylItem = finder.castView(view, R.id.af1, "field 'ylItem'");
  }

  @Override public void unbind(T target) {
    target.wxItem = null;
    target.zfbItem = null;
    target.paymentHeadTitle = null;
    target.ylItem = null;
  }
}
