/*
 * Carries a say-hi action with its list position, user id, target user, a source type and an
 * optional mode.
 */
package com.torvivik.android.ui.common;

import com.cloud.im.user.IMUser;

/**
 * Say-hi posted on the EventBus from a list or a profile; all values are fixed at construction.
 */
public class SayHiEvent {
    private int position;
    private long userId;
    private IMUser targetUser;
    /**
     * Passed through unchanged; the code here gives it no meaning.
     */
    private int fromType;
    /**
     * Stays 0 when the four-argument constructor is used.
     */
    private int mode;

    public SayHiEvent(int position, long userId, IMUser targetUser, int fromType) {
        this.position = position;
        this.userId = userId;
        this.targetUser = targetUser;
        this.fromType = fromType;
    }

    public SayHiEvent(int position, long userId, IMUser targetUser, int fromType, int mode) {
        this.position = position;
        this.userId = userId;
        this.targetUser = targetUser;
        this.fromType = fromType;
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public int getFromType() {
        return fromType;
    }

    public int getPosition() {
        return position;
    }

    public IMUser getTargetUser() {
        return targetUser;
    }

    public long getUserId() {
        return userId;
    }
}
