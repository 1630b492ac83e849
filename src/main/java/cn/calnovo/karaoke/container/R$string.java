/*
 * Maps each name to a fixed int identifier through 910 public static final int constants, read by
 * name from elsewhere in the program. The values start at 0x7f110000 and rise in declaration
 * order, each one more than the one before, with one skip of two in the umcsdk_ names. Nothing is
 * computed at run time, no state is shared, and there is no call order because the class has no
 * methods. Every value is distinct, so any two names can be told apart by their ints, and the
 * whole set can serve as case labels in one switch statement.
 */
package cn.calnovo.karaoke.container;

/**
 * Final and given only a private constructor, so it has no subclasses and no instances outside
 * itself, and all use goes through the static fields. Each field is static, final, of a primitive
 * type and set from a constant expression, which makes it a constant variable in the Java language
 * sense. javac therefore copies the number into every class that names the field instead of
 * reading it at run time. A value edited here reaches a caller only after that caller is compiled
 * again against the new number.
 */
public final class R$string {
  /**
   * Base value of the table: 0x7f110000 is 2131820544 in decimal, and every later constant is this
   * base plus a small offset. From here through umcsdk_capaids_text the offset equals the field's
   * zero-based position in declaration order. All values stay below 0x80000000, so every constant
   * is a positive int and needs no unsigned handling or masking when compared or stored.
   */
  public static final int a_cache = 0x7f110000;

  /**
   * Offset 1, decimal 2131820545, exactly one above a_cache. The two names are separate constants
   * with separate values, so a caller gets only the entry held by the exact name it writes.
   */
  public static final int aaudio = 0x7f110001;

  /**
   * The abc_ names run contiguously from here through abc_toolbar_collapse_description, offsets
   * 0x02 to 0x1c, which makes 27 constants with no other name's value between them.
   */
  public static final int abc_action_bar_home_description = 0x7f110002;

  public static final int abc_action_bar_up_description = 0x7f110003;

  public static final int abc_action_menu_overflow_description = 0x7f110004;

  public static final int abc_action_mode_done = 0x7f110005;

  public static final int abc_activity_chooser_view_see_all = 0x7f110006;

  public static final int abc_activitychooserview_choose_application = 0x7f110007;

  public static final int abc_capital_off = 0x7f110008;

  public static final int abc_capital_on = 0x7f110009;

  /**
   * The shortcut_label names for alt, ctrl, delete, enter, function, meta, shift, space and sym
   * hold offsets 0x0a through 0x12, nine consecutive values. abc_prepend_shortcut_label follows at
   * 0x13, so it is adjacent to the group in value but is a separate constant.
   */
  public static final int abc_menu_alt_shortcut_label = 0x7f11000a;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f11000b;

  public static final int abc_menu_delete_shortcut_label = 0x7f11000c;

  public static final int abc_menu_enter_shortcut_label = 0x7f11000d;

  public static final int abc_menu_function_shortcut_label = 0x7f11000e;

  public static final int abc_menu_meta_shortcut_label = 0x7f11000f;

  public static final int abc_menu_shift_shortcut_label = 0x7f110010;

  public static final int abc_menu_space_shortcut_label = 0x7f110011;

  public static final int abc_menu_sym_shortcut_label = 0x7f110012;

  public static final int abc_prepend_shortcut_label = 0x7f110013;

  public static final int abc_search_hint = 0x7f110014;

  public static final int abc_searchview_description_clear = 0x7f110015;

  public static final int abc_searchview_description_query = 0x7f110016;

  public static final int abc_searchview_description_search = 0x7f110017;

  public static final int abc_searchview_description_submit = 0x7f110018;

  public static final int abc_searchview_description_voice = 0x7f110019;

  public static final int abc_shareactionprovider_share_with = 0x7f11001a;

  public static final int abc_shareactionprovider_share_with_application = 0x7f11001b;

  public static final int abc_toolbar_collapse_description = 0x7f11001c;

  /**
   * Three names sharing the about prefix hold 0x7f11001d, 0x7f11001e and 0x7f11001f. Each is its
   * own identifier, so writing about where about_us was meant compiles without error and yields a
   * different value, one lower.
   */
  public static final int about = 0x7f11001d;

  public static final int about_us = 0x7f11001e;

  public static final int about_us_content = 0x7f11001f;

  public static final int account = 0x7f110020;

  public static final int account_cancellation = 0x7f110021;

  /**
   * Offset 0x22, decimal 2131820578. A name with a related look, install_zone_not_full, holds
   * 0x7f1101e9, and fragment_update_zone_not_full holds 0x7f1101af, so the three are distinct and
   * not interchangeable.
   */
  public static final int act_upgrade_installzone_notfull = 0x7f110022;

  public static final int act_upgrade_not_zip_file_error = 0x7f110023;

  public static final int action_settings = 0x7f110024;

  public static final int activation_encure_opendelay = 0x7f110025;

  public static final int activation_encure_opennext = 0x7f110026;

  public static final int activation_encure_opennow = 0x7f110027;

  public static final int activation_encurecontent = 0x7f110028;

  /**
   * Offset 0x29. The similar name activation_encure_opennow sits two lower at 0x7f110027;
   * adjacency in value does not tie the constants together in any way the compiler checks.
   */
  public static final int activation_succed = 0x7f110029;

  public static final int active_block_mode = 0x7f11002a;

  public static final int activity_payment_has_coupon = 0x7f11002b;

  public static final int activity_payment_scan_qr = 0x7f11002c;

  /**
   * The activity_set_text_ names hold offsets 0x2d through 0x33, seven consecutive values. The
   * names ending in _notice each sit one above their partner, for example 0x7f110030 and
   * 0x7f110031 for the vedio_play_channel pair.
   */
  public static final int activity_set_text_save_channel_failure = 0x7f11002d;

  public static final int activity_set_text_save_channel_suc = 0x7f11002e;

  public static final int activity_set_text_save_channel_suc_wechat = 0x7f11002f;

  public static final int activity_set_text_vedio_play_channel = 0x7f110030;

  public static final int activity_set_text_vedio_play_channel_notice = 0x7f110031;

  public static final int activity_set_text_wechat_pointsong_channel = 0x7f110032;

  public static final int activity_set_text_wechat_pointsong_channel_notice = 0x7f110033;

  public static final int activity_vip_info_expiretime = 0x7f110034;

  public static final int add_album = 0x7f110035;

  public static final int add_follow = 0x7f110036;

  public static final int add_to_album = 0x7f110037;

  public static final int add_to_playlist = 0x7f110038;

  public static final int agree_and_continue = 0x7f110039;

  public static final int album = 0x7f11003a;

  public static final int album_delete_attention = 0x7f11003b;

  public static final int album_delete_collect = 0x7f11003c;

  public static final int album_delete_tips = 0x7f11003d;

  public static final int alert_content_music_invalid = 0x7f11003e;

  public static final int alert_re_download = 0x7f11003f;

  /**
   * Offset 0x40, decimal 2131820608. The other names ending in pay, choose_pay at 0x7f110096 and
   * wx_pay at 0x7f11038e, are far apart in value, so their ints carry no grouping.
   */
  public static final int ali_pay = 0x7f110040;

  public static final int all_people_singing = 0x7f110041;

  public static final int already_bind_wx = 0x7f110042;

  public static final int already_the_first_song = 0x7f110043;

  public static final int already_the_last_song = 0x7f110044;

  public static final int anonymous_number = 0x7f110045;

  public static final int apiSelection = 0x7f110046;

  public static final int app_group_app_manager = 0x7f110047;

  public static final int app_group_long_click_uninstall = 0x7f110048;

  public static final int app_group_none_data = 0x7f110049;

  public static final int app_group_not_allow_uninstall_with_system = 0x7f11004a;

  public static final int app_group_title = 0x7f11004b;

  /**
   * Offset 0x4c, which is 76, so this constant is the 77th in declaration order and equals
   * 2131820544 + 76 = 2131820620.
   */
  public static final int app_name = 0x7f11004c;

  public static final int appbar_scrolling_view_behavior = 0x7f11004d;

  public static final int attention_success = 0x7f11004e;

  public static final int avatar = 0x7f11004f;

  public static final int back = 0x7f110050;

  public static final int banner_adapter_null_error = 0x7f110051;

  public static final int bind_phone_number_tips = 0x7f110052;

  public static final int birthday = 0x7f110053;

  public static final int bit_rate = 0x7f110054;

