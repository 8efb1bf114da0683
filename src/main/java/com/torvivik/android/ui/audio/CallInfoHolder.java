package com.torvivik.android.ui.audio;

import com.cloud.im.model.mediacall.IMMediaCallConnectInfo;
import com.torvivik.android.model.response.FeedUserInfo;

/**
 * Call info holder
 */
public class CallInfoHolder {
    private IMMediaCallConnectInfo connectInfo;
    private FeedUserInfo user;

    private boolean connected;
    /**
     * Each constructor leaves the other one's fields at their defaults: connected false, or
     * connectInfo and user null.
     */
    public CallInfoHolder(IMMediaCallConnectInfo _connectInfo, FeedUserInfo _user) {
        connectInfo = _connectInfo;
        user = _user;
    }

    public IMMediaCallConnectInfo getConnectInfo() {
        return connectInfo;
    }

    public FeedUserInfo getUserInfo() {
        return user;
    }

    public CallInfoHolder(boolean _connected) {
        connected = _connected;
    }

    public boolean isFinished() {
        return connected;
    }
}
