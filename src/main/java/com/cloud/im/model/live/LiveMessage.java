/*
 * Models a live-room message and converts it to and from the PbFrame.LiveMsg wire form. extClass
 * maps each message type to the class its extension data is serialized as. toPb writes extData as
 * JSON and fromPb reads it back with the class extClass picks, both through one shared Gson. Room
 * and seat invitation extras also supply recipient uins to the wire message's toUins list.
 */
package com.cloud.im.model.live;

import com.cloud.im.proto.PbFrame;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 直播间消息 (fromUserType: 2 系统, 5 主播)
 */
public class LiveMessage implements Serializable {

    /**
     * Shared by toPb and fromPb, so extension JSON is written and read with the same Gson
     * settings.
     */
    private static final Gson GSON = new Gson();

    public String msgId;
    public long roomId;
    public long fromUin;
    public String fromNick;
    public String fromAvatar;
    public int fromUserType;
    public String content;
    public IMLiveMsgType msgType;
    public Object extData;
    public long timestamp;
    /**
     * fromPb sets this to true on every decoded message.
     */
    public boolean needAddToList;

    /**
     * 扩展数据的类型由消息类型决定
     */
    public static Class<?> extClass(IMLiveMsgType type) {
        // fromPb passes null for unknown wire type names; returning null then skips extension
        // parsing.
        if (type == null) {
            return null;
        }
        switch (type) {
            case TEXT: return AtMessageExt.class;
            case LIVE_GIFT: return GiftExtData.class;
            case LIVE_AUDIO_ROOM_ACTION: return RoomActionExt.class;
            case LIVE_AUDIO_ROOM_SEAT_ACTION: return SeatMessageExt.class;
            case LIVE_AUDIO_ROOM_RENEW: return RenewMessageExt.class;
            case LIVE_INVITE_ENTER_ROOM: return RoomMessageExtra.class;
            case LIVE_INVITE_ENTER_SEAT: return SeatMessageExtra.class;
            case LIVE_EMOJI: return EmojiMessageExt.class;
            case LIVE_AUDIO_ROOM_SWITCH: return RoomSwitchExt.class;
            default: return null;
        }
    }

    /**
     * 转为网络传输对象
     */
    public PbFrame.LiveMsg toPb() {
        PbFrame.LiveMsg.Builder builder = PbFrame.LiveMsg.newBuilder();
        // Recipient uins come only from the two invitation extras; every other extension type adds
        // nothing to toUins.
        if (extData instanceof RoomMessageExtra && ((RoomMessageExtra) extData).uins != null) {
            builder.addAllToUins(((RoomMessageExtra) extData).uins);
        }
        if (extData instanceof SeatMessageExtra && ((SeatMessageExtra) extData).uins != null) {
            builder.addAllToUins(((SeatMessageExtra) extData).uins);
        }
        // Protobuf setters reject null strings, so each nullable field is sent as an empty string,
        // and extData goes out as Gson JSON that fromPb decodes with extClass.
        return builder
                .setMsgId(msgId == null ? "" : msgId)
                .setRoomId(roomId)
                .setFromUin(fromUin)
                .setFromNick(fromNick == null ? "" : fromNick)
                .setFromAvatar(fromAvatar == null ? "" : fromAvatar)
                .setFromUserType(fromUserType)
                .setMsgType(msgType == null ? "" : msgType.name())
                .setContent(content == null ? "" : content)
                .setExt(extData == null ? "" : GSON.toJson(extData))
                .setTimestamp(timestamp)
                .build();
    }

    /**
     * 由网络传输对象还原
     */
    public static LiveMessage fromPb(PbFrame.LiveMsg msg) {
        LiveMessage item = new LiveMessage();
        item.msgId = msg.getMsgId();
        item.roomId = msg.getRoomId();
        item.fromUin = msg.getFromUin();
        item.fromNick = msg.getFromNick();
        item.fromAvatar = msg.getFromAvatar();
        item.fromUserType = msg.getFromUserType();
        // An unknown type name gives a null msgType, which in turn leaves extData null below.
        item.msgType = IMLiveMsgType.of(msg.getMsgType());
        item.content = msg.getContent();
        item.timestamp = msg.getTimestamp();
        item.needAddToList = true;
        Class<?> cls = extClass(item.msgType);
        // Extension data is parsed only when its class is known and the JSON is non-empty, so a
        // null extData that toPb sent as "" decodes back to null.
        if (cls != null && !msg.getExt().isEmpty()) {
            // Malformed JSON makes Gson throw JsonSyntaxException out of fromPb.
            item.extData = GSON.fromJson(msg.getExt(), cls);
        }
        return item;
    }
}
