package com.app.util;

import android.app.Activity;

import java.util.List;

import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

/**
 * The app's picker of a home town (province, city, county) from the server's list.
 */
public class KiwiAddressPicker extends AddressPicker {

    /**
     * Provinces as the server gives them.
     */
    public KiwiAddressPicker(Activity activity, List<Province> provinces) {
        super(activity, provinces);
    }
}
