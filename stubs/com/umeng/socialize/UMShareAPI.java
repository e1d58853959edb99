/* Stand-in for the Umeng share/login SDK (not served here): called members only, no network. No QQ or WeChat
 * sign-in is reachable, so getPlatformInfo reports failure through the listener; no authorization is ever held,
 * so deleteOauth completes at once. Outcomes arrive on the main thread after the call returns. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    static final int ACTION_DELETE = 1, ACTION_INFO = 2;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) return;
        listener.onStart(platform);
        post(() -> listener.onError(platform, ACTION_INFO,
                new IllegalStateException(platform + " sign-in is not available in this build")));
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) return;
        listener.onStart(platform);
        post(() -> listener.onComplete(platform, ACTION_DELETE, new HashMap<>()));
    }

    /**
     * This does nothing here; Umeng passes login and share results to their listener from this
     * call.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
