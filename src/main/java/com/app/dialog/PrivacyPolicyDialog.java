/*
 * Builds a privacy-policy AlertDialog once, in the constructor, and shows that same instance on
 * each call to show. Each button reports to the listener, which is read when the button is tapped,
 * so setListener works before or after show.
 */
package com.app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.app.base.R;

/**
 * Asks the user to accept the user agreement and privacy policy; it cannot be dismissed without
 * an answer.
 */
public class PrivacyPolicyDialog {
    private final AlertDialog dialog;
    private Listener listener;

    public interface Listener {
        void onCancel();

        void onConfirm();
    }

    public PrivacyPolicyDialog(Context context) {
        // setCancelable(false) makes back and outside taps do nothing, so only the two buttons
        // close the dialog.
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.privacy_policy_title)
                .setMessage(R.string.privacy_policy_content)
                .setCancelable(false)
                .setNegativeButton(R.string.privacy_policy_disagree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // With no listener set, a tap on disagree only closes the dialog.
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .setPositiveButton(R.string.privacy_policy_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // With no listener set, agreeing only closes the dialog and nothing else
                        // is told.
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .create();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }
}
