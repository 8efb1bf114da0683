/*
 * Receives one decoded push batch, split by kind of content. Each call gets the batch it came from
 * together with the items of one kind, so a handler can read data about the whole batch next to
 * the list for that kind.
 */
package com.cloud.im;

import com.cloud.im.model.mediacall.IMMediaCallConnectInfo;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.model.notify.NotifyBatch;
import com.cloud.im.model.notify.NotifyItem;
import com.cloud.im.model.notify.PayNotify;

import java.util.List;

/**
 * 推送内容 (IMManager.getPushHandler().handle) 按种类分发 (在主线程回调)
 */
public interface NotifyListener {

    void onNotifyItems(NotifyBatch notifyBatch, List<NotifyItem> items);

    void onNotifyCleared(NotifyBatch notifyBatch, List<NotifyItem> items);

    void onChatMessages(NotifyBatch notifyBatch, List<ChatMessage> messages);

    void onPayNotify(NotifyBatch notifyBatch, List<PayNotify> payNotifies);

    void onCallInvites(NotifyBatch notifyBatch, List<IMMediaCallConnectInfo> invites);
}
