package com.torvivik.android.ui.common;

import com.cloud.im.user.IMUser;

/**
 * Holds the parameters of a call request; all values are fixed at construction.
 */
public class CallRequest {
    private int callType;
    private long userId;
    private IMUser targetUser;
    private int status;
    private int mode;

    /**
     * This constructor leaves mode at 0.
     */
    public CallRequest(int type, long userId, IMUser targetUser, int status) {
        this.callType = type;
        this.userId = userId;
        this.targetUser = targetUser;
        this.status = status;
    }

    /**
     * userId and targetUser are stored separately and are not checked against each other.
     */
    public CallRequest(int type, long userId, IMUser targetUser, int status, int mode) {
        this.callType = type;
        this.userId = userId;
        this.targetUser = targetUser;
        this.status = status;
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public int getStatus() {
        return status;
    }

    public int getCallType() {
        return callType;
    }

    public IMUser getTargetUser() {
        return targetUser;
    }

    public long getUserId() {
        return userId;
    }
}
