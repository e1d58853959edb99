/*
 * Wraps one AlertDialog whose three buttons report the user's choice to an ExitListener.
 */
package com.bravatro.kiwi.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bravatro.assemble.R;

/**
 * Asked on back from the main screen: exit the app, or choose an item instead (0: keep it running
 * in the background); cancel stays.
 */
public class ExitDialog {
    private final AlertDialog dialog;

    public interface ExitListener {
        void onExit();

        void onSelect(int position);
    }

    public ExitDialog(Context context, final ExitListener listener) {
        // Built once in the constructor, so show() can be called again on the same dialog.
        dialog = new AlertDialog.Builder(context)
                .setMessage(R.string.exit_app_message)
                .setPositiveButton(R.string.exit_app, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // This class only reports the choice; what exiting means is left to the
                        // listener.
                        listener.onExit();
                    }
                })
                .setNeutralButton(R.string.exit_to_background, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The neutral button always reports position 0, the keep-running item.
                        listener.onSelect(0);
                    }
                })
                .setNegativeButton(R.string.exit_cancel, null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
