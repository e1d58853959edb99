/* Small stand-in for AndroidPicker's County entity: a named county, for AddressPicker. */
package cn.qqtheme.framework.entity;

public class County implements java.io.Serializable {
    private final String name;

    public County(String name) { this.name = name; }

    public String getName() { return name; }
}
