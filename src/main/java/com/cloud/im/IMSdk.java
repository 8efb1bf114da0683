package com.cloud.im;

import com.cloud.im.socket.client.IMClient;

/**
 * IM SDK 的配置: IM 服务地址和宿主提供者 (IMClient)
 */
public class IMSdk {

    /** 宿主提供者 */
    public static IMClient socketClient;

    /** IM 服务地址, 形如 host:port 或带 host 和 port 的 URL */
    public static String url;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * 各项设置立即生效
     */
    public static class Builder {

        public Builder setUrl(String url) {
            IMSdk.url = url;
            return this;
        }

        public Builder setProvider(IMClient provider) {
            IMSdk.socketClient = provider;
            PushTokens.tokenProvider = provider;
            return this;
        }
    }
}
