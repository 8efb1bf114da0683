package com.torvivik.android.ui.audio;

import com.cloud.im.model.mediacall.IMMediaCallConnectInfo;
import com.torvivik.android.model.response.FeedUserInfo;

/**
 * Call info holder
 */
public class CallInfoHolder {
    private IMMediaCallConnectInfo connectInfo;
    private FeedUserInfo user;

    private boolean finished;
    /**
     * Each constructor leaves the other one's fields at their defaults: finished false, or
     * connectInfo and user null.
     */
    public CallInfoHolder(IMMediaCallConnectInfo connectInfo, FeedUserInfo user) {
        this.connectInfo = connectInfo;
        this.user = user;
    }

    public IMMediaCallConnectInfo getConnectInfo() {
        return connectInfo;
    }

    public FeedUserInfo getUserInfo() {
        return user;
    }

    public CallInfoHolder(boolean finished) {
        this.finished = finished;
    }

    public boolean isFinished() {
        return finished;
    }
}
