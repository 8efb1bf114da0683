package com.torvivik.android.net.response;

import com.cloud.im.http.model.IMLiveGiftBean;

import java.io.Serializable;
import java.util.List;

/** The live gifts whose effects to preload, and their resource version. */
public class SyncResData implements Serializable {
    private String version;
    private List<IMLiveGiftBean> gifts;

    public String getVersion() {
        return version;
    }

    public List<IMLiveGiftBean> getGifts() {
        return gifts;
    }
}
