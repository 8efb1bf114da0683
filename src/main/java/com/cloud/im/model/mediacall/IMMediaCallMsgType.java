/*
 * Ways a call can end, as carried by IMMediaCallFinishInfo.
 */
package com.cloud.im.model.mediacall;

/**
 * 音视频通话结束方式 (带_BY的是对方操作)
 */
public enum IMMediaCallMsgType {
    DECLINE, DECLINE_BY, CANCEL, CANCEL_BY, NOT_ANSWER, NOT_ANSWER_BY, ONLINE, FAILED, END
}
