/*
 * Collects the contents of one push: a header plus lists of notifications, offline chat messages,
 * calls, payment notices and unrecognized items.
 */
package com.cloud.im.model.notify;

import com.cloud.im.model.mediacall.IMMediaCallConnectInfo;
import com.cloud.im.model.newmsg.ChatMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一次推送的内容: 系统通知, 离线会话消息, 来电, 支付到账, 以及不认识的条目
 */
public class NotifyMessage implements Serializable {
    public NotifyBatch header;
    /**
     * Every list starts empty, so a fresh instance can be iterated without null checks.
     */
    public List<NotifyItem> notifyItems = new ArrayList<>();
    public List<ChatMessage> chatMessages = new ArrayList<>();
    public List<IMMediaCallConnectInfo> callInfos = new ArrayList<>();
    public List<PayNotify> payNotifies = new ArrayList<>();
    public List<Object> extraItems = new ArrayList<>();
}
