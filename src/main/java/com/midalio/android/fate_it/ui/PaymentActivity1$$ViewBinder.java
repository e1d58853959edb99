/*
 * Connects a PaymentActivity1 to its layout: bind looks up the two required views by id and stores
 * them in the activity's title and list fields, and unbind clears those fields again.
 */
package com.midalio.android.fate_it.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class PaymentActivity1$$ViewBinder<T extends PaymentActivity1> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.paymentHeadTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.wr, "field 'paymentHeadTitle'"), R.id.wr, "field 'paymentHeadTitle'");
        target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.a01, "field 'recyclerView'"), R.id.a01, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling both fields means the activity holds no view references after unbind.
        target.paymentHeadTitle = null;
        target.recyclerView = null;
    }
}
