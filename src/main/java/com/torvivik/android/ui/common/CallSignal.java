package com.torvivik.android.ui.common;

import com.cloud.im.user.IMUser;

/**
 * Call signal whose type, user id and target user are fixed at construction; there are no setters.
 */
public class CallSignal {
    private int type;
    private long userId;
    private IMUser targetUser;

    public CallSignal(int type, long userId, IMUser targetUser) {
        this.type = type;
        this.userId = userId;
        this.targetUser = targetUser;
    }

    public int getType() {
        return type;
    }

    public IMUser getTargetUser() {
        return targetUser;
    }

    public long getUserId() {
        return userId;
    }
}
