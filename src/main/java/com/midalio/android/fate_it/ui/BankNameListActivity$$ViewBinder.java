/*
 * Binds the bank picker's title bar, section bar and list view by id onto the activity, and nulls
 * them on unbind.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.locationlv.SectionBar;
import com.midalio.android.fate_it.ui.custom.TitleBar;

public class BankNameListActivity$$ViewBinder<T extends com.midalio.android.fate_it.ui.BankNameListActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id or a view of another type throws here, so the layout must contain all three.
    view = finder.findRequiredView(source, R.id.a3q, "field 'bar'");
    target.bar = finder.castView(view, R.id.a3q, "field 'bar'");
    view= finder.findRequiredView(source, R.id.a06, "field 'sBar'");
    target.sBar = finder.castView(view, R.id.a06, "field 'sBar'");
    view= finder.findRequiredView(source, R.id.tx, "field 'lv'");
    target.lv = finder.castView(view, R.id.tx, "field 'lv'");
  }

  @Override
  public void unbind(T target) {
    target.bar = null;
    target.sBar = null;
    target.lv = null;
  }
}
