/*
 * Finds the photo grid in the photo screen's layout and assigns it to UserPhotoAct.gridPhoto,
 * failing with the quoted field name if the id is absent. unbind drops the reference.
 */
package com.midalio.android.fate_it.ui.mine;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class UserPhotoAct$$ViewBinder<T extends com.midalio.android.fate_it.ui.mine.UserPhotoAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iq, "field 'gridPhoto'");
    target.gridPhoto = finder.<GridView>castView(view, R.id.iq, "field 'gridPhoto'");
  }

  @Override public void unbind(T target) {
    target.gridPhoto = null;
  }
}
