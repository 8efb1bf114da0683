/*
 * Call types with stable integer codes, parsed back from integers with VIDEO as the fallback.
 */
package com.cloud.im.model.mediacall;

/**
 * 音视频通话类型
 */
public enum IMMediaCallType {
    VOICE(1), VIDEO(2), LIVE_VIDEO(3);

    private final int value;

    IMMediaCallType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * 按数值解析, 未知数值为VIDEO
     */
    public static IMMediaCallType valueOf(int value) {
        for (IMMediaCallType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        // For example valueOf(0) and valueOf(7) both give VIDEO, so an unknown code never yields
        // null.
        return VIDEO;
    }
}
