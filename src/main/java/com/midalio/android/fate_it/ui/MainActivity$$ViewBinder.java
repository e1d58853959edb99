/*
 * Binds MainActivity's annotated view fields and its click handler at runtime. bind looks up each
 * view by resource id in the given source, casts it to the field's type and stores it on the
 * target. It then gives every view listed for 'onClick' a listener that forwards to
 * target.onClick. unbind later clears the same thirteen fields but leaves the click listeners
 * attached to their views. The description string passed with each lookup only appears in the
 * error raised when a view is missing or has the wrong type.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dordevio.miliao.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error naming the description when the id is absent from the
    // source, so every id used here must exist in MainActivity's layout. castView then converts
    // the found view to the declared field type.
    view = finder.findRequiredView(source, R.id.fd, "field 'frameLayout'");
    target.frameLayout = finder.castView(view, R.id.fd, "field 'frameLayout'");
    view = finder.findRequiredView(source, R.id.v8, "field 'msgRl'");
    target.msgRl = finder.castView(view, R.id.v8, "field 'msgRl'");
    view = finder.findRequiredView(source, R.id.n9, "field 'imgShare' and method 'onClick'");
    target.imgShare = finder.castView(view, R.id.n9, "field 'imgShare'");
    // Each listener is a DebouncingOnClickListener, which ignores a click that lands before the
    // previous one has been processed, so a quick double tap reaches onClick once. Every view
    // bound here routes to the same onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mx, "field 'imgPai' and method 'onClick'");
    target.imgPai = finder.castView(view, R.id.mx, "field 'imgPai'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.a8f, "field 'tvOrderNum'");
    target.tvOrderNum = finder.castView(view, R.id.a8f, "field 'tvOrderNum'");
    view = finder.findRequiredView(source, R.id.lk, "field 'imgFloat' and method 'onClick'");
    target.imgFloat = finder.castView(view, R.id.lk, "field 'imgFloat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.j9, "field 'home_layout' and method 'onClick'");
    // home_layout and the other tab containers are declared as plain View, so the found view is
    // stored directly with no cast.
    target.home_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ud, "field 'mail_layout' and method 'onClick'");
    target.mail_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.w6, "field 'nearby_layout' and method 'onClick'");
    target.nearby_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.o4, "field 'info_layout' and method 'onClick'");
    target.info_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.g2, "field 'dis_layout' and method 'onClick'");
    target.dis_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.uj, "field 'mMessageView' and method 'onClick'");
    target.mMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.uk, "field 'tv_unReadNum'");
    target.tv_unReadNum = finder.castView(view, R.id.uk, "field 'tv_unReadNum'");
    // yh and a6 have no field; they only receive the click listener, and onClick distinguishes
    // them by id.
    view = finder.findRequiredView(source, R.id.yh, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.a6, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Called when the binding is released. Nulling the fields lets the views be collected, and any
   * later code that reads these fields on the target will get null.
   */
  @Override
  public void unbind(T target) {
    target.frameLayout = null;
    target.msgRl = null;
    target.imgShare = null;
    target.imgPai = null;
    target.tvOrderNum = null;
    target.imgFloat = null;
    target.home_layout = null;
    target.mail_layout = null;
    target.nearby_layout = null;
    target.info_layout = null;
    target.dis_layout = null;
    target.mMessageView = null;
    target.tv_unReadNum = null;
  }
}
