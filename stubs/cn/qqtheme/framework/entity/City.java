/* Small stand-in for AndroidPicker's City entity: a named city holding its counties, for AddressPicker. */
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

public class City implements java.io.Serializable {
    private final String name;
    private final List<County> counties = new ArrayList<>();

    public City(String name) { this.name = name; }

    public String getName() { return name; }

    public List<County> getCounties() { return counties; }
}
