/* Stand-in for the Agora RTM client (not served here): the one query the code makes. No signalling server is
 * reached, so it reports failure through the callback, on the main thread after the call returns. */
package io.agora.rtm;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.Set;

public class RtmClient {
    public void queryPeersOnlineStatus(Set<String> peerIds, ResultCallback<Map<String, Boolean>> callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(new ErrorInfo(1, "RTM is not available in this build")));
    }
}
