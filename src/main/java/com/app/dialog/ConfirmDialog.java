package com.app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * A message with a confirm button (and a cancel button when given a text for it).
 */
public class ConfirmDialog {
    private final AlertDialog dialog;
    private Integer confirmTextColor;

    public ConfirmDialog(Context context, String title, String content, String confirmText, String cancelText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(content).setPositiveButton(confirmText, (DialogInterface.OnClickListener) null);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, null);
        }
        dialog = builder.create();
    }

    public void setConfirmTextColor(int color) {
        confirmTextColor = color;
    }

    public void show() {
        dialog.show();
        if (confirmTextColor != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(confirmTextColor);
        }
    }
}
