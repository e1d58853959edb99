/* Stand-in for RongCloud IMKit's Utils (not served here): the two helpers the code calls, done with android.* -
 * copy puts plain text on the clipboard; isFastClick tells whether the same id was clicked within the interval. */
package io.rong.imkit.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.util.SparseArray;

public class Utils {
    private static final SparseArray<Long> lastClicks = new SparseArray<>();

    public static void copy(Activity activity, String text) {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static synchronized boolean isFastClick(int id, long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastClicks.get(id);
        if (last != null && now - last < intervalMs) return true;
        lastClicks.put(id, now);
        return false;
    }
}
