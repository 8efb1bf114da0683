/*
 * Gives the SDK's string resource IDs under the same names as R.string, so SDK code refers to
 * StringRes rather than the imported generated R class. Each field is read from R.string once,
 * when the class is initialized, and the class cannot be instantiated.
 */
package com.cloud.im.res;

import com.torvivik.android.R;

/**
 * SDK 使用的 string 资源 ID (同 R.string)
 */
public final class StringRes {

    /**
     * Private so that the class serves only as a holder of constants.
     */
    private StringRes() {
    }

    /**
     * Field names match R.string names exactly. A string removed from the resources makes its
     * field here fail to compile, so the two lists change together.
     */
    public static final int balance_label = R.string.balance_label;
    public static final int block_receive = R.string.block_receive;
    public static final int block_send = R.string.block_send;
    public static final int desc_view_profile = R.string.desc_view_profile;
    public static final int global_gift = R.string.global_gift;
    public static final int hold_to_talk = R.string.hold_to_talk;
    public static final int input_gift_global = R.string.input_gift_global;
    public static final int input_gift_request = R.string.input_gift_request;
    public static final int input_gift_send = R.string.input_gift_send;
    public static final int live_input_emoji_forbidden = R.string.live_input_emoji_forbidden;
    public static final int live_msg_gift_sends = R.string.live_msg_gift_sends;
    public static final int live_msg_join_room = R.string.live_msg_join_room;
    public static final int live_msg_room_renew = R.string.live_msg_room_renew;
    public static final int live_msg_seat_close_mic = R.string.live_msg_seat_close_mic;
    public static final int live_msg_seat_grab = R.string.live_msg_seat_grab;
    public static final int live_msg_seat_lock = R.string.live_msg_seat_lock;
    public static final int live_msg_seat_open_mic = R.string.live_msg_seat_open_mic;
    public static final int live_msg_seat_remove = R.string.live_msg_seat_remove;
    public static final int live_msg_seat_renew = R.string.live_msg_seat_renew;
    public static final int live_msg_seat_sit_down = R.string.live_msg_seat_sit_down;
    public static final int live_msg_seat_stand_up = R.string.live_msg_seat_stand_up;
    public static final int live_msg_seat_unlock = R.string.live_msg_seat_unlock;
    public static final int live_msg_switch_room = R.string.live_msg_switch_room;
    public static final int photo_check_desc = R.string.photo_check_desc;
    public static final int photo_check_title = R.string.photo_check_title;
    public static final int private_photo = R.string.private_photo;
    public static final int private_photo_expired = R.string.private_photo_expired;
    public static final int private_photo_locked = R.string.private_photo_locked;
    public static final int private_photo_unlocked = R.string.private_photo_unlocked;
    public static final int recording_failed = R.string.recording_failed;
    public static final int recording_time_too_short = R.string.recording_time_too_short;
    public static final int release_to_cancel = R.string.release_to_cancel;
    public static final int release_to_send = R.string.release_to_send;
    public static final int slide_up_to_cancel = R.string.slide_up_to_cancel;
    public static final int unknow_message_to_update = R.string.unknow_message_to_update;
    public static final int unknow_message_to_update_color = R.string.unknow_message_to_update_color;
    public static final int video_check_desc = R.string.video_check_desc;
    public static final int video_check_title = R.string.video_check_title;
}
