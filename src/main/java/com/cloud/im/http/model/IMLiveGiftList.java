/*
 * Serializable wrapper around a list of live-room gifts. The list stays null until it is set.
 */
package com.cloud.im.http.model;

import java.io.Serializable;
import java.util.List;

/**
 * 直播间礼物列表
 */
public class IMLiveGiftList implements Serializable {
    private List<IMLiveGiftBean> giftList;

    public List<IMLiveGiftBean> getGiftList() { return giftList; }
    public void setGiftList(List<IMLiveGiftBean> giftList) { this.giftList = giftList; }
}