  /**
   * Offset 0x55. block_reason_all, which shares the word all, holds 0x7f11005d, eight higher. The
   * five block_by_ names fall between them at 0x56 through 0x5a, followed by
   * block_fake_basestation and block_filter_date.
   */
  public static final int block_all = 0x7f110055;

  public static final int block_by_blacklist = 0x7f110056;

  public static final int block_by_contacts = 0x7f110057;

  public static final int block_by_custom_rule = 0x7f110058;

  public static final int block_by_default_rule = 0x7f110059;

  public static final int block_by_whitelist = 0x7f11005a;

  public static final int block_fake_basestation = 0x7f11005b;

  public static final int block_filter_date = 0x7f11005c;

  /**
   * The block_reason_ names run contiguously from here through block_reason_wappush, offsets 0x5d
   * to 0x73, which is 23 constants. For example block_reason_contact is 0x7f110062, five above
   * this one, and block_reason_smart is 0x7f11006e.
   */
  public static final int block_reason_all = 0x7f11005d;

  public static final int block_reason_area = 0x7f11005e;

  public static final int block_reason_blacklist = 0x7f11005f;

  public static final int block_reason_cloud_marker = 0x7f110060;

  public static final int block_reason_cloud_ringonce = 0x7f110061;

  public static final int block_reason_contact = 0x7f110062;

  public static final int block_reason_contains_keyword = 0x7f110063;

  public static final int block_reason_fake_base_station = 0x7f110064;

  public static final int block_reason_hidenumber = 0x7f110065;

  public static final int block_reason_highly_suspected_fraud = 0x7f110066;

  public static final int block_reason_local_marker = 0x7f110067;

  public static final int block_reason_none_contact = 0x7f110068;

  public static final int block_reason_none_white = 0x7f110069;

  public static final int block_reason_none_white_contact = 0x7f11006a;

  public static final int block_reason_normal_ringonce = 0x7f11006b;

  public static final int block_reason_public_black_number = 0x7f11006c;

  public static final int block_reason_reported_msg = 0x7f11006d;

  public static final int block_reason_smart = 0x7f11006e;

  public static final int block_reason_stranger_mms = 0x7f11006f;

  public static final int block_reason_stranger_number = 0x7f110070;

  public static final int block_reason_url_check_dangerous = 0x7f110071;

  public static final int block_reason_url_check_risky = 0x7f110072;

  public static final int block_reason_wappush = 0x7f110073;

  public static final int bottom_sheet_behavior = 0x7f110074;

  public static final int bottomsheet_action_expand_halfway = 0x7f110075;

  /**
   * The call_show_ names hold offsets 0x76 through 0x79, four consecutive values. The two
   * display_type names come first, then mark_little and mark_more.
   */
  public static final int call_show_display_type_short_number_enterprise = 0x7f110076;

  public static final int call_show_display_type_short_number_family = 0x7f110077;

  public static final int call_show_mark_little = 0x7f110078;

  public static final int call_show_mark_more = 0x7f110079;

  /**
   * cancel and cancle are distinct constants, 0x7f11007a and 0x7f11007e, four apart. Other cancel
   * names are separate again: fragment_update_cancel is 0x7f1101a4, mtrl_picker_cancel 0x7f11024d
   * and share_cancel 0x7f1102f7.
   */
  public static final int cancel = 0x7f11007a;

  public static final int cancel_attention_success = 0x7f11007b;

  public static final int cancel_collect_success = 0x7f11007c;

  public static final int cancel_select_all = 0x7f11007d;

  public static final int cancle = 0x7f11007e;

  public static final int captcha = 0x7f11007f;

  public static final int change_account_binding = 0x7f110080;

  public static final int change_music_album_cover = 0x7f110081;

  public static final int channel = 0x7f110082;

  public static final int character_counter_content_description = 0x7f110083;

  public static final int character_counter_overflowed_content_description = 0x7f110084;

  public static final int character_counter_pattern = 0x7f110085;

  public static final int cheat_call = 0x7f110086;

  /**
   * The child_mode_ names hold offsets 0x87 through 0x92, twelve values. child_mode_desc1 to
   * child_mode_desc5 are 0x7f11008b to 0x7f11008f, so with the current values child_mode_desc1 + 2
   * equals child_mode_desc3. Such a sum is a plain int that the compiler does not check against
   * any name.
   */
  public static final int child_mode_action_close = 0x7f110087;

  public static final int child_mode_action_on = 0x7f110088;

  public static final int child_mode_action_on2 = 0x7f110089;

  public static final int child_mode_close = 0x7f11008a;

  public static final int child_mode_desc1 = 0x7f11008b;

  public static final int child_mode_desc2 = 0x7f11008c;

  public static final int child_mode_desc3 = 0x7f11008d;

  public static final int child_mode_desc4 = 0x7f11008e;

  public static final int child_mode_desc5 = 0x7f11008f;

  public static final int child_mode_on = 0x7f110090;

  public static final int child_mode_pay_desc1 = 0x7f110091;

  public static final int child_mode_pay_desc2 = 0x7f110092;

  public static final int chip_text = 0x7f110093;

  public static final int choose_goods = 0x7f110094;

  public static final int choose_login_method = 0x7f110095;

  public static final int choose_pay = 0x7f110096;

  public static final int clean_success = 0x7f110097;

  public static final int clear = 0x7f110098;

  public static final int clear_text_end_icon_content_description = 0x7f110099;

  public static final int code_countdown_tips = 0x7f11009a;

  public static final int collect = 0x7f11009b;

  public static final int collect_playlist = 0x7f11009c;

  public static final int collect_success = 0x7f11009d;

  public static final int collected = 0x7f11009e;

  public static final int collection_album = 0x7f11009f;

  public static final int collection_anchor = 0x7f1100a0;

  public static final int collision_lite_version_toast = 0x7f1100a1;

  public static final int collision_mobilesafe_version_toast = 0x7f1100a2;

  public static final int comprehensive = 0x7f1100a3;

  public static final int confirm = 0x7f1100a4;

  public static final int continue_to_wait = 0x7f1100a5;

  /**
   * The control_bar_ names run contiguously from here through control_bar_volume_up, offsets 0xa6
   * to 0xbe, which is 25 constants. For example control_bar_play is 0x7f1100b4, fourteen above
   * this one.
   */
  public static final int control_bar_accompany = 0x7f1100a6;

  public static final int control_bar_choose = 0x7f1100a7;

  public static final int control_bar_circle = 0x7f1100a8;

  public static final int control_bar_ear_back = 0x7f1100a9;

  public static final int control_bar_effect = 0x7f1100aa;

  public static final int control_bar_effect_pitch = 0x7f1100ab;

  public static final int control_bar_full_screen = 0x7f1100ac;

  public static final int control_bar_hd = 0x7f1100ad;

  public static final int control_bar_home = 0x7f1100ae;

  public static final int control_bar_mood = 0x7f1100af;

  public static final int control_bar_mute = 0x7f1100b0;

  public static final int control_bar_order = 0x7f1100b1;

  public static final int control_bar_original = 0x7f1100b2;

  public static final int control_bar_pause = 0x7f1100b3;

  public static final int control_bar_play = 0x7f1100b4;

  public static final int control_bar_play_window = 0x7f1100b5;

  public static final int control_bar_recorde = 0x7f1100b6;

  public static final int control_bar_replay = 0x7f1100b7;

  public static final int control_bar_search = 0x7f1100b8;

  public static final int control_bar_single = 0x7f1100b9;

  public static final int control_bar_skip = 0x7f1100ba;

  public static final int control_bar_star = 0x7f1100bb;

  public static final int control_bar_voice = 0x7f1100bc;

  public static final int control_bar_volume_down = 0x7f1100bd;

  public static final int control_bar_volume_up = 0x7f1100be;

  public static final int copy_link = 0x7f1100bf;

  public static final int copy_success = 0x7f1100c0;

  public static final int cozy_notice = 0x7f1100c1;

  public static final int create_album = 0x7f1100c2;

  public static final int create_album_success = 0x7f1100c3;

  public static final int create_album_tips = 0x7f1100c4;

  public static final int ct_account_auth_custom_privacy_text = 0x7f1100c5;

  public static final int ct_account_auth_privacy_text = 0x7f1100c6;

  public static final int ct_account_brand_text = 0x7f1100c7;

  /**
   * The cucc_ names hold offsets 0xc8 through 0xd1, ten consecutive values. The names ending in
   * _ctc each sit one above their partner, for example 0x7f1100d0 and 0x7f1100d1 for
   * cucc_service_name. The unprefixed service_name at 0x7f1102f1 is a separate constant.
   */
  public static final int cucc_app_name = 0x7f1100c8;

