/*
 * States reported for a call, held by the error and permission info objects.
 */
package com.cloud.im.model.mediacall;

/**
 * 通话的错误和许可状态
 */
public enum IMMediaCallError {
    MEDIA_CALL_START, MEDIA_CALL_END, MEDIA_CALL_CANCEL, OTHER_BUSY, INSUFFICIENT_BALANCE
}
