/* Small working replacement for ansen Shape's AnsenTextView, built on android.widget.TextView: a text whose background is a
   GradientDrawable made of its shape members (solid, stroke, corners, with selected variants and selected text color),
   redrawn when they or the selected state change. */
package com.ansen.shape;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class AnsenTextView extends TextView {
    private int solidColor, selectedSolidColor, strokeColor, selectedStrokeColor, textColor, selectedTextColor;
    private float strokeWidth, corners;
    private boolean ready;

    public AnsenTextView(Context context) {
        this(context, null);
    }

    public AnsenTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AnsenTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        solidColor = ShapeAttrs.color(context, attrs, "solidColor");
        selectedSolidColor = ShapeAttrs.color(context, attrs, "selectedSolidColor");
        strokeColor = ShapeAttrs.color(context, attrs, "strokeColor");
        selectedStrokeColor = ShapeAttrs.color(context, attrs, "selectedStrokeColor");
        selectedTextColor = ShapeAttrs.color(context, attrs, "selectedTextColor");
        strokeWidth = ShapeAttrs.dimen(context, attrs, "strokeWidth");
        corners = ShapeAttrs.dimen(context, attrs, "corners");
        textColor = getCurrentTextColor();
        ready = true;
        resetBackground();
    }

    /** Sets the border color (1dp wide unless a width was given); resetBackground() draws it. */
    public void setStrokeColor(int color) {
        strokeColor = color;
        if (strokeWidth <= 0) {
            strokeWidth = getResources().getDisplayMetrics().density;
        }
    }

    /** Rebuilds the background (and the selected text color) from the shape members and the selected state. */
    public void resetBackground() {
        boolean sel = isSelected();
        int solid = sel && selectedSolidColor != 0 ? selectedSolidColor : solidColor;
        int stroke = sel && selectedStrokeColor != 0 ? selectedStrokeColor : strokeColor;
        if (solid != 0 || stroke != 0) {
            GradientDrawable g = new GradientDrawable();
            g.setColor(solid);
            g.setCornerRadius(corners);
            if (stroke != 0 && strokeWidth > 0) {
                g.setStroke((int) Math.ceil(strokeWidth), stroke);
            }
            setBackground(g);
        }
        if (selectedTextColor != 0) {
            setTextColor(sel ? selectedTextColor : textColor);
        }
    }

    /** Selects and, when reset, redraws the shape for the new state. */
    public void setSelected(boolean selected, boolean reset) {
        super.setSelected(selected);
        if (reset) {
            resetBackground();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (ready) {
            resetBackground();
        }
    }
}