  public static final int cucc_hint_txt = 0x7f1100c9;

  public static final int cucc_loading = 0x7f1100ca;

  public static final int cucc_oauth_login = 0x7f1100cb;

  public static final int cucc_oauth_title = 0x7f1100cc;

  public static final int cucc_other_login = 0x7f1100cd;

  public static final int cucc_service_and_privacy = 0x7f1100ce;

  public static final int cucc_service_and_privacy_ctc = 0x7f1100cf;

  public static final int cucc_service_name = 0x7f1100d0;

  public static final int cucc_service_name_ctc = 0x7f1100d1;

  public static final int current_version_is_new = 0x7f1100d2;

  public static final int custom_blacklist = 0x7f1100d3;

  public static final int custom_ip_header = 0x7f1100d4;

  public static final int customer_phone = 0x7f1100d5;

  public static final int customer_phone_desc = 0x7f1100d6;

  public static final int customer_phone_number = 0x7f1100d7;

  /**
   * The four date_reminder_ names hold 0x7f1100d8 through 0x7f1100db in the order days, hours,
   * mins, recently.
   */
  public static final int date_reminder_days = 0x7f1100d8;

  public static final int date_reminder_hours = 0x7f1100d9;

  public static final int date_reminder_mins = 0x7f1100da;

  public static final int date_reminder_recently = 0x7f1100db;

  public static final int definition_close_tips = 0x7f1100dc;

  public static final int definition_open_tips = 0x7f1100dd;

  public static final int delete = 0x7f1100de;

  public static final int delete_album = 0x7f1100df;

  public static final int delete_history_tip = 0x7f1100e0;

  public static final int delete_music_local = 0x7f1100e1;

  public static final int delete_succed = 0x7f1100e2;

  public static final int desc_info = 0x7f1100e3;

  public static final int device_id_lost_notice = 0x7f1100e4;

  public static final int dialog_activation_tip = 0x7f1100e5;

  /**
   * The dialog_atmosphere_ names run from 0x7f1100e6 to 0x7f1100f2, thirteen constants.
   * dialog_atmosphere_title sits at 0x7f1100f1, between thank and whistle, so it lies at neither
   * end of the group's range.
   */
  public static final int dialog_atmosphere_applause = 0x7f1100e6;

  public static final int dialog_atmosphere_cheers = 0x7f1100e7;

  public static final int dialog_atmosphere_crow = 0x7f1100e8;

  public static final int dialog_atmosphere_despise = 0x7f1100e9;

  public static final int dialog_atmosphere_gunfire = 0x7f1100ea;

  public static final int dialog_atmosphere_kiss = 0x7f1100eb;

  public static final int dialog_atmosphere_laugh = 0x7f1100ec;

  public static final int dialog_atmosphere_mua = 0x7f1100ed;

  public static final int dialog_atmosphere_opening = 0x7f1100ee;

  public static final int dialog_atmosphere_slap = 0x7f1100ef;

  public static final int dialog_atmosphere_thank = 0x7f1100f0;

  public static final int dialog_atmosphere_title = 0x7f1100f1;

  public static final int dialog_atmosphere_whistle = 0x7f1100f2;

  public static final int dialog_cancle_recodering = 0x7f1100f3;

  /**
   * The six dialog_decode_set_ names hold 0x7f1100f4 through 0x7f1100f9. notice_change at
   * 0x7f1100f8 is one above notice and one below title.
   */
  public static final int dialog_decode_set_common_exo = 0x7f1100f4;

  public static final int dialog_decode_set_common_ijk = 0x7f1100f5;

  public static final int dialog_decode_set_media = 0x7f1100f6;

  public static final int dialog_decode_set_notice = 0x7f1100f7;

  public static final int dialog_decode_set_notice_change = 0x7f1100f8;

  public static final int dialog_decode_set_title = 0x7f1100f9;

  public static final int dialog_definition_close_tips = 0x7f1100fa;

  /**
   * dialog_definition_guide1 to dialog_definition_guide4 hold 0x7f1100fb to 0x7f1100fe.
   * guide_cancel follows at 0x7f1100ff and guide_ensure at 0x7f110100, where the low byte wraps
   * from ff to 00 and the third hex digit rises by one. The sequence stays one apart across that
   * boundary.
   */
  public static final int dialog_definition_guide1 = 0x7f1100fb;

  public static final int dialog_definition_guide2 = 0x7f1100fc;

  public static final int dialog_definition_guide3 = 0x7f1100fd;

  public static final int dialog_definition_guide4 = 0x7f1100fe;

  public static final int dialog_definition_guide_cancel = 0x7f1100ff;

  public static final int dialog_definition_guide_ensure = 0x7f110100;

  public static final int dialog_definition_guide_tips = 0x7f110101;

  public static final int dialog_definition_guide_title = 0x7f110102;

  public static final int dialog_definition_open_tips = 0x7f110103;

  public static final int dialog_first_attention_succeed = 0x7f110104;

  public static final int dialog_listentest_title = 0x7f110105;

  public static final int dialog_login_choose = 0x7f110106;

  public static final int dialog_login_title = 0x7f110107;

  public static final int dialog_message_clear_failed = 0x7f110108;

  public static final int dialog_message_clear_notice = 0x7f110109;

  public static final int dialog_message_clear_succeed = 0x7f11010a;

  public static final int dialog_modechange_notice_content = 0x7f11010b;

  public static final int dialog_network_set = 0x7f11010c;

  /**
   * The dialog_recorder_ names run from 0x7f11010d to 0x7f11011a, fourteen constants.
   * dialog_recorderlinsten_content comes next at 0x7f11011b, adjacent in value but spelled without
   * the underscore after recorder.
   */
  public static final int dialog_recorder_again = 0x7f11010d;

  public static final int dialog_recorder_cancle = 0x7f11010e;

  public static final int dialog_recorder_cancleupload = 0x7f11010f;

  public static final int dialog_recorder_content = 0x7f110110;

  public static final int dialog_recorder_deletenotice = 0x7f110111;

  public static final int dialog_recorder_listening = 0x7f110112;

  public static final int dialog_recorder_over = 0x7f110113;

  public static final int dialog_recorder_over_encoding = 0x7f110114;

  public static final int dialog_recorder_over_failed = 0x7f110115;

  public static final int dialog_recorder_over_progress = 0x7f110116;

  public static final int dialog_recorder_redo = 0x7f110117;

  public static final int dialog_recorder_reupload = 0x7f110118;

  public static final int dialog_recorder_stop = 0x7f110119;

  public static final int dialog_recorder_uploadfalse = 0x7f11011a;

  public static final int dialog_recorderlinsten_content = 0x7f11011b;

  public static final int discount_price = 0x7f11011c;

  public static final int disturb_call = 0x7f11011d;

  /**
   * download_fail (0x7f11011f) and downloadfail (0x7f110123) differ only by an underscore and are
   * separate constants. The same holds for download_ing and downloading (0x120 and 0x124) and for
   * download_over and downloadover (0x121 and 0x125).
   */
  public static final int download = 0x7f11011e;

  public static final int download_fail = 0x7f11011f;

  public static final int download_ing = 0x7f110120;

  public static final int download_over = 0x7f110121;

  public static final int download_wait = 0x7f110122;

  public static final int downloadfail = 0x7f110123;

  public static final int downloading = 0x7f110124;

  public static final int downloadover = 0x7f110125;

  public static final int edit = 0x7f110126;

  public static final int edit_album = 0x7f110127;

  public static final int effect_set_equalizer = 0x7f110128;

  public static final int effect_set_heavy_bass = 0x7f110129;

  public static final int effect_set_modulation = 0x7f11012a;

  public static final int effect_set_presetreverb_arrays = 0x7f11012b;

  public static final int effect_set_title_media = 0x7f11012c;

  public static final int effect_set_title_serial = 0x7f11012d;

  public static final int ensure = 0x7f11012e;

  public static final int ensure_exit_calnovo = 0x7f11012f;

  public static final int enter_verification_code = 0x7f110130;

  public static final int enter_verification_code_tips = 0x7f110131;

  public static final int epg_self_app_remove = 0x7f110132;

  public static final int epg_self_app_replace = 0x7f110133;

  public static final int epg_self_app_uninstalled = 0x7f110134;

  public static final int error_icon_content_description = 0x7f110135;

  public static final int estate_agent = 0x7f110136;

