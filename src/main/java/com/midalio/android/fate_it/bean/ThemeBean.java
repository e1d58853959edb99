/*
 * Plain holder for one theme entry: a logo string, an int themeId and a title, with a getter and
 * setter each.
 */
package com.midalio.android.fate_it.bean;

public class ThemeBean {
    private String logo;
    /**
     * Defaults to 0 when never set.
     */
    private int    themeId;
    private String title;

    public String getLogo() {
        return logo;
    }

    public int getThemeId() {
        return themeId;
    }

    public String getTitle() {
        return title;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
