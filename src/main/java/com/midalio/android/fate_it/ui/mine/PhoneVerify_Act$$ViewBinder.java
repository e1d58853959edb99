/*
 * Wires the phone-verification screen's view fields to their layout views and clears them again.
 * bind looks up each id in the source through the finder and casts the view to the field's
 * declared type. unbind nulls the same eleven fields, so the target stops holding views. The
 * description string passed with each id names the field in any error the finder raises.
 */
package com.midalio.android.fate_it.ui.mine;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class PhoneVerify_Act$$ViewBinder<T extends PhoneVerify_Act> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required: a missing id makes the finder throw instead of leaving the field
     * null, and castView fails if the view's class does not match the field type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.linearLayout1 = finder.castView(finder.findRequiredView(source, R.id.rs, "field 'linearLayout1'"), R.id.rs, "field 'linearLayout1'");
        target.edtPhoneverifyFouce = finder.castView(finder.findRequiredView(source, R.id.gu, "field 'edtPhoneverifyFouce'"), R.id.gu, "field 'edtPhoneverifyFouce'");
        // view1 is a plain View field, so it is assigned directly without a cast.
        target.view1 = finder.findRequiredView(source, R.id.ad5, "field 'view1'");
        target.edtPhoneverifyPhone = finder.castView(finder.findRequiredView(source, R.id.gw, "field 'edtPhoneverifyPhone'"), R.id.gw, "field 'edtPhoneverifyPhone'");
        target.btnPhoneverifyBegin = finder.castView(finder.findRequiredView(source, R.id.cw, "field 'btnPhoneverifyBegin'"), R.id.cw, "field 'btnPhoneverifyBegin'");
        target.edtPhoneverifyNote = finder.castView(finder.findRequiredView(source, R.id.gv, "field 'edtPhoneverifyNote'"), R.id.gv, "field 'edtPhoneverifyNote'");
        target.btnPhoneverifyOk = finder.castView(finder.findRequiredView(source, R.id.cx, "field 'btnPhoneverifyOk'"), R.id.cx, "field 'btnPhoneverifyOk'");
        target.llyPhoneverifyFirst = finder.castView(finder.findRequiredView(source, R.id.tf, "field 'llyPhoneverifyFirst'"), R.id.tf, "field 'llyPhoneverifyFirst'");
        target.txtPhoneverifyDesc1 = finder.castView(finder.findRequiredView(source, R.id.ab2, "field 'txtPhoneverifyDesc1'"), R.id.ab2, "field 'txtPhoneverifyDesc1'");
        target.txtPhoneverifyPhone = finder.castView(finder.findRequiredView(source, R.id.ab3, "field 'txtPhoneverifyPhone'"), R.id.ab3, "field 'txtPhoneverifyPhone'");
        target.llyPhoneverifyNext = finder.castView(finder.findRequiredView(source, R.id.tg, "field 'llyPhoneverifyNext'"), R.id.tg, "field 'llyPhoneverifyNext'");
    }

    /**
     * Must clear exactly the fields that bind sets; a field added to bind but not here would keep
     * its view referenced after unbinding.
     */
    @Override public void unbind(T target) {
        target.linearLayout1 = null;
        target.edtPhoneverifyFouce = null;
        target.view1 = null;
        target.edtPhoneverifyPhone = null;
        target.btnPhoneverifyBegin = null;
        target.edtPhoneverifyNote = null;
        target.btnPhoneverifyOk = null;
        target.llyPhoneverifyFirst = null;
        target.txtPhoneverifyDesc1 = null;
        target.txtPhoneverifyPhone = null;
        target.llyPhoneverifyNext = null;
    }
}
