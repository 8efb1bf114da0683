package com.cloud.im;

import com.cloud.im.socket.client.IMClient;

/**
 * 推送Token的提供者和心跳间隔
 */
public class PushTokens {

    /** 心跳间隔, 毫秒 */
    public static long heartbeatInterval = 30_000L;

    /** 宿主提供者 (与 IMSdk.socketClient 相同) */
    public static IMClient tokenProvider;

    /**
     * 即 com.cloud.im.config.ConfigUtils
     */
    public static class ConfigUtils extends com.cloud.im.config.ConfigUtils {
    }
}
