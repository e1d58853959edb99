/*
 * Picker dialog whose view shows the invite message from the common config and two buttons. One
 * button only closes the dialog; the other notifies the OnInviteListener and then closes it.
 */
package com.midalio.android.fate_it.ui.custom;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.ui.custom.picker.PickerDialog;
import com.midalio.android.fate_it.utils.ViewUtils;

public class InvitePicker extends PickerDialog<View> {

    private Activity activity;
    private View view;
    private OnInviteListener listener;

    public InvitePicker(Activity activity, OnInviteListener listener) {
        super(activity);
        this.activity = activity;
        // The listener is called without a null check, so it must be non-null whenever the invite
        // button can be clicked.
        this.listener = listener;
    }

    @Override
    protected View createView() {
        view = LayoutInflater.from(activity).inflate(R.layout.ch, null);
        TextView tv_tips = view.findViewById(R.id.a5s);
        tv_tips.setText(ViewUtils.getCommonConfig().getSendInviteMsg());
        view.findViewById(R.id.a5e).setOnClickListener(v -> {
            dismiss();
        });
        view.findViewById(R.id.a5r).setOnClickListener(v -> {
            // The listener runs before dismiss, while the dialog is still showing.
            listener.onInvite();
            dismiss();
        });
        return view;
    }

    /**
     * 邀请监听
     */
    public interface OnInviteListener {
        /**
         * called when the invite button is clicked
         */
        void onInvite();
    }
}
