/*
 * Extension of call-record chat messages: description, room and call type.
 */
package com.cloud.im.model.newmsg;

import com.cloud.im.model.mediacall.IMMediaCallType;

/**
 * 音视频通话记录消息
 */
public class MediaCallExtension extends ExtensionData {
    public String desc;
    public long roomId;
    public IMMediaCallType type;
}
