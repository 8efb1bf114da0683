/*
 * Extension of GIFT_REQUEST messages describing the requested gift.
 */
package com.cloud.im.model.newmsg;

/**
 * 索要礼物消息
 */
public class ImageExtensionData extends ExtensionData {
    public long giftId;
    public String image;
    public int diamond;
    public String effect;
}
