package com.app.listener;

import android.app.Dialog;

/**
 * The user confirmed a dialog.
 */
public interface ConfirmListener {
    /**
     * dialog: the dialog that was confirmed.
     */
    void confirm(Dialog dialog);
}
