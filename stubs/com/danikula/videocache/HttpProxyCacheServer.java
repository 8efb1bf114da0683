// Stand-in for AndroidVideoCache's local caching proxy (com.danikula:videocache, which no registry
// serves): the player gets the source URL itself, so a video streams from its source and is not
// cached on the device.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
