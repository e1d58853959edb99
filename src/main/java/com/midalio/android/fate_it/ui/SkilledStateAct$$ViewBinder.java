/*
 * ButterKnife view binder for SkilledStateAct: bind finds three required views by id and casts
 * them into the target's titleBar, stateIcon and stateTv fields, which therefore cannot be
 * private. unbind clears all three so the activity no longer holds its views.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.ui.custom.TitleBar;

public class SkilledStateAct$$ViewBinder<T extends SkilledStateAct> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id makes findRequiredView throw, naming the field in the message.
        view = finder.findRequiredView(source, R.id.a3q, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.a3q, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.a25, "field 'stateIcon'");
        target.stateIcon = finder.castView(view, R.id.a25, "field 'stateIcon'");
        view = finder.findRequiredView(source, R.id.a26, "field 'stateTv'");
        target.stateTv = finder.castView(view, R.id.a26, "field 'stateTv'");
    }

    @Override
    public void unbind(T target) {
        target.titleBar = null;
        target.stateIcon = null;
        target.stateTv = null;
    }
}
