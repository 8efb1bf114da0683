/*
 * Sends chat messages for the current user and runs the client side of one-to-one media calls. A
 * new message is filled with sender fields, marked SENDING and handed to
 * IMManager.dispatchSentMessage before it goes out as a CHAT frame. A message whose picture or
 * voice has no remote file yet stops there and is sent by a later resend call. Gifts, gift
 * requests, greetings and call records are all built as ChatMessages and go through that same
 * path. Call state lives in volatile fields shared by the signalling senders and by the onInvited,
 * onCallSignal and onCallRecord handlers that IMManager calls.
 */
package com.cloud.im.live;

import com.cloud.im.IMManager;
import com.cloud.im.IMSdk;
import com.cloud.im.data.cache.ImUserManager;
import com.cloud.im.data.cache.MessageCacheManager;
import com.cloud.im.http.model.IMGiftBean;
import com.cloud.im.model.mediacall.IMMediaCallAcceptedInfo;
import com.cloud.im.model.mediacall.IMMediaCallConnectInfo;
import com.cloud.im.model.mediacall.IMMediaCallError;
import com.cloud.im.model.mediacall.IMMediaCallErrorInfo;
import com.cloud.im.model.mediacall.IMMediaCallMsgType;
import com.cloud.im.model.mediacall.IMMediaCallPermissionInfo;
import com.cloud.im.model.mediacall.IMMediaCallPreparedInfo;
import com.cloud.im.model.mediacall.IMMediaCallType;
import com.cloud.im.model.message.ChatDirection;
import com.cloud.im.model.message.ChatStatus;
import com.cloud.im.model.message.ChatType;
import com.cloud.im.model.message.GiftScene;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.model.newmsg.ImageExtensionData;
import com.cloud.im.model.newmsg.ImageMessage;
import com.cloud.im.model.newmsg.MediaCallExtension;
import com.cloud.im.model.newmsg.MsgGiftEntity;
import com.cloud.im.model.newmsg.MsgPictureEntity;
import com.cloud.im.model.newmsg.MsgVoiceEntity;
import com.cloud.im.proto.PbFrame;
import com.cloud.im.proto.PbMediaCall;
import com.cloud.im.user.IMUser;
import com.cloud.im.util.ListUtils;

/**
 * 会话消息的发送: 新消息先进入缓存和列表, 需要上传的图片/语音等上传完成后再发出;
 * 礼物和索要礼物也作为会话消息发出; 音视频通话的信令 (呼叫、接听、拒绝/取消、挂断) 也由这里发出,
 * 拒绝/取消/挂断作为通话记录消息发给对方
 */
public class GiftManager {

    /**
     * The minimum gap between typing notices, in milliseconds.
     */
    private static final long TYPING_INTERVAL = 3000L;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile GiftManager instance;

    /** 尚未被服务端确认的礼物消息 */
    private volatile String pendingGiftId;
    /**
     * Starts at 0, so the first typing notice always goes out.
     */
    private long lastTypingTime;

