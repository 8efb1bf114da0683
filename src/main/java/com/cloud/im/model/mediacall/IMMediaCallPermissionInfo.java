/*
 * Carries the server's permission state for a call as one IMMediaCallError.
 */
package com.cloud.im.model.mediacall;

import java.io.Serializable;

/**
 * 服务端对通话的许可 (开始、结束、余额不足)
 */
public class IMMediaCallPermissionInfo implements Serializable {
    public IMMediaCallError error;
}
