/*
 * Turns a list of texts into TextView labels with a rounded, bordered background that changes fill
 * while pressed. It lays them out left to right and starts a new row when the next label would
 * pass the group's width. Colours come from each tag's TagStyle where a field parses, otherwise
 * from the group's four colour fields. Those fields are read when a tag is added, so they must be
 * set before setTags or setSpannableTags to take effect. onMeasure and onLayout run the same
 * wrapping walk, the first to find the height and the second to place the tags.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.util.DisplayHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags as rounded labels that wrap into rows. One set of colours serves all tags, or each tag
 * has its own TagStyle.
 */
public class TagGroup extends ViewGroup {
    /**
     * Gap in pixels, used both between tags in a row and between rows.
     */
    private static final int SPACING = DisplayHelper.dp2px(8);

    /** A tag's colours, as colour strings ("#RRGGBB"); a bad one keeps the group's colour. */
    public static class TagStyle {
        final String background;
        final String text;
        final String border;
        final String pressed;

        public TagStyle(String background, String text, String border, String pressed) {
            this.background = background;
            this.text = text;
            this.border = border;
            this.pressed = pressed;
        }
    }

    private int textColor = Color.DKGRAY;
    private int borderColor = Color.LTGRAY;
    private int backgroundColor = Color.WHITE;
    private int pressedBackgroundColor = Color.LTGRAY;

    public TagGroup(Context context) {
        super(context);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    /** The tags' background (not the group's). */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setPressedBackgroundColor(int pressedBackgroundColor) {
        this.pressedBackgroundColor = pressedBackgroundColor;
    }

    /** Styled texts as tags; textSize in sp, 0 for the default. */
    public void setSpannableTags(List<SpannableStringBuilder> tags, int textSize) {
        removeAllViews();
        for (SpannableStringBuilder tag : tags) {
            addTag(tag, textSize, null);
        }
    }

    public void setTags(List<String> tags, List<TagStyle> styles) {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            // Styles pair with tags by index; with a null list, or for a tag past the end of the
            // list, the tag gets the group's colours.
            addTag(tags.get(i), 0, styles != null && i < styles.size() ? styles.get(i) : null);
        }
    }

    private void addTag(CharSequence text, int textSize, TagStyle style) {
        TextView tag = new TextView(getContext());
        tag.setText(text);
        if (textSize > 0) {
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        int pad = DisplayHelper.dp2px(4);
        // Horizontal padding is three times the vertical: 12 dp at the sides, 4 dp above and
        // below.
        tag.setPadding(pad * 3, pad, pad * 3, pad);
        tag.setTextColor(color(style == null ? null : style.text, textColor));
        StateListDrawable background = new StateListDrawable();
        // The pressed state is added first because a StateListDrawable uses the first state set
        // that matches, and the empty set added next matches every state.
        background.addState(new int[]{android.R.attr.state_pressed}, shape(color(style == null ? null : style.pressed, pressedBackgroundColor), style));
        background.addState(new int[0], shape(color(style == null ? null : style.background, backgroundColor), style));
        tag.setBackground(background);
        addView(tag);
    }

    private GradientDrawable shape(int fill, TagStyle style) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(DisplayHelper.dp2px(12));
        shape.setColor(fill);
        // Stroke width is 1 pixel, not 1 dp.
        shape.setStroke(1, color(style == null ? null : style.border, borderColor));
        return shape;
    }

    private static int color(String value, int fallback) {
        try {
            // A null string, or one that Color.parseColor rejects, yields the fallback, so one bad
            // field in a TagStyle changes only that colour.
            return value == null ? fallback : Color.parseColor(value);
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
            return fallback;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 test keeps the first tag of a row from wrapping, so a tag wider than the
            // group sits alone on its row. Example with width 300 and SPACING 16: tags 120 wide
            // bring x to 136, then 272; 272 + 120 = 392 > 300, so the third tag starts a new row
            // at the first row's height + 16.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight + SPACING;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + SPACING;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Height is the top of the last row plus that row's tallest tag, and 0 with no tags; the
        // width is the spec size whatever its mode.
        setMeasuredDimension(width, y + rowHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Must wrap exactly as onMeasure does, or tags land outside the height measured there.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight + SPACING;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + SPACING;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
