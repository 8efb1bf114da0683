/*
 * Fluent builder for one live-room message. The constructor sets a fresh id, the room and list
 * membership, each setter fills in the type and payload, and build adds the send time.
 */
package com.cloud.im;

import com.cloud.im.model.live.AtMessageExt;
import com.cloud.im.model.live.AtUinInfo;
import com.cloud.im.model.live.IMLiveMsgType;
import com.cloud.im.model.live.LiveMessage;
import com.cloud.im.model.live.LiveRoomInfo;
import com.cloud.im.model.live.RoomMessageExtra;
import com.cloud.im.model.newmsg.ChatMessage;

import java.util.List;

/**
 * 构造直播间消息
 */
public class LiveMessageBuilder {

    private final LiveMessage message = new LiveMessage();

    private LiveMessageBuilder(long roomId) {
        message.msgId = ChatMessage.newMsgId();
        message.roomId = roomId;
        message.needAddToList = true;
    }

    public static LiveMessageBuilder create(long roomId) {
        return new LiveMessageBuilder(roomId);
    }

    /**
     * 文本消息, 可带@的用户
     */
    public LiveMessageBuilder setText(String text, List<AtUinInfo> atUinInfos) {
        message.msgType = IMLiveMsgType.TEXT;
        message.content = text;
        // An extra holding the mention list is attached even when the list is null, and it
        // replaces any extra that an earlier setter attached.
        AtMessageExt ext = new AtMessageExt();
        ext.atUinList = atUinInfos;
        message.extData = ext;
        return this;
    }

    /**
     * 文本消息; isGift 非 0 时是送礼的文字
     */
    public LiveMessageBuilder setTypedText(String text, int isGift) {
        // Any non-zero flag selects the gift type, so 1 or -1 give LIVE_GIFT and 0 gives TEXT.
        // Extra data from an earlier setter is left in place.
        message.msgType = isGift != 0 ? IMLiveMsgType.LIVE_GIFT : IMLiveMsgType.TEXT;
        message.content = text;
        return this;
    }

    /**
     * 邀请 uins 中的用户进入房间
     */
    public LiveMessageBuilder setRoomInfo(LiveRoomInfo info, List<Long> uins) {
        return setRoomInfoWithType(info, uins, IMLiveMsgType.LIVE_INVITE_ENTER_ROOM.ordinal());
    }

    /**
     * 带房间信息的消息, type 为 IMLiveMsgType 的序号
     */
    public LiveMessageBuilder setRoomInfoWithType(LiveRoomInfo info, List<Long> uins, int type) {
        // type indexes the enum's declaration order, so it must lie between 0 and values().length
        // - 1, or the lookup throws ArrayIndexOutOfBoundsException.
        message.msgType = IMLiveMsgType.values()[type];
        RoomMessageExtra extra = new RoomMessageExtra();
        extra.roomInfo = info;
        extra.uins = uins;
        message.extData = extra;
        return this;
    }

    public LiveMessage build() {
        // The timestamp is taken here, not at create. Every call returns the same instance with a
        // new timestamp, while the id stays the one set at construction.
        message.timestamp = System.currentTimeMillis();
        return message;
    }
}
