/*
 * Shows a recording status dialog and switches its icon, volume image and hint text between
 * states. show() builds a fresh dialog and caches its three views in fields. Every other method
 * changes those views only while the dialog is showing, so calls made before show() or after
 * dismiss() do nothing.
 */
package com.midalio.android.fate_it.n;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevio.miliao.R;

/**
 * 录音的Dialog
 */
public class RecordingDialog {
    private Context context;
    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;
    private ImageView iconView;
    private ImageView volumeView;
    private TextView hintText;

    public RecordingDialog(Context context) {
        this.context = context;
    }

    public void dismiss() {
        // Clearing the reference after dismissing makes the state methods no-ops until show() runs
        // again.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void showSlideToCancel() {
        if (dialog != null && dialog.isShowing()) {
            // Unlike the other two states, this one keeps the volume image visible, so
            // setVolumeLevel changes stay on screen.
            iconView.setVisibility(View.VISIBLE);
            volumeView.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.wq);
            hintText.setText("手指上滑，取消发送");
        }
    }

    public void show() {
        // The context must be an Activity. From API 17 on, nothing is shown when the activity is
        // destroyed or finishing, so no window is attached to an activity that is going away.
        Activity activity = (Activity) context;
        if (Build.VERSION.SDK_INT >= 17 && (activity == null || activity.isDestroyed() || activity.isFinishing())) {
            return;
        }
        dialogBuilder = new AlertDialog.Builder(context, R.style.nu);
        View view = LayoutInflater.from(context).inflate(R.layout.cu, null);
        iconView = (ImageView) view.findViewById(R.id.jw);
        volumeView = (ImageView) view.findViewById(R.id.jz);
        hintText = (TextView) view.findViewById(R.id.jx);
        dialogBuilder.setView(view);
        dialogBuilder.create();
        dialog = dialogBuilder.show();
    }

    public void showTooShort() {
        if (dialog != null && dialog.isShowing()) {
            iconView.setVisibility(View.VISIBLE);
            volumeView.setVisibility(View.GONE);
            hintText.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.y7);
            hintText.setText("录音时间过短");
        }
    }

    /**
     * 按音量等级显示名为 "v" + 等级 的图片
     */
    public void setVolumeLevel(int volumeLevel) {
        if (dialog != null && dialog.isShowing()) {
            // The drawable is looked up by name at runtime; for example, level 3 gives "v3".
            // getIdentifier returns 0 when no drawable has that name.
            String imageName = "v" + volumeLevel;
            int resId = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
            volumeView.setImageResource(resId);
        }
    }

    public void showReleaseToSend() {
        if (dialog != null && dialog.isShowing()) {
            iconView.setVisibility(View.VISIBLE);
            volumeView.setVisibility(View.GONE);
            hintText.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.py);
            hintText.setText("松开手指，取消发送");
        }
    }
}
