/*
 * Connects SayHiDialog's ten view fields to the views with matching ids in a source, and clears
 * them again. bind looks each view up through the Finder, casts it to the field's declared type
 * and stores it on the target; if a required view is absent, the lookup fails with the quoted
 * field description. unbind sets the same ten fields back to null, so bind has to run first and
 * the target should not use the fields after unbind.
 */
package com.midalio.android.fate_it.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class SayHiDialog$$ViewBinder<T extends com.midalio.android.fate_it.dialog.SayHiDialog> implements ButterKnife.ViewBinder<T> {


    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // These ids have to stay the same as the @Bind ids on the SayHiDialog fields.
        view = finder.findRequiredView(source, R.id.j1, "field 'onkeyOpenRl'");
        target.onkeyOpenRl = finder.castView(view, R.id.j1, "field 'onkeyOpenRl'");
        view = finder.findRequiredView(source, R.id.a0d, "field 'scanLayout'");
        target.scanLayout = finder.castView(view, R.id.a0d, "field 'scanLayout'");
        view = finder.findRequiredView(source, R.id.pl, "field 'ivHeader1'");
        target.ivHeader1 = finder.castView(view, R.id.pl, "field 'ivHeader1'");
        view = finder.findRequiredView(source, R.id.pm, "field 'ivHeader2'");
        target.ivHeader2 = finder.castView(view, R.id.pm, "field 'ivHeader2'");
        view = finder.findRequiredView(source, R.id.pn, "field 'ivHeader3'");
        target.ivHeader3 = finder.castView(view, R.id.pn, "field 'ivHeader3'");
        view = finder.findRequiredView(source, R.id.po, "field 'ivHeader4'");
        target.ivHeader4 = finder.castView(view, R.id.po, "field 'ivHeader4'");
        view = finder.findRequiredView(source, R.id.dw, "field 'cardView4'");
        target.cardView4 = finder.castView(view, R.id.dw, "field 'cardView4'");
        view = finder.findRequiredView(source, R.id.z4, "field 'mWaveView'");
        target.mWaveView = finder.castView(view, R.id.z4, "field 'mWaveView'");
        view = finder.findRequiredView(source, R.id.a_k, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.a_k, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.a8f, "field 'tvNum'");
        target.tvNum = finder.castView(view, R.id.a8f, "field 'tvNum'");
    }

    /**
     * After this call the target no longer holds references to these views.
     */
    @Override public void unbind(T target) {
        target.onkeyOpenRl = null;
        target.scanLayout = null;
        target.ivHeader1 = null;
        target.ivHeader2 = null;
        target.ivHeader3 = null;
        target.ivHeader4 = null;
        target.cardView4 = null;
        target.mWaveView = null;
        target.tvTime = null;
        target.tvNum = null;
    }
}
