/* Small working replacement for AndroidPicker's SinglePicker, built on android.app.Dialog: one wheel of items; submit returns the chosen index and item to the caller's listener. */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

public class SinglePicker<T> extends WheelPicker {
    public interface OnItemPickListener<T> {
        void onItemPicked(int index, T item);
    }

    private final List<T> items = new ArrayList<>();
    private int selectedIndex;
    private OnItemPickListener<T> listener;
    private WheelView wheel;

    public SinglePicker(Activity activity, List<T> items) {
        super(activity);
        if (items != null) this.items.addAll(items);
    }

    public void setSelectedIndex(int index) { selectedIndex = index; }

    public void setOnItemPickListener(OnItemPickListener<T> listener) { this.listener = listener; }

    @Override
    protected View makeCenterView() {
        List<String> names = new ArrayList<>();
        for (T item : items) names.add(String.valueOf(item));
        wheel = createWheel();
        wheel.setItems(names, selectedIndex);
        return wheel;
    }

    @Override
    protected void onSubmit() {
        int index = wheel.getSelectedIndex();
        if (listener != null && index >= 0) listener.onItemPicked(index, items.get(index));
    }
}
