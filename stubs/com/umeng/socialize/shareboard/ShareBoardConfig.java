/* Stand-in for the Umeng share SDK's share-board settings (not served here): called setters only; no board is shown. */
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public static final int BG_SHAPE_CIRCULAR = 1;

    public void setMenuItemBackgroundShape(int shape) {}

    public void setTitleVisibility(boolean visible) {}

    public void setTitleText(String title) {}

    public void setMenuItemBackgroundColor(int color) {}

    public void setShareboardBackgroundColor(int color) {}

    public void setCancelButtonVisibility(boolean visible) {}
}
