/*
 * Extension of VOICE messages: duration, local path and remote file id.
 */
package com.cloud.im.model.newmsg;

/**
 * 语音消息
 */
public class MsgVoiceEntity extends ExtensionData {
    public int duration;
    public String localPath;
    public String fId;
}