    /** 当前通话: 对方, 房间, 类型; outgoing 为本机呼出, accepted 为对方已接听 */
    private volatile long callPeer;
    private volatile IMUser callUser;
    private volatile String callRoomId;
    private volatile IMMediaCallType callType;
    private volatile boolean outgoing;
    private volatile boolean accepted;
    /** 最近报告的通话时长, 毫秒 */
    private volatile int callDuration;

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
        // Only sendGift sets pendingGiftId, so other messages in flight never make this true. It
        // clears on the matching onAck or onSendFailed.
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
        // Without a logged-in user nothing is dispatched or sent, and the message status stays as
        // it was.
        if (me == null || message == null) {
            return;
        }
        // A target with uid 0 is treated as absent, so convId keeps whatever the caller set.
        if (target != null && target.getUid() != 0) {
            message.convId = target.getUid();
            ImUserManager.getInstance().saveUser(target);
        }
        if (!resend) {
            // A preset msgId is kept, which lets sendGift store the same ID as pendingGiftId
            // before sending.
            if (message.msgId == null) {
                message.msgId = ChatMessage.newMsgId();
            }
            message.fromId = me.getUid();
            message.fromNick = me.getNickname();
            message.avater = me.getAvatar();
            message.fromUserType = me.getUserType();
            message.direction = ChatDirection.SEND;
            message.status = ChatStatus.SENDING;
            // A preset timestamp is kept, and 0 means unset.
            if (message.timestamp == 0) {
                message.timestamp = System.currentTimeMillis();
            }
            // The message is dispatched before the upload check and the frame send, so even a
            // message that then waits for upload or fails has already been handed over.
            manager.dispatchSentMessage(message, target);
        } else if (message.status != ChatStatus.SENDING) {
            manager.updateLocalStatus(message, ChatStatus.SENDING);
        }
        if (needsUpload(message)) {
            // 列表中的发送项负责上传, 上传成功后再次调用本方法
            return;
        }
        IMUser sender = me;
        // Sender info is taken from the current user at send time, even on a resend, so a profile
        // change since the first attempt is reflected.
        PbFrame.ChatMsg chat = message.toPb(message.convId, sender.toUserInfo());
        // The msgId travels with the frame. pendingGiftId is compared against this ID when onAck
        // or onSendFailed arrives.
        manager.sendFrame(PbFrame.Frame.newBuilder().setType(PbFrame.FrameType.CHAT).setChat(chat).build(),
                message.msgId, true);
    }

    /**
     * 图片/语音/私密照片还没有远端文件
     */
    private static boolean needsUpload(ChatMessage message) {
        // A message needs an upload while its remote file ID is empty. Extensions of any other
        // class never wait for an upload.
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
        // Clears the busy flag only for the pending gift. A failure of any other message leaves
        // the flag set.
        if (message.msgId != null && message.msgId.equals(pendingGiftId)) {
            pendingGiftId = null;
        }
        IMManager.getInstance().updateLocalStatus(message, ChatStatus.SEND_FAIL);
    }

    /**
     * 服务端确认了 uid 对应的请求
     */
    public void onAck(String uid) {
        // An ack for any other ID does not change the gift state.
        if (uid != null && uid.equals(pendingGiftId)) {
            pendingGiftId = null;
        }
    }

    /**
     * 告诉对方正在输入 (每3秒最多一次)
     */
    public void sendTypingState(long convId) {
        long now = System.currentTimeMillis();
        // For example, with calls at 1000 ms and 2500 ms the second is dropped because 1500 <
        // 3000, while a call at 4000 ms goes out. The gap is shared across all conversations.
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
        // deductGift and recordGift build and send the same gift message through sendGift.
        sendGift(uid, target, gift, scene, num);
    }

    /**
     * 记录一次已经付过费的送礼
     */
    public void recordGift(long uid, IMUser target, IMGiftBean gift, GiftScene scene, int num) {
        sendGift(uid, target, gift, scene, num);
    }

    /**
     * 向对方索要礼物
     */
    public void requestGift(long uid, IMUser target, IMGiftBean gift, GiftScene scene) {
        // The request has no msgId yet, so sendMessage assigns one, and busy tracking does not
        // apply.
        ChatMessage message = new ChatMessage();
        message.msgType = ChatType.GIFT_REQUEST;
        ImageExtensionData data = new ImageExtensionData();
        data.giftId = gift.getId();
        data.image = gift.getImage();
        data.diamond = gift.getDiamond();
        data.effect = gift.getEffect();
        message.extensionData = data;
        // convId is preset from uid, and a target with a non-zero uid overrides it in sendMessage.
        message.convId = uid;
        sendMessage(message, target, false);
    }

    private void sendGift(long uid, IMUser target, IMGiftBean gift, GiftScene scene, int num) {
        ChatMessage message = new ChatMessage();
        // Exactly 1 marks a global gift, and any other value sends a plain GIFT.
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
        // The ID is assigned here rather than in sendMessage so that it can be stored as
        // pendingGiftId first.
        message.msgId = ChatMessage.newMsgId();
        message.convId = uid;
        // Busy is set only when sendMessage will go on, since sendMessage returns early without a
        // current user.
        if (IMManager.getInstance().getCurrentUser() != null) {
            // A new gift replaces any earlier pending ID, so isBusy then tracks only the latest
            // gift.
            pendingGiftId = message.msgId;
        }
        sendMessage(message, target, false);
    }

    /**
     * 向对方打招呼 (SAY_HI 消息)
     */
    public void sendSayHi(long uid, IMUser target) {
        ChatMessage message = new ChatMessage();
        message.msgType = ChatType.SAY_HI;
        message.convId = uid;
        sendMessage(message, target, false);
    }

    public void sendSayHi(long uid, IMUser target, int source) {
        sendSayHi(uid, target);
    }

    public ChatMessage getMessageById(String msgId) {
        return MessageCacheManager.getInstance().getMessageById(msgId);
    }

    // ---------------------------------------------------------------- media call

    /** 下一次通话的对方 (0 为无) */
    public void setTargetId(long uid) {
        callPeer = uid;
    }

    public void setTargetUser(IMUser user) {
        callUser = user;
    }

    /**
     * 呼出方推流成功: 呼叫对方 (对方收到来电); 服务端确认后回调 onPrepared, 对方不在线等回调 onError
     */
    public void notifyConnected(long uid, IMUser target, String roomId, IMMediaCallType type, String source) {
        IMManager manager = IMManager.getInstance();
        IMUser me = manager.getCurrentUser();
        if (me == null) {
            return;
        }
        // Call state is recorded before the invite goes out, so an ACCEPT that reaches
        // onCallSignal finds the room and the outgoing flag already set.
        startCall(uid, target, roomId, type, true);
        // Missing strings become empty because protobuf setters reject null, and age travels in
        // the birthday field. type must not be null here, unlike in callSignal.
        PbMediaCall.S2CMediaCallNotify invite = PbMediaCall.S2CMediaCallNotify.newBuilder()
                .setFromUin(me.getUid())
                .setAvatar(text(me.getAvatar()))
                .setFromNickname(text(me.getNickname()))
                .setBirthday(text(me.getAge()))
                .setCountry(text(me.getCountry()))
                .setCountryIcon(text(me.getCountryIcon()))
                .setRoomId(text(roomId))
                .setCallType(type.value())
                .build();
        PbFrame.Frame frame = frame(callSignal(PbMediaCall.MediaCall.Action.INVITE, uid, roomId, type).setInvite(invite));
        manager.request(frame, new IMManager.RequestCallback() {
            @Override
            public void onResponse(PbFrame.Frame response) {
                // The server reply only confirms the invite. The call counts as answered later,
                // through onCallSignal.
                manager.notifyMediaCall(listener -> listener.onPrepared(new IMMediaCallPreparedInfo()));
            }

            @Override
            public void onError(int code, String message) {
                // A failure ends the call only if its room is still the current one, then reports
                // the code and message to listeners.
                clearCall(roomId);
                IMMediaCallErrorInfo info = new IMMediaCallErrorInfo();
                info.roomId = roomId;
                info.code = code;
                info.message = message;
                manager.notifyMediaCall(listener -> listener.onError(info));
            }
        });
    }

    /**
     * 被叫方拉流成功: 告诉呼出方已接听
     */
    public void notifyPlayStarted(long uid, String roomId, IMMediaCallType type) {
        // Sets accepted on this side before sending ACCEPT. The calling side learns of the answer
        // in its own onCallSignal.
        accepted = true;
        IMManager.getInstance().sendFrame(frame(callSignal(PbMediaCall.MediaCall.Action.ACCEPT, uid, roomId, type)),
                null);
    }

    /**
     * 呼出方确认通话已接通
     */
    public void acknowledgeConnect() {
        // The room is read once so the check and the send use the same value. With no current
        // call, nothing is sent.
        String roomId = callRoomId;
        if (roomId == null) {
            return;
        }
        // Peer and type come from the stored call state, not from parameters.
        IMManager.getInstance().sendFrame(frame(callSignal(PbMediaCall.MediaCall.Action.CONNECTED, callPeer, roomId,
                callType)), null);
    }

    /**
     * 通话进行中报告的时长 (毫秒); endCall 以它为通话时长
     */
    public void reportDuration(int duration) {
        // Each report overwrites the last one, and the value resets to 0 when a call starts.
        callDuration = duration;
    }

    /**
     * 拒接来电, 或在对方接听前取消自己的呼叫
     */
    public void rejectCall(long uid, IMUser target, IMMediaCallType type, String roomId) {
        // This is a cancel only when this device placed the call, the call is not yet accepted and
        // roomId matches the current call; for example, a callee who refuses sends DECLINE.
        boolean cancel = outgoing && !accepted && roomId != null && roomId.equals(callRoomId);
        // The duration is 0 for both a decline and a cancel.
        sendCallRecord(target, type, roomId, cancel ? IMMediaCallMsgType.CANCEL : IMMediaCallMsgType.DECLINE, 0);
    }

    /**
     * 挂断 (时长为最近报告的时长)
     */
    public void endCall(long uid, IMUser target, IMMediaCallType type, String roomId, boolean isVip) {
        // Uses the last reported duration, or 0 if nothing was reported since the call started.
        endCallWithDuration(uid, target, type, callDuration, roomId);
    }

    public void endCallWithDuration(long uid, IMUser target, IMMediaCallType type, int duration, String roomId,
                                    boolean byServer) {
        endCallWithDuration(uid, target, type, duration, roomId);
    }

    /**
     * 挂断, duration 为通话时长 (毫秒)
     */
    public void endCallWithDuration(long uid, IMUser target, IMMediaCallType type, int duration, String roomId) {
        // Milliseconds become whole seconds by integer division; for example, 65400 ms is recorded
        // as 65 s, and anything under 1000 ms becomes 0.
        sendCallRecord(target, type, roomId, IMMediaCallMsgType.END, duration / 1000);
    }

    /**
     * 来电 (由 IMManager 调用): 记为当前通话, 返回给来电监听器的信息
     */
    public IMMediaCallConnectInfo onInvited(PbMediaCall.S2CMediaCallNotify invite) {
        IMUser caller = IMUser.fromMediaCall(invite);
        // The caller profile taken from the invite is saved so that later lookups by uid can find
        // it.
        ImUserManager.getInstance().saveUser(caller);
        IMMediaCallType type = IMMediaCallType.valueOf(invite.getCallType());
        // outgoing is false here, which marks this device as the callee and replaces any earlier
        // call state.
        startCall(invite.getFromUin(), caller, invite.getRoomId(), type, false);
        IMMediaCallConnectInfo info = new IMMediaCallConnectInfo();
        info.fromUin = invite.getFromUin();
        info.fromNickname = invite.getFromNickname();
        info.avatar = invite.getAvatar();
        info.age = invite.getBirthday();
        info.country = invite.getCountry();
        info.countryIcon = invite.getCountryIcon();
        info.roomId = invite.getRoomId();
        info.mediaType = type;
        info.duration = invite.getDuration();
        return info;
    }

    /**
     * 对方的通话信令 (由 IMManager 调用): 接听则回调 onAccepted 和 onConnected, 占线则回调 onError,
     * 余额不足则回调 onPermission
     */
    public void onCallSignal(PbMediaCall.MediaCall call) {
        IMManager manager = IMManager.getInstance();
        // Signals for any room other than the current call are dropped. After clearCall,
        // callRoomId is null, so every signal fails this check.
        if (!call.getRoomId().equals(callRoomId)) {
            return;
        }
        // ACCEPT counts only on the calling side, so a callee that receives it ignores it.
        if (call.getAction() == PbMediaCall.MediaCall.Action.ACCEPT && outgoing) {
            accepted = true;
            IMMediaCallConnectInfo info = new IMMediaCallConnectInfo();
            // Nickname and avatar come from the user stored at call start, because the signal
            // carries only IDs, room and type.
            IMUser peer = callUser;
            info.fromUin = call.getFromUin();
            info.fromNickname = peer == null ? null : peer.getNickname();
            info.avatar = peer == null ? null : peer.getAvatar();
            info.roomId = call.getRoomId();
            info.mediaType = IMMediaCallType.valueOf(call.getCallType());
            // Listeners get onAccepted, whose info object holds no data, and then onConnected.
            manager.notifyMediaCall(listener -> listener.onAccepted(new IMMediaCallAcceptedInfo()));
            manager.notifyMediaCall(listener -> listener.onConnected(info));
        } else if (call.getAction() == PbMediaCall.MediaCall.Action.BUSY) {
            // Busy ends the call locally, and no record message is sent.
            clearCall(call.getRoomId());
            IMMediaCallErrorInfo info = new IMMediaCallErrorInfo();
            info.error = IMMediaCallError.OTHER_BUSY;
            info.roomId = call.getRoomId();
            manager.notifyMediaCall(listener -> listener.onError(info));
        } else if (call.getAction() == PbMediaCall.MediaCall.Action.INSUFFICIENT_BALANCE) {
            // Insufficient balance leaves the call state untouched.
            IMMediaCallPermissionInfo info = new IMMediaCallPermissionInfo();
            info.error = IMMediaCallError.INSUFFICIENT_BALANCE;
            manager.notifyMediaCall(listener -> listener.onPermission(info));
        }
    }

    /**
     * 对方的通话记录消息 (拒绝/取消/挂断) 到达: 通话结束
     */
    public void onCallRecord(ChatMessage message) {
        if (message.extensionData instanceof MediaCallExtension) {
            // Record messages carry the room as a number, which is turned back into text to
            // compare with callRoomId.
            clearCall(String.valueOf(((MediaCallExtension) message.extensionData).roomId));
        }
    }

    /**
     * Resets accepted and duration so nothing carries over from an earlier call.
     */
    private void startCall(long uid, IMUser target, String roomId, IMMediaCallType type, boolean out) {
        callPeer = uid;
        callUser = target;
        callRoomId = roomId;
        callType = type;
        outgoing = out;
        accepted = false;
        callDuration = 0;
    }

    /**
     * Only a matching room is cleared, so a late error or record for an old room cannot end a
     * newer call. Peer, user, type and duration are kept.
     */
    private void clearCall(String roomId) {
        if (roomId != null && roomId.equals(callRoomId)) {
            callRoomId = null;
            outgoing = false;
            accepted = false;
        }
    }

    /**
     * 通话结束的记录消息 (MEDIA_CALL_DECLINE/CANCEL/END) 发给对方, 也进入自己的会话
     */
    private void sendCallRecord(IMUser target, IMMediaCallType type, String roomId, IMMediaCallMsgType msgType,
                                int seconds) {
        // Call state is cleared even when no target is given and no record is sent.
        clearCall(roomId);
        if (target == null) {
            return;
        }
        MediaCallExtension extension = new MediaCallExtension();
        extension.type = type;
        extension.roomId = roomIdValue(roomId);
        // The text comes from the client when one is present; otherwise it is the enum name, such
        // as END.
        extension.desc = IMSdk.socketClient != null
                ? IMSdk.socketClient.getMediaCallStatusText(type, msgType, seconds, false) : msgType.name();
        ChatMessage message = new ChatMessage();
        // END and CANCEL map to their own chat types, and every other value, including DECLINE,
        // becomes MEDIA_CALL_DECLINE.
        message.msgType = msgType == IMMediaCallMsgType.END ? ChatType.MEDIA_CALL_END
                : msgType == IMMediaCallMsgType.CANCEL ? ChatType.MEDIA_CALL_CANCEL : ChatType.MEDIA_CALL_DECLINE;
        // The description also serves as the message content.
        message.content = extension.desc;
        message.extensionData = extension;
        sendMessage(message, target, false);
    }

    private static PbMediaCall.MediaCall.Builder callSignal(PbMediaCall.MediaCall.Action action, long to,
                                                            String roomId, IMMediaCallType type) {
        // The sender is always the current uid from IMManager, and a null type is sent as call
        // type 0.
        return PbMediaCall.MediaCall.newBuilder().setAction(action).setFromUin(IMManager.getInstance().getUid())
                .setToUin(to).setRoomId(text(roomId)).setCallType(type == null ? 0 : type.value());
    }

    private static PbFrame.Frame frame(PbMediaCall.MediaCall.Builder call) {
        return PbFrame.Frame.newBuilder().setType(PbFrame.FrameType.MEDIA_CALL).setCall(call).build();
    }

    /** 房间ID在通话记录中是数字 */
    private static long roomIdValue(String roomId) {
        // For example, "12345" gives 12345, while null or text such as "r-1" gives 0.
        try {
            return roomId == null ? 0 : Long.parseLong(roomId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Protobuf string setters do not accept null, so null becomes an empty string.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }
}
