/*
 * Looks up the eleven views of the verification screen by id in the given source and assigns them
 * to the activity's fields, casting each to the field's type. unbind sets the same eleven fields
 * back to null. bind must run before the activity touches any of them, and after unbind they can
 * no longer be used.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.ui.custom.TitleBar;

public class BRSkilledActivity$$ViewBinder<T extends com.midalio.android.fate_it.ui.BRSkilledActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a missing id throws instead of leaving a field null, and the
    // quoted text names the field in that error. castView converts the view to the declared field
    // type, so a view of another type under the same id also fails here.
    view = finder.findRequiredView(source, R.id.a3q, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.a3q, "field 'titleBar'");
    view= finder.findRequiredView(source, R.id.a3n, "field 'title1'");
    target.title1 = finder.castView(view, R.id.a3n, "field 'title1'");
    view= finder.findRequiredView(source, R.id.hu, "field 'finishTelBt'");
    target.finishTelBt = finder.castView(view, R.id.hu, "field 'finishTelBt'");
    view= finder.findRequiredView(source, R.id.bd, "field 'bandTelItem'");
    target.bandTelItem = finder.castView(view, R.id.bd, "field 'bandTelItem'");
    view= finder.findRequiredView(source, R.id.a3o, "field 'title2'");
    target.title2 = finder.castView(view, R.id.a3o, "field 'title2'");
    view= finder.findRequiredView(source, R.id.hw, "field 'finishVnameBt'");
    target.finishVnameBt = finder.castView(view, R.id.hw, "field 'finishVnameBt'");
    view= finder.findRequiredView(source, R.id.bc, "field 'bandTNameItem'");
    target.bandTNameItem = finder.castView(view, R.id.bc, "field 'bandTNameItem'");
    view= finder.findRequiredView(source, R.id.a3p, "field 'title3'");
    target.title3 = finder.castView(view, R.id.a3p, "field 'title3'");
    view= finder.findRequiredView(source, R.id.a35, "field 'textView13'");
    target.textView13 = finder.castView(view, R.id.a35, "field 'textView13'");
    view= finder.findRequiredView(source, R.id.hv, "field 'finishVideoBt'");
    target.finishVideoBt = finder.castView(view, R.id.hv, "field 'finishVideoBt'");
    view= finder.findRequiredView(source, R.id.be, "field 'bandVideoItem'");
    target.bandVideoItem = finder.castView(view, R.id.be, "field 'bandVideoItem'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the references releases the old views. The activity must not use these fields after
    // this call.
    target.titleBar = null;
    target.title1 = null;
    target.finishTelBt = null;
    target.bandTelItem = null;
    target.title2 = null;
    target.finishVnameBt = null;
    target.bandTNameItem = null;
    target.title3 = null;
    target.textView13 = null;
    target.finishVideoBt = null;
    target.bandVideoItem = null;
  }
}
