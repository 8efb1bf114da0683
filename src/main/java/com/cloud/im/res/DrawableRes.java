/*
 * Holds a fixed table of named int constants and has no behaviour. Other code reads each value
 * directly as DrawableRes.name. Every field is a public static final int set from a hex literal,
 * so there is no mutable state and no order of initialization to respect. Down the file, the names
 * run in alphabetical order and the values rise strictly with them. As a result, no two names
 * share a value. The values start at 0x7f080007 and end at 0x7f080618, with gaps between many
 * groups.
 */
package com.cloud.im.res;

/**
 * Being final with a private constructor, the class can be neither subclassed nor instantiated
 * from outside, so the fields are its only use. Each field is a compile-time constant, so javac
 * copies its value into every class that reads it. After a value here changes, those callers must
 * be recompiled or they keep the old number. The same property lets these names appear as case
 * labels in a switch.
 */
public final class DrawableRes {
    /**
     * The abc_ block runs from here to abc_vector_test and is gap-free. Its 86 names take
     * 0x7f080007 through 0x7f08005c one apart: 0x5c minus 0x07 is 0x55, which is 85, plus the
     * first gives 86. Adding a name inside this block would collide with a neighbour's value
     * unless the later values move too.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;
    public static final int abc_action_bar_item_background_material = 0x7f080008;
    public static final int abc_btn_borderless_material = 0x7f080009;
    public static final int abc_btn_check_material = 0x7f08000a;
    public static final int abc_btn_check_material_anim = 0x7f08000b;
    /**
     * The _000 and _015 suffixes are kept as written. Their values are simply the next two in
     * sequence after abc_btn_check_material_anim.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;
    public static final int abc_btn_colored_material = 0x7f08000e;
    public static final int abc_btn_default_mtrl_shape = 0x7f08000f;
    public static final int abc_btn_radio_material = 0x7f080010;
    public static final int abc_btn_radio_material_anim = 0x7f080011;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;
    /**
     * The two switch names keep their five-digit suffixes as they stand. Their values, 0x7f080014
     * and 0x7f080015, continue the run with no gap.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;
    public static final int abc_cab_background_internal_bg = 0x7f080016;
    public static final int abc_cab_background_top_material = 0x7f080017;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080018;
    public static final int abc_control_background_material = 0x7f080019;
    public static final int abc_dialog_material_background = 0x7f08001a;
    public static final int abc_edit_text_material = 0x7f08001b;
    public static final int abc_ic_ab_back_material = 0x7f08001c;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;
    public static final int abc_ic_clear_material = 0x7f08001e;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;
    public static final int abc_ic_go_search_api_material = 0x7f080020;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;
    public static final int abc_ic_menu_overflow_material = 0x7f080023;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080026;
    public static final int abc_ic_search_api_material = 0x7f080027;
    public static final int abc_ic_star_black_16dp = 0x7f080028;
    public static final int abc_ic_star_black_36dp = 0x7f080029;
    public static final int abc_ic_star_black_48dp = 0x7f08002a;
    public static final int abc_ic_star_half_black_16dp = 0x7f08002b;
    public static final int abc_ic_star_half_black_36dp = 0x7f08002c;
    public static final int abc_ic_star_half_black_48dp = 0x7f08002d;
    public static final int abc_ic_voice_search_api_material = 0x7f08002e;
    public static final int abc_item_background_holo_dark = 0x7f08002f;
    public static final int abc_item_background_holo_light = 0x7f080030;
    public static final int abc_list_divider_material = 0x7f080031;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080032;
    public static final int abc_list_focused_holo = 0x7f080033;
    public static final int abc_list_longpressed_holo = 0x7f080034;
    public static final int abc_list_pressed_holo_dark = 0x7f080035;
    public static final int abc_list_pressed_holo_light = 0x7f080036;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080037;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080038;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080039;
    public static final int abc_list_selector_disabled_holo_light = 0x7f08003a;
    public static final int abc_list_selector_holo_dark = 0x7f08003b;
    public static final int abc_list_selector_holo_light = 0x7f08003c;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003d;
    public static final int abc_popup_background_mtrl_mult = 0x7f08003e;
    public static final int abc_ratingbar_indicator_material = 0x7f08003f;
    public static final int abc_ratingbar_material = 0x7f080040;
    public static final int abc_ratingbar_small_material = 0x7f080041;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080042;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080043;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080044;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080045;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080046;
    public static final int abc_seekbar_thumb_material = 0x7f080047;
    public static final int abc_seekbar_tick_mark_material = 0x7f080048;
    public static final int abc_seekbar_track_material = 0x7f080049;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f08004a;
    public static final int abc_spinner_textfield_background_material = 0x7f08004b;
    public static final int abc_switch_thumb_material = 0x7f08004c;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08004d;
    public static final int abc_tab_indicator_material = 0x7f08004e;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004f;
    public static final int abc_text_cursor_material = 0x7f080050;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080051;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f080052;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080053;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080054;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080055;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080056;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080057;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080058;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080059;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005a;
    public static final int abc_textfield_search_material = 0x7f08005b;
    public static final int abc_vector_test = 0x7f08005c;
    /**
     * The first break in the sequence comes here. The value jumps from 0x7f08005c to 0x7f08009b,
     * so the numbers between them belong to none of these names.
     */
    public static final int avd_hide_password = 0x7f08009b;
    public static final int avd_show_password = 0x7f08009c;
    /**
     * The btn_ group has two runs of four: 0x7f08013a to 0x7f08013d for the checkbox names and
     * 0x7f080140 to 0x7f080143 for the radio names. 0x7f08013e and 0x7f08013f are skipped.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f08013a;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08013b;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f08013c;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08013d;
    public static final int btn_radio_off_mtrl = 0x7f080140;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080141;
    public static final int btn_radio_on_mtrl = 0x7f080142;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080143;
    /**
     * Two names, one apart at 0x7f080184 and 0x7f080185, standing alone between the btn_ and
     * design_ groups.
     */
    public static final int common_pass = 0x7f080184;
    public static final int common_pass_top = 0x7f080185;
    /**
     * Six design_ names fill 0x7f080205 through 0x7f08020a without a gap. The final one,
     * design_snackbar_background, is a separate field from mtrl_snackbar_background further down,
     * and the two hold different values.
     */
    public static final int design_bottom_navigation_item_background = 0x7f080205;
    public static final int design_fab_background = 0x7f080206;
    public static final int design_ic_visibility = 0x7f080207;
    public static final int design_ic_visibility_off = 0x7f080208;
    public static final int design_password_eye = 0x7f080209;
    public static final int design_snackbar_background = 0x7f08020a;
    /**
     * Three ic_mtrl_chip names take 0x7f080287 to 0x7f080289. The next value, for im_arrow_right,
     * jumps to 0x7f0803a4.
     */
    public static final int ic_mtrl_chip_checked_black = 0x7f080287;
    public static final int ic_mtrl_chip_checked_circle = 0x7f080288;
    public static final int ic_mtrl_chip_close_circle = 0x7f080289;
    /**
     * The im_ block is the largest, spanning 0x7f0803a4 to 0x7f080454, and unlike the abc_ block
     * it has gaps. For example, im_badge is 0x7f0803a5 but the next value is 0x7f0803ab, so five
     * numbers between them are unused here. The block continues until im_status_online_selector.
     */
    public static final int im_arrow_right = 0x7f0803a4;
    public static final int im_badge = 0x7f0803a5;
    public static final int im_common_circle_white = 0x7f0803ab;
    public static final int im_conversation_ad_video = 0x7f0803af;
    public static final int im_conversation_avatar_bg = 0x7f0803b0;
    public static final int im_conversation_task_n = 0x7f0803b1;
    public static final int im_conversation_task_s = 0x7f0803b2;
    /**
     * Another gap lies just above: 0x7f0803b3 and 0x7f0803b4 are skipped between
     * im_conversation_task_s and im_default_head.
     */
    public static final int im_default_head = 0x7f0803b5;
    public static final int im_default_net_drawable = 0x7f0803b6;
    public static final int im_edit_text_bg = 0x7f0803b7;
    public static final int im_edit_text_cursor = 0x7f0803b8;
    /**
     * Nine values, 0x7f0803b9 through 0x7f0803c3, are skipped before this entry.
     */
    public static final int im_image_circle_progress = 0x7f0803c4;
    /**
     * The _n and _s pair and the selector that follows sit on consecutive values 0x7f0803c5 to
     * 0x7f0803c7. Nothing in this class links them beyond their names.
     */
    public static final int im_image_dot_n = 0x7f0803c5;
    public static final int im_image_dot_s = 0x7f0803c6;
    public static final int im_image_dot_selector = 0x7f0803c7;
    public static final int im_input_answer_bg_selector = 0x7f0803c8;
    public static final int im_input_answer_text_color_selector = 0x7f0803c9;
    public static final int im_input_blocker_bg_selector = 0x7f0803ca;
    public static final int im_input_blocker_text_color_selector = 0x7f0803cb;
    /**
     * The im_input_ names run unbroken from im_input_answer_bg_selector at 0x7f0803c8 to
     * im_input_voice_recorder_gray at 0x7f0803eb.
     */
    public static final int im_input_gift_arrow = 0x7f0803cc;
    public static final int im_input_gift_arrow_top = 0x7f0803cd;
    public static final int im_input_gift_bg = 0x7f0803ce;
    public static final int im_input_gift_btn_bg_left_selector = 0x7f0803cf;
    public static final int im_input_gift_btn_bg_right_selector = 0x7f0803d0;
    public static final int im_input_gift_btn_bg_selector = 0x7f0803d1;
    public static final int im_input_gift_coin = 0x7f0803d2;
    public static final int im_input_gift_diamond = 0x7f0803d3;
    public static final int im_input_gift_dot_selector = 0x7f0803d4;
    public static final int im_input_gift_global = 0x7f0803d5;
    public static final int im_input_gift_guide_arrow = 0x7f0803d6;
    public static final int im_input_gift_guide_bg = 0x7f0803d7;
    public static final int im_input_gift_guide_content_bg = 0x7f0803d8;
    public static final int im_input_gift_indicator_global = 0x7f0803d9;
    public static final int im_input_gift_item_bg_selector = 0x7f0803da;
    public static final int im_input_gift_popup_window_bg = 0x7f0803db;
    /**
     * The names ending in bg and bg2 are separate constants with adjacent values. A caller picks
     * one by name, and neither is derived from the other.
     */
    public static final int im_input_gift_popup_window_bg2 = 0x7f0803dc;
    public static final int im_input_gift_popup_window_scrollbar_bg = 0x7f0803dd;
    public static final int im_input_keyboard = 0x7f0803de;
    public static final int im_input_menu_camera = 0x7f0803df;
    public static final int im_input_menu_gift = 0x7f0803e0;
    public static final int im_input_menu_picture = 0x7f0803e1;
    public static final int im_input_menu_quick = 0x7f0803e2;
    public static final int im_input_menu_video = 0x7f0803e3;
    public static final int im_input_menu_voice = 0x7f0803e4;
    public static final int im_input_send = 0x7f0803e5;
    public static final int im_input_speak_bg = 0x7f0803e6;
    public static final int im_input_voice = 0x7f0803e7;
    public static final int im_input_voice_recorder_accent = 0x7f0803e8;
    public static final int im_input_voice_recorder_bg = 0x7f0803e9;
    public static final int im_input_voice_recorder_clip = 0x7f0803ea;
    public static final int im_input_voice_recorder_gray = 0x7f0803eb;
    public static final int im_live_btn_bg_selector = 0x7f0803ec;
    /**
     * Three values, 0x7f0803ed to 0x7f0803ef, are skipped after im_live_btn_bg_selector.
     */
    public static final int im_live_edit_text_bg = 0x7f0803f0;
    public static final int im_live_gift_common_view_bg = 0x7f0803f1;
    public static final int im_live_gift_global_view_bg = 0x7f0803f2;
    public static final int im_live_input_edit_text_bg = 0x7f0803f3;
    public static final int im_live_input_edit_text_bg2 = 0x7f0803f4;
    public static final int im_live_input_emoji_bg = 0x7f0803f5;
    public static final int im_live_input_emoji_dot_selector = 0x7f0803f6;
    public static final int im_live_input_emoji_item_bg_selector = 0x7f0803f7;
    public static final int im_live_input_gift_arrow_top = 0x7f0803f8;
    public static final int im_live_input_gift_bg = 0x7f0803f9;
    public static final int im_live_input_gift_btn_bg_left_selector = 0x7f0803fa;
    public static final int im_live_input_gift_btn_bg_right_selector = 0x7f0803fb;
    public static final int im_live_input_gift_dot_selector = 0x7f0803fc;
    public static final int im_live_input_gift_item_bg_selector = 0x7f0803fd;
    public static final int im_live_input_gift_member_bg_selector = 0x7f0803fe;
    public static final int im_live_input_gift_member_check = 0x7f0803ff;
    public static final int im_live_input_gift_member_num_bg = 0x7f080400;
    public static final int im_live_input_gift_popup_window_bg = 0x7f080401;
    public static final int im_live_input_gift_popup_window_scrollbar_bg = 0x7f080402;
    public static final int im_live_input_gift_title_check_n = 0x7f080403;
    public static final int im_live_input_gift_title_check_s = 0x7f080404;
    public static final int im_live_input_gift_title_check_selector = 0x7f080405;
    /**
     * The live input menu names come in on/off or similar pairs, each pair on two adjacent values.
     * For example, emoji_off is 0x7f080406 and emoji_on is 0x7f080407. Code that switches state
     * must still name both constants, because this file defines no offset between them.
     */
    public static final int im_live_input_menu_emoji_off = 0x7f080406;
    public static final int im_live_input_menu_emoji_on = 0x7f080407;
    public static final int im_live_input_menu_gift = 0x7f080408;
    public static final int im_live_input_menu_music_playing = 0x7f080409;
    public static final int im_live_input_menu_music_start = 0x7f08040a;
    public static final int im_live_input_menu_share = 0x7f08040b;
    public static final int im_live_input_menu_speak_forbidden = 0x7f08040c;
    public static final int im_live_input_menu_speak_off = 0x7f08040d;
    public static final int im_live_input_menu_speak_on = 0x7f08040e;
    public static final int im_live_input_menu_voice_off = 0x7f08040f;
    public static final int im_live_input_menu_voice_on = 0x7f080410;
    public static final int im_live_input_send = 0x7f080411;
    public static final int im_live_input_send_bg = 0x7f080412;
    /**
     * 0x7f080413 to 0x7f080415 are skipped here, after im_live_input_send_bg.
     */
    public static final int im_live_message_arrow = 0x7f080416;
    public static final int im_live_message_new_bg = 0x7f080417;
    public static final int im_live_msg_item_bg = 0x7f080418;
    public static final int im_live_video_gift_request_bg = 0x7f080419;
    public static final int im_live_video_translate = 0x7f08041a;
    public static final int im_msg_anchor_check_video = 0x7f08041b;
    public static final int im_msg_failed = 0x7f08041c;
    public static final int im_msg_gift_bg_recv = 0x7f08041d;
    public static final int im_msg_gift_bg_sent = 0x7f08041e;
    public static final int im_msg_gift_extent_bg = 0x7f08041f;
    public static final int im_msg_gift_request_bg = 0x7f080420;
    public static final int im_msg_gift_request_bg_recv = 0x7f080421;
    public static final int im_msg_gift_request_bg_sent = 0x7f080422;
    public static final int im_msg_gift_request_line_bg = 0x7f080423;
    public static final int im_msg_guide_bg = 0x7f080424;
    public static final int im_msg_guide_left = 0x7f080425;
    public static final int im_msg_guide_right = 0x7f080426;
    public static final int im_msg_image_bg = 0x7f080427;
    public static final int im_msg_item_bg_recv = 0x7f080428;
    public static final int im_msg_item_bg_sent = 0x7f080429;
    public static final int im_msg_like_icon = 0x7f08042a;
    /**
     * The six loading names fill 0x7f08042b to 0x7f080430 in alphabetical order. Because of that
     * order, the entries ending in image2 sit between image and progress rather than at the end.
     */
    public static final int im_msg_loading = 0x7f08042b;
    public static final int im_msg_loading_image = 0x7f08042c;
    public static final int im_msg_loading_image2 = 0x7f08042d;
    public static final int im_msg_loading_progress = 0x7f08042e;
    public static final int im_msg_loading_progress_image = 0x7f08042f;
    public static final int im_msg_loading_progress_image2 = 0x7f080430;
    public static final int im_msg_ok = 0x7f080431;
    public static final int im_msg_privacy_pic_bg = 0x7f080432;
    public static final int im_msg_privacy_pic_expired = 0x7f080433;
    /**
     * Three recv variants (expired, locked, unlocked) and one sent variant of the privacy title
     * background take four consecutive values, 0x7f080434 to 0x7f080437.
     */
    public static final int im_msg_privacy_pic_title_bg_recv_expired = 0x7f080434;
    public static final int im_msg_privacy_pic_title_bg_recv_locked = 0x7f080435;
    public static final int im_msg_privacy_pic_title_bg_recv_unlocked = 0x7f080436;
    public static final int im_msg_privacy_pic_title_bg_sent = 0x7f080437;
    public static final int im_msg_simple_extent_bg = 0x7f080438;
    public static final int im_msg_tips_ok = 0x7f080439;
    public static final int im_msg_tips_org = 0x7f08043a;
    public static final int im_msg_tips_warning = 0x7f08043b;
    public static final int im_msg_translate = 0x7f08043c;
    public static final int im_msg_unread = 0x7f08043d;
    public static final int im_msg_video_call_recv = 0x7f08043e;
    public static final int im_msg_video_call_sent = 0x7f08043f;
    public static final int im_msg_view_icon = 0x7f080440;
    public static final int im_msg_voice_anim_recv = 0x7f080441;
    public static final int im_msg_voice_anim_send = 0x7f080442;
    public static final int im_msg_voice_call_recv = 0x7f080443;
    public static final int im_msg_voice_call_sent = 0x7f080444;
    /**
     * The receive frames numbered 1 to 3 hold 0x7f080445 to 0x7f080447, and the send frames follow
     * at 0x7f080448 to 0x7f08044a. The run is consecutive, but the rest of the file is not, so
     * this class offers no general rule for computing one frame's value from another.
     */
    public static final int im_msg_voice_recv_frame_1 = 0x7f080445;
    public static final int im_msg_voice_recv_frame_2 = 0x7f080446;
    public static final int im_msg_voice_recv_frame_3 = 0x7f080447;
    public static final int im_msg_voice_send_frame_1 = 0x7f080448;
    public static final int im_msg_voice_send_frame_2 = 0x7f080449;
    public static final int im_msg_voice_send_frame_3 = 0x7f08044a;
    /**
     * Three values, 0x7f08044b to 0x7f08044d, are skipped before this entry.
     */
    public static final int im_private_coins_icon = 0x7f08044e;
    public static final int im_private_fill = 0x7f08044f;
    public static final int im_private_suc = 0x7f080450;
    /**
     * The im_ block ends with single skips: 0x7f080451 lies before im_shadow_menu and 0x7f080453
     * before im_status_online_selector.
     */
    public static final int im_shadow_menu = 0x7f080452;
    public static final int im_status_online_selector = 0x7f080454;
    /**
     * After the im_ block, the values jump to 0x7f080532. The remaining names keep both the
     * alphabetical order and the rising values.
     */
    public static final int mtrl_snackbar_background = 0x7f080532;
    public static final int mtrl_tabs_default_indicator = 0x7f080533;
    public static final int navigation_empty_icon = 0x7f08053f;
    /**
     * The notification_ names and notify_panel_notification_icon_bg form one run of 12 values,
     * 0x7f080579 to 0x7f080584. This follows from 0x584 minus 0x579 being 11, plus the first
     * value.
     */
    public static final int notification_action_background = 0x7f080579;
    public static final int notification_bg = 0x7f08057a;
    public static final int notification_bg_low = 0x7f08057b;
    public static final int notification_bg_low_normal = 0x7f08057c;
    public static final int notification_bg_low_pressed = 0x7f08057d;
    public static final int notification_bg_normal = 0x7f08057e;
    public static final int notification_bg_normal_pressed = 0x7f08057f;
    public static final int notification_icon_background = 0x7f080580;
    public static final int notification_template_icon_bg = 0x7f080581;
    public static final int notification_template_icon_low_bg = 0x7f080582;
    public static final int notification_tile_bg = 0x7f080583;
    public static final int notify_panel_notification_icon_bg = 0x7f080584;
    public static final int permission_shape_wait_background = 0x7f0805a0;
    /**
     * The two tooltip names close the table at 0x7f080617 and 0x7f080618, the highest values in
     * the class.
     */
    public static final int tooltip_frame_dark = 0x7f080617;
    public static final int tooltip_frame_light = 0x7f080618;

    /**
     * The private, empty constructor is the class's only constructor. It stops code outside the
     * class from writing new DrawableRes(), so all access goes through the static fields.
     */
    private DrawableRes() {
    }

}
