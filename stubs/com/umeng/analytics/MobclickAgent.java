/* Stand-in for the Umeng analytics SDK (not served here): called members only, records nothing, no network. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {}

    public static void onPause(Context context) {}

    public static void onProfileSignIn(String uid) {}

    public static void onEvent(Context context, String eventId, String label) {}

    public static void reportError(Context context, String error) {}
}
