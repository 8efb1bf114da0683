/*
 * Reports how a call ended and the other user's id.
 */
package com.cloud.im.model.mediacall;

import java.io.Serializable;

/**
 * 通话结束: 结束方式和对方
 */
public class IMMediaCallFinishInfo implements Serializable {
    public IMMediaCallMsgType msgType;
    public long userId;
}
