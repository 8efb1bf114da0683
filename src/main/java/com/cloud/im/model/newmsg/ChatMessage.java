/*
 * Models a one-to-one chat message and converts it to and from PbFrame.ChatMsg. extensionClass
 * maps each ChatType to the ExtensionData subclass its JSON ext is read as. toPb writes
 * extensionData with a shared Gson, and fromPb reads it back. fromPb also derives direction,
 * conversation id and status from the caller's uid, and fills sender details only when the wire
 * message carries a sender.
 */
package com.cloud.im.model.newmsg;

import com.cloud.im.model.message.ChatDirection;
import com.cloud.im.model.message.ChatStatus;
import com.cloud.im.model.message.ChatType;
import com.cloud.im.proto.PbCommon;
import com.cloud.im.proto.PbFrame;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.UUID;

/**
 * 一条会话消息 (convId 为对方用户ID)
 */
public class ChatMessage implements Serializable {

    /**
     * Shared by toPb and fromPb, so extension JSON is written and read with the same Gson
     * settings.
     */
    private static final Gson GSON = new Gson();

    public String msgId;
    /**
     * fromPb sets this to the sender's id for received messages and to the recipient's id for sent
     * ones.
     */
    public long convId;
    public long fromId;
    public String fromNick;
    /**
     * fromPb fills this from the wire sender's avatar.
     */
    public String avater;
    public int fromUserType;
    public String content;
    public ChatType msgType;
    public ChatDirection direction;
    public ChatStatus status;
    public long timestamp;
    public boolean typing;
    public long typingTime;
    public long ttl;
    /**
     * When decoding, extensionClass picks the concrete subclass from msgType.
     */
    public ExtensionData extensionData;
    public int tranlateState;
    public String tranlatedContent;
    public SenderInfo senderInfo;
    public boolean offline;

    /**
     * 发送者资料
     */
    public static class SenderInfo implements Serializable {
        public int gender;
        public String age;
        public String country;
        public String countryIcon;
    }

    public String getContent() {
        return content;
    }

    /**
     * 翻译的原文
     */
    public String getTranslateSource() {
        // Question messages translate their question text; every other message translates content.
        if (extensionData instanceof QuestionExtension) {
            return ((QuestionExtension) extensionData).text;
        }
        return content;
    }

    public static String newMsgId() {
        // A random UUID string, so ids are unique without any coordination.
        return UUID.randomUUID().toString();
    }

    /**
     * 扩展数据的类型由消息类型决定
     */
    public static Class<? extends ExtensionData> extensionClass(ChatType type) {
        // A null type, which comes from an unknown wire name, returns null, so no extension is
        // parsed.
        if (type == null) {
            return null;
        }
        switch (type) {
            case IMAGE: return MsgPictureEntity.class;
            case VOICE: return MsgVoiceEntity.class;
            case PRIVACY_PIC: return ImageMessage.class;
            // GIFT and GIFT_GLOBAL share one class, and the three call-record types share another.
            case GIFT:
            case GIFT_GLOBAL: return MsgGiftEntity.class;
            case GIFT_REQUEST: return ImageExtensionData.class;
            case MEDIA_CALL_DECLINE:
            case MEDIA_CALL_CANCEL:
            case MEDIA_CALL_END: return MediaCallExtension.class;
            case ANCHOR_CHECK: return MsgResourceEntity.class;
            case GUIDANCE: return GuideExtension.class;
            case LIKE: return LikeExtension.class;
            case QUESTION: return QuestionExtension.class;
            case TIPS: return TipsExtension.class;
            case TYPING_TEXT: return TypingExtension.class;
            case VIEW_PROFILE: return MsgProfileEntity.class;
            // Types such as TEXT, SAY_HI, RECALL or TYPING carry no typed extension.
            default: return null;
        }
    }

    /**
     * 转为网络传输对象 (toUin: 接收者)
     */
    public PbFrame.ChatMsg toPb(long toUin, PbCommon.UserInfo sender) {
        // Protobuf setters reject null, so null strings go out as empty ones. fromNick and the
        // avatar are not written here; they travel only in the optional sender.
        PbFrame.ChatMsg.Builder builder = PbFrame.ChatMsg.newBuilder()
                .setMsgId(msgId == null ? "" : msgId)
                .setFromUin(fromId)
                .setToUin(toUin)
                .setMsgType(msgType == null ? "" : msgType.name())
                .setContent(content == null ? "" : content)
                .setTimestamp(timestamp)
                .setTtl(ttl)
                .setExt(extensionData == null ? "" : GSON.toJson(extensionData));
        // The sender is optional; without it the receiving fromPb leaves nick, avatar and
        // senderInfo unset.
        if (sender != null) {
            builder.setSender(sender);
        }
        // Age is sent apart from the sender object, and only when it is known.
        if (senderInfo != null && senderInfo.age != null) {
            builder.setSenderAge(senderInfo.age);
        }
        return builder.build();
    }

    /**
     * 由网络传输对象还原; myUid 决定方向和会话ID
     */
    public static ChatMessage fromPb(PbFrame.ChatMsg msg, long myUid) {
        ChatMessage item = new ChatMessage();
        item.msgId = msg.getMsgId();
        item.fromId = msg.getFromUin();
        // Example: with myUid 10, a message from 10 to 20 becomes SEND with convId 20, and one
        // from 20 to 10 becomes RECV with convId 20, so both directions share one conversation id.
        item.direction = msg.getFromUin() == myUid ? ChatDirection.SEND : ChatDirection.RECV;
        item.convId = item.direction == ChatDirection.SEND ? msg.getToUin() : msg.getFromUin();
        item.msgType = ChatType.of(msg.getMsgType());
        item.content = msg.getContent();
        item.timestamp = msg.getTimestamp();
        item.ttl = msg.getTtl();
        // Decoded sent messages count as delivered, and received ones as unread.
        item.status = item.direction == ChatDirection.SEND ? ChatStatus.SEND_SUCC : ChatStatus.RECV_UNREADED;
        Class<? extends ExtensionData> cls = extensionClass(item.msgType);
        // An empty ext or an unknown type leaves extensionData null; malformed JSON throws from
        // Gson.
        if (cls != null && !msg.getExt().isEmpty()) {
            item.extensionData = GSON.fromJson(msg.getExt(), cls);
        }
        // Without a sender, nick, avatar and senderInfo stay null and fromUserType stays zero.
        if (msg.hasSender()) {
            PbCommon.UserInfo sender = msg.getSender();
            item.fromNick = sender.getNickname();
            item.avater = sender.getAvatar();
            item.fromUserType = sender.getUserType();
            item.senderInfo = new SenderInfo();
            item.senderInfo.gender = sender.getGender();
            // Age is read from the message's own field rather than the sender, matching how toPb
            // writes it.
            item.senderInfo.age = msg.getSenderAge();
            item.senderInfo.country = sender.getCountry();
            item.senderInfo.countryIcon = sender.getCountryIcon();
        }
        return item;
    }
}
