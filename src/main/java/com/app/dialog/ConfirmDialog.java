package com.app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.app.base.R;
import com.app.listener.ConfirmListener;

/**
 * A message with a confirm button (and a cancel button when given a text for it). The caller's
 * tag comes back with the answer; a ConfirmDialogListener hears it under the name it overrides.
 */
public class ConfirmDialog {

    /** The callers each override their own pair of names, so all have an empty default. */
    public interface ConfirmDialogListener {
        /** Confirmed: the dialog's tag first. */
        default void onConfirm(String tag, String extra) {
        }

        default void onCancel(String tag) {
        }

        default void onDialogAction(String tag, String extra) {
        }

        /** Cancelled. */
        default void onDialogDismiss(String tag) {
        }
    }

    private final Context context;
    private String title;
    private String content;
    private String confirmText;
    private String cancelText;
    private String tag;
    private Integer confirmTextColor;
    private ConfirmDialogListener dialogListener;
    private ConfirmListener listener;
    private DialogInterface.OnDismissListener dismissListener;
    private AlertDialog dialog;

    /** The answer comes to the listener (which may be null); no cancel button without cancelText. */
    public ConfirmDialog(Context context, ConfirmDialogListener listener, String content, String confirmText, String cancelText) {
        this.context = context;
        this.dialogListener = listener;
        this.content = content;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    /** A message with a confirm button only. */
    public ConfirmDialog(Context context, String content) {
        // The cast picks the constructor with the listener second; a bare null would match two
        // five-argument constructors.
        this(context, (ConfirmDialogListener) null, content, context.getString(R.string.confirm), null);
    }

    /** A question with confirm and cancel; the answer comes to the listener with the tag. */
    public ConfirmDialog(Context context, String content, String tag, ConfirmDialogListener listener) {
        // Passes a null title to the form below, which adds the confirm and cancel texts.
        this(context, null, content, tag, listener);
    }

    public ConfirmDialog(Context context, String title, String content, String tag, ConfirmDialogListener listener) {
        // Title and tag are set after this(), since the chained constructor takes neither.
        this(context, listener, content, context.getString(R.string.confirm), context.getString(R.string.exit_cancel));
        this.title = title;
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** The tag the answer comes with. */
    public void setType(String tag) {
        this.tag = tag;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setConfirmTextColor(int color) {
        confirmTextColor = color;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /** Shows or hides a view of the dialog by id, once it is shown. */
    public void setViewVisibility(int id, int visibility) {
        // Before show() there is no dialog, so nothing changes, and the setting does not carry
        // over to a later show.
        View view = dialog == null ? null : dialog.findViewById(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(content)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (dialogListener != null) {
                            // Both confirm names are called so that a listener overriding either
                            // is told; one overriding both hears it twice. The content is passed
                            // as extra.
                            dialogListener.onConfirm(tag, content);
                            dialogListener.onDialogAction(tag, content);
                        }
                        if (listener != null) {
                            // The ConfirmListener hears only a confirm, never a cancel.
                            listener.confirm(dialog);
                        }
                    }
                });
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // Without a cancel text there is no cancel button. A back press then reaches only the
        // dismiss listener.
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (dialogListener != null) {
                        // Both cancel names are called, as for confirm.
                        dialogListener.onCancel(tag);
                        dialogListener.onDialogDismiss(tag);
                    }
                }
            });
        }
        // Every show() builds a new dialog; dismiss() and setViewVisibility reach only the latest.
        dialog = builder.create();
        // Hears every close: either button, back, or dismiss().
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
        // getButton returns the button only once the dialog is shown, so the colour is set after
        // show().
        if (confirmTextColor != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(confirmTextColor);
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
