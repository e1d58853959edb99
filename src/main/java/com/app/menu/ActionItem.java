package com.app.menu;

/**
 * One row of a ListDialog: its text, a type the caller tells rows apart by, a text colour, an icon
 * and a smaller text after it.
 */
public class ActionItem {
    private final String title;
    private String type;
    private final int colorRes;
    /**
     * -1 means no icon. ListDialog draws an icon only for ids above 0.
     */
    private int iconRes = -1;
    private String subText;
    private Object data;

    public ActionItem(String title) {
        // -1 keeps the default text colour.
        this(title, -1);
    }

    /** colorRes: a colour resource for the text, -1 for the default. */
    public ActionItem(String title, int colorRes) {
        this(title, null, colorRes);
    }

    /**
     * type may be null here and can be given later with setType.
     */
    public ActionItem(String title, String type, int colorRes) {
        this.title = title;
        this.type = type;
        this.colorRes = colorRes;
    }

    /** subText: a smaller text after the title. */
    public ActionItem(String title, String type, int colorRes, String subText) {
        this(title, type, colorRes);
        this.subText = subText;
    }

    /** data: what the row is about (the caller reads it back on a tap). */
    public ActionItem(String title, String type, int colorRes, Object data) {
        // This constructor is chosen only for a fourth argument that is not a String. A String or
        // a bare null goes to the subText constructor, which is the more specific one.
        this(title, type, colorRes);
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getColorRes() {
        return colorRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getSubText() {
        return subText;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public Object getData() {
        // null unless it was given in the constructor.
        return data;
    }
}
