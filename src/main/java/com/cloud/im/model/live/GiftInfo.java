/*
 * Describes one live-room gift; giftType selects banner or full-screen animation display.
 */
package com.cloud.im.model.live;

import java.io.Serializable;

/**
 * 直播间礼物
 */
public class GiftInfo implements Serializable {
    public long giftId;
    public String image;
    public int num;
    public int diamond;
    public String effect;
    public GiftType giftType;
    public boolean isGlobal;
}
