/*
 * Connects DateChatFragment's annotated fields to views found by id in the given source. Each
 * lookup uses findRequiredView, which fails with the quoted field description if the id is absent,
 * and castView checks the view's type. The three star layouts and the date button get a
 * DebouncingOnClickListener that forwards to the fragment's click method. unbind clears the fields
 * but leaves those listeners on the views.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dordevio.miliao.R;

public class DateChatFragment$$ViewBinder<T extends DateChatFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A failed cast reports the same field description that the lookup uses.
        target.ivBg = (ImageView) finder.castView(finder.findRequiredView(source, R.id.p7, "field 'ivBg'"), R.id.p7, "field 'ivBg'");
        target.tvStar1 = (TextView) finder.castView(finder.findRequiredView(source, R.id.a_9, "field 'tvStar1'"), R.id.a_9, "field 'tvStar1'");
        target.tvPrice1 = (TextView) finder.castView(finder.findRequiredView(source, R.id.a93, "field 'tvPrice1'"), R.id.a93, "field 'tvPrice1'");
        target.tvStar2 = (TextView) finder.castView(finder.findRequiredView(source, R.id.a__, "field 'tvStar2'"), R.id.a__, "field 'tvStar2'");
        target.tvPrice2 = (TextView) finder.castView(finder.findRequiredView(source, R.id.a94, "field 'tvPrice2'"), R.id.a94, "field 'tvPrice2'");
        target.tvStar3 = (TextView) finder.castView(finder.findRequiredView(source, R.id.a_a, "field 'tvStar3'"), R.id.a_a, "field 'tvStar3'");
        target.tvPrice3 = (TextView) finder.castView(finder.findRequiredView(source, R.id.a95, "field 'tvPrice3'"), R.id.a95, "field 'tvPrice3'");
        // Star layouts are both stored and made clickable; the debouncing listener drops rapid
        // repeat clicks before forwarding.
        view = finder.findRequiredView(source, R.id.ad5, "field 'starView1' and method 'click'");
        target.starView1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.ad6, "field 'starView2' and method 'click'");
        target.starView2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.ad7, "field 'starView3' and method 'click'");
        target.starView3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        target.tvNum = (TextView) finder.castView(finder.findRequiredView(source, R.id.a8f, "field 'tvNum'"), R.id.a8f, "field 'tvNum'");
        // The date button has no field; it is looked up only to attach the click forwarder.
        view = finder.findRequiredView(source, R.id.qa, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.click(clicked);
            }
        });
    }

    @Override public void unbind(T target) {
        // Only fields are nulled here; the click listeners stay on the views.
        target.ivBg = null;
        target.tvStar1 = null;
        target.tvPrice1 = null;
        target.tvStar2 = null;
        target.tvPrice2 = null;
        target.tvStar3 = null;
        target.tvPrice3 = null;
        target.starView1 = null;
        target.starView2 = null;
        target.starView3 = null;
        target.tvNum = null;
    }
}
