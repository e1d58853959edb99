/*
 * Static helper around a lazily created singleton that holds one reusable short Toast and one long
 * Toast, each built from a custom layout. initShortToast or initLongToast must run before the
 * matching toast is used, because the other methods use those fields directly. Showing a message
 * replaces the text in the stored TextView and shows the same Toast instance again.
 */
package com.midalio.android.fate_it.ui.custom;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midalio.android.fate_it.utils.DensityUtils;

/**
 * @describe Toast工具类-短时提示，间断提示更换文字
 */
public class ToastHelper {
    private static ToastHelper instance;

    private Toast shortToast;
    private Toast longToast;
    private int shortTextId;
    private int longTextId;

    public static void cancelAll() {
        // Both toasts must have been initialized first, or this fails on a null field.
        getInstance().shortToast.cancel();
        getInstance().longToast.cancel();
    }

    private static ToastHelper getInstance() {

        // Creation happens under the class lock, so concurrent first calls still share one
        // instance.
        synchronized (ToastHelper.class) {
            if (instance == null) instance = new ToastHelper();

            return instance;
        }
    }

    /**
     * 初始化短时间显示Toast
     *
     * @param context      上下文
     * @param viewId       显示的内容布局
     * @param toastTextId  显示文字内容id
     */
    public static void initShortToast(Context context, int viewId, int toastTextId) {
        getInstance().shortToast = new Toast(context);
        getInstance().shortToast.setView(LinearLayout.inflate(context, viewId, null));
        getInstance().shortToast.setDuration(Toast.LENGTH_SHORT);
        getInstance().shortTextId = toastTextId;
    }

    /**
     * 初始化长时间显示Toast
     *
     * @param context      上下文
     * @param viewId       显示内容布局
     * @param toastTextId  显示文字内容id
     */
    public static void initLongToast(Context context, int viewId, int toastTextId) {
        getInstance().longToast = new Toast(context);
        getInstance().longToast.setView(LinearLayout.inflate(context, viewId, null));
        getInstance().longToast.setDuration(Toast.LENGTH_LONG);
        getInstance().longTextId = toastTextId;
    }

    public static void showShortResource(int resourceId) {
        // The string is resolved through the context that the short toast's view was inflated
        // with.
        String message = getInstance().shortToast.getView().getContext().getResources().getString(resourceId);
        showShortText(message);
    }

    public static void showShortText(String message) {
        // Null or empty messages are ignored and nothing is shown.
        if (!TextUtils.isEmpty(message)) {
            TextView textView = (TextView) getInstance().shortToast.getView().findViewById(getInstance().shortTextId);
            textView.setText(message);
            // The toast sits at the bottom, 80 dp above the edge, converted to pixels for the
            // current density.
            getInstance().shortToast.setGravity(Gravity.BOTTOM, 0, DensityUtils.dpToPx(textView.getContext(), 80F));
            getInstance().shortToast.show();
        }
    }
}
