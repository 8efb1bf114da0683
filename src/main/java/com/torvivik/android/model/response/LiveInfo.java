package com.torvivik.android.model.response;

import java.io.Serializable;

/** The user's live state, shown on the Me tab. */
public class LiveInfo implements Serializable {
    private LiveStatus liveStatus;

    public LiveStatus getLiveStatus() {
        return liveStatus;
    }
}
