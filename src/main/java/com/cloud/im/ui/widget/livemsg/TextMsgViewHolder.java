/*
 * Renders one live message as a single styled line in a TextView: a colored sender prefix from
 * buildSenderPrefix, followed by text chosen by message type. Text, gift, room join, seat action,
 * renew and room switch messages each append their own string, mostly formatted from string
 * resources with the relevant nickname or seat id. Missing extData or user info leaves only the
 * prefix or fills in empty nicknames, so a bind never stops early. The adapter sends every view
 * type 1 message here, which is exactly the set this switch covers.
 */
package com.cloud.im.ui.widget.livemsg;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cloud.im.model.live.AtMessageExt;
import com.cloud.im.model.live.AtUinInfo;
import com.cloud.im.model.live.GiftExtData;
import com.cloud.im.model.live.GiftInfo;
import com.cloud.im.model.live.LiveMember;
import com.cloud.im.model.live.LiveMessage;
import com.cloud.im.model.live.RenewMessageExt;
import com.cloud.im.model.live.SeatMessageExt;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;
import com.cloud.im.res.StringRes;
import com.cloud.im.res.text.ColorTextBuilder;
import com.cloud.im.user.IMUser;
import com.cloud.im.util.ListUtils;

import java.util.Locale;

public class TextMsgViewHolder extends LiveMsgViewHolder {

    public TextView textView;
    public Context context;

    public TextMsgViewHolder(@NonNull View itemView, @NonNull LiveMsgAdapter adapter) {
        super(itemView, adapter);
        this.context = itemView.getContext();
        // The text view is found inside contentLayout, which the base constructor has already
        // filled with the im_live_msg_item_text layout.
        this.textView = contentLayout.findViewById(IdRes.im_msg_text);
    }

    @Override
    protected int getLayoutRes() {
        return LayoutRes.im_live_msg_item_text;
    }


