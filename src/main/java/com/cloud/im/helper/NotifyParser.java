/*
 * Turns a JSON push payload into a NotifyMessage by walking its items array and sorting each item
 * by its type string into the notify, chat, call or pay list. Items of any other type are kept raw
 * in extraItems. Chat items go through parseChat, which binds the extension object to a class
 * chosen from the message type. Any runtime failure while parsing makes parse return null rather
 * than a partial message.
 */
package com.cloud.im.helper;

import com.cloud.im.model.mediacall.IMMediaCallConnectInfo;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.model.newmsg.ExtensionData;
import com.cloud.im.model.notify.NotifyBatch;
import com.cloud.im.model.notify.NotifyItem;
import com.cloud.im.model.notify.NotifyMessage;
import com.cloud.im.model.notify.PayNotify;
import com.cloud.im.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 解析推送内容 (JSON): {"notifyId": "...", "items": [{"type": "notify|chat|call|pay", "data": {...}}]};
 * 不认识的条目放进 extraItems
 */
public class NotifyParser {

    /**
     * A single shared Gson instance is used for every bean conversion in this class.
     */
    private static final Gson GSON = new Gson();

    /**
     * 无法解析时返回 null
     */
    public static NotifyMessage parse(String content) {
        try {
            // A root that is not an object, such as a JSON array, throws IllegalStateException
            // here, and the catch below turns that into null.
            JsonObject root = JsonParser.parseString(content).getAsJsonObject();
            NotifyMessage message = new NotifyMessage();
            message.header = new NotifyBatch();
            message.header.notifyId = root.has("notifyId") ? root.get("notifyId").getAsString() : null;
            // A payload with no items is valid, and the message comes back with only its header
            // filled.
            if (!root.has("items")) {
                return message;
            }
            for (JsonElement element : root.getAsJsonArray("items")) {
                JsonObject item = element.getAsJsonObject();
                // A missing type becomes an empty string, which matches no case, so the item falls
                // through to extraItems.
                String type = item.has("type") ? item.get("type").getAsString() : "";
                // Missing data becomes an empty object, so Gson still returns a bean with default
                // field values rather than null.
                JsonObject data = item.has("data") ? item.getAsJsonObject("data") : new JsonObject();
                switch (type) {
                    case "notify": {
                        // Data with an unexpected shape throws JsonSyntaxException, which aborts
                        // the whole batch.
                        NotifyItem notifyItem = GSON.fromJson(data, NotifyItem.class);
                        // Each notify item is stamped with the batch notifyId, overwriting
                        // whatever its own data held.
                        notifyItem.notifyId = message.header.notifyId;
                        message.notifyItems.add(notifyItem);
                        break;
                    }
                    case "chat":
                        message.chatMessages.add(parseChat(data));
                        break;
                    case "call":
                        message.callInfos.add(GSON.fromJson(data, IMMediaCallConnectInfo.class));
                        break;
                    case "pay":
                        message.payNotifies.add(GSON.fromJson(data, PayNotify.class));
                        break;
                    default:
                        message.extraItems.add(item);
                        break;
                }
            }
            return message;
        } catch (RuntimeException e) {
            LogUtils.info("notify", "bad push content " + e);
            return null;
        }
    }

    /**
     * 会话消息的扩展数据按消息类型解析
     */
    private static ChatMessage parseChat(JsonObject data) {
        // The extension is taken out before binding so that it is read only once, into the
        // concrete class chosen below. remove also changes the caller's data object.
        JsonElement ext = data.remove("extensionData");
        ChatMessage message = GSON.fromJson(data, ChatMessage.class);
        Class<? extends ExtensionData> cls = ChatMessage.extensionClass(message.msgType);
        // If the type has no extension class, or the value is absent or not an object,
        // extensionData keeps whatever value binding left it with.
        if (cls != null && ext != null && ext.isJsonObject()) {
            message.extensionData = GSON.fromJson(ext, cls);
        }
        return message;
    }
}
