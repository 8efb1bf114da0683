/*
 * Reports a call error: the error kind, the room, a numeric code and a message.
 */
package com.cloud.im.model.mediacall;

import java.io.Serializable;

/**
 * 音视频通话错误信息
 */
public class IMMediaCallErrorInfo implements Serializable {
    public IMMediaCallError error;
    public String roomId;
    public int code;
    public String message;
}
