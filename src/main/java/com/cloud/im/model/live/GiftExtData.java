/*
 * Pairs a live-room gift with the user who receives it.
 */
package com.cloud.im.model.live;

import com.cloud.im.user.IMUser;

import java.io.Serializable;

/**
 * 直播间礼物消息 (userInfo: 收礼人)
 */
public class GiftExtData implements Serializable {
    public GiftInfo giftInfo;
    public IMUser userInfo;
}
