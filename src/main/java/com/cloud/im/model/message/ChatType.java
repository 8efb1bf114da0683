/*
 * Chat message kinds; ChatMessage maps many of them to extension classes and parses wire names
 * with of.
 */
package com.cloud.im.model.message;

/**
 * 会话消息类型
 */
public enum ChatType {
    TEXT, IMAGE, VOICE, VIDEO, LOCATION,
    MEDIA_CALL_DECLINE, MEDIA_CALL_CANCEL, MEDIA_CALL_END,
    SAY_HI, TIPS, RECALL, TYPING, QUESTION, GUIDANCE, LIKE, TYPING_TEXT,
    GIFT, GIFT_GLOBAL, VIEW_PROFILE, VIEW_PRIVACY_PIC, PRIVACY_PIC, GIFT_REQUEST, ANCHOR_CHECK;

    /**
     * 按名称解析, 未知名称返回null
     */
    public static ChatType of(String name) {
        for (ChatType type : values()) {
            // The name match is exact and case-sensitive; unknown or null names give null, which
            // fromPb then treats as a message with no extension.
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
