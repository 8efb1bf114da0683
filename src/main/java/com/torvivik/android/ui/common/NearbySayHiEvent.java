package com.torvivik.android.ui.common;

import com.cloud.im.user.IMUser;

/**
 * Posted on the EventBus when a user is greeted from a nearby list row; there are no setters.
 */
public class NearbySayHiEvent {
    private int position;
    private long userId;
    private IMUser targetUser;

    public NearbySayHiEvent(int position, long userId, IMUser targetUser) {
        this.position = position;
        this.userId = userId;
        this.targetUser = targetUser;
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
