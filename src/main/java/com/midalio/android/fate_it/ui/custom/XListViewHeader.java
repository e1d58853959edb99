/*
 * Header view whose container height is set from outside through setVisiableHeight, holding an
 * arrow, a progress view and a hint text. setOffset accumulates drag distance to slide the hint
 * container right and the content down, capped by limits measured in onMeasure. setState swaps the
 * arrow and the progress view, sets the hint text and resets the margins for any state other than
 * 1 or 2.
 */
package com.midalio.android.fate_it.ui.custom;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordevio.miliao.R;

/**
 * @describe 下拉刷新头
 */
public class XListViewHeader extends LinearLayout {
    private final static String TAG = XListViewHeader.class.getSimpleName();

    private LinearLayout container;
    private View contentView;
    private double offset;
    private TextView hintView;
    private int state;
    /**
     * 箭头向上的动画
     */
    private Animation rotateUpAnimation;

    /**
     * 箭头向下的动画
     */
    private Animation rotateDownAnimation;

    /**
     * 提示文字
     */
    private String hintText;
    private View progress;
    private View arrow;
    private View hintContainer;
    private int originalTopMargin;
    /**
     * These caps are recomputed on every measure pass and stay 0 until the first one.
     */
    private int maxLeftMargin;
    private int maxTopMargin;

    public XListViewHeader(Context context) {
        super(context);
        state = 0;
        offset = 0.0D;
        initView(context);
    }

    private void initView(Context context) {
        // The container starts at height 0, so the header shows nothing until setVisiableHeight
        // grows it. Bottom gravity keeps the content against the bottom edge as it grows.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.id, null);
        addView(container, layoutParams);
        setGravity(Gravity.BOTTOM);
        // These lookups work only because the inflated container was added as a child just above.
        hintView = findViewById(R.id.ael);
        arrow = findViewById(R.id.aei);
        progress = findViewById(R.id.aej);
        contentView = findViewById(R.id.aek);
        hintContainer = findViewById(R.id.aeh);
        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so both 180 ms rotations turn about the
        // view's centre, and fillAfter makes them hold their end angle.
        rotateUpAnimation = new RotateAnimation(0F, -180F, 1, 0.5F, 1, 0.5F);
        rotateUpAnimation.setDuration(180L);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(-180F, 0F, 1, 0.5F, 1, 0.5F);
        rotateDownAnimation.setDuration(180L);
        rotateDownAnimation.setFillAfter(true);
        // Captured once so that resetMargins can restore the layout's own top margin.
        originalTopMargin = ((ViewGroup.MarginLayoutParams) contentView.getLayoutParams()).topMargin;
        setHintText(getResources().getString(R.string.ho));
    }

    private void resetMargins() {
        offset = 0D;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) hintContainer.getLayoutParams();
        layoutParams.leftMargin = 0;
        hintContainer.setLayoutParams(layoutParams);
        ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        layoutParams1.topMargin = originalTopMargin;
        contentView.setLayoutParams(layoutParams1);
    }

    public String getHintText() {
        return hintText;
    }

    public int getVisiableHeight() {
        return container.getLayoutParams().height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The left cap is the horizontal distance from the arrow to the progress view. The top cap
        // is their vertical distance plus the original top margin.
        maxLeftMargin = progress.getLeft() - arrow.getLeft();
        maxTopMargin = progress.getTop() - arrow.getTop() + originalTopMargin;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public void setOffset(float off) {
        // Offsets add up across calls. After a total of 100 px the left margin is min(55,
        // maxLeftMargin) and the top margin is min(80, maxTopMargin), which replaces the original
        // top margin rather than adding to it.
        offset += off;
        int l = (int) Math.min(offset * 0.55D, maxLeftMargin);
        int t = (int) Math.min(offset * 0.8D, maxTopMargin);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) hintContainer.getLayoutParams();
        layoutParams.leftMargin = l;
        hintContainer.setLayoutParams(layoutParams);
        ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        layoutParams1.topMargin = t;
        contentView.setLayoutParams(layoutParams1);
    }

    public void setState(int state) {
        // Repeating the current state is a no-op, so each new value runs the code below only once.
        if (state == this.state) return;
        Log.d(TAG, "state=" + state);
        if (state == 2) {
            arrow.setVisibility(View.INVISIBLE);
            progress.setVisibility(View.VISIBLE);
        } else if (state == 1) {
            arrow.setVisibility(View.INVISIBLE);
            progress.setVisibility(View.VISIBLE);
        } else {
            resetMargins();
            arrow.setVisibility(View.VISIBLE);
            progress.setVisibility(View.INVISIBLE);
        }

        // States 0 and 1 show the same string. State 2 shows the text set through setHintText,
        // which initView sets to a string resource. Other values leave the text unchanged.
        switch (state) {
            case 0:
                hintView.setText(R.string.hr);
                break;

            case 1:
                if (this.state != 1) hintView.setText(R.string.hr);
                break;

            case 2:
                hintView.setText(getHintText());
                break;
        }
        this.state = state;
    }

    public void setVisiableHeight(int height) {
        int visiableHeight = height;
        // Negative heights are clamped to 0.
        if (height < 0) visiableHeight = 0;
        LayoutParams layoutParams = (LayoutParams) container.getLayoutParams();
        layoutParams.height = visiableHeight;
        container.setLayoutParams(layoutParams);
    }
}
