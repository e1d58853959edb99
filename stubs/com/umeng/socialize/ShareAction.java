/* Stand-in for the Umeng share SDK's ShareAction (not served here): called members only, no network, no board.
 * No platform is reachable, so open() reports failure through the callback (for the first listed platform). */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class ShareAction {
    private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];
    private UMShareListener callback;

    public ShareAction(Activity activity) {}

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        platforms = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public void open(ShareBoardConfig config) {
        final UMShareListener l = callback;
        if (l == null) return;
        final SHARE_MEDIA p = platforms.length > 0 ? platforms[0] : null;
        UMShareAPI.post(() -> l.onError(p, new IllegalStateException("sharing is not available in this build")));
    }
}
