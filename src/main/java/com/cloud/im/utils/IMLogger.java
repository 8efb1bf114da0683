package com.cloud.im.utils;

import com.cloud.im.util.LogUtils;

/**
 * SDK 的日志 (即 com.cloud.im.util.LogUtils)
 */
public class IMLogger extends LogUtils {
}
