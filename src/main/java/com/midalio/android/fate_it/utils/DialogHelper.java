/*
 * Wraps common dialogs so a caller can show one with a single call. A lazily created shared
 * instance keeps one progress dialog and one MaterialDialog reference. Showing a new dialog of
 * either kind replaces the stored reference, so the matching dismiss method only closes the most
 * recent one. The recharge and action dialogs are built with MessageDialog.Builder and are not
 * kept in any field; their own buttons close them.
 */
package com.midalio.android.fate_it.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.midalio.android.fate_it.ui.MessageDialog;
import com.midalio.android.fate_it.ui.mine.MyYCoinActivity;

/**
 * 对话框辅助类 对常见的对话框进行封装，以方便调用。
 */
public class DialogHelper {

    /**
     * Created on the first getInstance call. The public constructor also allows separate
     * instances, each with its own dialog references.
     */
    private static DialogHelper instance;
    private ProgressDialog progressDialog;
    private me.drakeet.materialdialog.MaterialDialog materialDialog;

    public DialogHelper() {
    }

    public static DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    /**
     * 关闭进度对话框
     */
    public void dismissProgressDialog() {
        try {
            // The reference is cleared only after a dismiss through this method, so a dialog
            // closed some other way stays referenced until the next show.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    /**
     * 判断进度对话框是否在显示中
     *
     * @return true 正在显示，false 未显示或已关闭
     */
    public boolean isProgressShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * 关闭MaterialDialog
     */
    public void dismissMaterialDialog() {
        if (materialDialog != null) {
            materialDialog.dismiss();
            materialDialog = null;
        }
    }

    public void showRechargeDialog(Context context) {

        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setCancelable(true);
        builder.setMessage("您的Y币余额不足(聊天，送礼物等都需要Y币奥)，是否去充值？");
        builder.setNegativeButton(
                "取消",
                (dialog, which) -> {
                    // This goes through getInstance, so it closes the shared instance's progress
                    // dialog, which is a different one if this helper was built with the
                    // constructor.
                    getInstance().dismissProgressDialog();
                    dialog.dismiss();
                });

        builder.setPositiveButton(
                "去充值",
                (dialog, which) -> {
                    getInstance().dismissProgressDialog();
                    Intent intent = new Intent(context, MyYCoinActivity.class);
                    // Passes false under the key "from" to the recharge activity before starting
                    // it.
                    intent.putExtra("from", false);
                    context.startActivity(intent);
                    dialog.dismiss();
                });

        MessageDialog alertDialog = builder.build();
        alertDialog.show();
    }

    public void showProgressDialog(Context context, String message) {
        if (context == null) {
            return;
        }
        try {
            // Any earlier reference is overwritten without being dismissed here, so only the
            // newest progress dialog can be closed by dismissProgressDialog.
            progressDialog = null;
            progressDialog = new ProgressDialog(context,
                    ProgressDialog.THEME_HOLO_LIGHT);
            // The back button can cancel the dialog, but touches outside it cannot.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(message);

            progressDialog.show();
        } catch (Exception e) {
            // Any exception from building or showing the dialog is printed and swallowed, and
            // progressDialog may then point to a dialog that never showed.
            e.printStackTrace();
        }
    }

    /**
     * 确认对话框
     */
    public void showConfirmDialog(Context context, String titleString,
                                  String contentString, View.OnClickListener cancleListener,
                                  View.OnClickListener confiemListener) {
        me.drakeet.materialdialog.MaterialDialog dialog = null;
        materialDialog = null;
        dialog = new me.drakeet.materialdialog.MaterialDialog(context);
        dialog.setTitle(titleString);
        dialog.setMessage(contentString);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setNegativeButton("取消", cancleListener);
        dialog.setPositiveButton("确定", confiemListener);
        // Stored so that dismissMaterialDialog can close it later, and replaced on the next call.
        materialDialog = dialog;
        materialDialog.show();
    }

    /**
     * 执行某动作的确认对话框
     */
    public void showActionDialog(Context context, String title,
                                 final String the, final String next,
                                 final ConfirmCallback callback) {

        MessageDialog.Builder customBuilder = new MessageDialog.Builder(context);
        customBuilder.setCancelable(true);
        customBuilder.setMessage(title);
        customBuilder.setNegativeButton(the,
                (dialog, which) -> dialog.dismiss());

        // The negative button only closes the dialog. The positive button closes it first and then
        // runs the callback, so the callback must be non-null.
        customBuilder.setPositiveButton(
                next,
                (dialog, which) -> {
                    dialog.dismiss();
                    callback.onConfirm();
                });

        MessageDialog addSongDialog = customBuilder.build();
        addSongDialog.show();
    }

    /**
     * Called by showActionDialog after its positive button has closed the dialog.
     */
    public interface ConfirmCallback {
        void onConfirm();
    }
}
