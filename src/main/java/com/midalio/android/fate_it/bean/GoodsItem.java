package com.midalio.android.fate_it.bean;

/** An app of the app list (GoodsList): icon, name, description and where to download it. */
public class GoodsItem {
    /**
     * No setters: nothing here writes the fields.
     */
    private String icon;
    private String name;
    private String desc;
    private String downloadUrl;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
