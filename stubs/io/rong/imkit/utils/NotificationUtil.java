/* Stand-in for RongCloud IMKit's NotificationUtil (not served here): the one check the code calls, answered by the support library. */
package io.rong.imkit.utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationUtil {
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
