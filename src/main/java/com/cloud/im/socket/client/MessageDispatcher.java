/*
 * Contract for the component that turns incoming protobuf frames into app-level events and local
 * state. Frames enter through handleFrame or dispatchFrame, with separate entry points for ACK,
 * NOTI, error and sync frames. Their effects show up as conversation and count updates (markRead,
 * addConversation, updateCount, updateMessage, updateStatus, cancelMessage) and as dispatch of
 * chat messages, media-call signals and command events. Observers register by type, and every add
 * method has a matching remove method for the same listener type. SocketConnection.connect
 * receives an instance and getMessageDispatcher hands it back, so the connection and the client
 * share one dispatcher; destroy releases its resources.
 */
package com.cloud.im.socket.client;

import com.cloud.im.BatchMessageListener;
import com.cloud.im.ConversationListener;
import com.cloud.im.MediaCallListener;
import com.cloud.im.MessageListener;
import com.cloud.im.ProfileListener;
import com.cloud.im.ReadReceiptListener;
import com.cloud.im.RecallListener;
import com.cloud.im.StateListener;
import com.cloud.im.UnreadCountListener;
import com.cloud.im.model.mediacall.IMMediaCallErrorInfo;
import com.cloud.im.model.mediacall.IMMediaCallMsgType;
import com.cloud.im.model.message.ChatStatus;
import com.cloud.im.model.message.CmdType;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.model.newmsg.ConversationItem;
import com.cloud.im.proto.PbFrame;
import com.cloud.im.user.IMUser;

/**
 * 消息分发接口
 * 包括消息分发、监听器管理和帧处理
 */
public interface MessageDispatcher {
    // 标记会话已读
    void markRead(long chatId);

    // 添加或更新会话
    void addConversation(ConversationItem conversation);

    // 更新未读消息数和离线消息数
    void updateCount(int unread, int offline);

    // 获取最近消息时间
    long getLastMessageTime();

    // 分发IM聊天消息
    void dispatchMessage(ChatMessage message, IMUser imUser);

    // 分发Rtc信令消息
    void dispatchMediaCall(ChatMessage message, IMMediaCallMsgType msgType);

    // 分发命令事件
    void dispatchCmd(CmdType cmdType, Object data);

    // 更新会话和消息
    void updateMessage(ChatMessage message, IMUser imUser);

    // 取消消息
    void cancelMessage(String messageId);

    // 更新状态并通知
    void updateStatus(String messageId, long readAt, ChatStatus readStatus);

    // 添加状态监听器
    void addStateListener(StateListener listener);

    // 添加会话监听器
    void addConversationListener(ConversationListener listener);

    // 添加已读回执监听器
    void addReadReceiptListener(ReadReceiptListener listener);

    // 添加消息监听器
    void addMessageListener(MessageListener listener);

    // 添加撤回监听器
    void addRecallListener(RecallListener listener);

    // 添加批量消息监听器
    void addBatchListener(BatchMessageListener listener);

    // 添加媒体通话监听器
    void addMediaCallListener(MediaCallListener listener);

    // 通知媒体通话错误信息
    void notifyMediaCallError(IMMediaCallErrorInfo errorInfo);

    // 添加未读消息数监听器
    void addUnreadListener(UnreadCountListener listener);

    // 添加资料监听器
    void addProfileListener(ProfileListener listener);

    // 分发数据帧到上层
    void dispatchFrame(PbFrame.Frame frame);

    // 移除状态监听器
    void removeStateListener(StateListener listener);

    // 移除会话监听器
    void removeConversationListener(ConversationListener listener);

    // 移除已读回执监听器
    void removeReadReceiptListener(ReadReceiptListener listener);

    // 移除消息监听器
    void removeMessageListener(MessageListener listener);

    // 移除撤回监听器
    void removeRecallListener(RecallListener listener);

    // 移除批量消息监听器
    void removeBatchListener(BatchMessageListener listener);

    // 移除媒体通话监听器
    void removeMediaCallListener(MediaCallListener listener);
    /**
     * Unlike the removal methods around it, this takes an IMMediaCallErrorInfo, the same type that
     * notifyMediaCallError receives, rather than a listener.
     */
    void clearMediaCallError(IMMediaCallErrorInfo errorInfo);

    // 移除未读消息数监听器
    void removeUnreadListener(UnreadCountListener listener);

    // 移除资料监听器
    void removeProfileListener(ProfileListener listener);

    // 路由和分发帧
    void handleFrame(PbFrame.Frame frame);

    // 处理 ACK 帧
    void handleAck(PbFrame.Frame frame);

    // 处理 NOTI 帧
    void handleNotify(PbFrame.Frame frame);

    // 释放资源
    void destroy();

    // 处理错误
    void handleError(PbFrame.Frame frame);

    // 同步远端消息
    void handleSync(PbFrame.Frame frame);
}
