/*
 * Binds PaiActivity's views and colours from its layout. Each of the six view fields is looked up
 * as required, so a missing id fails with a message naming that field, and is then cast to the
 * field's type. The red and black colour ints are read from the source's resources. unbind nulls
 * only the six view fields; the colour ints keep their values, since they hold no reference to a
 * view.
 */
package com.midalio.android.fate_it.ui;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class PaiActivity$$ViewBinder<T extends PaiActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.a_9, "field 'tvStar1'");
    target.tvStar1 = finder.castView(view, R.id.a_9, "field 'tvStar1'");
    view = finder.findRequiredView(source, R.id.a__, "field 'tvStar2'");
    target.tvStar2 = finder.castView(view, R.id.a__, "field 'tvStar2'");
    view = finder.findRequiredView(source, R.id.a_a, "field 'tvStar3'");
    target.tvStar3 = finder.castView(view, R.id.a_a, "field 'tvStar3'");
    view = finder.findRequiredView(source, R.id.a_b, "field 'tvStart'");
    target.tvStart = finder.castView(view, R.id.a_b, "field 'tvStart'");
    view = finder.findRequiredView(source, R.id.a_l, "field 'tvTips'");
    target.tvTips = finder.castView(view, R.id.a_l, "field 'tvTips'");
    view = finder.findRequiredView(source, R.id.ks, "field 'bgImg'");
    target.bgImg = finder.castView(view, R.id.ks, "field 'bgImg'");
    Resources res = finder.getContext(source).getResources();
    target.red = res.getColor(R.color.gg);
    target.black = res.getColor(R.color.ac);
  }

  @Override public void unbind(T target) {
    target.tvStar1 = null;
    target.tvStar2 = null;
    target.tvStar3 = null;
    target.tvStart = null;
    target.tvTips = null;
    target.bgImg = null;
  }
}
