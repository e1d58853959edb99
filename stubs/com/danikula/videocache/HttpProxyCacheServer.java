/* Stand-in for AndroidVideoCache's HttpProxyCacheServer: no local caching proxy here, so a video plays from its own address (the library's answer when its proxy can't be reached). */
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    /**
     * Ignores the context and starts no proxy, unlike the library.
     */
    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }

    /** No proxy runs here, so there is nothing to stop. */
    public void shutdown() {
    }
}
