/*
 * Builds the shared layout for wheel pickers: a vertical column with a 44 dp bar (cancel, title,
 * confirm), an optional divider line, then a horizontal row that the subclass fills in addWheels.
 * Settings are kept in fields and read only when PickerDialog.show calls createContentView, so
 * they must be set before show. Confirm dismisses the dialog and then calls onConfirm, which reads
 * the selection from the wheel fields the subclass kept.
 */
package com.midalio.android.fate_it.ui.custom.picker;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.widget.WheelView;

/**
 * Base of the wheel pickers: a title bar with cancel and confirm over the wheels the subclass
 * adds; confirm calls onConfirm.
 */
public abstract class WheelPickerDialog extends PickerDialog<View> {
    private String title = "";
    private int titleTextSize = 16;
    protected int textSize = 16;
    protected int offset = 2;
    protected boolean cyclic;
    protected boolean dividerVisible = true;
    private boolean topLineVisible = true;
    private int topPadding;
    private int paddingLeftRight;

    protected WheelPickerDialog(Activity activity) {
        super(activity);
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleTextSize(int size) {
        this.titleTextSize = size;
    }

    public void setTextSize(int size) {
        this.textSize = size;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setCycleDisable(boolean disable) {
        // The inverse of setCyclic: disabling cycling sets cyclic to false.
        this.cyclic = !disable;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setDividerVisible(boolean visible) {
        this.dividerVisible = visible;
    }

    public void setTopLineVisible(boolean visible) {
        this.topLineVisible = visible;
    }

    public void setTopPadding(int padding) {
        this.topPadding = padding;
    }

    public void setContentPadding(int leftRight, int topBottom) {
        // leftRight becomes the side padding of the wheel row.
        this.paddingLeftRight = leftRight;
    }

    protected WheelView newWheel() {
        WheelView wheel = new WheelView(activity);
        // Of the stored settings, only dividerVisible is applied to each new wheel here.
        wheel.setDividerConfig(new WheelView.DividerConfig().setVisible(dividerVisible));
        return wheel;
    }

    /** Adds the wheels to row. */
    protected abstract void addWheels(LinearLayout row);

    protected abstract void onConfirm();

    @Override
    protected View createContentView() {
        float dp = activity.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // Because root has its own background, PickerDialog leaves it alone and does not apply its
        // backgroundColor.
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(0, topPadding, 0, 0);
        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText("取消", 16, dp);
        // These are the platform's standard negative and positive button ids: button2 for cancel
        // and button1 for confirm.
        cancel.setId(android.R.id.button2);
        cancel.setOnClickListener(v -> dismiss());
        TextView titleView = barText(title, titleTextSize, dp);
        TextView confirm = barText("确定", 16, dp);
        confirm.setId(android.R.id.button1);
        // The subclasses' wheel fields outlive the dismissed window, so onConfirm can still read
        // their selected indices after dismiss.
        confirm.setOnClickListener(v -> {
            dismiss();
            onConfirm();
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (44 * dp)));
        // Zero width with weight 1 lets the title take all the space left between the two buttons
        // and centre its text there.
        bar.addView(titleView, new LinearLayout.LayoutParams(0, (int) (44 * dp), 1f));
        bar.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (44 * dp)));
        root.addView(bar);
        if (topLineVisible) {
            View line = new View(activity);
            line.setBackgroundColor(0xFFDDDDDD);
            // The divider is one dp thick but at least 1 px: a density of 0.75 truncates to 0 and
            // is raised to 1.
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) dp)));
        }
        LinearLayout row = new LinearLayout(activity);
        row.setPadding(paddingLeftRight, 0, paddingLeftRight, 0);
        addWheels(row);
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    protected LinearLayout.LayoutParams wheelParams() {
        // Zero width with weight 1 shares the row equally, so two wheels get half each and three
        // get a third each.
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
    }

    private TextView barText(String text, int size, float dp) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(0xFF333333);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        view.setGravity(Gravity.CENTER);
        view.setPadding((int) (16 * dp), 0, (int) (16 * dp), 0);
        return view;
    }
}
