/*
 * Extension of GIFT and GIFT_GLOBAL messages: the gift data, the scene and the receiving user.
 */
package com.cloud.im.model.newmsg;

import com.cloud.im.model.message.GiftScene;
import com.cloud.im.user.IMUser;

/**
 * 礼物消息 (userInfo: 收礼人)
 */
public class MsgGiftEntity extends ExtensionData {
    public long giftId;
    public String image;
    public int num;
    public int diamond;
    public String effect;
    public boolean isDynamicShowed;
    /**
     * Being an enum, the scene is written and read by Gson as its constant name.
     */
    public GiftScene scene;
    public IMUser userInfo;
    public boolean isGlobal;
}
