package com.dordevio.miliao.app;

import com.dordevio.miliao.R;

/**
 * Build settings YApplication hands to AppConfig. The server is the one named by the system
 * property "miliao.server" (the backend stand-in on this machine by default).
 */
public class AppConstants {
    /**
     * One server. The default applies only when the property is unset, and it is read once when
     * the class loads, so a later change has no effect.
     */
    public static final String[] URLS = {System.getProperty("miliao.server", "http://127.0.0.1:8080")};
    public static final String X_CODE = "miliao";
    public static final String BASE_X_CODE = "miliao";
    public static final String BUILD_AT = "2024-01-01";
    // Third-party SDKs this build carries
    public static final String SDKS = "wechat";
    public static final boolean DEBUG = false;
    // Empty: crash reporting stays off
    public static final String BUGLY_ID = "";
    public static final int NOTIFICATION_COUNT = 3;
    public static final int NOTIFICATION_ICON = R.mipmap.ic_launcher;
    public static final String QQ_APP_ID = "";
    public static final String WECHAT_APP_ID = "wx0000000000000000";
    public static final String WECHAT_APP_SECRET = "";
}
