/*
 * Serializable holder for a single user ID, read and written through a plain getter and setter.
 */
package com.cloud.im.data.model;

import java.io.Serializable;

/**
 * 只含用户ID的传输对象
 */
public class UserIdPayload implements Serializable {
    private long userId;

    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
}
