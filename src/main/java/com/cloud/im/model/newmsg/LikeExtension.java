/*
 * Extension of LIKE messages identifying the user who liked.
 */
package com.cloud.im.model.newmsg;

/**
 * 喜欢消息
 */
public class LikeExtension extends ExtensionData {
    public String avatar;
    public long uin;
    public String nick;
}
