package com.midalio.android.fate_it.bean;

import java.io.Serializable;

/**
 * Where a user lives, as the server gives it.
 */
public class UserAddress implements Serializable {
    private String province;
    private String city;

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    @Override
    public String toString() {
        // A missing part is left out: a null province with a city gives just the city.
        return (province == null ? "" : province) + (city == null ? "" : city);
    }
}
