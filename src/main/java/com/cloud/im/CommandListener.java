/*
 * Single callback that takes a command type and an untyped data object.
 */
package com.cloud.im;

import com.cloud.im.model.message.CmdType;

/**
 * 服务端命令监听 (余额不足、送礼成功等)
 */
public interface CommandListener {
    void onCommand(CmdType cmdType, Object data);
}
