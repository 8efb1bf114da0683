/*
 * Extension of IMAGE messages: dimensions, local path and remote file id.
 */
package com.cloud.im.model.newmsg;

/**
 * 图片消息
 */
public class MsgPictureEntity extends ExtensionData {
    public int width;
    public int heigh;
    public String localPath;
    public String fileId;
}
