/*
 * A centred, wrap-content dialog showing a message with a positive button, a negative button and
 * an optional close control, built only through the nested Builder. The Builder collects the
 * settings, and build copies them into a new dialog without showing it. When the caller shows the
 * dialog, onCreate sizes the window, sets the layout, applies outside-touch cancelling and binds
 * the views. In onClick, the close control always dismisses and the negative button dismisses only
 * when it has no listener. The positive button never dismisses by itself.
 */
package com.midalio.android.fate_it.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.ui.custom.AutoSplitTextView;

public class MessageDialog extends Dialog implements View.OnClickListener {

    private OnClickListener positiveListener, negativeListener;
    private String message, positiveText, negativeText;
    private boolean showClose, cancelable;

    /**
     * Private, so the fields set by Builder.build are the only way to configure a dialog.
     */
    private MessageDialog(Context context) {
        super(context, R.style.nl);
    }

    /**
     * Must run after setContentView, because findViewById looks up views in the layout that was
     * set. onCreate keeps that order.
     */
    private void bindViews() {
        View close = findViewById(R.id.p8);
        AutoSplitTextView messageText = (AutoSplitTextView) findViewById(R.id.a7t);
        Button better = (Button) findViewById(R.id.d3);
        Button cancel = (Button) findViewById(R.id.ck);
        messageText.setText(message);
        better.setText(positiveText);
        cancel.setText(negativeText);
        better.setOnClickListener(this);
        close.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // The close control is GONE unless showClose was set. Because the Builder's field starts
        // false, it is hidden by default.
        close.setVisibility(showClose ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.p8:
                dismiss();
                break;
            case R.id.ck:
                // When a negative listener is given, the dialog stays open unless that listener
                // dismisses it. The listener receives 0 as its second argument.
                if (negativeListener != null) {
                    negativeListener.onClick(this, 0);
                } else {
                    dismiss();
                }
                break;
            case R.id.d3:
                // With no positive listener a tap does nothing and the dialog stays open. A
                // listener receives 1 as its second argument.
                if (positiveListener != null)
                    positiveListener.onClick(this, 1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Removing the decor padding and using WRAP_CONTENT for both sides lets the layout alone
        // set the dialog's size.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setContentView(R.layout.c1);
        // The flag affects only taps outside the dialog. setCancelable is not called, so the back
        // key keeps the Dialog default.
        setCanceledOnTouchOutside(cancelable);
        bindViews();
    }

    /**
     * Unset values stay null or false. Each build call makes a new dialog that shares the same
     * listener objects.
     */
    public static class Builder {
        private String message, positiveText, negativeText;
        private OnClickListener positiveListener, negativeListener;
        private boolean showClose, cancelable;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public MessageDialog build() {
            MessageDialog dialog = new MessageDialog(context);
            dialog.message = message;
            dialog.positiveText = positiveText;
            dialog.negativeText = negativeText;
            dialog.showClose = showClose;
            dialog.positiveListener = positiveListener;
            dialog.negativeListener = negativeListener;
            dialog.cancelable = cancelable;
            return dialog;
        }

        public Builder setShowClose(boolean showClose) {
            this.showClose = showClose;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }
    }
}
