/*
 * Static helpers that pass text, gift and translation requests on to the host provider stored in
 * IMSdk.socketClient. Each helper returns a neutral result instead of failing when no provider is
 * set.
 */
package com.cloud.im.config;

import com.cloud.im.IMSdk;
import com.cloud.im.model.message.ChatType;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.socket.client.IMClient;

import java.util.ArrayList;

/**
 * 由宿主提供的文本、礼物和翻译
 */
public class ConfigUtils {

    /** 第一条消息上方是否留白 */
    public static boolean marginEnabled = true;

    public static boolean isMarginEnabled() {
        return marginEnabled;
    }

    public static String getRecalledText(ChatType type, ChatMessage message) {
        IMClient provider = IMSdk.socketClient;
        // Without a provider the label is an empty string rather than null.
        return provider == null ? "" : provider.getChatTypeText(type, message);
    }

    public static void loadGifts(IMClient.GiftListCallback callback) {
        IMClient provider = IMSdk.socketClient;
        if (provider == null) {
            // With no provider the callback runs at once with an empty list, so callers must
            // accept being called back before loadGifts returns.
            callback.onGifts(new ArrayList<>());
            return;
        }
        provider.getGiftList(callback);
    }

    /**
     * 服务端翻译 (语言由宿主按当前设置决定)
     */
    public static void translate(String text, String lang, IMClient.ProgressCallback callback) {
        IMClient provider = IMSdk.socketClient;
        if (provider == null) {
            // Reports code 0 directly when no provider is set.
            callback.onCode(0);
            return;
        }
        provider.translateMessage(text, 0, callback);
    }
}
