/*
 * Wires eight views of a UserInfoActivity into its fields through ButterKnife: each view is looked
 * up by resource id, cast to its field's type and stored, and the same fields are cleared on
 * unbind. bind must run before the activity reads these fields.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each field takes two steps, finding the view under source and then casting it, and the
     * quoted field description labels the error if either step fails.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A required view absent from the layout makes findRequiredView throw, so binding stops at
        // the first missing id.
        view = finder.findRequiredView(source, R.id.acm, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.acm, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.d9, "field 'sayHiBt'");
        target.sayHiBt = finder.castView(view, R.id.d9, "field 'sayHiBt'");
        view = finder.findRequiredView(source, R.id.kr, "field 'imgBack'");
        target.imgBack = finder.castView(view, R.id.kr, "field 'imgBack'");
        view = finder.findRequiredView(source, R.id.a_q, "field 'tvTxtChat'");
        target.tvTxtChat = finder.castView(view, R.id.a_q, "field 'tvTxtChat'");
        view = finder.findRequiredView(source, R.id.a_w, "field 'tvVideoChat'");
        target.tvVideoChat = finder.castView(view, R.id.a_w, "field 'tvVideoChat'");
        view = finder.findRequiredView(source, R.id.aa1, "field 'tvVoiceChat'");
        target.tvVoiceChat = finder.castView(view, R.id.aa1, "field 'tvVoiceChat'");
        view = finder.findRequiredView(source, R.id.a5v, "field 'tvDate'");
        target.tvDate = finder.castView(view, R.id.a5v, "field 'tvDate'");
        view = finder.findRequiredView(source, R.id.yx, "field 'reportedLayout'");
        target.reportedLayout = finder.castView(view, R.id.yx, "field 'reportedLayout'");
    }

    /**
     * Nulls exactly the eight fields bind set, so the activity no longer holds these views.
     */
    @Override public void unbind(T target) {
        target.mListView = null;
        target.sayHiBt = null;
        target.imgBack = null;
        target.tvTxtChat = null;
        target.tvVideoChat = null;
        target.tvVoiceChat = null;
        target.tvDate = null;
        target.reportedLayout = null;
    }
}
