/*
 * Builds a title bar from an inflated layout holding a left image, a title text, a right text
 * button and a container strip. The constructor reads a title and a fill flag from XML attributes
 * and sizes the container from them. By default, tapping the left image finishes the hosting
 * Activity. The public setters later swap click handlers, text, button visibility and the
 * container background.
 */
package com.midalio.android.fate_it.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.utils.DensityUtils;

public class TitleBar extends FrameLayout {
    private ImageView leftImage;
    private TextView titleText;
    private TextView rightButton;
    private LinearLayout container;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);


    }

    /**
     * This must run before any public method, since every setter uses a field found here. The
     * layout is inflated with this view as its parent, so the lookups search the new children.
     */
    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.hj, this);
        leftImage = (ImageView) this.findViewById(R.id.c0);
        rightButton = (TextView) this.findViewById(R.id.dg);
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context can be finished, so with any other context the default
                // tap does nothing. Calling setLeftImgClick replaces this listener.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        titleText = (TextView) this.findViewById(R.id.qd);
        container = (LinearLayout) this.findViewById(R.id.a27);

        // Attribute index 1 holds the title string and index 0 holds the fill flag. The array is
        // recycled right after both reads.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.jaltevo.android.tcma.R.styleable.titleBar);
        // The title stays empty when the attribute is absent, so the text set in the layout is
        // cleared.
        String titleStr = "";
        if (typedArray.hasValue(1)) {
            titleStr = typedArray.getString(1);
        }
        boolean needFill = typedArray.getBoolean(0, false);
        typedArray.recycle();
        // From KitKat on, the container takes the status bar height when the fill flag is true,
        // and zero otherwise. For example, a 24-pixel status bar with the flag set gives a
        // 24-pixel strip. On older versions the container always collapses to zero.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, needFill ? DensityUtils.getStatusBarHeight(context) : 0);
            if (container != null) {
                container.setLayoutParams(params);
            }
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
            if (container != null) {
                container.setLayoutParams(params);
            }
        }
        titleText.setText(titleStr);
    }

    public void hideRightButton() {
        // GONE removes the button from the layout, and only setRightBtText makes it visible again.
        rightButton.setVisibility(GONE);
    }

    public String getRightButtonText() {
        return rightButton.getText().toString();
    }

    public void setBackGroundColor(int resId) {
        container.setBackgroundColor(resId);
    }

    public void setLeftImgClick(OnClickListener l) {
        leftImage.setOnClickListener(l);
    }

    public void setRightBtClick(OnClickListener l) {
        rightButton.setOnClickListener(l);
    }

    public void setRightBtText(String text) {
        rightButton.setVisibility(VISIBLE);
        rightButton.setText(text);
    }

    public void setTitle(String name) {
        titleText.setText(name);
    }
}
