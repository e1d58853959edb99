/*
 * A two-wheel picker: the first wheel shows a fixed list, and the second shows whatever the owner
 * supplies through setSecondItems. Wheel listeners receive both the index and the item, and each
 * item is displayed as its String.valueOf text. addWheels creates the second wheel empty and then
 * calls the first listener with the starting selection, so that listener can fill the second wheel
 * through setSecondItems. Confirm reports only the first wheel's index and item.
 */
package com.midalio.android.fate_it.ui.custom.picker;

import android.app.Activity;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

/**
 * Two linked wheels: the items (provinces) and their second items (cities); the owner refills the
 * second wheel (setSecondItems / setCities) when the first one moves. Confirm reports the first
 * index and item.
 */
public class CityPickerDialog<T> extends WheelPickerDialog {

    public interface OnWheelListener<I> {
        void onWheeled(int index, I item);
    }

    private final List<T> items = new ArrayList<>();
    private final List<Object> secondItems = new ArrayList<>();
    private int selectedIndex;
    private OnWheelListener<T> firstListener;
    private OnWheelListener<Object> secondListener;
    private OnWheelListener<T> pickListener;
    private WheelView firstWheel, secondWheel;

    public CityPickerDialog(Activity activity, List<T> items) {
        super(activity);
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setOnFirstItemSelectedListener(OnWheelListener<T> listener) {
        firstListener = listener;
    }

    /**
     * This shares one slot with setOnFirstItemSelectedListener; whichever is called last wins, and
     * the same holds for the two second-wheel setters.
     */
    public void setOnProvinceWheelListener(OnWheelListener<T> listener) {
        firstListener = listener;
    }

    @SuppressWarnings("unchecked")
    public void setOnSecondItemSelectedListener(OnWheelListener<?> listener) {
        // The cast is unchecked: the listener's type must match the elements later passed to
        // setSecondItems, or a ClassCastException is thrown when an item reaches it.
        secondListener = (OnWheelListener<Object>) listener;
    }

    @SuppressWarnings("unchecked")
    public void setOnCityWheelListener(OnWheelListener<?> listener) {
        secondListener = (OnWheelListener<Object>) listener;
    }

    public void setOnPickListener(OnWheelListener<T> listener) {
        pickListener = listener;
    }

    public void setSecondItems(List<?> items) {
        secondItems.clear();
        if (items != null) {
            secondItems.addAll(items);
        }
        // secondWheel exists only after addWheels has run during show; before that the items are
        // only stored and no listener fires.
        if (secondWheel != null) {
            // The second wheel resets to index 0 and the listener hears item 0, so the owner
            // always learns the new default; an empty list leaves the wheel empty with no
            // callback.
            secondWheel.setItems(names(secondItems), 0);
            if (secondListener != null && !secondItems.isEmpty()) {
                secondListener.onWheeled(0, secondItems.get(0));
            }
        }
    }

    public void setCities(List<?> cities) {
        setSecondItems(cities);
    }

    private static List<String> names(List<?> list) {
        List<String> names = new ArrayList<>();
        for (Object item : list) {
            names.add(String.valueOf(item));
        }
        return names;
    }

    @Override
    protected void addWheels(LinearLayout row) {
        firstWheel = newWheel();
        firstWheel.setItems(names(items), selectedIndex);
        secondWheel = newWheel();
        row.addView(firstWheel, wheelParams());
        row.addView(secondWheel, wheelParams());
        firstWheel.setOnItemSelectListener(index -> {
            // The bounds check keeps a wheel index outside the list from reaching items.get.
            if (firstListener != null && index >= 0 && index < items.size()) {
                firstListener.onWheeled(index, items.get(index));
            }
        });
        secondWheel.setOnItemSelectListener(index -> {
            if (secondListener != null && index >= 0 && index < secondItems.size()) {
                secondListener.onWheeled(index, secondItems.get(index));
            }
        });
        if (firstListener != null && selectedIndex < items.size()) {
            firstListener.onWheeled(selectedIndex, items.get(selectedIndex));
        }
    }

    @Override
    protected void onConfirm() {
        int index = firstWheel.getSelectedIndex();
        if (pickListener != null && index >= 0 && index < items.size()) {
            pickListener.onWheeled(index, items.get(index));
        }
    }
}
