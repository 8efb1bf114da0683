/*
 * Lists live-room message kinds, which LiveMessage maps to extension classes and parses back from
 * wire names.
 */
package com.cloud.im.model.live;

/**
 * 直播间消息类型
 */
public enum IMLiveMsgType {
    TEXT, LIVE_GIFT, LIVE_AUDIO_ROOM_ACTION, LIVE_AUDIO_ROOM_SEAT_ACTION, LIVE_AUDIO_ROOM_RENEW,
    LIVE_AUDIO_ROOM_SWITCH, LIVE_INVITE_ENTER_ROOM, LIVE_INVITE_ENTER_SEAT, LIVE_EMOJI;

    /**
     * 按名称解析, 未知名称返回null
     */
    public static IMLiveMsgType of(String name) {
        for (IMLiveMsgType type : values()) {
            // The match is exact and case-sensitive; a null name matches nothing, so null is
            // returned.
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
