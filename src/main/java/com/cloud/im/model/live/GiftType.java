package com.cloud.im.model.live;

/**
 * 直播间礼物的展示方式: 横幅或全屏动画
 */
public enum GiftType {
    NORMAL, ANIM
}
