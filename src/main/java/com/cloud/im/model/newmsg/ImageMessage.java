/*
 * Extension of PRIVACY_PIC messages: picture size, lock state, unlock cost, and local or remote
 * file.
 */
package com.cloud.im.model.newmsg;

/**
 * 私密照片消息 (status: 0 锁定, 1 已解锁, 2 已过期)
 */
public class ImageMessage extends ExtensionData {
    public int width;
    public int heigh;
    public int status;
    public long unlockedTimestamp;
    public long expire;
    public int diamond;
    public String localPath;
    public String fileId;
    public boolean hasLoaded;
}