  public static final int exit = 0x7f110137;

  public static final int exit_app = 0x7f110138;

  public static final int exit_app_detail = 0x7f110139;

  public static final int exposed_dropdown_menu_content_description = 0x7f11013a;

  public static final int express = 0x7f11013b;

  public static final int fab_transformation_scrim_behavior = 0x7f11013c;

  public static final int fab_transformation_sheet_behavior = 0x7f11013d;

  public static final int fans = 0x7f11013e;

  public static final int feedback_request_logout = 0x7f11013f;

  public static final int feedback_request_logout_commit = 0x7f110140;

  public static final int feedback_request_logout_content = 0x7f110141;

  public static final int feedback_request_logout_success = 0x7f110142;

  public static final int feedback_request_logout_title = 0x7f110143;

  public static final int fetion_number = 0x7f110144;

  public static final int file_analyzing = 0x7f110145;

  public static final int file_choice = 0x7f110146;

  public static final int fill_empty_data = 0x7f110147;

  public static final int fill_empty_no_net = 0x7f110148;

  public static final int flashsms = 0x7f110149;

  public static final int follow = 0x7f11014a;

  public static final int fps = 0x7f11014b;

  /**
   * The fragment_about_local_ names hold 0x7f11014c through 0x7f110155, ten values.
   * fragment_set_about_local at 0x7f11018b is a separate constant.
   */
  public static final int fragment_about_local_app_version = 0x7f11014c;

  public static final int fragment_about_local_channel_value = 0x7f11014d;

  public static final int fragment_about_local_device_id = 0x7f11014e;

  public static final int fragment_about_local_left_zone = 0x7f11014f;

  public static final int fragment_about_local_mac_address = 0x7f110150;

  public static final int fragment_about_local_none_version = 0x7f110151;

  public static final int fragment_about_local_package_time = 0x7f110152;

  public static final int fragment_about_local_rom_version = 0x7f110153;

  public static final int fragment_about_local_sn = 0x7f110154;

  public static final int fragment_about_local_title = 0x7f110155;

  public static final int fragment_deny_device_info_cibn = 0x7f110156;

  public static final int fragment_deny_device_info_text = 0x7f110157;

  public static final int fragment_device_disable_content = 0x7f110158;

  public static final int fragment_device_disable_no_device_id = 0x7f110159;

  public static final int fragment_device_disable_tip = 0x7f11015a;

  public static final int fragment_device_disable_title = 0x7f11015b;

  public static final int fragment_feedback = 0x7f11015c;

  /**
   * The fragment_feedback_ names hold 0x7f11015c through 0x7f110167, twelve values. The
   * join_group_discribe names take the suffixes mini, mini2, qq and wechat at 0x15e through 0x161.
   */
  public static final int fragment_feedback_join_group = 0x7f11015d;

  public static final int fragment_feedback_join_group_discribe_mini = 0x7f11015e;

  public static final int fragment_feedback_join_group_discribe_mini2 = 0x7f11015f;

  public static final int fragment_feedback_join_group_discribe_qq = 0x7f110160;

  public static final int fragment_feedback_join_group_discribe_wechat = 0x7f110161;

  public static final int fragment_feedback_join_group_mini = 0x7f110162;

  public static final int fragment_feedback_submit_issue = 0x7f110163;

  public static final int fragment_feedback_submit_issue_discribe = 0x7f110164;

  public static final int fragment_feedback_submit_issue_discribe_mini = 0x7f110165;

  public static final int fragment_feedback_submit_issue_mini = 0x7f110166;

  public static final int fragment_feedback_wxnotice = 0x7f110167;

  public static final int fragment_file_path = 0x7f110168;

  public static final int fragment_folder_inside = 0x7f110169;

  public static final int fragment_folder_otg = 0x7f11016a;

  public static final int fragment_folder_outside = 0x7f11016b;

  /**
   * The five fragment_folder_ names hold 0x7f110169 through 0x7f11016d in the order inside, otg,
   * outside, sdcard, usb.
   */
  public static final int fragment_folder_sdcard = 0x7f11016c;

  public static final int fragment_folder_usb = 0x7f11016d;

  public static final int fragment_introduce_recommend = 0x7f11016e;

  public static final int fragment_message_clear = 0x7f11016f;

  public static final int fragment_message_detail = 0x7f110170;

  public static final int fragment_message_present = 0x7f110171;

  public static final int fragment_message_title = 0x7f110172;

  public static final int fragment_messagedetails_title = 0x7f110173;

  public static final int fragment_mine_vipleft_nor = 0x7f110174;

  public static final int fragment_music_choose_title = 0x7f110175;

  public static final int fragment_music_history_title = 0x7f110176;

  public static final int fragment_music_star_title = 0x7f110177;

  public static final int fragment_musiclocal_title = 0x7f110178;

  public static final int fragment_myrecoder_start = 0x7f110179;

  public static final int fragment_myrecoder_title = 0x7f11017a;

  public static final int fragment_pay_charge_phone_scan_input = 0x7f11017b;

  /**
   * The numeric suffix does not match the value order. error1 is 0x7f11017c, error10 is 0x7f11017d
   * and error2 is 0x7f11017e, so error1 + 2 gives error2's value, not error3's. error4 and error6
   * hold adjacent values, 0x7f110180 and 0x7f110181.
   */
  public static final int fragment_paycard_recharge_error1 = 0x7f11017c;

  public static final int fragment_paycard_recharge_error10 = 0x7f11017d;

  public static final int fragment_paycard_recharge_error2 = 0x7f11017e;

  public static final int fragment_paycard_recharge_error3 = 0x7f11017f;

  public static final int fragment_paycard_recharge_error4 = 0x7f110180;

  public static final int fragment_paycard_recharge_error6 = 0x7f110181;

  public static final int fragment_paycard_recharge_error7 = 0x7f110182;

  public static final int fragment_paycard_recharge_error8 = 0x7f110183;

  public static final int fragment_paycard_recharge_error9 = 0x7f110184;

  public static final int fragment_player_qrcode = 0x7f110185;

  public static final int fragment_product_load_failure = 0x7f110186;

  public static final int fragment_product_price_unit = 0x7f110187;

  public static final int fragment_product_scan_buy = 0x7f110188;

  public static final int fragment_product_title = 0x7f110189;

  /**
   * The fragment_set_ names run from 0x7f11018a to 0x7f11019f, 22 constants.
   * fragment_set_clear_cache and fragment_set_clear_catch_dialog_contain sit at 0x18e and 0x18f,
   * one apart.
   */
  public static final int fragment_set_about_calnovo = 0x7f11018a;

  public static final int fragment_set_about_local = 0x7f11018b;

  public static final int fragment_set_app_update = 0x7f11018c;

  public static final int fragment_set_child_mode = 0x7f11018d;

  public static final int fragment_set_clear_cache = 0x7f11018e;

  public static final int fragment_set_clear_catch_dialog_contain = 0x7f11018f;

  public static final int fragment_set_decode = 0x7f110190;

  public static final int fragment_set_decode_render = 0x7f110191;

  public static final int fragment_set_earback = 0x7f110192;

  public static final int fragment_set_effect = 0x7f110193;

  public static final int fragment_set_feedback = 0x7f110194;

  public static final int fragment_set_hd = 0x7f110195;

  public static final int fragment_set_net = 0x7f110196;

  public static final int fragment_set_private = 0x7f110197;

  public static final int fragment_set_push_channel = 0x7f110198;

  public static final int fragment_set_storage_permission = 0x7f110199;

  public static final int fragment_set_surface_render = 0x7f11019a;

  public static final int fragment_set_system = 0x7f11019b;

  public static final int fragment_set_system_update = 0x7f11019c;

  public static final int fragment_set_title = 0x7f11019d;

  public static final int fragment_set_video_channel = 0x7f11019e;

  public static final int fragment_set_wechat_channel = 0x7f11019f;

  public static final int fragment_system_update_current_version = 0x7f1101a0;

  public static final int fragment_system_update_local = 0x7f1101a1;

  public static final int fragment_system_update_online = 0x7f1101a2;

  public static final int fragment_update_app_title = 0x7f1101a3;

  /**
   * The fragment_update_ names run from fragment_update_app_title at 0x7f1101a3 to
   * fragment_update_zone_not_full at 0x7f1101af, thirteen constants. fragment_update_rom_title at
   * 0x1ad lies inside the range, not next to app_title.
   */
  public static final int fragment_update_cancel = 0x7f1101a4;

