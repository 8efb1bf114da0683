package com.cloud.im.listener;

import com.cloud.im.CommandListener;

/**
 * 服务端命令的处理者 (只关心 onCommand)
 */
public abstract class CommandHandler implements CommandListener {
}
