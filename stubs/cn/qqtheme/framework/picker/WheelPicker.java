/* Small working replacement for AndroidPicker's wheel-picker base, built on android.app.Dialog: a bottom sheet with cancel/submit buttons over the subclass's wheels. */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.widget.WheelView;

public abstract class WheelPicker {
    protected final Activity activity;
    private float lineSpaceMultiplier = 2.5f;
    private int textColor = 0xFF333333, cancelTextColor = 0xFF333333, submitTextColor = 0xFF333333, topLineColor = 0xFFDDDDDD;
    private boolean cancelVisible = true, topLineVisible = true;
    private WheelView.DividerConfig dividerConfig = new WheelView.DividerConfig();
    private Dialog dialog;
    private TextView submitButton;

    protected WheelPicker(Activity activity) {
        this.activity = activity;
    }

    public void setLineSpaceMultiplier(float multiplier) { lineSpaceMultiplier = multiplier; }
    public void setDividerColor(int color) { dividerConfig.setColor(color); }
    public void setDividerConfig(WheelView.DividerConfig config) { if (config != null) dividerConfig = config; }
    public void setCancelTextColor(int color) { cancelTextColor = color; }
    public void setCancelVisible(boolean visible) { cancelVisible = visible; }
    public void setSubmitTextColor(int color) { submitTextColor = color; }
    public void setTextColor(int color) { textColor = color; }
    public void setTopLineVisible(boolean visible) { topLineVisible = visible; }
    public void setTopLineColor(int color) { topLineColor = color; }

    /** The submit button; it exists once show() has run. */
    public TextView getSubmitButton() { return submitButton; }

    protected abstract View makeCenterView();

    protected abstract void onSubmit();

    protected WheelView createWheel() {
        WheelView wheel = new WheelView(activity);
        wheel.setTextColor(textColor);
        wheel.setLineSpaceMultiplier(lineSpaceMultiplier);
        wheel.setDividerConfig(dividerConfig);
        return wheel;
    }

    public void show() {
        if (activity == null || activity.isFinishing()) return;
        float dp = activity.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button("取消", cancelTextColor, dp);
        cancel.setVisibility(cancelVisible ? View.VISIBLE : View.INVISIBLE);
        cancel.setId(android.R.id.button2);
        cancel.setOnClickListener(v -> dismiss());
        submitButton = button("确定", submitTextColor, dp);
        submitButton.setId(android.R.id.button1);
        submitButton.setOnClickListener(v -> {
            dismiss();
            onSubmit();
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (44 * dp)));
        bar.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submitButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (44 * dp)));
        root.addView(bar);
        if (topLineVisible) {
            View line = new View(activity);
            line.setBackgroundColor(topLineColor);
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) dp)));
        }
        root.addView(makeCenterView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    private TextView button(String text, int color, float dp) {
        TextView b = new TextView(activity);
        b.setText(text);
        b.setTextColor(color);
        b.setTextSize(16);
        b.setGravity(Gravity.CENTER);
        b.setPadding((int) (16 * dp), 0, (int) (16 * dp), 0);
        return b;
    }
}