  public static final int fragment_update_down_progress = 0x7f1101a5;

  public static final int fragment_update_fail = 0x7f1101a6;

  public static final int fragment_update_find_new = 0x7f1101a7;

  public static final int fragment_update_ing = 0x7f1101a8;

  public static final int fragment_update_next = 0x7f1101a9;

  public static final int fragment_update_notice_warn = 0x7f1101aa;

  public static final int fragment_update_now = 0x7f1101ab;

  public static final int fragment_update_retry = 0x7f1101ac;

  public static final int fragment_update_rom_title = 0x7f1101ad;

  public static final int fragment_update_success = 0x7f1101ae;

  public static final int fragment_update_zone_not_full = 0x7f1101af;

  /**
   * The fragment_user_ names run from 0x7f1101b0 to 0x7f1101bf, sixteen constants. login_in,
   * login_notice and login_out sit at 0x1b3, 0x1b4 and 0x1b5.
   */
  public static final int fragment_user_audio_record = 0x7f1101b0;

  public static final int fragment_user_feed = 0x7f1101b1;

  public static final int fragment_user_help = 0x7f1101b2;

  public static final int fragment_user_login_in = 0x7f1101b3;

  public static final int fragment_user_login_notice = 0x7f1101b4;

  public static final int fragment_user_login_out = 0x7f1101b5;

  public static final int fragment_user_msg = 0x7f1101b6;

  public static final int fragment_user_not_login = 0x7f1101b7;

  public static final int fragment_user_not_vip = 0x7f1101b8;

  public static final int fragment_user_prize = 0x7f1101b9;

  public static final int fragment_user_recharge_notice = 0x7f1101ba;

  public static final int fragment_user_vip_buy = 0x7f1101bb;

  public static final int fragment_user_vip_expire = 0x7f1101bc;

  public static final int fragment_user_vip_notice = 0x7f1101bd;

  public static final int fragment_user_vip_record = 0x7f1101be;

  public static final int fragment_user_vip_renew = 0x7f1101bf;

  /**
   * The nine free_get_vip_ names hold 0x7f1101c0 through 0x7f1101c8. The three freevip_ names,
   * without underscores, follow at 0x1c9 through 0x1cb and are separate constants.
   */
  public static final int free_get_vip_account_got = 0x7f1101c0;

  public static final int free_get_vip_change_user = 0x7f1101c1;

  public static final int free_get_vip_confirm = 0x7f1101c2;

  public static final int free_get_vip_deadline = 0x7f1101c3;

  public static final int free_get_vip_get_vip_fail = 0x7f1101c4;

  public static final int free_get_vip_get_vip_success = 0x7f1101c5;

  public static final int free_get_vip_login_get_vip = 0x7f1101c6;

  public static final int free_get_vip_ok = 0x7f1101c7;

  public static final int free_get_vip_tip = 0x7f1101c8;

  public static final int freevip_confirmation = 0x7f1101c9;

  public static final int freevip_confirmation_notice = 0x7f1101ca;

  public static final int freevip_confirmation_tips = 0x7f1101cb;

  public static final int gender = 0x7f1101cc;

  public static final int get_verification_code = 0x7f1101cd;

  public static final int get_vip = 0x7f1101ce;

  public static final int go_set = 0x7f1101cf;

  public static final int gravity_center = 0x7f1101d0;

  public static final int gravity_left = 0x7f1101d1;

  public static final int gravity_right = 0x7f1101d2;

  public static final int guess_like = 0x7f1101d3;

  public static final int hello_world = 0x7f1101d4;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f1101d5;

  public static final int hint_keyboard_search = 0x7f1101d6;

  public static final int hint_keyboard_search_anchor = 0x7f1101d7;

  public static final int hint_keyboard_search_v = 0x7f1101d8;

  public static final int hint_txt = 0x7f1101d9;

  public static final int history_music = 0x7f1101da;

  public static final int horizon = 0x7f1101db;

  public static final int hot = 0x7f1101dc;

  public static final int hot_searchs = 0x7f1101dd;

  public static final int icon_content_description = 0x7f1101de;

  public static final int image_from_album = 0x7f1101df;

  public static final int import_album = 0x7f1101e0;

  public static final int import_album_success = 0x7f1101e1;

  public static final int indicator_color_error = 0x7f1101e2;

  public static final int input_has_max_length = 0x7f1101e3;

  public static final int input_phone_number = 0x7f1101e4;

  /**
   * install_fail (0x7f1101e5) and installfail (0x7f1101ea) are distinct, as are install_ing and
   * installing (0x1e7 and 0x1eb). install_success at 0x1e8 and installsucced at 0x1ec are likewise
   * two separate values.
   */
  public static final int install_fail = 0x7f1101e5;

  public static final int install_failure_please_retry = 0x7f1101e6;

  public static final int install_ing = 0x7f1101e7;

  public static final int install_success = 0x7f1101e8;

  public static final int install_zone_not_full = 0x7f1101e9;

  public static final int installfail = 0x7f1101ea;

  public static final int installing = 0x7f1101eb;

  public static final int installsucced = 0x7f1101ec;

  public static final int intercept = 0x7f1101ed;

  public static final int introduce = 0x7f1101ee;

  public static final int ip_call = 0x7f1101ef;

  public static final int item_actor_list_music_no = 0x7f1101f0;

  public static final int item_actor_list_title = 0x7f1101f1;

  /**
   * The item_music_ names hold 0x7f1101f2 through 0x7f1101fa, nine values. item_music_add and
   * item_music_added are one apart at 0x1f2 and 0x1f3.
   */
  public static final int item_music_add = 0x7f1101f2;

  public static final int item_music_added = 0x7f1101f3;

  public static final int item_music_delete = 0x7f1101f4;

  public static final int item_music_list_title = 0x7f1101f5;

  public static final int item_music_sing = 0x7f1101f6;

  public static final int item_music_star = 0x7f1101f7;

  public static final int item_music_tag_free = 0x7f1101f8;

  public static final int item_music_tag_local = 0x7f1101f9;

  public static final int item_music_top = 0x7f1101fa;

  public static final int item_view_role_description = 0x7f1101fb;

  public static final int jump = 0x7f1101fc;

  public static final int keyboard_full_key = 0x7f1101fd;

  public static final int keyboard_hand_write = 0x7f1101fe;

  /**
   * Mixed-case name holding 0x7f1101ff. The next constant, limit_login_title, is 0x7f110200, where
   * the low byte wraps and the third hex digit rises from 1 to 2.
   */
  public static final int lastUpdateTime = 0x7f1101ff;

  public static final int limit_login_title = 0x7f110200;

  public static final int listentest = 0x7f110201;

  public static final int load_cost = 0x7f110202;

  public static final int load_full = 0x7f110203;

  public static final int loading = 0x7f110204;

  public static final int loading_failed_please_try_again_later = 0x7f110205;

  public static final int local = 0x7f110206;

  public static final int location_permission = 0x7f110207;

  public static final int login = 0x7f110208;

  public static final int login_bind_tip = 0x7f110209;

  public static final int login_check_tips = 0x7f11020a;

  public static final int login_check_tips1 = 0x7f11020b;

  public static final int login_device_management = 0x7f11020c;

  public static final int login_first = 0x7f11020d;

  public static final int login_get = 0x7f11020e;

  public static final int login_now = 0x7f11020f;

  public static final int login_out_success = 0x7f110210;

  public static final int login_succeed = 0x7f110211;

  public static final int login_to_this_account = 0x7f110212;

  public static final int logout = 0x7f110213;

  public static final int main_notify_cloud_ring_once = 0x7f110214;

  public static final int main_notify_ring_once = 0x7f110215;

  public static final int main_title_phone = 0x7f110216;

  public static final int main_title_set = 0x7f110217;

  public static final int main_title_user = 0x7f110218;

  public static final int main_title_user_mine = 0x7f110219;

  public static final int main_title_vip = 0x7f11021a;

  public static final int mange_albums = 0x7f11021b;

  public static final int marker_type_finance = 0x7f11021c;

  public static final int marker_type_recruit = 0x7f11021d;

  public static final int marker_type_taxi = 0x7f11021e;

  /**
   * The material_ names run from 0x7f11021f to 0x7f11022d, fifteen constants. The timepicker
   * entries for am, clock mode, hour, minute, pm, select time and text input mode take 0x227
   * through 0x22d.
   */
  public static final int material_clock_display_divider = 0x7f11021f;

  public static final int material_clock_toggle_content_description = 0x7f110220;

  public static final int material_hour_selection = 0x7f110221;

