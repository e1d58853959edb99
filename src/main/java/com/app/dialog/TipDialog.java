package com.app.dialog;

import android.content.Context;

/**
 * A tip with one button: a ConfirmDialog under the name its callers use.
 */
public class TipDialog extends ConfirmDialog {

    /**
     * Adds nothing to ConfirmDialog; the content is passed on unchanged.
     */
    public TipDialog(Context context, String content) {
        super(context, content);
    }
}
