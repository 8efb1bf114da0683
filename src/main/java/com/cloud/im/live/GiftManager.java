package com.cloud.im.live;

import com.cloud.im.IMManager;
import com.cloud.im.data.cache.ImUserManager;
import com.cloud.im.http.model.IMGiftBean;
import com.cloud.im.model.message.ChatDirection;
import com.cloud.im.model.message.ChatStatus;
import com.cloud.im.model.message.ChatType;
import com.cloud.im.model.message.GiftScene;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.model.newmsg.ImageExtensionData;
import com.cloud.im.model.newmsg.ImageMessage;
import com.cloud.im.model.newmsg.MsgGiftEntity;
import com.cloud.im.model.newmsg.MsgPictureEntity;
import com.cloud.im.model.newmsg.MsgVoiceEntity;
import com.cloud.im.proto.PbFrame;
import com.cloud.im.user.IMUser;
import com.cloud.im.util.ListUtils;

/**
 * 会话消息的发送: 新消息先进入缓存和列表, 需要上传的图片/语音等上传完成后再发出;
 * 礼物和索要礼物也作为会话消息发出
 */
public class GiftManager {

    private static final long TYPING_INTERVAL = 3000L;

    private static volatile GiftManager instance;

    /** 尚未被服务端确认的礼物消息 */
    private volatile String pendingGiftId;
    private long lastTypingTime;

    public static GiftManager getInstance() {
        if (instance == null) {
            synchronized (GiftManager.class) {
                if (instance == null) {
                    instance = new GiftManager();
                }
            }
        }
        return instance;
    }

    /**
     * 上一个礼物还在发送中
     */
    public boolean isBusy() {
        return pendingGiftId != null;
    }

    public void sendMessage(ChatMessage message, IMUser target) {
        sendMessage(message, target, false);
    }

    /**
     * resend 为 false: 新消息, 补全发送者信息后进入缓存和列表; 为 true: 已在列表中的消息 (上传完成或重发)
     */
    public void sendMessage(ChatMessage message, IMUser target, boolean resend) {
        IMManager manager = IMManager.getInstance();
        IMUser me = manager.getCurrentUser();
        if (me == null || message == null) {
            return;
        }
        if (target != null && target.getUid() != 0) {
            message.convId = target.getUid();
            ImUserManager.getInstance().saveUser(target);
        }
        if (!resend) {
            if (message.msgId == null) {
                message.msgId = ChatMessage.newMsgId();
            }
            message.fromId = me.getUid();
            message.fromNick = me.getNickname();
            message.avater = me.getAvatar();
            message.fromUserType = me.getUserType();
            message.direction = ChatDirection.SEND;
            message.status = ChatStatus.SENDING;
            if (message.timestamp == 0) {
                message.timestamp = System.currentTimeMillis();
            }
            manager.dispatchSentMessage(message, target);
        } else if (message.status != ChatStatus.SENDING) {
            manager.updateLocalStatus(message, ChatStatus.SENDING);
        }
        if (needsUpload(message)) {
            // 列表中的发送项负责上传, 上传成功后再次调用本方法
            return;
        }
        IMUser sender = me;
        PbFrame.ChatMsg chat = message.toPb(message.convId, sender.toUserInfo());
        manager.sendFrame(PbFrame.Frame.newBuilder().setType(PbFrame.FrameType.CHAT).setChat(chat).build(),
                message.msgId, true);
    }

    /**
     * 图片/语音/私密照片还没有远端文件
     */
    private static boolean needsUpload(ChatMessage message) {
        if (message.extensionData instanceof MsgPictureEntity) {
            return ListUtils.isEmpty(((MsgPictureEntity) message.extensionData).fileId);
        }
        if (message.extensionData instanceof MsgVoiceEntity) {
            return ListUtils.isEmpty(((MsgVoiceEntity) message.extensionData).fId);
        }
        if (message.extensionData instanceof ImageMessage) {
            return ListUtils.isEmpty(((ImageMessage) message.extensionData).fileId);
        }
        return false;
    }

    /**
     * 发送失败 (上传失败、服务端拒绝或超时)
     */
    public void onSendFailed(ChatMessage message) {
        if (message.msgId != null && message.msgId.equals(pendingGiftId)) {
            pendingGiftId = null;
        }
        IMManager.getInstance().updateLocalStatus(message, ChatStatus.SEND_FAIL);
    }

    /**
     * 服务端确认了 uid 对应的请求
     */
    public void onAck(String uid) {
        if (uid != null && uid.equals(pendingGiftId)) {
            pendingGiftId = null;
        }
    }

    /**
     * 告诉对方正在输入 (每3秒最多一次)
     */
    public void sendTypingState(long convId) {
        long now = System.currentTimeMillis();
        if (now - lastTypingTime < TYPING_INTERVAL) {
            return;
        }
        lastTypingTime = now;
        IMManager.getInstance().sendTyping(convId);
    }

    /**
     * 推送 Token 变化后重新握手
     */
    public void refresh() {
        IMManager.getInstance().reconnect();
    }

    /**
     * 送礼 (由 IM 服务扣除钻石)
     */
    public void deductGift(long uid, IMUser target, IMGiftBean gift, GiftScene scene, int num) {
        sendGift(target, gift, scene, num);
    }

    /**
     * 记录一次已经付过费的送礼
     */
    public void recordGift(long uid, IMUser target, IMGiftBean gift, GiftScene scene, int num) {
        sendGift(target, gift, scene, num);
    }

    /**
     * 向对方索要礼物
     */
    public void requestGift(long uid, IMUser target, IMGiftBean gift, GiftScene scene) {
        ChatMessage message = new ChatMessage();
        message.msgType = ChatType.GIFT_REQUEST;
        ImageExtensionData data = new ImageExtensionData();
        data.giftId = gift.getId();
        data.image = gift.getImage();
        data.diamond = gift.getDiamond();
        data.effect = gift.getEffect();
        message.extensionData = data;
        message.convId = uid;
        sendMessage(message, target, false);
    }

    private void sendGift(IMUser target, IMGiftBean gift, GiftScene scene, int num) {
        ChatMessage message = new ChatMessage();
        boolean global = gift.getGlobal() == 1;
        message.msgType = global ? ChatType.GIFT_GLOBAL : ChatType.GIFT;
        MsgGiftEntity entity = new MsgGiftEntity();
        entity.giftId = gift.getId();
        entity.image = gift.getImage();
        entity.num = num;
        entity.diamond = gift.getDiamond();
        entity.effect = gift.getEffect();
        entity.scene = scene;
        entity.userInfo = target;
        entity.isGlobal = global;
        message.extensionData = entity;
        message.msgId = ChatMessage.newMsgId();
        pendingGiftId = message.msgId;
        sendMessage(message, target, false);
    }
}
