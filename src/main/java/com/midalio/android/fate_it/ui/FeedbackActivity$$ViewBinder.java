/*
 * Binds four required views of the feedback layout, the two text inputs, a text label and the send
 * button, into FeedbackActivity's fields, throwing if any id is missing, and nulls all four again
 * on unbind.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class FeedbackActivity$$ViewBinder<T extends com.midalio.android.fate_it.ui.FeedbackActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.gy, "field 'edtSuggestValue'");
        target.edtSuggestValue = finder.castView(view, R.id.gy, "field 'edtSuggestValue'");
        view = finder.findRequiredView(source, R.id.a32, "field 'textView1'");
        target.textView1 = finder.castView(view, R.id.a32, "field 'textView1'");
        view = finder.findRequiredView(source, R.id.gx, "field 'edtSuggestQq'");
        target.edtSuggestQq = finder.castView(view, R.id.gx, "field 'edtSuggestQq'");
        view = finder.findRequiredView(source, R.id.db, "field 'btnSuggestSend'");
        target.btnSuggestSend = finder.castView(view, R.id.db, "field 'btnSuggestSend'");
    }

    /**
     * Clears exactly the fields that bind set, in the same order.
     */
    @Override
    public void unbind(T target) {
        target.edtSuggestValue = null;
        target.textView1 = null;
        target.edtSuggestQq = null;
        target.btnSuggestSend = null;
    }
}
