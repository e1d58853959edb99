/*
 * Shows an input dialog prefilled with the user's current remark and hands the trimmed text to a
 * listener; the caller calls dismiss once the save is settled, which is why the dialog reference
 * is kept between show and dismiss.
 */
package com.bravatro.kiwi.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.app.model.protocol.bean.User;
import com.dordevio.miliao.R;

/**
 * Asks for a remark (a name of one's own) for a user. Saving leaves the dialog open until the
 * caller dismisses it, so that a remark the server refuses can be typed again.
 */
public class RemarkDialog {
    /**
     * Longest remark accepted; the LengthFilter drops characters typed or pasted past 16.
     */
    private static final int MAX_LENGTH = 16;

    public interface RemarkListener {
        void onRemarkSaved(String remark);

        void onRemarkCancelled();
    }

    private final Activity activity;
    private final User user;
    private RemarkListener listener;
    private AlertDialog dialog;

    public RemarkDialog(Activity activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    public void setListener(RemarkListener listener) {
        this.listener = listener;
    }

    public void show() {
        final EditText input = new EditText(activity);
        input.setId(R.id.et_remark);
        input.setSingleLine();
        input.setHint(R.string.remark_hint);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        // A null remark leaves the field empty so the hint shows instead.
        if (user.getRemark() != null) {
            input.setText(user.getRemark());
        }
        // The positive button gets a null handler here and a real one after show, because only the
        // View listener set later keeps the dialog from closing on its own.
        dialog = new AlertDialog.Builder(activity).setTitle(R.string.add_remark).setView(input)
                .setPositiveButton(R.string.confirm, null)
                .setNegativeButton(R.string.exit_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onRemarkCancelled();
                        }
                    }
                }).create();
        dialog.show();
        // getButton gives the button only after show; the listener receives the trimmed text,
        // which may be empty, and the dialog stays open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRemarkSaved(input.getText().toString().trim());
                }
            }
        });
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
