/* Stand-in for the Tencent Bugly crash-report SDK (not served here): called members only, reports nothing, no network. */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    /**
     * No crash handler is installed here, unlike Bugly's init.
     */
    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {}

    public static class UserStrategy {
        public UserStrategy(Context context) {}

        public void setAppVersion(String version) {}

        public void setAppPackageName(String packageName) {}

        public void setAppChannel(String channel) {}
    }
}
