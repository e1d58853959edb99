/*
 * Maps each string resource name to the int ID that Android APIs such as Context.getString and
 * Resources.getString take to look up the text for the current locale and configuration. Every
 * field is a public static final int initialised with a literal, so under Java's rules it is a
 * constant expression and its value is copied into each class that reads it; changing a value here
 * without rebuilding those classes leaves them holding the old number. The 374 values run from
 * 0x7f0e0000 to 0x7f0e0175 with no gaps, one per line in the order shown. The class holds no
 * behaviour and no mutable state.
 */
package com.jaltevo.android.tcma;

/**
 * Final, with the private constructor at the end, so it can be neither subclassed nor
 * instantiated; callers only ever read the constants as R$string.name, and nothing is held per
 * instance.
 */
public final class R$string {
    /**
     * An Android resource ID packs three fields into 32 bits as 0xPPTTEEEE: the high byte is the
     * package (0x7f, the value used for an app's own resources), the next byte is the resource
     * type (0x0e for every field in this class), and the low 16 bits are the entry index. For
     * a_name the entry index is 0x0000, so it is entry 0, the first in the sequence.
     */
    public static final int a_name = 0x7f0e0000;
    /**
     * This line starts one prefix block of 39 IDs that ends at abc_toolbar_collapse_description,
     * covering 0x7f0e0001 through 0x7f0e0027. Because the low half goes up by exactly one per
     * field, the last entry index 0x27 is decimal 39, which matches the number of lines in the
     * block.
     */
    public static final int abc_action_bar_home_description = 0x7f0e0001;
    public static final int abc_action_bar_up_description = 0x7f0e0002;
    public static final int abc_action_menu_overflow_description = 0x7f0e0003;
    public static final int abc_action_mode_done = 0x7f0e0004;
    public static final int abc_activity_chooser_view_see_all = 0x7f0e0005;
    public static final int abc_activitychooserview_choose_application = 0x7f0e0006;
    public static final int abc_capital_off = 0x7f0e0007;
    public static final int abc_capital_on = 0x7f0e0008;
    public static final int abc_font_family_body_1_material = 0x7f0e0009;
    public static final int abc_font_family_body_2_material = 0x7f0e000a;
    public static final int abc_font_family_button_material = 0x7f0e000b;
    public static final int abc_font_family_caption_material = 0x7f0e000c;
    public static final int abc_font_family_display_1_material = 0x7f0e000d;
    public static final int abc_font_family_display_2_material = 0x7f0e000e;
    public static final int abc_font_family_display_3_material = 0x7f0e000f;
    public static final int abc_font_family_display_4_material = 0x7f0e0010;
    public static final int abc_font_family_headline_material = 0x7f0e0011;
    public static final int abc_font_family_menu_material = 0x7f0e0012;
    public static final int abc_font_family_subhead_material = 0x7f0e0013;
    public static final int abc_font_family_title_material = 0x7f0e0014;
    public static final int abc_menu_alt_shortcut_label = 0x7f0e0015;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f0e0016;
    public static final int abc_menu_delete_shortcut_label = 0x7f0e0017;
    public static final int abc_menu_enter_shortcut_label = 0x7f0e0018;
    public static final int abc_menu_function_shortcut_label = 0x7f0e0019;
    public static final int abc_menu_meta_shortcut_label = 0x7f0e001a;
    public static final int abc_menu_shift_shortcut_label = 0x7f0e001b;
    public static final int abc_menu_space_shortcut_label = 0x7f0e001c;
    public static final int abc_menu_sym_shortcut_label = 0x7f0e001d;
    public static final int abc_prepend_shortcut_label = 0x7f0e001e;
    public static final int abc_search_hint = 0x7f0e001f;
    public static final int abc_searchview_description_clear = 0x7f0e0020;
    public static final int abc_searchview_description_query = 0x7f0e0021;
    public static final int abc_searchview_description_search = 0x7f0e0022;
    public static final int abc_searchview_description_submit = 0x7f0e0023;
    public static final int abc_searchview_description_voice = 0x7f0e0024;
    public static final int abc_shareactionprovider_share_with = 0x7f0e0025;
    public static final int abc_shareactionprovider_share_with_application = 0x7f0e0026;
    public static final int abc_toolbar_collapse_description = 0x7f0e0027;
    /**
     * After the 39-entry block the index continues at 0x28 (decimal 40) with no value skipped.
     * This shows the numbering is a single sequence running across all prefixes, not a separate
     * range reserved for each prefix, so no group owns spare room for new entries.
     */
    public static final int about_txt_email = 0x7f0e0028;
    public static final int about_txt_phone = 0x7f0e0029;
    public static final int about_txt_vers = 0x7f0e002a;
    public static final int action_settings = 0x7f0e002b;
    public static final int all_money = 0x7f0e002c;
    public static final int all_num = 0x7f0e002d;
    public static final int all_pic = 0x7f0e002e;
    public static final int all_share_money = 0x7f0e002f;
    /**
     * 0x7f0e0030 is entry 48. Adding one to any value in this class gives the next field's value,
     * which makes a quick check that no line has been dropped, duplicated or reordered after an
     * edit.
     */
    public static final int android_auto_update_download_progress = 0x7f0e0030;
    public static final int app_icon = 0x7f0e0031;
    public static final int app_name = 0x7f0e0032;
    public static final int appbar_scrolling_view_behavior = 0x7f0e0033;
    public static final int appenname = 0x7f0e0034;
    public static final int back_iden = 0x7f0e0035;
    public static final int be_robbed = 0x7f0e0036;
    public static final int bottom_sheet_behavior = 0x7f0e0037;
    public static final int cache_cleared_fails = 0x7f0e0038;
    public static final int cache_cleared_success = 0x7f0e0039;
    /**
     * The values only ever increase from one line to the next, so no two fields in this class
     * share an ID. Any entry added here has to keep that property, because two names with the same
     * ID would look up the same text.
     */
    public static final int cancel = 0x7f0e003a;
    public static final int character_counter_content_description = 0x7f0e003b;
    public static final int character_counter_pattern = 0x7f0e003c;
    public static final int chat_active_cool_down_fast_10 = 0x7f0e003d;
    public static final int choose_pic = 0x7f0e003e;
    public static final int choose_pic_finish = 0x7f0e003f;
    public static final int choose_pic_finish_with_num = 0x7f0e0040;
    public static final int choose_pic_num_out_of_index = 0x7f0e0041;
    public static final int confirm = 0x7f0e0042;
    public static final int congratulations_to_you = 0x7f0e0043;
    public static final int contact_input_digits = 0x7f0e0044;
    public static final int data_reload = 0x7f0e0045;
    public static final int date_chat_des = 0x7f0e0046;
    public static final int dig_rule_str = 0x7f0e0047;
    public static final int dlg_unlock_act_tips = 0x7f0e0048;
    public static final int dlg_unlock_act_title = 0x7f0e0049;
    /**
     * errcode_* here (0x4a to 0x4d) and pay_errcode_* further down (0xb2 to 0xb5) are two
     * independent sets of four IDs each. Sharing the suffixes cancel, deny, success and unknown
     * does not relate their values, so code choosing a message has to name the right set
     * explicitly.
     */
    public static final int errcode_cancel = 0x7f0e004a;
    public static final int errcode_deny = 0x7f0e004b;
    public static final int errcode_success = 0x7f0e004c;
    public static final int errcode_unknown = 0x7f0e004d;
    public static final int fab_transformation_scrim_behavior = 0x7f0e004e;
    public static final int fab_transformation_sheet_behavior = 0x7f0e004f;
    public static final int favor_point = 0x7f0e0050;
    public static final int favor_point_plus_10 = 0x7f0e0051;
    public static final int filter_age = 0x7f0e0052;
    public static final int filter_height = 0x7f0e0053;
    public static final int float_win_big_tv_txt = 0x7f0e0054;
    public static final int format_my_rob_message_failed = 0x7f0e0055;
    public static final int format_my_rob_message_success = 0x7f0e0056;
    public static final int format_reb_bag_on_money_tree = 0x7f0e0057;
    public static final int format_rob_me_message_failed = 0x7f0e0058;
    public static final int format_rob_me_message_success = 0x7f0e0059;
    public static final int front_iden = 0x7f0e005a;
    public static final int get_a_random_red_box = 0x7f0e005b;
    /**
     * give_power1 and give_power2 are adjacent IDs (0x5c and 0x5d), as are several other numbered
     * siblings. Code that derives one ID from another by adding to it depends on this exact
     * ordering and would pick the wrong text if an entry were ever placed between them.
     */
    public static final int give_power1 = 0x7f0e005c;
    public static final int give_power2 = 0x7f0e005d;
    public static final int go_open = 0x7f0e005e;
    public static final int head_draw_bt = 0x7f0e005f;
    public static final int head_draw_record = 0x7f0e0060;
    public static final int head_title = 0x7f0e0061;
    public static final int head_unit = 0x7f0e0062;
    public static final int hello_blank_fragment = 0x7f0e0063;
    public static final int hello_world = 0x7f0e0064;
    public static final int help_explain = 0x7f0e0065;
    public static final int help_footer_explain = 0x7f0e0066;
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f0e0067;
    public static final int home_btn_new = 0x7f0e0068;
    public static final int home_btn_recommend = 0x7f0e0069;
    /**
     * The home_rank entries form a block of 15 IDs from 0x6a to 0x78, decimal 106 to 120. The
     * block mixes the plain rank labels with the gift-count and week variants, and the value of
     * any one of them says nothing about which kind it is.
     */
    public static final int home_rank_get = 0x7f0e006a;
    public static final int home_rank_get_gift_count = 0x7f0e006b;
    public static final int home_rank_i_get_gift_count = 0x7f0e006c;
    public static final int home_rank_i_send_gift_count = 0x7f0e006d;
    public static final int home_rank_last_month = 0x7f0e006e;
    public static final int home_rank_last_week = 0x7f0e006f;
    public static final int home_rank_send = 0x7f0e0070;
    public static final int home_rank_send_gift_count = 0x7f0e0071;
    public static final int home_rank_this_week = 0x7f0e0072;
    public static final int home_rank_tip_week_update = 0x7f0e0073;
    public static final int home_rank_title = 0x7f0e0074;
    public static final int home_rank_week_get = 0x7f0e0075;
    public static final int home_rank_week_rank_last = 0x7f0e0076;
    public static final int home_rank_week_rank_this = 0x7f0e0077;
    public static final int home_rank_week_send = 0x7f0e0078;
    public static final int ijkplayer_dummy = 0x7f0e0079;
    public static final int invite_msg_friend = 0x7f0e007a;
    /**
     * label_videochat_girl_start_wait and its suffixed forms _1 to _7 are eight consecutive IDs,
     * 0x7b through 0x82, with the unsuffixed one first. An index i from 1 to 7 therefore maps to
     * 0x7f0e007b + i only while this exact order holds; for example, i = 5 gives 0x7f0e0080, the
     * value of _5.
     */
    public static final int label_videochat_girl_start_wait = 0x7f0e007b;
    public static final int label_videochat_girl_start_wait_1 = 0x7f0e007c;
    public static final int label_videochat_girl_start_wait_2 = 0x7f0e007d;
    public static final int label_videochat_girl_start_wait_3 = 0x7f0e007e;
    public static final int label_videochat_girl_start_wait_4 = 0x7f0e007f;
    public static final int label_videochat_girl_start_wait_5 = 0x7f0e0080;
    public static final int label_videochat_girl_start_wait_6 = 0x7f0e0081;
    public static final int label_videochat_girl_start_wait_7 = 0x7f0e0082;
    public static final int last_online_time = 0x7f0e0083;
    public static final int load_fail = 0x7f0e0084;
    public static final int load_succeed = 0x7f0e0085;
    public static final int loaderror_msg1 = 0x7f0e0086;
    public static final int loaderror_msg2 = 0x7f0e0087;
    public static final int loading = 0x7f0e0088;
    public static final int logout = 0x7f0e0089;
    public static final int main_btn_home = 0x7f0e008a;
    public static final int main_btn_info = 0x7f0e008b;
    public static final int main_btn_mail = 0x7f0e008c;
    /**
     * The mis_ block holds 15 IDs, 0x8d through 0x9b. Like every field here they are plain ints,
     * so passing one of them to an API that expects a different resource type, or an ID from
     * another R class, is not caught when the code compiles.
     */
    public static final int mis_action_button_string = 0x7f0e008d;
    public static final int mis_action_done = 0x7f0e008e;
    public static final int mis_error_image_not_exist = 0x7f0e008f;
    public static final int mis_error_no_permission = 0x7f0e0090;
    public static final int mis_folder_all = 0x7f0e0091;
    public static final int mis_msg_amount_limit = 0x7f0e0092;
    public static final int mis_msg_no_camera = 0x7f0e0093;
    public static final int mis_permission_dialog_cancel = 0x7f0e0094;
    public static final int mis_permission_dialog_ok = 0x7f0e0095;
    public static final int mis_permission_dialog_title = 0x7f0e0096;
    public static final int mis_permission_rationale = 0x7f0e0097;
    public static final int mis_permission_rationale_write_storage = 0x7f0e0098;
    public static final int mis_photo_unit = 0x7f0e0099;
    public static final int mis_preview = 0x7f0e009a;
    public static final int mis_tip_take_photo = 0x7f0e009b;
    public static final int modify_pwd_tv_txt = 0x7f0e009c;
    /**
     * mtrl_chip_close_icon_content_description is a single ID, 0x9d, with no other field sharing
     * its prefix. It sits between the mis_ block and the my_gift entries only because of where it
     * falls in the sequence.
     */
    public static final int mtrl_chip_close_icon_content_description = 0x7f0e009d;
    public static final int my_gift_get = 0x7f0e009e;
    public static final int my_gift_get_count = 0x7f0e009f;
    public static final int my_gift_send = 0x7f0e00a0;
    public static final int my_gift_send_count = 0x7f0e00a1;
    public static final int my_gift_title = 0x7f0e00a2;
    public static final int my_rob_record = 0x7f0e00a3;
    public static final int network_error = 0x7f0e00a4;
    public static final int network_timeout = 0x7f0e00a5;
    public static final int next_to_shake_money_tree = 0x7f0e00a6;
    public static final int no_match_girl = 0x7f0e00a7;
    public static final int not_choose_any_pick = 0x7f0e00a8;
    public static final int notifyMsg = 0x7f0e00a9;
    public static final int notifyTitle = 0x7f0e00aa;
    /**
     * online_game_state_1_msg and online_game_state_2_msg are 0xab and 0xac. The digit inside each
     * name and the low byte of its ID are unrelated, so the game state number cannot be turned
     * into an ID by arithmetic on either value.
     */
    public static final int online_game_state_1_msg = 0x7f0e00ab;
    public static final int online_game_state_2_msg = 0x7f0e00ac;
    public static final int password_toggle_content_description = 0x7f0e00ad;
    public static final int path_password_eye = 0x7f0e00ae;
    public static final int path_password_eye_mask_strike_through = 0x7f0e00af;
    public static final int path_password_eye_mask_visible = 0x7f0e00b0;
    public static final int path_password_strike_through = 0x7f0e00b1;
    /**
     * The pay_errcode_ set mirrors the errcode_ names but uses its own IDs, 0xb2 to 0xb5. Swapping
     * one set for the other changes which text is shown even though the suffixes match.
     */
    public static final int pay_errcode_cancel = 0x7f0e00b2;
    public static final int pay_errcode_deny = 0x7f0e00b3;
    public static final int pay_errcode_success = 0x7f0e00b4;
    public static final int pay_errcode_unknown = 0x7f0e00b5;
    public static final int pay_phonecard_tips_txt = 0x7f0e00b6;
    public static final int personal_info = 0x7f0e00b7;
    public static final int preview_with_num = 0x7f0e00b8;
    public static final int preview_without_num = 0x7f0e00b9;
    /**
     * The 75 in price_75 is part of the identifier only and cannot be read from the field at run
     * time. The field's value is 0x7f0e00ba, which is entry 186, and the text it points to is
     * looked up like any other string.
     */
    public static final int price_75 = 0x7f0e00ba;
    public static final int price_per_month = 0x7f0e00bb;
    public static final int price_three_month = 0x7f0e00bc;
    public static final int price_video = 0x7f0e00bd;
    public static final int price_voice_video = 0x7f0e00be;
    public static final int protocol_tips = 0x7f0e00bf;
    public static final int pull_to_refresh = 0x7f0e00c0;
    public static final int pullup_to_load = 0x7f0e00c1;
    public static final int put_in_pocket = 0x7f0e00c2;
    public static final int quit = 0x7f0e00c3;
    /**
     * The rc_ prefix is the largest contiguous group in this class: 53 IDs running from 0xc4
     * (decimal 196) to 0xf8 (decimal 248), since 248 − 196 + 1 = 53. Most of them share the longer
     * rc_voip_ prefix.
     */
    public static final int rc_audio_call_on_going = 0x7f0e00c4;
    public static final int rc_call_on_going = 0x7f0e00c5;
    public static final int rc_init_failed = 0x7f0e00c6;
    public static final int rc_location_sharing_ended = 0x7f0e00c7;
    public static final int rc_media_message_default_save_path = 0x7f0e00c8;
    public static final int rc_notification_new_msg = 0x7f0e00c9;
    public static final int rc_notification_new_plural_msg = 0x7f0e00ca;
    public static final int rc_notification_ticker_text = 0x7f0e00cb;
    public static final int rc_quit_custom_service = 0x7f0e00cc;
    public static final int rc_video_call_on_going = 0x7f0e00cd;
    public static final int rc_voip_answer = 0x7f0e00ce;
    public static final int rc_voip_audio = 0x7f0e00cf;
    public static final int rc_voip_audio_call_inviting = 0x7f0e00d0;
    public static final int rc_voip_audio_ended = 0x7f0e00d1;
    public static final int rc_voip_audio_no_response = 0x7f0e00d2;
    public static final int rc_voip_call_busy = 0x7f0e00d3;
    public static final int rc_voip_call_connecting = 0x7f0e00d4;
    public static final int rc_voip_call_hangup = 0x7f0e00d5;
    public static final int rc_voip_call_interrupt = 0x7f0e00d6;
    public static final int rc_voip_call_network_error = 0x7f0e00d7;
    public static final int rc_voip_call_no_response = 0x7f0e00d8;
    public static final int rc_voip_call_other = 0x7f0e00d9;
    public static final int rc_voip_call_start_fail = 0x7f0e00da;
    public static final int rc_voip_call_started = 0x7f0e00db;
    public static final int rc_voip_call_terminalted = 0x7f0e00dc;
    public static final int rc_voip_call_time_length = 0x7f0e00dd;
    public static final int rc_voip_call_waiting = 0x7f0e00de;
    public static final int rc_voip_camera = 0x7f0e00df;
    public static final int rc_voip_disable_camera = 0x7f0e00e0;
    public static final int rc_voip_enable_camera = 0x7f0e00e1;
    public static final int rc_voip_failed = 0x7f0e00e2;
    public static final int rc_voip_float_window_not_allowed = 0x7f0e00e3;
    public static final int rc_voip_handfree = 0x7f0e00e4;
    public static final int rc_voip_hangup = 0x7f0e00e5;
    public static final int rc_voip_message_audio = 0x7f0e00e6;
    public static final int rc_voip_message_video = 0x7f0e00e7;
    /**
     * rc_voip_mo_ has three IDs (0xe8 to 0xea) and rc_voip_mt_ has four (0xeb to 0xee), the extra
     * being mt_busy. Code that maps between the two sets therefore cannot assume a one-to-one
     * match of suffixes.
     */
    public static final int rc_voip_mo_cancel = 0x7f0e00e8;
    public static final int rc_voip_mo_no_response = 0x7f0e00e9;
    public static final int rc_voip_mo_reject = 0x7f0e00ea;
    public static final int rc_voip_mt_busy = 0x7f0e00eb;
    public static final int rc_voip_mt_cancel = 0x7f0e00ec;
    public static final int rc_voip_mt_no_response = 0x7f0e00ed;
    public static final int rc_voip_mt_reject = 0x7f0e00ee;
    public static final int rc_voip_mute = 0x7f0e00ef;
    public static final int rc_voip_participant_users = 0x7f0e00f0;
    public static final int rc_voip_pay = 0x7f0e00f1;
    public static final int rc_voip_remote_switch_to_audio = 0x7f0e00f2;
    public static final int rc_voip_select_member = 0x7f0e00f3;
    public static final int rc_voip_switch_to_audio = 0x7f0e00f4;
    public static final int rc_voip_video = 0x7f0e00f5;
    public static final int rc_voip_video_call_inviting = 0x7f0e00f6;
    public static final int rc_voip_video_ended = 0x7f0e00f7;
    public static final int rc_voip_video_no_response = 0x7f0e00f8;
    public static final int recoverall = 0x7f0e00f9;
    public static final int recoverhalf = 0x7f0e00fa;
    public static final int redbag_wantgift = 0x7f0e00fb;
    public static final int redbag_wantmessage = 0x7f0e00fc;
    public static final int refresh_fail = 0x7f0e00fd;
    public static final int refresh_succeed = 0x7f0e00fe;
    public static final int refreshing = 0x7f0e00ff;
    /**
     * Between refreshing (0xff) and reg_gender_ts (0x0100) the entry index moves from one byte
     * into two without touching the type byte 0x0e. The entry field is 16 bits wide, so this
     * sequence could grow to 65,536 entries before any carry reached the type byte.
     */
    public static final int reg_gender_ts = 0x7f0e0100;
    public static final int release_to_load = 0x7f0e0101;
    public static final int release_to_refresh = 0x7f0e0102;
    public static final int reported_str = 0x7f0e0103;
    public static final int rob_back = 0x7f0e0104;
    public static final int rob_me_record = 0x7f0e0105;
    public static final int rob_record = 0x7f0e0106;
    public static final int rob_someone = 0x7f0e0107;
    public static final int s_contact = 0x7f0e0108;
    public static final int s_video_match = 0x7f0e0109;
    public static final int say_hello_txt = 0x7f0e010a;
    public static final int say_hi = 0x7f0e010b;
    public static final int say_hi_des = 0x7f0e010c;
    public static final int search_menu_title = 0x7f0e010d;
    public static final int send_message = 0x7f0e010e;
    public static final int setting = 0x7f0e010f;
    public static final int setting_suggest_tip = 0x7f0e0110;
    public static final int shake_money_tree = 0x7f0e0111;
    public static final int share_tips = 0x7f0e0112;
    public static final int splash_img = 0x7f0e0113;
    public static final int start_video_str = 0x7f0e0114;
    public static final int status_bar_notification_info_overflow = 0x7f0e0115;
    /**
     * The str_recorder_ entries are three consecutive IDs, 0x116 to 0x118. Their order on these
     * lines is the only thing linking them, and nothing in the values marks them as a set.
     */
    public static final int str_recorder_normal = 0x7f0e0116;
    public static final int str_recorder_recording = 0x7f0e0117;
    public static final int str_recorder_want_cancel = 0x7f0e0118;
    public static final int suggest_et_hint = 0x7f0e0119;
    public static final int suggest_txt_send = 0x7f0e011a;
    public static final int switch_camera = 0x7f0e011b;
    public static final int tips_open_video = 0x7f0e011c;
    public static final int tips_open_vip = 0x7f0e011d;
    public static final int tips_string = 0x7f0e011e;
    public static final int to_rob_redbag = 0x7f0e011f;
    public static final int today_time = 0x7f0e0120;
    public static final int too_fast_str = 0x7f0e0121;
    public static final int tu_cao_ta = 0x7f0e0122;
    public static final int txt_dialog_tips = 0x7f0e0123;
    public static final int txt_head_ts = 0x7f0e0124;
    public static final int txt_noheard_ts = 0x7f0e0125;
    /**
     * umeng_example_home_btn_plus (0x126) sits directly before the umeng_socialize_ block. That
     * block runs from 0x127 to 0x153, which is 45 IDs, since 0x153 − 0x127 = 0x2c = 44, plus one.
     */
    public static final int umeng_example_home_btn_plus = 0x7f0e0126;
    public static final int umeng_socialize_cancel_btn_str = 0x7f0e0127;
    public static final int umeng_socialize_content_hint = 0x7f0e0128;
    public static final int umeng_socialize_female = 0x7f0e0129;
    public static final int umeng_socialize_mail = 0x7f0e012a;
    public static final int umeng_socialize_male = 0x7f0e012b;
    public static final int umeng_socialize_send_btn_str = 0x7f0e012c;
    public static final int umeng_socialize_share = 0x7f0e012d;
    public static final int umeng_socialize_sina = 0x7f0e012e;
    public static final int umeng_socialize_sms = 0x7f0e012f;
    public static final int umeng_socialize_text_add_custom_platform = 0x7f0e0130;
    /**
     * Each _key field from here down holds only a string resource ID, such as 0x7f0e0131 for this
     * one. It is not a key value itself; the text it points to is stored in the app's resources
     * and is read through the ID.
     */
    public static final int umeng_socialize_text_alipay_key = 0x7f0e0131;
    public static final int umeng_socialize_text_dingding_key = 0x7f0e0132;
    public static final int umeng_socialize_text_douban_key = 0x7f0e0133;
    public static final int umeng_socialize_text_dropbox_key = 0x7f0e0134;
    public static final int umeng_socialize_text_evernote_key = 0x7f0e0135;
    public static final int umeng_socialize_text_facebook_key = 0x7f0e0136;
    public static final int umeng_socialize_text_facebookmessager_key = 0x7f0e0137;
    public static final int umeng_socialize_text_flickr_key = 0x7f0e0138;
    public static final int umeng_socialize_text_foursquare_key = 0x7f0e0139;
    public static final int umeng_socialize_text_googleplus_key = 0x7f0e013a;
    public static final int umeng_socialize_text_instagram_key = 0x7f0e013b;
    public static final int umeng_socialize_text_kakao_key = 0x7f0e013c;
    public static final int umeng_socialize_text_laiwangdynamic_key = 0x7f0e013d;
    public static final int umeng_socialize_text_line_key = 0x7f0e013e;
    public static final int umeng_socialize_text_linkedin_key = 0x7f0e013f;
    public static final int umeng_socialize_text_more_key = 0x7f0e0140;
    public static final int umeng_socialize_text_pinterest_key = 0x7f0e0141;
    public static final int umeng_socialize_text_pocket_key = 0x7f0e0142;
    public static final int umeng_socialize_text_qq_key = 0x7f0e0143;
    public static final int umeng_socialize_text_qq_zone_key = 0x7f0e0144;
    public static final int umeng_socialize_text_renren_key = 0x7f0e0145;
    public static final int umeng_socialize_text_sina_key = 0x7f0e0146;
    public static final int umeng_socialize_text_tencent_key = 0x7f0e0147;
    public static final int umeng_socialize_text_tumblr_key = 0x7f0e0148;
    public static final int umeng_socialize_text_twitter_key = 0x7f0e0149;
    public static final int umeng_socialize_text_vkontakte_key = 0x7f0e014a;
    public static final int umeng_socialize_text_waitting_share = 0x7f0e014b;
    public static final int umeng_socialize_text_weixin_circle_key = 0x7f0e014c;
    public static final int umeng_socialize_text_weixin_fav_key = 0x7f0e014d;
    public static final int umeng_socialize_text_weixin_key = 0x7f0e014e;
    public static final int umeng_socialize_text_wenxin_fav = 0x7f0e014f;
    public static final int umeng_socialize_text_whatsapp_key = 0x7f0e0150;
    public static final int umeng_socialize_text_ydnote_key = 0x7f0e0151;
    public static final int umeng_socialize_text_yixin_key = 0x7f0e0152;
    public static final int umeng_socialize_text_yixincircle_key = 0x7f0e0153;
    /**
     * From upload_str (0x154) the sequence carries on with single entries and small groups. Each
     * value is still exactly one more than the one on the line before it.
     */
    public static final int upload_str = 0x7f0e0154;
    public static final int user_id = 0x7f0e0155;
    public static final int user_modify_pwd_input_digits = 0x7f0e0156;
    public static final int video_chat = 0x7f0e0157;
    public static final int video_record_rec_button = 0x7f0e0158;
    public static final int video_record_rec_time_less = 0x7f0e0159;
    public static final int video_txt_price = 0x7f0e015a;
    public static final int voice_txt_price = 0x7f0e015b;
    /**
     * voip_available_minutes and voip_available_minutes2 are 0x15c and 0x15d. They are distinct
     * IDs with their own text, and the trailing 2 in the second name plays no part in how it is
     * looked up.
     */
    public static final int voip_available_minutes = 0x7f0e015c;
    public static final int voip_available_minutes2 = 0x7f0e015d;
    public static final int voip_balance_not_enough = 0x7f0e015e;
    public static final int voip_charing_failed = 0x7f0e015f;
    public static final int voip_no_permission_camera = 0x7f0e0160;
    public static final int voip_no_permission_record_audio = 0x7f0e0161;
    public static final int voip_remote_user_hangup = 0x7f0e0162;
    public static final int wake_lockact_tv_txt = 0x7f0e0163;
    /**
     * The xlistview_ entries are nine IDs, 0x164 through 0x16c. The header hints with and without
     * the _a, _female and _male suffixes are separate entries with no shared base value.
     */
    public static final int xlistview_footer_hint_normal = 0x7f0e0164;
    public static final int xlistview_footer_hint_ready = 0x7f0e0165;
    public static final int xlistview_header_hint_loading_a = 0x7f0e0166;
    public static final int xlistview_header_hint_loading_female = 0x7f0e0167;
    public static final int xlistview_header_hint_loading_male = 0x7f0e0168;
    public static final int xlistview_header_hint_normal = 0x7f0e0169;
    public static final int xlistview_header_hint_normal_a = 0x7f0e016a;
    public static final int xlistview_header_hint_ready = 0x7f0e016b;
    public static final int xlistview_header_last_time = 0x7f0e016c;
    /**
     * y10, y100, y30, y300, y50 and y600 take 0x16d to 0x172 in the order shown, which is not the
     * numeric order of the digits in their names: y100 (0x16e) comes before y30 (0x16f). Code that
     * maps an amount to one of these needs an explicit lookup rather than arithmetic on the ID.
     */
    public static final int y10 = 0x7f0e016d;
    public static final int y100 = 0x7f0e016e;
    public static final int y30 = 0x7f0e016f;
    public static final int y300 = 0x7f0e0170;
    public static final int y50 = 0x7f0e0171;
    public static final int y600 = 0x7f0e0172;
    /**
     * ycoin100_text_des (0x173) comes before ycoin50_text_des (0x174), so here too a larger amount
     * in the name can carry the smaller ID.
     */
    public static final int ycoin100_text_des = 0x7f0e0173;
    public static final int ycoin50_text_des = 0x7f0e0174;
    /**
     * This entry closes the sequence at 0x7f0e0175. Entry index 0x175 is decimal 373, and counting
     * from entry 0 that gives 374 IDs, one for each field.
     */
    public static final int yi_tu_cao = 0x7f0e0175;

    /**
     * Empty and private, so no code outside this class can create an instance; the class is used
     * only through its static fields.
     */
    private R$string() {
    }
}
