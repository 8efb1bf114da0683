/*
 * Receives the result of translating one chat message on the client and, when that fails, retries
 * through the server. Each outcome writes tranlateState, and on success tranlatedContent, straight
 * onto the shared ChatMessage, then redraws that message's row in the activity's messageList by
 * its position. Analytics counters record client success and failure plus server attempts,
 * successes and failures.
 */
package com.torvivik.android.ui.message;

import com.cloud.im.PushTokens;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.res.translate.Translator;
import com.cloud.im.socket.client.IMClient;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.firebase.FirebaseTracker;
import com.torvivik.android.util.EventTracker;

import java.util.HashMap;
import java.util.Map;

class IMTranslateCallback implements Translator.Listener {
    final IMChatActivity activity;
    final ChatMessage chatMessage;
    /**
     * Row index in activity.messageList that is refreshed after every outcome; it must still point
     * at chatMessage when a callback arrives.
     */
    final int position;

    IMTranslateCallback(IMChatActivity activity,
                        ChatMessage chatMessage,
                        int position) {
        this.activity = activity;
        this.chatMessage = chatMessage;
        this.position = position;
    }

    @Override
    public void onTranslated(String tranlated) {
        EventTracker.getInstance().onEvent("chat_translate_client_succ_times");
        chatMessage.tranlateState = 2;
        chatMessage.tranlatedContent = tranlated;
        activity.messageList.refreshItem(position);
    }

    @Override
    public void onTranslateFailed(String message) {
        EventTracker.getInstance().onEvent("chat_translate_client_fail_times");
        EventTracker.getInstance().onEvent("chat_translate_api_try_times");

        // Fall back to the server-side translation
        PushTokens.ConfigUtils.translate(chatMessage.getContent(),
                DevicePrefs.getInstance().getUser().getLanguage(),
                new IMClient.ProgressCallback() {
                    @Override
                    public void onMessage(String tranlatedContent) {
                        EventTracker.getInstance().onEvent("chat_translate_api_succ_times");
                        chatMessage.tranlateState = 2;
                        chatMessage.tranlatedContent = tranlatedContent;
                        activity.messageList.refreshItem(position);

                        Map<String, Object> map = new HashMap<>();
                        map.put("item_name", "translate");
                        map.put("virtual_currency_name", "gem");
                        // The logged spend is the configured translate cost, sent as a string
                        // under the gem currency.
                        map.put("value", String.valueOf(DevicePrefs.getInstance().getTranslateCost()));
                        FirebaseTracker.getInstance().logEvent("spend_virtual_currency", map);
                    }

                    @Override
                    public void onCode(int code) {
                        EventTracker.getInstance().onEvent("chat_translate_api_fail_times");
                        // The server failure writes the same state value 2 as success but leaves
                        // tranlatedContent unchanged.
                        chatMessage.tranlateState = 2;
                        activity.messageList.refreshItem(position);
                        // Only a positive code opens the gift purchase dialog; zero or negative
                        // codes just end the attempt.
                        if (code > 0) {
                            activity.showGiftPurchaseDialog(code);
                        }
                    }
                });
    }
}
