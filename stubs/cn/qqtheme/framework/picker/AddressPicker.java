/* Small working replacement for AndroidPicker's AddressPicker, built on android.app.Dialog: linked province/city/county wheels; submit returns the chosen ones (null where a level is empty). */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.widget.WheelView;

public class AddressPicker extends WheelPicker {
    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private final List<Province> provinces = new ArrayList<>();
    private OnAddressPickListener listener;
    private WheelView provinceWheel, cityWheel, countyWheel;

    public AddressPicker(Activity activity, List<Province> provinces) {
        super(activity);
        if (provinces != null) this.provinces.addAll(provinces);
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) { this.listener = listener; }

    @Override
    protected View makeCenterView() {
        LinearLayout row = new LinearLayout(activity);
        provinceWheel = createWheel();
        cityWheel = createWheel();
        countyWheel = createWheel();
        for (WheelView w : new WheelView[]{provinceWheel, cityWheel, countyWheel}) {
            row.addView(w, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        List<String> names = new ArrayList<>();
        for (Province p : provinces) names.add(p.getName());
        provinceWheel.setItems(names, 0);
        provinceWheel.setOnItemSelectListener(i -> fillCities());
        cityWheel.setOnItemSelectListener(i -> fillCounties());
        fillCities();
        return row;
    }

    private Province province() {
        int i = provinceWheel.getSelectedIndex();
        return i < 0 ? null : provinces.get(i);
    }

    private City city() {
        Province p = province();
        int i = cityWheel.getSelectedIndex();
        return p == null || i < 0 ? null : p.getCities().get(i);
    }

    private County county() {
        City c = city();
        int i = countyWheel.getSelectedIndex();
        return c == null || i < 0 ? null : c.getCounties().get(i);
    }

    private void fillCities() {
        List<String> names = new ArrayList<>();
        Province p = province();
        if (p != null) for (City c : p.getCities()) names.add(c.getName());
        cityWheel.setItems(names, 0);
        cityWheel.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
        fillCounties();
    }

    private void fillCounties() {
        List<String> names = new ArrayList<>();
        City c = city();
        if (c != null) for (County x : c.getCounties()) names.add(x.getName());
        countyWheel.setItems(names, 0);
        countyWheel.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onSubmit() {
        if (listener != null) listener.onAddressPicked(province(), city(), county());
    }
}
