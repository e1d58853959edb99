/*
 * Holds one province, its id and its cities, with a nested City type following the same pattern.
 * Both classes are Serializable and return their name from toString, so anything that shows items
 * through toString shows the name.
 */
package com.midalio.android.fate_it.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A province and its cities (raw city list).
 */
public class Citys implements Serializable {
    private String province;
    private int provinceID;
    /**
     * Null until setCities is called.
     */
    private List<City> cities;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getProvinceID() {
        return provinceID;
    }

    public void setProvinceID(int provinceID) {
        this.provinceID = provinceID;
    }

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }

    @Override
    public String toString() {
        // Returns null when no province has been set.
        return province;
    }

    /** A city and its id. */
    public static class City implements Serializable {
        private String city;
        private int cityID;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public int getCityID() {
            return cityID;
        }

        public void setCityID(int cityID) {
            this.cityID = cityID;
        }

        @Override
        public String toString() {
            // Returns null when no city name has been set.
            return city;
        }
    }
}