  public static final int material_hour_suffix = 0x7f110222;

  public static final int material_minute_selection = 0x7f110223;

  public static final int material_minute_suffix = 0x7f110224;

  public static final int material_slider_range_end = 0x7f110225;

  public static final int material_slider_range_start = 0x7f110226;

  public static final int material_timepicker_am = 0x7f110227;

  public static final int material_timepicker_clock_mode_description = 0x7f110228;

  public static final int material_timepicker_hour = 0x7f110229;

  public static final int material_timepicker_minute = 0x7f11022a;

  public static final int material_timepicker_pm = 0x7f11022b;

  public static final int material_timepicker_select_time = 0x7f11022c;

  public static final int material_timepicker_text_input_mode_description = 0x7f11022d;

  public static final int member_center = 0x7f11022e;

  public static final int member_payment_agreement = 0x7f11022f;

  public static final int mine = 0x7f110230;

  public static final int mine_card_recharge = 0x7f110231;

  /**
   * The mine_online_recharge_ names hold 0x7f110232 through 0x7f11023a, nine values. Each _empty
   * name sits one above its partner, for example number at 0x234 and number_empty at 0x235.
   */
  public static final int mine_online_recharge_confirm = 0x7f110232;

  public static final int mine_online_recharge_failed = 0x7f110233;

  public static final int mine_online_recharge_number = 0x7f110234;

  public static final int mine_online_recharge_number_empty = 0x7f110235;

  public static final int mine_online_recharge_pwd = 0x7f110236;

  public static final int mine_online_recharge_pwd_empty = 0x7f110237;

  public static final int mine_online_recharge_saoyisao = 0x7f110238;

  public static final int mine_online_recharge_succeed = 0x7f110239;

  public static final int mine_online_recharge_tip = 0x7f11023a;

  public static final int miscall = 0x7f11023b;

  public static final int mobile = 0x7f11023c;

  public static final int modify_success = 0x7f11023d;

  public static final int more = 0x7f11023e;

  public static final int mplay_notice_check_failed = 0x7f11023f;

  public static final int msg_activity_status_finish = 0x7f110240;

  public static final int msg_activity_status_no_right = 0x7f110241;

  public static final int msg_activity_status_not_started = 0x7f110242;

  public static final int msg_activity_status_ok = 0x7f110243;

  public static final int msg_activity_status_received = 0x7f110244;

  public static final int msg_server_error = 0x7f110245;

  /**
   * The mtrl_ names run contiguously from here through mtrl_picker_toggle_to_year_selection,
   * offsets 0x246 to 0x268, which is 35 constants. The mtrl_picker_ part alone covers 0x24a to
   * 0x268, 31 of them.
   */
  public static final int mtrl_badge_numberless_content_description = 0x7f110246;

  public static final int mtrl_chip_close_icon_content_description = 0x7f110247;

  public static final int mtrl_exceed_max_badge_number_content_description = 0x7f110248;

  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f110249;

  public static final int mtrl_picker_a11y_next_month = 0x7f11024a;

  public static final int mtrl_picker_a11y_prev_month = 0x7f11024b;

  public static final int mtrl_picker_announce_current_selection = 0x7f11024c;

  public static final int mtrl_picker_cancel = 0x7f11024d;

  public static final int mtrl_picker_confirm = 0x7f11024e;

  public static final int mtrl_picker_date_header_selected = 0x7f11024f;

  public static final int mtrl_picker_date_header_title = 0x7f110250;

  public static final int mtrl_picker_date_header_unselected = 0x7f110251;

  public static final int mtrl_picker_day_of_week_column_header = 0x7f110252;

  public static final int mtrl_picker_invalid_format = 0x7f110253;

  public static final int mtrl_picker_invalid_format_example = 0x7f110254;

  public static final int mtrl_picker_invalid_format_use = 0x7f110255;

  public static final int mtrl_picker_invalid_range = 0x7f110256;

  public static final int mtrl_picker_navigate_to_year_description = 0x7f110257;

  public static final int mtrl_picker_out_of_range = 0x7f110258;

  public static final int mtrl_picker_range_header_only_end_selected = 0x7f110259;

  public static final int mtrl_picker_range_header_only_start_selected = 0x7f11025a;

  public static final int mtrl_picker_range_header_selected = 0x7f11025b;

  public static final int mtrl_picker_range_header_title = 0x7f11025c;

  public static final int mtrl_picker_range_header_unselected = 0x7f11025d;

  public static final int mtrl_picker_save = 0x7f11025e;

  public static final int mtrl_picker_text_input_date_hint = 0x7f11025f;

  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f110260;

  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f110261;

  public static final int mtrl_picker_text_input_day_abbr = 0x7f110262;

  public static final int mtrl_picker_text_input_month_abbr = 0x7f110263;

  public static final int mtrl_picker_text_input_year_abbr = 0x7f110264;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f110265;

  public static final int mtrl_picker_toggle_to_day_selection = 0x7f110266;

  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f110267;

  public static final int mtrl_picker_toggle_to_year_selection = 0x7f110268;

  public static final int music_album_introduce = 0x7f110269;

  public static final int music_is_top_in_download_list = 0x7f11026a;

  public static final int music_is_top_in_play_list = 0x7f11026b;

  public static final int music_nowplay = 0x7f11026c;

  public static final int music_search = 0x7f11026d;

  public static final int music_star_succeed = 0x7f11026e;

  public static final int music_un_star_succeed = 0x7f11026f;

  public static final int music_unit = 0x7f110270;

  public static final int my_collections = 0x7f110271;

  public static final int my_music_album = 0x7f110272;

  public static final int my_playlist = 0x7f110273;

  public static final int my_prize_nothing_prize = 0x7f110274;

  public static final int my_prize_use_wechat_qr = 0x7f110275;

  public static final int my_prize_validity_date = 0x7f110276;

  public static final int myself_album = 0x7f110277;

  public static final int name = 0x7f110278;

  public static final int name_cannot_empty = 0x7f110279;

  public static final int need_record_audio_permission = 0x7f11027a;

  public static final int net = 0x7f11027b;

  public static final int net_error = 0x7f11027c;

  public static final int network_not_connect = 0x7f11027d;

  public static final int new_album = 0x7f11027e;

  public static final int news = 0x7f11027f;

  public static final int next_song = 0x7f110280;

  public static final int nickname = 0x7f110281;

  public static final int no_data = 0x7f110282;

  public static final int not_support_play_now = 0x7f110283;

  public static final int not_use_coupons = 0x7f110284;

  public static final int notallow_delete = 0x7f110285;

  public static final int notice = 0x7f110286;

  public static final int notice_limit_is_over = 0x7f110287;

  public static final int notice_limit_over = 0x7f110288;

  public static final int notice_need_update_to_use = 0x7f110289;

  public static final int notice_paylist_not_recive = 0x7f11028a;

  public static final int notification_permission = 0x7f11028b;

  public static final int notify_title_unread_blocked_call = 0x7f11028c;

  public static final int notify_title_unread_blocked_message = 0x7f11028d;

  public static final int notify_title_web_push_message = 0x7f11028e;

  /**
   * oauth, oauth_login and oauth_title hold 0x7f11028f through 0x7f110291. cucc_oauth_login at
   * 0x7f1100cb and cucc_oauth_title at 0x7f1100cc are separate constants.
   */
  public static final int oauth = 0x7f11028f;

  public static final int oauth_login = 0x7f110290;

  public static final int oauth_title = 0x7f110291;

  public static final int official_mail = 0x7f110292;

  public static final int official_mail_detail = 0x7f110293;

  public static final int official_web = 0x7f110294;

  public static final int official_wx = 0x7f110295;

  public static final int official_wx_detail = 0x7f110296;

  public static final int other_login = 0x7f110297;

  public static final int other_login_type = 0x7f110298;

  public static final int password_toggle_content_description = 0x7f110299;

  public static final int path_password_eye = 0x7f11029a;

  public static final int path_password_eye_mask_strike_through = 0x7f11029b;

  public static final int path_password_eye_mask_visible = 0x7f11029c;

  public static final int path_password_strike_through = 0x7f11029d;

  /**
   * The pay_new_ names hold 0x7f11029e to 0x7f1102a0. paycancle, payfail, paylist_chargecard,
   * paylist_vip_status, payprocess and paysucced follow at 0x2a1 through 0x2a6.
   */
  public static final int pay_new_already_monthly = 0x7f11029e;

  public static final int pay_new_monthly_deductionfee_fail = 0x7f11029f;

