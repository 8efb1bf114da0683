package com.cloud.im.socket.client;

import com.cloud.im.http.IMHttpCallback;
import com.cloud.im.http.IMProgressCallback;
import com.cloud.im.http.model.IMFileBean;
import com.cloud.im.http.model.IMGiftBean;
import com.cloud.im.http.model.IMImageBean;
import com.cloud.im.model.mediacall.IMMediaCallMsgType;
import com.cloud.im.model.mediacall.IMMediaCallType;
import com.cloud.im.model.message.ChatType;
import com.cloud.im.model.message.TipsType;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.socket.IMSTracker;

import java.util.List;
import java.util.Map;

/**
 * IM客户端接口
 * 提供IM SDK的核心功能接口
 * 包括消息文本转换、登录状态、文件上传等
 */
public interface IMClient {
    // 是否调试模式
    boolean isDebug();

    // 是否在线
    boolean isOnline();

    // 当前 App ID
    int getAppId();

    // 当前用户 ID
    String getUserId();

    // 设备ID
    String getDeviceId();

    // 华为推送 Token
    String getHuaweiToken();

    // 小米推送 Token
    String getXiaomiToken();

    // 将提示类型转成有效文本
    String getTipsText(TipsType tipsType);

    // 将 RTC 会话类型转成有效文本
    String getMediaCallText(IMMediaCallType messageType);

    // 将 RTC 会话类型转成日志文本
    // 参数:
    // messageType: 消息类型
    // messageSubType: 消息子类型
    // isMissed: 是否未接通
    String getMediaCallStatusText(IMMediaCallType messageType, IMMediaCallMsgType messageSubType, int from, boolean isMissed);

    // 将会话消息转成有效文本
    String getChatTypeText(ChatType chatType, ChatMessage message);

    // 是否在通话或直播中
    boolean isInLiveRoom(boolean login);

    // 是否已登录
    boolean isLoggedIn();

    // 跟踪事件
    void reportMediaCall(IMSTracker tracker, IMSTracker.IMStatus state, IMSTracker.ZgStatus status);

    // 打点
    void trackEvent(String method, String headers, Map<String, String> requestBody);

    // 获取黑名单用户 ID 列表
    void getBlackList(long offset, IdListCallback callback);

    // 获取礼物列表
    void getGiftList(GiftListCallback callback);

    // 上传图片
    void uploadImage(String filepath, IMHttpCallback<IMImageBean> callback, IMProgressCallback progressCallback);

    // 上传语音文件
    void uploadAudio(String filepath, IMHttpCallback<IMFileBean> callback, IMProgressCallback progressCallback);

    // 翻译文本
    // 参数:
    // text: 原文
    // callback: 译文或错误码回调
    void translateMessage(String text, int chargeType, ProgressCallback callback);

    // ID列表回调接口
    interface IdListCallback {
        /**
         * Receives the ids requested through getBlackList for the given offset.
         */
        void onIds(List<Long> ids);
    }

    // 礼物列表回调接口
    interface GiftListCallback {
        /**
         * Receives the result of getGiftList as a list of IMGiftBean entries.
         */
        void onGifts(List<IMGiftBean> gifts);
    }

    // 进度回调接口
    interface ProgressCallback {
        // 状态回调
        void onCode(int code);

        // 消息回调
        void onMessage(String message);
    }
}
