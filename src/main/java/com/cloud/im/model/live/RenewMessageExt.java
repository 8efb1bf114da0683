/*
 * Extension of LIVE_AUDIO_ROOM_RENEW messages: the user involved and the expiry time.
 */
package com.cloud.im.model.live;

import com.cloud.im.user.IMUser;

import java.io.Serializable;

/**
 * 续费消息
 */
public class RenewMessageExt implements Serializable {
    public IMUser userInfo;
    /** 到期时间, 毫秒 */
    public long expireTime;
}