  public static final int pay_new_not_allow_monthly = 0x7f1102a0;

  public static final int paycancle = 0x7f1102a1;

  public static final int payfail = 0x7f1102a2;

  public static final int paylist_chargecard = 0x7f1102a3;

  public static final int paylist_vip_status = 0x7f1102a4;

  public static final int payprocess = 0x7f1102a5;

  public static final int paysucced = 0x7f1102a6;

  public static final int per_collections = 0x7f1102a7;

  public static final int per_follow = 0x7f1102a8;

  public static final int personalized_recommend = 0x7f1102a9;

  public static final int phone_login = 0x7f1102aa;

  public static final int phone_number = 0x7f1102ab;

  public static final int phone_number_login = 0x7f1102ac;

  public static final int phone_number_login_tips = 0x7f1102ad;

  public static final int phone_number_verification_login = 0x7f1102ae;

  /**
   * The play_ names hold 0x7f1102af through 0x7f1102b6, eight values. The six play_notice_ entries
   * take 0x2b1 to 0x2b6.
   */
  public static final int play_ensure_tip = 0x7f1102af;

  public static final int play_loop_type_notice = 0x7f1102b0;

  public static final int play_notice_load_time_out = 0x7f1102b1;

  public static final int play_notice_media_offline = 0x7f1102b2;

  public static final int play_notice_next_none = 0x7f1102b3;

  public static final int play_notice_next_song = 0x7f1102b4;

  public static final int play_notice_now_play = 0x7f1102b5;

  public static final int play_notice_url_error = 0x7f1102b6;

  public static final int playback_device = 0x7f1102b7;

  public static final int player_dispatcher_random = 0x7f1102b8;

  public static final int player_pause_already = 0x7f1102b9;

  public static final int please_install_wechat = 0x7f1102ba;

  public static final int previous_song = 0x7f1102bb;

  public static final int privacy_dialog_content = 0x7f1102bc;

  public static final int privacy_dialog_title = 0x7f1102bd;

  public static final int privacy_policy = 0x7f1102be;

  public static final int privacy_setting = 0x7f1102bf;

  public static final int privacy_storage_dialog_btn = 0x7f1102c0;

  public static final int privacy_storage_dialog_sub_title = 0x7f1102c1;

  public static final int privacy_storage_dialog_title = 0x7f1102c2;

  public static final int pull_to_refresh = 0x7f1102c3;

  /**
   * The eight purchase_record_ names hold 0x7f1102c4 through 0x7f1102cb, from account to
   * product_name.
   */
  public static final int purchase_record_account = 0x7f1102c4;

  public static final int purchase_record_create_time = 0x7f1102c5;

  public static final int purchase_record_deadline_time = 0x7f1102c6;

  public static final int purchase_record_device_number = 0x7f1102c7;

  public static final int purchase_record_get_time = 0x7f1102c8;

  public static final int purchase_record_nothing_record = 0x7f1102c9;

  public static final int purchase_record_order_number = 0x7f1102ca;

  public static final int purchase_record_product_name = 0x7f1102cb;

  public static final int push_disable_notice = 0x7f1102cc;

  public static final int qrcode_shared = 0x7f1102cd;

  public static final int reality_show_captcha = 0x7f1102ce;

  public static final int recent = 0x7f1102cf;

  public static final int recent_searches = 0x7f1102d0;

  public static final int record_delete = 0x7f1102d1;

  public static final int record_play = 0x7f1102d2;

  public static final int record_share = 0x7f1102d3;

  public static final int recorder_notsupport = 0x7f1102d4;

  public static final int recorder_reading = 0x7f1102d5;

  /**
   * The recorder_ names from recorder_time_short to recorder_upload_success_gx4 hold 0x7f1102d6 to
   * 0x7f1102dc. recorder_upload_success_gx, gx2, gx3 and gx4 are consecutive at 0x2d9 to 0x2dc.
   */
  public static final int recorder_time_short = 0x7f1102d6;

  public static final int recorder_upload_net_error = 0x7f1102d7;

  public static final int recorder_upload_success = 0x7f1102d8;

  public static final int recorder_upload_success_gx = 0x7f1102d9;

  public static final int recorder_upload_success_gx2 = 0x7f1102da;

  public static final int recorder_upload_success_gx3 = 0x7f1102db;

  public static final int recorder_upload_success_gx4 = 0x7f1102dc;

  public static final int recording_device = 0x7f1102dd;

  public static final int refuse = 0x7f1102de;

  public static final int release_to_refresh = 0x7f1102df;

  public static final int remove_follow = 0x7f1102e0;

  public static final int renew_vip = 0x7f1102e1;

  public static final int replace_special_chars = 0x7f1102e2;

  public static final int resim = 0x7f1102e3;

  public static final int retrieve = 0x7f1102e4;

  public static final int scan_qrcode_login = 0x7f1102e5;

  public static final int sdcard_cannot_use = 0x7f1102e6;

  public static final int search_empty_notice = 0x7f1102e7;

  public static final int search_menu_title = 0x7f1102e8;

  public static final int search_singer_music = 0x7f1102e9;

  public static final int seek_cost = 0x7f1102ea;

  public static final int seek_load_cost = 0x7f1102eb;

  public static final int select_all = 0x7f1102ec;

  public static final int select_suc_confirm_now_update = 0x7f1102ed;

  public static final int send_success = 0x7f1102ee;

  public static final int service_and_privacy = 0x7f1102ef;

  public static final int service_and_privacy_ctc = 0x7f1102f0;

  public static final int service_name = 0x7f1102f1;

  public static final int service_name_ctc = 0x7f1102f2;

  public static final int set_net = 0x7f1102f3;

  public static final int set_open_album = 0x7f1102f4;

  public static final int set_private_album = 0x7f1102f5;

  public static final int share_and_save = 0x7f1102f6;

  public static final int share_cancel = 0x7f1102f7;

  public static final int share_deny = 0x7f1102f8;

  public static final int share_failed = 0x7f1102f9;

  public static final int share_to = 0x7f1102fa;

  public static final int short_time_ring = 0x7f1102fb;

  public static final int show_info = 0x7f1102fc;

  public static final int sing_all = 0x7f1102fd;

  public static final int singer = 0x7f1102fe;

  public static final int sles = 0x7f1102ff;

  /**
   * song is 0x7f110300, one above sles at 0x7f1102ff, so the low byte wraps here as well. The
   * song_choose_ names follow at 0x302 through 0x306.
   */
  public static final int song = 0x7f110300;

  public static final int song_all_format = 0x7f110301;

  public static final int song_choose_already = 0x7f110302;

  public static final int song_choose_cancel = 0x7f110303;

  public static final int song_choose_max = 0x7f110304;

  public static final int song_choose_success = 0x7f110305;

  public static final int song_choose_top = 0x7f110306;

  public static final int song_menu_title = 0x7f110307;

  public static final int spam_call = 0x7f110308;

  public static final int special_chars = 0x7f110309;

  public static final int splash_advert_left_time = 0x7f11030a;

  public static final int start_effect = 0x7f11030b;

  public static final int status_bar_notification_info_overflow = 0x7f11030c;

  public static final int status_open_failed = 0x7f11030d;

  public static final int status_playing = 0x7f11030e;

  public static final int status_record_audio_denied = 0x7f11030f;

  public static final int status_touch_to_begin = 0x7f110310;

  public static final int status_warning = 0x7f110311;

  public static final int stay_tuned = 0x7f110312;

  public static final int stop_effect = 0x7f110313;

  public static final int stop_record = 0x7f110314;

  public static final int sub_num_title = 0x7f110315;

  public static final int successfully_added = 0x7f110316;

  public static final int switch_account = 0x7f110317;

  public static final int switch_now = 0x7f110318;

  public static final int system_app_not_allow_uninstall = 0x7f110319;

  public static final int system_permissions = 0x7f11031a;

  public static final int system_security_setting = 0x7f11031b;

  public static final int take_photo = 0x7f11031c;

  public static final int tcp_speed = 0x7f11031d;

  public static final int think_about_it_again = 0x7f11031e;

  public static final int toast_exit_sys_tip = 0x7f11031f;

  public static final int toast_not_vip_expire = 0x7f110320;

  public static final int toast_not_vip_to_open = 0x7f110321;

  /**
   * The eight ucrop_ names hold 0x7f110322 through 0x7f110329, from ucrop_crop to ucrop_scale.
   */
  public static final int ucrop_crop = 0x7f110322;

