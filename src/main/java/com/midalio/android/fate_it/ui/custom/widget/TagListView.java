/*
 * Lays TagView children out left to right and starts a new row when the next one would pass the
 * right padding. It keeps a tags list whose indexes match the child views' indexes: setTags
 * replaces both, addTag and addTags append non-checkable views, and removeTag drops the tag and
 * the view at the same index. Clicks on a checkable view move a shared checkedCount against
 * maxChecked, write the new state into the Tag and notify the listener. The background and text
 * colour are applied only when a view is created, so they must be set before tags are added.
 */
package com.midalio.android.fate_it.ui.custom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags in rows that wrap. With checkable tags, at most "max" of them may be checked (counting the
 * ones checked before, setTempNum); each change is reported.
 */
public class TagListView extends ViewGroup {

    public interface OnTagCheckedChangedListener {
        void onTagCheckedChanged(TagView tagView, Tag tag);
    }

    private final List<Tag> tags = new ArrayList<>();
    private OnTagCheckedChangedListener listener;
    private int backgroundRes;
    private int textColorRes;
    /**
     * Unlimited until setCheckTagMaxNumbers is called.
     */
    private int maxChecked = Integer.MAX_VALUE;
    /**
     * Number of checked tags so far. It starts from setTempNum and changes by one on each accepted
     * click.
     */
    private int checkedCount;
    /**
     * 6 dp in pixels, used both between tags in a row and between rows; at density 2 this is 12
     * px.
     */
    private final int spacing;

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (6 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnTagCheckedChangedListener(OnTagCheckedChangedListener listener) {
        this.listener = listener;
    }

    public void setTagViewBackgroundRes(int res) {
        this.backgroundRes = res;
    }

    public void setTagViewTextColorRes(int res) {
        this.textColorRes = res;
    }

    public void setCheckTagMaxNumbers(int max) {
        this.maxChecked = max;
    }

    /** How many tags count as checked already. */
    public void setTempNum(int num) {
        this.checkedCount = num;
    }

    public List<Tag> getTags() {
        return tags;
    }

    /**
     * Clears the old views and the list first so tag indexes and child indexes stay aligned.
     */
    public void setTags(List<Tag> list, boolean checkable) {
        removeAllViews();
        tags.clear();
        for (Tag tag : list) {
            addTagView(tag, checkable);
        }
    }

    public void addTags(List<Tag> list) {
        for (Tag tag : list) {
            addTag(tag);
        }
    }

    public void addTag(Tag tag) {
        addTagView(tag, false);
    }

    public void removeTag(Tag tag) {
        int index = tags.indexOf(tag);
        if (index >= 0) {
            tags.remove(index);
            // The view has the same index as the tag, because addTagView appends to both.
            removeViewAt(index);
        }
    }

    private void addTagView(final Tag tag, boolean checkable) {
        final TagView view = new TagView(getContext());
        view.setTitle(tag.getTitle());
        // A value of 0 means none was set, so the TagView keeps its own look.
        if (backgroundRes != 0) {
            view.setBackgroundResource(backgroundRes);
        }
        if (textColorRes != 0) {
            view.setTextColor(getResources().getColorStateList(textColorRes));
        }
        // A non-checkable tag is always shown unchecked and disabled, so the click handler below
        // never runs for it.
        view.setChecked(checkable && tag.isChecked());
        view.setEnabled(checkable);
        view.setOnClickListener(v -> {
            // ToggleButton has already flipped its state when this runs, so isChecked is the new
            // state.
            if (view.isChecked()) {
                // At the limit the toggle is undone and nothing is recorded or reported. For
                // example, with max 3 and setTempNum(3), every new check is refused.
                if (checkedCount >= maxChecked) {
                    view.setChecked(false);
                    return;
                }
                checkedCount++;
            } else {
                // Clamped at 0 so unchecking cannot make the count negative, for example after
                // setTempNum(0) with tags that were checked from the start.
                checkedCount = Math.max(0, checkedCount - 1);
            }
            tag.setChecked(view.isChecked());
            if (listener != null) {
                listener.onTagCheckedChanged(view, tag);
            }
        });
        tags.add(tag);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view takes the full offered width; its height is whatever the rows need.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Wraps when the child would pass the right padding, but never before a row's first
            // child, so a child wider than the row gets its own row instead of leaving an empty
            // one. With width 300, spacing 12 and children 100 wide, x goes 0, 112, 224, and the
            // third child wraps because 224 + 100 > 300.
            if (x + child.getMeasuredWidth() > width - getPaddingRight() && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The last row's height is added here because the loop adds a row's height only when it
        // starts the next row.
        setMeasuredDimension(width, resolveSize(y + rowHeight + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Uses the same wrapping rule as onMeasure, so children land in the rows that were
            // measured.
            if (x + child.getMeasuredWidth() > width - getPaddingRight() && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
