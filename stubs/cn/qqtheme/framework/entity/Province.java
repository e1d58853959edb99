/* Small stand-in for AndroidPicker's Province entity: a named province holding its cities, for AddressPicker. */
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

public class Province implements java.io.Serializable {
    private final String name;
    private final List<City> cities = new ArrayList<>();

    public Province(String name) { this.name = name; }

    public String getName() { return name; }

    public List<City> getCities() { return cities; }
}
