/* Small working replacement for ansen ChatInput's ExtensionItem: one entry (key, icon, label) of the extra-item panel. */
package com.ansen.chatinput.model;

public class ExtensionItem {
    private final String key;
    private final int iconRes;
    private final int textRes;

    public ExtensionItem(String key, int iconRes, int textRes) {
        this.key = key;
        this.iconRes = iconRes;
        this.textRes = textRes;
    }

    public String getKey() {
        return key;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTextRes() {
        return textRes;
    }
}
