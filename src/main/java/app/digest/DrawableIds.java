/*
 * Maps names to a fixed table of int identifiers, one public static final int per name, with name
 * families such as abc_, beauty_, demo_icon_, fu_ and notification_ kept together. Nothing here
 * reads or combines the values; other code names a field and uses its int. Each field has a
 * literal initializer, so it is a compile-time constant that Java copies into the class files of
 * the code that uses it. Editing a value here only reaches that code once it is recompiled. The
 * class holds no mutable state and cannot be instantiated.
 */
package app.digest;

/**
 * Values rise strictly from the first field to the last, so no two names share a value and a
 * switch over these constants matches at most one case. Because they are compile-time constants
 * they are also legal as case labels and annotation arguments. The rising values follow the
 * character order of the names, not their numeric suffixes.
 */
public final class DrawableIds {
    /**
     * Smallest value in the table. Every value, up to the largest at 2131232280, is positive and
     * sits about 16 million below Integer.MAX_VALUE (2147483647).
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material = 2131230729;
    public static final int abc_btn_check_material = 2131230730;
    /**
     * The value jumps from 2131230730 to 2131230732 here, so some numbers in the range belong to
     * no name. Adding an offset to one field's value does not reliably give another field's value;
     * refer to each field by name.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
    public static final int abc_btn_colored_material = 2131230734;
    public static final int abc_btn_default_mtrl_shape = 2131230735;
    public static final int abc_btn_radio_material = 2131230736;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
    /**
     * The 00001 and 00012 suffixes are compared as text, so these two get adjacent values,
     * 2131230740 and 2131230741, with no others between them.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
    public static final int abc_cab_background_internal_bg = 2131230742;
    public static final int abc_cab_background_top_material = 2131230743;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230744;
    public static final int abc_control_background_material = 2131230745;
    public static final int abc_dialog_material_background = 2131230746;
    public static final int abc_edit_text_material = 2131230747;
    public static final int abc_ic_ab_back_material = 2131230748;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
    public static final int abc_ic_clear_material = 2131230750;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
    public static final int abc_ic_go_search_api_material = 2131230752;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_overflow_material = 2131230755;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
    public static final int abc_ic_search_api_material = 2131230759;
    public static final int abc_ic_star_black_16dp = 2131230760;
    public static final int abc_ic_star_black_36dp = 2131230761;
    public static final int abc_ic_star_black_48dp = 2131230762;
    public static final int abc_ic_star_half_black_16dp = 2131230763;
    public static final int abc_ic_star_half_black_36dp = 2131230764;
    public static final int abc_ic_star_half_black_48dp = 2131230765;
    public static final int abc_ic_voice_search_api_material = 2131230766;
    public static final int abc_item_background_holo_dark = 2131230767;
    public static final int abc_item_background_holo_light = 2131230768;
    public static final int abc_list_divider_material = 2131230769;
    public static final int abc_list_divider_mtrl_alpha = 2131230770;
    public static final int abc_list_focused_holo = 2131230771;
    public static final int abc_list_longpressed_holo = 2131230772;
    public static final int abc_list_pressed_holo_dark = 2131230773;
    public static final int abc_list_pressed_holo_light = 2131230774;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230775;
    public static final int abc_list_selector_background_transition_holo_light = 2131230776;
    public static final int abc_list_selector_disabled_holo_dark = 2131230777;
    public static final int abc_list_selector_disabled_holo_light = 2131230778;
    public static final int abc_list_selector_holo_dark = 2131230779;
    public static final int abc_list_selector_holo_light = 2131230780;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230781;
    public static final int abc_popup_background_mtrl_mult = 2131230782;
    public static final int abc_ratingbar_indicator_material = 2131230783;
    public static final int abc_ratingbar_material = 2131230784;
    public static final int abc_ratingbar_small_material = 2131230785;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230786;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230789;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230790;
    public static final int abc_seekbar_thumb_material = 2131230791;
    public static final int abc_seekbar_tick_mark_material = 2131230792;
    public static final int abc_seekbar_track_material = 2131230793;
    public static final int abc_spinner_mtrl_am_alpha = 2131230794;
    public static final int abc_spinner_textfield_background_material = 2131230795;
    public static final int abc_switch_thumb_material = 2131230796;
    public static final int abc_switch_track_mtrl_alpha = 2131230797;
    public static final int abc_tab_indicator_material = 2131230798;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230799;
    public static final int abc_text_cursor_material = 2131230800;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230801;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230802;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230803;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230804;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230805;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230806;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230807;
    public static final int abc_textfield_default_mtrl_alpha = 2131230808;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230809;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230810;
    public static final int abc_textfield_search_material = 2131230811;
    /**
     * Last of the abc_ family at 2131230812. The next value, for back, is 2131230877, a gap of 65
     * unused numbers between the two families.
     */
    public static final int abc_vector_test = 2131230812;
    public static final int back = 2131230877;
    /**
     * The beauty_skin_control_ names come in sets of four: close_checked, close_normal,
     * open_checked, open_normal, with consecutive values in that order. For bright_eyes they are
     * 2131230893 to 2131230896. Nothing in this class links the four, so code choosing a state
     * must name the field it wants.
     */
    public static final int beauty_skin_control_bright_eyes_close_checked = 2131230893;
    public static final int beauty_skin_control_bright_eyes_close_normal = 2131230894;
    public static final int beauty_skin_control_bright_eyes_open_checked = 2131230895;
    public static final int beauty_skin_control_bright_eyes_open_normal = 2131230896;
    public static final int beauty_skin_control_color_close_checked = 2131230897;
    public static final int beauty_skin_control_color_close_normal = 2131230898;
    public static final int beauty_skin_control_color_open_checked = 2131230899;
    public static final int beauty_skin_control_color_open_normal = 2131230900;
    public static final int beauty_skin_control_red_close_checked = 2131230901;
    public static final int beauty_skin_control_red_close_normal = 2131230902;
    public static final int beauty_skin_control_red_open_checked = 2131230903;
    public static final int beauty_skin_control_red_open_normal = 2131230904;
    public static final int beauty_skin_control_teeth_close_checked = 2131230905;
    public static final int beauty_skin_control_teeth_close_normal = 2131230906;
    public static final int beauty_skin_control_teeth_open_checked = 2131230907;
    public static final int beauty_skin_control_teeth_open_normal = 2131230908;
    /**
     * The beauty_type_control_ sets follow the same four-state pattern for six features
     * (cheekthin, chin, enlarge_eye, forehead, mouth_shape, thin_nose). That makes 24 consecutive
     * values, from 2131230909 to 2131230932.
     */
    public static final int beauty_type_control_cheekthin_level_close_checked = 2131230909;
    public static final int beauty_type_control_cheekthin_level_close_normal = 2131230910;
    public static final int beauty_type_control_cheekthin_level_open_checked = 2131230911;
    public static final int beauty_type_control_cheekthin_level_open_normal = 2131230912;
    public static final int beauty_type_control_chin_level_close_checked = 2131230913;
    public static final int beauty_type_control_chin_level_close_normal = 2131230914;
    public static final int beauty_type_control_chin_level_open_checked = 2131230915;
    public static final int beauty_type_control_chin_level_open_normal = 2131230916;
    public static final int beauty_type_control_enlarge_eye_level_close_checked = 2131230917;
    public static final int beauty_type_control_enlarge_eye_level_close_normal = 2131230918;
    public static final int beauty_type_control_enlarge_eye_level_open_checked = 2131230919;
    public static final int beauty_type_control_enlarge_eye_level_open_normal = 2131230920;
    public static final int beauty_type_control_forehead_level_close_checked = 2131230921;
    public static final int beauty_type_control_forehead_level_close_normal = 2131230922;
    public static final int beauty_type_control_forehead_level_open_checked = 2131230923;
    public static final int beauty_type_control_forehead_level_open_normal = 2131230924;
    public static final int beauty_type_control_mouth_shape_close_checked = 2131230925;
    public static final int beauty_type_control_mouth_shape_close_normal = 2131230926;
    public static final int beauty_type_control_mouth_shape_open_checked = 2131230927;
    public static final int beauty_type_control_mouth_shape_open_normal = 2131230928;
    public static final int beauty_type_control_thin_nose_level_close_checked = 2131230929;
    public static final int beauty_type_control_thin_nose_level_close_normal = 2131230930;
    public static final int beauty_type_control_thin_nose_level_open_checked = 2131230931;
    public static final int beauty_type_control_thin_nose_level_open_normal = 2131230932;
    /**
     * Between here and the demo_icon_ family the single names bg_confirm_dialog, camera_change and
     * control_filter_select sit far apart: 2131230948, 2131231044 and 2131231113.
     */
    public static final int bg_confirm_dialog = 2131230948;
    public static final int camera_change = 2131231044;
    public static final int control_filter_select = 2131231113;
    /**
     * The demo_icon_ family covers 2131231123 to 2131231236 with no gap. That is 114 values for
     * the 114 names from here down to demo_icon_xiaoqingxin6.
     */
    public static final int demo_icon_bailiang1 = 2131231123;
    public static final int demo_icon_bailiang2 = 2131231124;
    public static final int demo_icon_bailiang3 = 2131231125;
    public static final int demo_icon_bailiang4 = 2131231126;
    public static final int demo_icon_bailiang5 = 2131231127;
    public static final int demo_icon_bailiang6 = 2131231128;
    public static final int demo_icon_bailiang7 = 2131231129;
    /**
     * The face-shape icons come in sets of four: nor, nor_open, sel, sel_open. For buffing they
     * run from 2131231130 to 2131231133. The same order holds for dark_circles, eye_angle,
     * eye_distance, little_face, narrow_face, open_eyes, proboscis, shrinking, smile_mouth, v and
     * wrinkle.
     */
    public static final int demo_icon_buffing_nor = 2131231130;
    public static final int demo_icon_buffing_nor_open = 2131231131;
    public static final int demo_icon_buffing_sel = 2131231132;
    public static final int demo_icon_buffing_sel_open = 2131231133;
    public static final int demo_icon_cancel = 2131231134;
    public static final int demo_icon_contrast = 2131231135;
    public static final int demo_icon_dark_circles_nor = 2131231136;
    public static final int demo_icon_dark_circles_nor_open = 2131231137;
    public static final int demo_icon_dark_circles_sel = 2131231138;
    public static final int demo_icon_dark_circles_sel_open = 2131231139;
    public static final int demo_icon_eye_angle_nor = 2131231140;
    public static final int demo_icon_eye_angle_nor_open = 2131231141;
    public static final int demo_icon_eye_angle_sel = 2131231142;
    public static final int demo_icon_eye_angle_sel_open = 2131231143;
    public static final int demo_icon_eye_distance_nor = 2131231144;
    public static final int demo_icon_eye_distance_nor_open = 2131231145;
    public static final int demo_icon_eye_distance_sel = 2131231146;
    public static final int demo_icon_eye_distance_sel_open = 2131231147;
    /**
     * The suffix is not an index. The fennen names skip 4, yet fennen3 (2131231150) and fennen5
     * (2131231151) have adjacent values, so a value cannot be computed from the number in the
     * name.
     */
    public static final int demo_icon_fennen1 = 2131231148;
    public static final int demo_icon_fennen2 = 2131231149;
    public static final int demo_icon_fennen3 = 2131231150;
    public static final int demo_icon_fennen5 = 2131231151;
    public static final int demo_icon_fennen6 = 2131231152;
    public static final int demo_icon_fennen7 = 2131231153;
    public static final int demo_icon_fennen8 = 2131231154;
    public static final int demo_icon_gexing1 = 2131231155;
    /**
     * gexing10 and gexing11 fall between gexing1 and gexing2 because the names sort character by
     * character. That gives gexing1 = 2131231155, gexing10 = 2131231156, gexing11 = 2131231157 and
     * gexing2 = 2131231158.
     */
    public static final int demo_icon_gexing10 = 2131231156;
    public static final int demo_icon_gexing11 = 2131231157;
    public static final int demo_icon_gexing2 = 2131231158;
    public static final int demo_icon_gexing3 = 2131231159;
    public static final int demo_icon_gexing4 = 2131231160;
    public static final int demo_icon_gexing5 = 2131231161;
    public static final int demo_icon_gexing7 = 2131231162;
    public static final int demo_icon_heibai1 = 2131231163;
    public static final int demo_icon_heibai2 = 2131231164;
    public static final int demo_icon_heibai3 = 2131231165;
    public static final int demo_icon_heibai4 = 2131231166;
    public static final int demo_icon_lengsediao1 = 2131231167;
    public static final int demo_icon_lengsediao11 = 2131231168;
    public static final int demo_icon_lengsediao2 = 2131231169;
    public static final int demo_icon_lengsediao3 = 2131231170;
    public static final int demo_icon_lengsediao4 = 2131231171;
    public static final int demo_icon_lengsediao7 = 2131231172;
    public static final int demo_icon_lengsediao8 = 2131231173;
    public static final int demo_icon_little_face_nor = 2131231174;
    public static final int demo_icon_little_face_nor_open = 2131231175;
    public static final int demo_icon_little_face_sel = 2131231176;
    public static final int demo_icon_little_face_sel_open = 2131231177;
    public static final int demo_icon_narrow_face_nor = 2131231178;
    public static final int demo_icon_narrow_face_nor_open = 2131231179;
    public static final int demo_icon_narrow_face_sel = 2131231180;
    public static final int demo_icon_narrow_face_sel_open = 2131231181;
    /**
     * natural_1 to natural_8 take the eight consecutive values 2131231182 to 2131231189. Unlike
     * the fennen and gexing runs, none of the suffixes in between is skipped.
     */
    public static final int demo_icon_natural_1 = 2131231182;
    public static final int demo_icon_natural_2 = 2131231183;
    public static final int demo_icon_natural_3 = 2131231184;
    public static final int demo_icon_natural_4 = 2131231185;
    public static final int demo_icon_natural_5 = 2131231186;
    public static final int demo_icon_natural_6 = 2131231187;
    public static final int demo_icon_natural_7 = 2131231188;
    public static final int demo_icon_natural_8 = 2131231189;
    public static final int demo_icon_nuansediao1 = 2131231190;
    public static final int demo_icon_nuansediao2 = 2131231191;
    public static final int demo_icon_open_eyes_nor = 2131231192;
    public static final int demo_icon_open_eyes_nor_open = 2131231193;
    public static final int demo_icon_open_eyes_sel = 2131231194;
    public static final int demo_icon_open_eyes_sel_open = 2131231195;
    public static final int demo_icon_peach1 = 2131231196;
    public static final int demo_icon_peach2 = 2131231197;
    public static final int demo_icon_peach3 = 2131231198;
    public static final int demo_icon_peach4 = 2131231199;
    public static final int demo_icon_peach5 = 2131231200;
    public static final int demo_icon_peach6 = 2131231201;
    public static final int demo_icon_peach7 = 2131231202;
    public static final int demo_icon_peach8 = 2131231203;
    public static final int demo_icon_proboscis_nor = 2131231204;
    public static final int demo_icon_proboscis_nor_open = 2131231205;
    public static final int demo_icon_proboscis_sel = 2131231206;
    public static final int demo_icon_proboscis_sel_open = 2131231207;
    /**
     * recover_open stands alone, with no nor, sel or sel_open partner, so it does not follow the
     * four-state sets around it.
     */
    public static final int demo_icon_recover_open = 2131231208;
    public static final int demo_icon_shrinking_nor = 2131231209;
    public static final int demo_icon_shrinking_nor_open = 2131231210;
    public static final int demo_icon_shrinking_sel = 2131231211;
    public static final int demo_icon_shrinking_sel_open = 2131231212;
    public static final int demo_icon_smile_mouth_nor = 2131231213;
    public static final int demo_icon_smile_mouth_nor_open = 2131231214;
    public static final int demo_icon_smile_mouth_sel = 2131231215;
    public static final int demo_icon_smile_mouth_sel_open = 2131231216;
    /**
     * texture_gray1 to texture_gray8 take 2131231217 to 2131231224. Here the suffix and the value
     * line up, but only because no suffix is skipped; the fennen run above shows that this is not
     * a rule of the table.
     */
    public static final int demo_icon_texture_gray1 = 2131231217;
    public static final int demo_icon_texture_gray2 = 2131231218;
    public static final int demo_icon_texture_gray3 = 2131231219;
    public static final int demo_icon_texture_gray4 = 2131231220;
    public static final int demo_icon_texture_gray5 = 2131231221;
    public static final int demo_icon_texture_gray6 = 2131231222;
    public static final int demo_icon_texture_gray7 = 2131231223;
    public static final int demo_icon_texture_gray8 = 2131231224;
    public static final int demo_icon_v_nor = 2131231225;
    public static final int demo_icon_v_nor_open = 2131231226;
    public static final int demo_icon_v_sel = 2131231227;
    public static final int demo_icon_v_sel_open = 2131231228;
    public static final int demo_icon_wrinkle_nor = 2131231229;
    public static final int demo_icon_wrinkle_nor_open = 2131231230;
    public static final int demo_icon_wrinkle_sel = 2131231231;
    public static final int demo_icon_wrinkle_sel_open = 2131231232;
    /**
     * End of the demo_icon_ family. The xiaoqingxin suffixes 1, 3, 4 and 6 take the consecutive
     * values 2131231233 to 2131231236, so the gaps in the suffixes leave no gaps in the values.
     */
    public static final int demo_icon_xiaoqingxin1 = 2131231233;
    public static final int demo_icon_xiaoqingxin3 = 2131231234;
    public static final int demo_icon_xiaoqingxin4 = 2131231235;
    public static final int demo_icon_xiaoqingxin6 = 2131231236;
    /**
     * The fu_ family starts 51 values after demo_icon_xiaoqingxin6, at 2131231287, and its eight
     * names run without gaps to 2131231294. The left and right radio names each come as a
     * background, a check and an uncheck variant.
     */
    public static final int fu_base_input_type_radio_group_background = 2131231287;
    public static final int fu_base_input_type_radio_left_background = 2131231288;
    public static final int fu_base_input_type_radio_left_background_check = 2131231289;
    public static final int fu_base_input_type_radio_left_background_uncheck = 2131231290;
    public static final int fu_base_input_type_radio_right_background = 2131231291;
    public static final int fu_base_input_type_radio_right_background_check = 2131231292;
    public static final int fu_base_input_type_radio_right_background_uncheck = 2131231293;
    public static final int fu_beauty_debug_text_background = 2131231294;
    /**
     * icon_beauty_reset sits on its own at 2131231408, with 113 numbers unused on one side and 598
     * on the other.
     */
    public static final int icon_beauty_reset = 2131231408;
    /**
     * main_recycler_item_ names take 2131232007 to 2131232009. The disable variant of the text
     * background is a separate field rather than a state of the plain one.
     */
    public static final int main_recycler_item_background = 2131232007;
    public static final int main_recycler_item_text_background = 2131232008;
    public static final int main_recycler_item_text_background_disable = 2131232009;
    public static final int more_toast_background = 2131232049;
    /**
     * The notification_ and notify_ names form a run of twelve consecutive values, 2131232121 to
     * 2131232132. The notify_panel name sorts after every notification_ name, so it ends the run.
     */
    public static final int notification_action_background = 2131232121;
    public static final int notification_bg = 2131232122;
    public static final int notification_bg_low = 2131232123;
    public static final int notification_bg_low_normal = 2131232124;
    public static final int notification_bg_low_pressed = 2131232125;
    public static final int notification_bg_normal = 2131232126;
    public static final int notification_bg_normal_pressed = 2131232127;
    public static final int notification_icon_background = 2131232128;
    public static final int notification_template_icon_bg = 2131232129;
    public static final int notification_template_icon_low_bg = 2131232130;
    public static final int notification_tile_bg = 2131232131;
    public static final int notify_panel_notification_icon_bg = 2131232132;
    /**
     * photograph_light_background and photograph_seek_bar_color hold 2131232163 and 2131232164.
     * Both are declared as plain ints like every other field, with no type that sets them apart.
     */
    public static final int photograph_light_background = 2131232163;
    public static final int photograph_seek_bar_color = 2131232164;
    /**
     * selector_main_grid_item, at 2131232228, is the only selector_ name and has no neighbour
     * within 50 values on either side.
     */
    public static final int selector_main_grid_item = 2131232228;
    /**
     * The two tooltip_frame_ names close the table. The light variant, at 2131232280, is the
     * largest value of all.
     */
    public static final int tooltip_frame_dark = 2131232279;
    public static final int tooltip_frame_light = 2131232280;

    /**
     * The private no-argument constructor is the only constructor, so code outside the class
     * cannot create an instance. Together with final on the class, this leaves the static
     * constants as the class's whole use.
     */
    private DrawableIds() {}
}
