/*
 * Holds an outgoing call request that is posted on the EventBus, naming the target user, a call
 * type and an optional status code; values are fixed at construction and only type, target and
 * status can be read back.
 */
package com.torvivik.android.ui.common;

import androidx.annotation.NonNull;

import com.cloud.im.user.IMUser;

public class CallEvent {
    private int type;
    private long userId;
    private IMUser targetUser;
    private int status;
    /**
     * Shared by every instance and set just before posting (the live feed sets it to "user_live"),
     * so receivers read whatever was assigned last.
     */
    public static String source = "";

    /**
     * Leaves status at its default of 0.
     */
    public CallEvent(long userId, int type, @NonNull IMUser targetUser) {
        this.type = type;
        this.userId = userId;
        this.targetUser = targetUser;
    }

    public CallEvent(long userId, int type, @NonNull IMUser targetUser, int status) {
        this.type = type;
        this.userId = userId;
        this.targetUser = targetUser;
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public IMUser getTargetUser() {
        return targetUser;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "IMCallEvent{" +
                "type=" + type +
                ", userId=" + userId +
                ", targetUser=" + targetUser +
                '}';
    }
}
