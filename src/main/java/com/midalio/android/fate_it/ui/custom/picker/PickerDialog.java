/*
 * Builds a fresh Dialog around the view returned by createContentView each time show runs,
 * applying the cancelability, gravity and background stored beforehand through the setters. The
 * dialog reports dismissal to this object's onDismiss, an empty hook for subclasses. Subclasses
 * override createContentView, or createView, which createContentView calls by default.
 */
package com.midalio.android.fate_it.ui.custom.picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A popup over the activity holding the view the subclass makes (createContentView, or
 * createView); by default a bottom sheet the width of the screen. onDismiss hears it close.
 */
public abstract class PickerDialog<V extends View> implements DialogInterface.OnDismissListener {
    protected final Activity activity;
    private Dialog dialog;
    private boolean cancelable = true;
    private int gravity = Gravity.BOTTOM;
    private int backgroundColor = Color.WHITE;

    public PickerDialog(Activity activity) {
        this.activity = activity;
    }

    protected V createView() {
        return null;
    }

    protected V createContentView() {
        return createView();
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        // Without a live activity, show quietly does nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        V content = createContentView();
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCancelable(cancelable);
        // One flag governs both back-press cancelling and touching outside.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setOnDismissListener(this);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent window background and zero decor padding remove the default dialog
            // frame, so the content reaches the window edges.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(gravity);
            // A centred dialog wraps its content; any other gravity, bottom by default, spans the
            // full width.
            window.setLayout(gravity == Gravity.CENTER ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (content != null && content.getBackground() == null) {
            // Only a content view without its own background gets one, and a transparent colour is
            // replaced by white.
            content.setBackgroundColor(backgroundColor == Color.TRANSPARENT ? Color.WHITE : backgroundColor);
        }
        dialog.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