  public static final int ucrop_error_input_data_is_absent = 0x7f110323;

  public static final int ucrop_label_edit_photo = 0x7f110324;

  public static final int ucrop_label_original = 0x7f110325;

  public static final int ucrop_menu_crop = 0x7f110326;

  public static final int ucrop_mutate_exception_hint = 0x7f110327;

  public static final int ucrop_rotate = 0x7f110328;

  public static final int ucrop_scale = 0x7f110329;

  /**
   * The umcsdk_ names start here at 0x7f11032a and end with umcsdk_version_name at 0x7f110358.
   * Because of the skip below, they span 47 values but make up 46 constants.
   */
  public static final int umcsdk_account_login = 0x7f11032a;

  public static final int umcsdk_account_name = 0x7f11032b;

  public static final int umcsdk_auto_login = 0x7f11032c;

  public static final int umcsdk_auto_login_ing = 0x7f11032d;

  public static final int umcsdk_capability = 0x7f11032e;

  /**
   * Holds 0x7f11032f, offset 815, the last constant whose offset equals its zero-based position in
   * declaration order.
   */
  public static final int umcsdk_capaids_text = 0x7f11032f;

  /**
   * Holds 0x7f110331, two above umcsdk_capaids_text, and no constant in the class holds
   * 0x7f110330. From here to the end, each offset is one more than the field's zero-based
   * position, so code that derives a value by adding to an earlier constant must not span this
   * point.
   */
  public static final int umcsdk_cmcc_wap = 0x7f110331;

  public static final int umcsdk_cmcc_wifi = 0x7f110332;

  public static final int umcsdk_get = 0x7f110333;

  public static final int umcsdk_get_sms_code = 0x7f110334;

  public static final int umcsdk_getphonenumber_timeout = 0x7f110335;

  public static final int umcsdk_getsmscode_failure = 0x7f110336;

  public static final int umcsdk_hint_passwd = 0x7f110337;

  public static final int umcsdk_hint_username = 0x7f110338;

  public static final int umcsdk_local_mobile = 0x7f110339;

  public static final int umcsdk_login = 0x7f11033a;

  public static final int umcsdk_login_account_info_expire = 0x7f11033b;

  public static final int umcsdk_login_failure = 0x7f11033c;

  public static final int umcsdk_login_ing = 0x7f11033d;

  public static final int umcsdk_login_limit = 0x7f11033e;

  public static final int umcsdk_login_other_number = 0x7f11033f;

  public static final int umcsdk_login_owner_number = 0x7f110340;

  public static final int umcsdk_login_success = 0x7f110341;

  public static final int umcsdk_network_error = 0x7f110342;

  public static final int umcsdk_oauth_version_name = 0x7f110343;

  public static final int umcsdk_openapi_error = 0x7f110344;

  public static final int umcsdk_other_wap = 0x7f110345;

  public static final int umcsdk_other_wifi = 0x7f110346;

  public static final int umcsdk_permission = 0x7f110347;

  public static final int umcsdk_permission_no = 0x7f110348;

  public static final int umcsdk_permission_ok = 0x7f110349;

  public static final int umcsdk_permission_tips = 0x7f11034a;

  public static final int umcsdk_phonenumber_failure = 0x7f11034b;

  /**
   * umcsdk_pref_about, item1, item2, value1 and value2 hold 0x7f11034c through 0x7f110350. item2
   * at 0x34e and value1 at 0x34f are adjacent, so pairing item1 with value1 by a fixed distance
   * needs a step of two.
   */
  public static final int umcsdk_pref_about = 0x7f11034c;

  public static final int umcsdk_pref_item1 = 0x7f11034d;

  public static final int umcsdk_pref_item2 = 0x7f11034e;

  public static final int umcsdk_pref_value1 = 0x7f11034f;

  public static final int umcsdk_pref_value2 = 0x7f110350;

  public static final int umcsdk_sms_login = 0x7f110351;

  public static final int umcsdk_smscode_error = 0x7f110352;

  public static final int umcsdk_smscode_wait_time = 0x7f110353;

  public static final int umcsdk_smslogin_failure = 0x7f110354;

  public static final int umcsdk_sure = 0x7f110355;

  public static final int umcsdk_switch_account = 0x7f110356;

  public static final int umcsdk_verify_identity = 0x7f110357;

  public static final int umcsdk_version_name = 0x7f110358;

  /**
   * The umerror_ names hold 0x7f110359 through 0x7f110360, eight constants from umerror_dialog to
   * umerror_uploadk1_adress_faile.
   */
  public static final int umerror_dialog = 0x7f110359;

  public static final int umerror_homeepg_analysis_faile = 0x7f11035a;

  public static final int umerror_homeepg_request_faile = 0x7f11035b;

  public static final int umerror_homeviewpager_init_faile = 0x7f11035c;

  public static final int umerror_location_faile = 0x7f11035d;

  public static final int umerror_player_create_play = 0x7f11035e;

  public static final int umerror_player_play_error = 0x7f11035f;

  public static final int umerror_uploadk1_adress_faile = 0x7f110360;

  public static final int uninstall_wechat = 0x7f110361;

  public static final int unit_money = 0x7f110362;

  public static final int unit_money_label = 0x7f110363;

  public static final int unit_money_mini = 0x7f110364;

  /**
   * unknown (0x7f110365) and unkonwn (0x7f110366) are one apart and separate. Code comparing
   * against one of them does not match the other.
   */
  public static final int unknown = 0x7f110365;

  public static final int unkonwn = 0x7f110366;

  public static final int upload_fail = 0x7f110367;

  public static final int uploadoing = 0x7f110368;

  public static final int usb_receiver_mounted = 0x7f110369;

  public static final int usb_receiver_unmounted = 0x7f11036a;

  public static final int use_discount = 0x7f11036b;

  public static final int use_help = 0x7f11036c;

  public static final int use_other_phone_number = 0x7f11036d;

  public static final int user_agreement = 0x7f11036e;

  public static final int user_agreement_and_privacy_policy = 0x7f11036f;

  public static final int user_info = 0x7f110370;

  public static final int user_offline = 0x7f110371;

  public static final int ussd = 0x7f110372;

  public static final int v_cache = 0x7f110373;

  public static final int vdec = 0x7f110374;

  public static final int verification_agreement = 0x7f110375;

  public static final int verification_bind = 0x7f110376;

  public static final int verification_fail = 0x7f110377;

  public static final int vertical = 0x7f110378;

  /**
   * The three videoplay_notallowrecorder_ names hold 0x7f110379 to 0x7f11037b in the order ads,
   * onpause, without_fullscreen. videoplay_qrcode follows at 0x37c.
   */
  public static final int videoplay_notallowrecorder_ads = 0x7f110379;

  public static final int videoplay_notallowrecorder_onpause = 0x7f11037a;

  public static final int videoplay_notallowrecorder_without_fullscreen = 0x7f11037b;

  public static final int videoplay_qrcode = 0x7f11037c;

  public static final int videoplay_vip_function_toast = 0x7f11037d;

  public static final int vip_activate_now = 0x7f11037e;

  public static final int vip_default_hit = 0x7f11037f;

  public static final int vips_benefits = 0x7f110380;

  public static final int visit_official_web = 0x7f110381;

  public static final int voice_result = 0x7f110382;

  public static final int voice_result_is_none = 0x7f110383;

  public static final int vsim = 0x7f110384;

  public static final int wap_push_danger_content = 0x7f110385;

  public static final int wap_push_message_header = 0x7f110386;

  /**
   * wechat_authorization (0x7f110387) and wx_authorization (0x7f11038c) are distinct, as are
   * wechat_login (0x38a) and wx_login (0x38d). A caller must pick the exact name, since the two
   * prefixes give different values.
   */
  public static final int wechat_authorization = 0x7f110387;

  public static final int wechat_friend = 0x7f110388;

  public static final int wechat_line = 0x7f110389;

  public static final int wechat_login = 0x7f11038a;

  public static final int wechat_share_not_support = 0x7f11038b;

  public static final int wx_authorization = 0x7f11038c;

  public static final int wx_login = 0x7f11038d;

  /**
   * Last and highest constant: 0x7f11038e, which is 2131820544 + 910 = 2131821454. The table
   * covers 911 values from the base to here, and 910 of them are used because of the one skip.
   */
  public static final int wx_pay = 0x7f11038e;

  /**
   * The only constructor, empty and private, so no code outside the class can create an instance.
   * There are no instance fields for it to set.
   */
  private R$string() {}
}
