/*
 * Extension of VIEW_PROFILE messages carrying a daily view count.
 */
package com.cloud.im.model.newmsg;

/**
 * 查看资料消息
 */
public class MsgProfileEntity extends ExtensionData {
    public int dailyViewCount;
}
