/*
 * Binds WaitForAcceptActivity's views and its back-button handler. bind looks up each of the four
 * required views by id, casts it to the field's type and stores it on the target, then attaches a
 * debouncing click listener that forwards taps to backClick. unbind clears the same four fields
 * again.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.ui.custom.CircleImageView;

public class WaitForAcceptActivity$$ViewBinder<T extends WaitForAcceptActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the id is absent, and castView
        // fails the same way on a type mismatch, so a layout change shows up at bind time.
        view = (View) finder.findRequiredView(source, R.id.a8f, "field 'tvNum'");
        target.tvNum = (TextView) finder.castView(view, R.id.a8f, "field 'tvNum'");
        view = (View) finder.findRequiredView(source, R.id.a5j, "field 'tvClock'");
        target.tvClock = (TextView) finder.castView(view, R.id.a5j, "field 'tvClock'");
        view = (View) finder.findRequiredView(source, R.id.m0, "field 'imgHead'");
        target.imgHead = (CircleImageView) finder.castView(view, R.id.m0, "field 'imgHead'");
        view = (View) finder.findRequiredView(source, R.id.fd, "field 'constraintLayout'");
        target.constraintLayout = (ImageView) finder.castView(view, R.id.fd, "field 'constraintLayout'");
        ((View) finder.findRequiredView(source, R.id.kj, "method 'backClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listener set in bind stays on its view.
        target.tvNum = null;
        target.tvClock = null;
        target.imgHead = null;
        target.constraintLayout = null;
    }
}