    @Override
    public void bind(LiveMessage message, int position) {
        super.bind(message, position);
        // The prefix is built first. Every case appends to it except the renew case and text
        // with mentions, which rebuild it.
        ColorTextBuilder textBuilder = buildSenderPrefix(message);
        switch (message.msgType) {
            case TEXT:{
                if (ListUtils.isNotEmpty(message.content)){
                    // Type 2 senders get their content in the same color as the system prefix, and
                    // their mentions are not rendered.
                    if(message.fromUserType == 2){
                        textBuilder.append(message.content, Color.parseColor("#32C5FF"));
                    }else{
                        textBuilder.append(message.content, Color.parseColor("#FFFFFF"));
                        if(message.extData instanceof AtMessageExt){
                            AtMessageExt atData = (AtMessageExt)message.extData;
                            // Mention nicknames are joined with no separator, so "Ann" and "Bo"
                            // give "AnnBo". The prefix is rebuilt and the content is appended once
                            // with the result.
                            if(ListUtils.isNotEmpty(atData.atUinList)) {
                                StringBuilder atBuilder = new StringBuilder();
                                for(AtUinInfo atInfo : atData.atUinList){
                                    atBuilder.append(atInfo.nickName);
                                }
                                textBuilder = buildSenderPrefix(message);
                                textBuilder.append(message.content, atBuilder.toString(), Color.parseColor("#B9A1FF"));
                            }
                        }
                    }
                }
                break;
            }
            case LIVE_GIFT:{
                // Without GiftExtData only the prefix is shown.
                if(message.extData instanceof GiftExtData){
                    GiftExtData giftData = (GiftExtData)message.extData;
                    if(giftData.userInfo != null){
                        // This format uses the device locale, unlike the count below.
                        textBuilder.append(String.format(context.getString(StringRes.live_msg_gift_sends), giftData.userInfo.getNickname()), Color.parseColor("#FFFFFF"));
                    }
                    GiftInfo giftInfo = giftData.giftInfo;
                    if(giftInfo != null){
                        // The gift image goes after the sender text and before the count.
                        textBuilder.append(context, textView, giftInfo.image,20,20);
                        // Locale.ENGLISH keeps the digits ASCII whatever the device locale, so a
                        // num of 3 gives "x 3".
                        textBuilder.append(String.format(Locale.ENGLISH, "x %d", giftData.giftInfo.num), Color.parseColor("#FFFFFF"));
                    }
                }
                break;
            }
            case LIVE_AUDIO_ROOM_ACTION:{
                // Room actions that carried RoomActionExt reach here only as JOIN, because
                // IMLiveMsgList drops the rest, so fixed join text is appended.
                textBuilder.append(context.getString(StringRes.live_msg_join_room), Color.parseColor("#FFFFFF"));
                break;
            }
            case LIVE_AUDIO_ROOM_SEAT_ACTION:{
                if(message.extData instanceof SeatMessageExt){
                    SeatMessageExt seatExt = (SeatMessageExt)message.extData;
                    // A missing seatInfo leaves seatUser null, and the REMOVE and GRAB branches
                    // then format an empty nickname.
                    LiveMember seatInfo = seatExt.seatInfo;
                    IMUser seatUser = null;
                    if(seatInfo != null){
                        seatUser = seatInfo.user;
                    }
                    // Each action has its own string resource, and the seat id is formatted into
                    // it.
                    switch (seatExt.seatAction){
                        case LOCK:
                            textBuilder.append(String.format(context.getString(StringRes.live_msg_seat_lock), seatExt.seatId), Color.parseColor("#FFFFFF"));
                            break;
                        case UNLOCK:
                            textBuilder.append(String.format(context.getString(StringRes.live_msg_seat_unlock), seatExt.seatId), Color.parseColor("#FFFFFF"));
                            break;
                        case REMOVE:{
                            String nickname = "";
                            if(seatUser != null){
                                nickname = seatUser.getNickname();
                            }
                            // Here the arguments go nickname then seat id, but for GRAB they go
                            // seat id then nickname; each order has to match its resource's
                            // placeholders.
                            textBuilder.append(String.format(context.getString(StringRes.live_msg_seat_remove), nickname, seatExt.seatId), Color.parseColor("#FFFFFF"));
                            break;
                        }
                        case CLOSE_MIC:
                            textBuilder.append(String.format(context.getString(StringRes.live_msg_seat_close_mic), seatExt.seatId), Color.parseColor("#FFFFFF"));
                            break;
                        case OPEN_MIC:
                            textBuilder.append(String.format(context.getString(StringRes.live_msg_seat_open_mic), seatExt.seatId), Color.parseColor("#FFFFFF"));
                            break;
                        case SIT_DOWN:
                            textBuilder.append(String.format(context.getString(StringRes.live_msg_seat_sit_down), seatExt.seatId), Color.parseColor("#FFFFFF"));
                            break;
                        case STAND_UP:
                            textBuilder.append(String.format(context.getString(StringRes.live_msg_seat_stand_up), seatExt.seatId), Color.parseColor("#FFFFFF"));
                            break;
                        case GRAB:{
                            String nickname = "";
                            if(seatUser != null){
                                nickname = seatUser.getNickname();
                            }
                            textBuilder.append(String.format(context.getString(StringRes.live_msg_seat_grab), seatExt.seatId, nickname), Color.parseColor("#FFFFFF"));
                            break;
                        }
                        case RENEW:
                            textBuilder.append(String.format(context.getString(StringRes.live_msg_seat_renew), seatExt.seatId), Color.parseColor("#FFFFFF"));
                            break;
                        // Any other seat action adds nothing after the prefix.
                        default:
                            break;
                    }
                }
                break;
            }
            case LIVE_AUDIO_ROOM_RENEW:{
                // The type is written onto the message itself so the rebuilt prefix takes the
                // system branch; the stored message keeps type 2 for later binds.
                message.fromUserType = 2;
                textBuilder = buildSenderPrefix(message);
                if(message.extData instanceof RenewMessageExt){
                    RenewMessageExt renewData = (RenewMessageExt)message.extData;
                    String nickname = "";
                    IMUser user = renewData.userInfo;
                    if(user != null){
                        nickname = user.getNickname();
                    }
                    // Drawn in the system prefix color; without RenewMessageExt only the rebuilt
                    // prefix is shown.
                    textBuilder.append(String.format(context.getString(StringRes.live_msg_room_renew), nickname), Color.parseColor("#32C5FF"));
                }
                break;
            }
            case LIVE_AUDIO_ROOM_SWITCH:{
                textBuilder.append(context.getString(StringRes.live_msg_switch_room), Color.parseColor("#FFFFFF"));
                break;
            }
        }

        // The builder is set on the view as one text, so every append above lands in a single
        // TextView.
        textView.setText(textBuilder);
    }

    /**
     * Returns an empty builder when fromNick is empty, even for type 2. Type 2 shows "SYSTEM: "
     * instead of the nickname, type 5 shows "Ann: " in its own color, and any other type shows
     * "Ann: " in the system color.
     */
    private ColorTextBuilder buildSenderPrefix(LiveMessage message){
        ColorTextBuilder textBuilder = new ColorTextBuilder();
        if(ListUtils.isNotEmpty(message.fromNick)) {
            switch (message.fromUserType){
                case 2:{
                    textBuilder.append("SYSTEM: ", Color.parseColor("#32C5FF"));
                    break;
                }
                case 5 :{
                    textBuilder.append(message.fromNick + ": ", Color.parseColor("#FFCB1A"));
                    break;
                }
                default:
                    textBuilder.append(message.fromNick + ": ", Color.parseColor("#32C5FF"));
                    break;
            }
        }
        return textBuilder;
    }
}
