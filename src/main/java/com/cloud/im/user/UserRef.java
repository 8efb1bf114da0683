/*
 * Wraps a single user id and converts it to and from UserIdPayload, copying only the id each way.
 */
package com.cloud.im.user;

import androidx.annotation.NonNull;

import com.cloud.im.data.model.UserIdPayload;

import java.io.Serializable;

/**
 * 用户引用
 */
public class UserRef implements Serializable {

    public long userId;

    public UserRef(long userId) {
        this.userId = userId;
    }


    /**
     * 转为网络传输对象
     */
    public UserIdPayload toMessage() {
        UserIdPayload message = new UserIdPayload();
        message.setUserId(userId);
        return message;
    }

    /**
     * Inverse of toMessage: for example, new UserRef(42).toMessage() passed back here yields
     * userId 42.
     */
    public static UserRef fromMessage(@NonNull UserIdPayload msg){
        return new UserRef(msg.getUserId());
    }

}
