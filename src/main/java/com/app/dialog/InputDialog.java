/*
 * Shows a one-line text field in an AlertDialog and hands what was typed to the listener from
 * either button. Each call to show builds a new field, so every dialog starts empty. The listener
 * is given at construction and is called without a null check.
 */
package com.app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.app.base.R;

/**
 * Asks for a line of text (a search); confirm and cancel hand the text to the listener.
 */
public class InputDialog {

    public interface InputDialogListener {
        void onConfirm(String text);

        void onCancel(String text);
    }

    private final Context context;
    private final InputDialogListener listener;

    public InputDialog(Context context, InputDialogListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        // Both button handlers capture this one field, so each reads the text as it stands when
        // the button is tapped.
        final EditText input = new EditText(context);
        input.setId(R.id.et_input);
        input.setSingleLine();
        input.setHint(R.string.input_hint);
        new AlertDialog.Builder(context).setView(input)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The cancel button also passes the text, so a caller can keep what was
                        // typed even when the user backs out.
                        listener.onConfirm(input.getText().toString());
                    }
                })
                .setNegativeButton(R.string.exit_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel(input.getText().toString());
                    }
                }).show();
    }
}
