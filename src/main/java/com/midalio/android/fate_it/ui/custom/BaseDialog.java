/*
 * Wraps an Android Dialog whose content is inflated from a layout id through ViewFinder, and lets
 * subclasses wire up their views in bindView. The constructor builds everything once. The setter
 * methods then adjust the dialog or its window attributes and return this, so calls can be chained
 * before show. Window attributes are read from and written back to the single Window captured at
 * construction.
 */
package com.midalio.android.fate_it.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.utils.ScreenUtils;

public abstract class BaseDialog {

    private View contentView;

    private Dialog dialog;

    private ViewFinder contentHolder;

    private Window window;

    /**
     * The order matters. The dialog and window exist before bindView runs, so bindView may use
     * them. But bindView is called from this constructor, so a subclass's own field initializers
     * have not run yet when it executes.
     */
    public BaseDialog(Context context, int layoutId) {

        contentHolder = ViewFinder.create(context, layoutId);

        contentView = contentHolder.getRootView();

        dialog = new Dialog(context, R.style.o9);
        dialog.setContentView(contentView);

        window = dialog.getWindow();

        bindView(contentHolder);
    }

    public BaseDialog setDimAmount(double dimAmount) {
        // Values outside 0..1 are ignored silently and the current dim stays as it was.
        if (dimAmount < 0 || dimAmount > 1) return this;

        WindowManager.LayoutParams dialogParams = window.getAttributes();
        dialogParams.dimAmount = (float) dimAmount;

        window.setAttributes(dialogParams);

        return this;
    }

    public abstract void bindView(ViewFinder finder);

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public BaseDialog setFullScreen() {
        WindowManager.LayoutParams dialogParams = window.getAttributes();
        dialogParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.onWindowAttributesChanged(dialogParams);
        return this;
    }

    public BaseDialog setFullWidth() {
        WindowManager.LayoutParams dialogParams = window.getAttributes();
        dialogParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.onWindowAttributesChanged(dialogParams);
        return this;
    }

    public BaseDialog setCancelable(boolean cancelable) {

        dialog.setCancelable(cancelable);

        return this;
    }

    public BaseDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {

        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    public BaseDialog setWidthPercent(Context context, int percent) {

        WindowManager.LayoutParams dialogParams = window.getAttributes();
        // Multiplying before dividing keeps integer precision: a 1080 px screen at 85 percent
        // gives 1080*85/100 = 918.
        dialogParams.width = ScreenUtils.getScreenWidth(context) * percent / 100;
        dialog.onWindowAttributesChanged(dialogParams);
        return this;
    }

    public BaseDialog show() {

        // Calling show on a dialog that is already visible does nothing.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }

        return this;

    }

    public BaseDialog showWithAnimation(boolean enterOrExit) {
        window.setWindowAnimations(R.style.nj);
        dialog.show();
        return this;
    }

}
