package com.cloud.im.model.live;

import java.io.Serializable;

/**
 * 麦位上的表情动画: 麦位和动画资源 (assets 中的 svga)
 */
public class EmojiMessageExt implements Serializable {
    public int seatId;
    public String localPath;
}
