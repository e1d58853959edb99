/*
 * Binds the gifImageView field of a ChatActivity. bind looks up the required view with id R.id.pe
 * through the finder and casts it to ImageView, and unbind sets the field back to null.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class ChatActivity$$ViewBinder<T extends ChatActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pe, "field 'gifImageView'");
    target.gifImageView = (ImageView) finder.castView(view, R.id.pe, "field 'gifImageView'");
  }

  @Override
  public void unbind(T target) {
    target.gifImageView = null;
  }
}
