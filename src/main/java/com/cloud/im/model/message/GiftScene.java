/*
 * Gift-sending scenes with integer codes, parsed back from integers with NORMAL as the fallback.
 */
package com.cloud.im.model.message;

/**
 * 送礼场景
 */
public enum GiftScene {
    NORMAL(0), LIVE(1), MEDIA_CALL(2), ANCHOR_SEND_GIFT(3), ANCHOR_GIVE_BACK(4), REQUEST(5);

    private final int value;

    GiftScene(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * 按数值解析, 未知数值为NORMAL
     */
    public static GiftScene valueOf(int value) {
        for (GiftScene scene : values()) {
            if (scene.value == value) {
                return scene;
            }
        }
        // Codes outside 0 to 5, such as -1 or 9, map to NORMAL rather than null.
        return NORMAL;
    }
}
