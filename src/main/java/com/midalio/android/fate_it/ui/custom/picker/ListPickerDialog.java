/*
 * Shows a list of values as a single wheel inside the dialog built by WheelPickerDialog. The
 * constructor copies the items, and addWheels turns each into its String.valueOf text to build the
 * wheel. onConfirm reads the wheel's index back and maps it to the stored item. The pick listener
 * hears only confirm, while the select listener hears both wheel moves and confirm.
 */
package com.midalio.android.fate_it.ui.custom.picker;

import android.app.Activity;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

/**
 * One wheel of items; confirm (or a wheel move, for setOnItemSelectedListener) reports the
 * index and item.
 */
public class ListPickerDialog<T> extends WheelPickerDialog {

    public interface OnSelectListener<T> {
        void onSelected(int index, T item);
    }

    /**
     * A private copy, so later changes to the caller's list never reach the wheel; every index the
     * wheel reports indexes this list.
     */
    private final List<T> items = new ArrayList<>();
    private OnSelectListener<T> pickListener;
    private OnSelectListener<T> selectListener;
    private WheelView wheel;
    private int selectedIndex;

    public ListPickerDialog(Activity activity, List<T> items) {
        super(activity);
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /**
     * Read only when addWheels builds the wheel, so it must be set before that; a later call
     * leaves an existing wheel where it is.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public void setColumnCount(int count) {
    }

    public void setVisibleItems(int count) {
    }

    public void setOnItemPickListener(OnSelectListener<T> listener) {
        this.pickListener = listener;
    }

    /** Called on confirm too, with the item showing. */
    public void setOnItemSelectedListener(OnSelectListener<T> listener) {
        this.selectListener = listener;
    }

    @Override
    protected void addWheels(LinearLayout row) {
        List<String> names = new ArrayList<>();
        for (T item : items) {
            names.add(String.valueOf(item));
        }
        wheel = newWheel();
        wheel.setItems(names, selectedIndex);
        wheel.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                // The bounds check keeps an empty list or a stray index from reaching items.get.
                if (selectListener != null && index >= 0 && index < items.size()) {
                    selectListener.onSelected(index, items.get(index));
                }
            }
        });
        row.addView(wheel, wheelParams());
    }

    @Override
    protected void onConfirm() {
        int index = wheel.getSelectedIndex();
        // An index outside the list ends confirm with no callback at all.
        if (index < 0 || index >= items.size()) {
            return;
        }
        // On confirm the pick listener runs first, then the select listener, both with the same
        // index and item.
        if (pickListener != null) {
            pickListener.onSelected(index, items.get(index));
        }
        if (selectListener != null) {
            selectListener.onSelected(index, items.get(index));
        }
    }
}
