/*
 * Gives the SDK's layout resource IDs under the same names as R.layout, so SDK code refers to
 * LayoutRes rather than the imported generated R class. Each field is read from R.layout once,
 * when the class is initialized. The class keeps no other state and cannot be instantiated.
 */
package com.cloud.im.res;

import com.torvivik.android.R;

/**
 * SDK 使用的 layout 资源 ID (同 R.layout)
 */
public final class LayoutRes {

    /**
     * Private so that the class serves only as a holder of constants.
     */
    private LayoutRes() {
    }

    /**
     * Each field name matches its R.layout name exactly. Removing or renaming a layout makes the
     * matching field fail to compile, so this list and the layout resources must change together.
     */
    public static final int im_conversation_item_unknown = R.layout.im_conversation_item_unknown;
    public static final int im_image_pager_activity = R.layout.im_image_pager_activity;
    public static final int im_image_pager_item = R.layout.im_image_pager_item;
    public static final int im_input_answer_item = R.layout.im_input_answer_item;
    public static final int im_input_gift_fragment = R.layout.im_input_gift_fragment;
    public static final int im_input_gift_guide = R.layout.im_input_gift_guide;
    public static final int im_input_gift_item = R.layout.im_input_gift_item;
    public static final int im_input_gift_popup_item = R.layout.im_input_gift_popup_item;
    public static final int im_input_view = R.layout.im_input_view;
    public static final int im_input_voice_recorder_view = R.layout.im_input_voice_recorder_view;
    public static final int im_live_gift_common_view = R.layout.im_live_gift_common_view;
    public static final int im_live_gift_global_view = R.layout.im_live_gift_global_view;
    public static final int im_live_input_edit = R.layout.im_live_input_edit;
    public static final int im_live_input_emoji_fragment = R.layout.im_live_input_emoji_fragment;
    public static final int im_live_input_emoji_item = R.layout.im_live_input_emoji_item;
    public static final int im_live_input_gift_fragment = R.layout.im_live_input_gift_fragment;
    public static final int im_live_input_gift_item = R.layout.im_live_input_gift_item;
    public static final int im_live_input_gift_members_item = R.layout.im_live_input_gift_members_item;
    public static final int im_live_input_gift_popup_item = R.layout.im_live_input_gift_popup_item;
    public static final int im_live_input_view = R.layout.im_live_input_view;
    public static final int im_live_message_list = R.layout.im_live_message_list;
    public static final int im_live_msg_item_base = R.layout.im_live_msg_item_base;
    public static final int im_live_msg_item_text = R.layout.im_live_msg_item_text;
    public static final int im_live_msg_item_unknown = R.layout.im_live_msg_item_unknown;
    public static final int im_live_video_item_gift_request_recv = R.layout.im_live_video_item_gift_request_recv;
    public static final int im_live_video_item_gift_request_sent = R.layout.im_live_video_item_gift_request_sent;
    public static final int im_live_video_item_text = R.layout.im_live_video_item_text;
    public static final int im_live_video_translate = R.layout.im_live_video_translate;
    public static final int im_message_item_anchor_check = R.layout.im_message_item_anchor_check;
    public static final int im_message_item_base = R.layout.im_message_item_base;
    public static final int im_message_item_base_recv = R.layout.im_message_item_base_recv;
    public static final int im_message_item_base_sent = R.layout.im_message_item_base_sent;
    public static final int im_message_item_gift_base_recv = R.layout.im_message_item_gift_base_recv;
    public static final int im_message_item_gift_base_sent = R.layout.im_message_item_gift_base_sent;
    public static final int im_message_item_gift_recv = R.layout.im_message_item_gift_recv;
    public static final int im_message_item_gift_request_recv = R.layout.im_message_item_gift_request_recv;
    public static final int im_message_item_gift_request_sent = R.layout.im_message_item_gift_request_sent;
    public static final int im_message_item_gift_sent = R.layout.im_message_item_gift_sent;
    public static final int im_message_item_guide = R.layout.im_message_item_guide;
    public static final int im_message_item_guide_base_recv = R.layout.im_message_item_guide_base_recv;
    public static final int im_message_item_header = R.layout.im_message_item_header;
    public static final int im_message_item_image_recv = R.layout.im_message_item_image_recv;
    public static final int im_message_item_image_sent = R.layout.im_message_item_image_sent;
    public static final int im_message_item_like = R.layout.im_message_item_like;
    public static final int im_message_item_media_call_recv = R.layout.im_message_item_media_call_recv;
    public static final int im_message_item_media_call_sent = R.layout.im_message_item_media_call_sent;
    public static final int im_message_item_privacy_pic_recv = R.layout.im_message_item_privacy_pic_recv;
    public static final int im_message_item_privacy_pic_sent = R.layout.im_message_item_privacy_pic_sent;
    public static final int im_message_item_question = R.layout.im_message_item_question;
    public static final int im_message_item_recalled = R.layout.im_message_item_recalled;
    public static final int im_message_item_say_hi_base_recv = R.layout.im_message_item_say_hi_base_recv;
    public static final int im_message_item_say_hi_base_sent = R.layout.im_message_item_say_hi_base_sent;
    public static final int im_message_item_say_hi_extent = R.layout.im_message_item_say_hi_extent;
    public static final int im_message_item_say_hi_recv = R.layout.im_message_item_say_hi_recv;
    public static final int im_message_item_say_hi_sent = R.layout.im_message_item_say_hi_sent;
    public static final int im_message_item_text_recv = R.layout.im_message_item_text_recv;
    public static final int im_message_item_text_sent = R.layout.im_message_item_text_sent;
    public static final int im_message_item_text_typing = R.layout.im_message_item_text_typing;
    public static final int im_message_item_tips = R.layout.im_message_item_tips;
    public static final int im_message_item_typing = R.layout.im_message_item_typing;
    public static final int im_message_item_unknown = R.layout.im_message_item_unknown;
    public static final int im_message_item_view_privacy_pic = R.layout.im_message_item_view_privacy_pic;
    public static final int im_message_item_view_profile = R.layout.im_message_item_view_profile;
    public static final int im_message_item_voice_recv = R.layout.im_message_item_voice_recv;
    public static final int im_message_item_voice_sent = R.layout.im_message_item_voice_sent;
    public static final int im_message_list = R.layout.im_message_list;
    public static final int im_msg_item_common_translate = R.layout.im_msg_item_common_translate;
}
