package com.cloud.im.util;

/**
 * SDK 的日志 (即 LogUtils)
 */
public class IMLog extends LogUtils {
}
