/*
 * Fluent builder for one conversation message. create binds the conversation, a setter picks the
 * type and attaches a payload for a local file, and build assigns the message id. The picture
 * setters read only the image's pixel size from the file, never the pixels.
 */
package com.cloud.im;

import android.graphics.BitmapFactory;

import com.cloud.im.model.message.ChatType;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.model.newmsg.ImageMessage;
import com.cloud.im.model.newmsg.MsgPictureEntity;
import com.cloud.im.model.newmsg.MsgVoiceEntity;

/**
 * 构造要发送的会话消息
 */
public class MessageBuilder {

    private final ChatMessage message = new ChatMessage();

    private MessageBuilder(long convId) {
        message.convId = convId;
    }

    public static MessageBuilder create(long convId) {
        return new MessageBuilder(convId);
    }

    public MessageBuilder setText(String text) {
        message.msgType = ChatType.TEXT;
        message.content = text;
        return this;
    }

    /**
     * 语音, seconds 为时长
     */
    public MessageBuilder setVoice(String path, int seconds) {
        message.msgType = ChatType.VOICE;
        MsgVoiceEntity entity = new MsgVoiceEntity();
        entity.localPath = path;
        entity.duration = seconds;
        message.extensionData = entity;
        return this;
    }

    public MessageBuilder setPicture(String path) {
        message.msgType = ChatType.IMAGE;
        MsgPictureEntity entity = new MsgPictureEntity();
        entity.localPath = path;
        // Width and height come from the file header. Both are -1 when the file cannot be decoded,
        // and that value is stored as is.
        BitmapFactory.Options bounds = readBounds(path);
        entity.width = bounds.outWidth;
        entity.heigh = bounds.outHeight;
        message.extensionData = entity;
        return this;
    }

    /**
     * 私密照片: 解锁价 price 钻石, 解锁后 durationMs 毫秒过期
     */
    public MessageBuilder setPrivatePic(String path, int price, int durationMs) {
        message.msgType = ChatType.PRIVACY_PIC;
        ImageMessage entity = new ImageMessage();
        entity.localPath = path;
        BitmapFactory.Options bounds = readBounds(path);
        entity.width = bounds.outWidth;
        entity.heigh = bounds.outHeight;
        // The lifetime after unlock goes into expire and the price into diamond, both unchanged.
        entity.expire = durationMs;
        entity.diamond = price;
        message.extensionData = entity;
        return this;
    }

    private static BitmapFactory.Options readBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates
        // no bitmap, so even large images are cheap to measure.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    public ChatMessage build() {
        // The id is assigned here rather than at create, so a second build on the same builder
        // gives the same object a new id.
        message.msgId = ChatMessage.newMsgId();
        return message;
    }
}
