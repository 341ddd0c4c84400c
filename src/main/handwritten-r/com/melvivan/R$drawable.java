/*
 * Maps each drawable resource name to a fixed int resource ID, one public static int field per
 * name, so other code can refer to drawables by field name instead of by raw number. All 1218 IDs
 * share the upper 16 bits 0x7f08. Their lower 16 bits run from 0x0036 to 0x04f7 and rise by
 * exactly one per field, in declaration order. The type has no methods and no instances. It holds
 * only static state, which is set once by the field initializers when the class is first loaded.
 */
package com.melvivan;

/**
 * Declared final with a private constructor, so it can neither be subclassed nor instantiated, and
 * every member is static. A top-level class named R$drawable has the same binary name that a
 * nested class drawable inside com.melvivan.R would get. Both therefore cannot exist in one build,
 * because they would compile to the same class file name.
 */
public final class R$drawable {
  /**
   * The 79 fields prefixed abc_, from here through abc_vector_test, take entries 0x0036 to 0x0084.
   * None of the fields in this class is final. A read such as R$drawable.abc_btn_check_material is
   * therefore a field access at run time, not a compile-time constant that javac copies into the
   * caller. Such a field also cannot be used as a case label in a switch statement, since case
   * labels must be constant expressions. Any code may assign a new value, and later reads see it.
   */
  public static int abc_ab_share_pack_mtrl_alpha = 0x7f080036;

  public static int abc_action_bar_item_background_material = 0x7f080037;

  public static int abc_btn_borderless_material = 0x7f080038;

  public static int abc_btn_check_material = 0x7f080039;

  public static int abc_btn_check_material_anim = 0x7f08003a;

  /**
   * The numeric suffixes here are part of the names, not offsets. abc_btn_check_to_on_mtrl_000 and
   * _015 differ by one in their IDs, 0x7f08003b and 0x7f08003c, not by fifteen. The same holds for
   * the radio pair two fields below and the _00001 and _00012 switch pair.
   */
  public static int abc_btn_check_to_on_mtrl_000 = 0x7f08003b;

  public static int abc_btn_check_to_on_mtrl_015 = 0x7f08003c;

  public static int abc_btn_colored_material = 0x7f08003d;

  public static int abc_btn_default_mtrl_shape = 0x7f08003e;

  public static int abc_btn_radio_material = 0x7f08003f;

  public static int abc_btn_radio_material_anim = 0x7f080040;

  public static int abc_btn_radio_to_on_mtrl_000 = 0x7f080041;

  public static int abc_btn_radio_to_on_mtrl_015 = 0x7f080042;

  public static int abc_btn_switch_to_on_mtrl_00001 = 0x7f080043;

  public static int abc_btn_switch_to_on_mtrl_00012 = 0x7f080044;

  public static int abc_cab_background_internal_bg = 0x7f080045;

  public static int abc_cab_background_top_material = 0x7f080046;

  public static int abc_cab_background_top_mtrl_alpha = 0x7f080047;

  public static int abc_control_background_material = 0x7f080048;

  public static int abc_dialog_material_background = 0x7f080049;

  public static int abc_edit_text_material = 0x7f08004a;

  public static int abc_ic_ab_back_material = 0x7f08004b;

  public static int abc_ic_arrow_drop_right_black_24dp = 0x7f08004c;

  public static int abc_ic_clear_material = 0x7f08004d;

  public static int abc_ic_commit_search_api_mtrl_alpha = 0x7f08004e;

  public static int abc_ic_go_search_api_material = 0x7f08004f;

  public static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080050;

  public static int abc_ic_menu_cut_mtrl_alpha = 0x7f080051;

  public static int abc_ic_menu_overflow_material = 0x7f080052;

  public static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080053;

  public static int abc_ic_menu_selectall_mtrl_alpha = 0x7f080054;

  public static int abc_ic_menu_share_mtrl_alpha = 0x7f080055;

  public static int abc_ic_search_api_material = 0x7f080056;

  public static int abc_ic_voice_search_api_material = 0x7f080057;

  public static int abc_item_background_holo_dark = 0x7f080058;

  public static int abc_item_background_holo_light = 0x7f080059;

  public static int abc_list_divider_material = 0x7f08005a;

  public static int abc_list_divider_mtrl_alpha = 0x7f08005b;

  public static int abc_list_focused_holo = 0x7f08005c;

  public static int abc_list_longpressed_holo = 0x7f08005d;

  public static int abc_list_pressed_holo_dark = 0x7f08005e;

  public static int abc_list_pressed_holo_light = 0x7f08005f;

  public static int abc_list_selector_background_transition_holo_dark = 0x7f080060;

  public static int abc_list_selector_background_transition_holo_light = 0x7f080061;

  public static int abc_list_selector_disabled_holo_dark = 0x7f080062;

  public static int abc_list_selector_disabled_holo_light = 0x7f080063;

  public static int abc_list_selector_holo_dark = 0x7f080064;

  public static int abc_list_selector_holo_light = 0x7f080065;

  public static int abc_menu_hardkey_panel_mtrl_mult = 0x7f080066;

  public static int abc_popup_background_mtrl_mult = 0x7f080067;

  public static int abc_ratingbar_indicator_material = 0x7f080068;

  public static int abc_ratingbar_material = 0x7f080069;

  public static int abc_ratingbar_small_material = 0x7f08006a;

  public static int abc_scrubber_control_off_mtrl_alpha = 0x7f08006b;

  public static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08006c;

  public static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08006d;

  public static int abc_scrubber_primary_mtrl_alpha = 0x7f08006e;

  public static int abc_scrubber_track_mtrl_alpha = 0x7f08006f;

  public static int abc_seekbar_thumb_material = 0x7f080070;

  public static int abc_seekbar_tick_mark_material = 0x7f080071;

  public static int abc_seekbar_track_material = 0x7f080072;

  public static int abc_spinner_mtrl_am_alpha = 0x7f080073;

  public static int abc_spinner_textfield_background_material = 0x7f080074;

  public static int abc_star_black_48dp = 0x7f080075;

  public static int abc_star_half_black_48dp = 0x7f080076;

  public static int abc_switch_thumb_material = 0x7f080077;

  public static int abc_switch_track_mtrl_alpha = 0x7f080078;

  public static int abc_tab_indicator_material = 0x7f080079;

  public static int abc_tab_indicator_mtrl_alpha = 0x7f08007a;

  public static int abc_text_cursor_material = 0x7f08007b;

  public static int abc_text_select_handle_left_mtrl = 0x7f08007c;

  public static int abc_text_select_handle_middle_mtrl = 0x7f08007d;

  public static int abc_text_select_handle_right_mtrl = 0x7f08007e;

  public static int abc_textfield_activated_mtrl_alpha = 0x7f08007f;

  public static int abc_textfield_default_mtrl_alpha = 0x7f080080;

  public static int abc_textfield_search_activated_mtrl_alpha = 0x7f080081;

  public static int abc_textfield_search_default_mtrl_alpha = 0x7f080082;

  public static int abc_textfield_search_material = 0x7f080083;

  public static int abc_vector_test = 0x7f080084;

  /**
   * First field after the abc_ block. It sits at entry 0x0085, one above abc_vector_test at
   * 0x0084, which shows that the ID sequence does not skip between name prefixes.
   */
  public static int ad_countdown_shape = 0x7f080085;

  public static int add_icon = 0x7f080086;

  public static int app_version_update_tv_bg = 0x7f080087;

  public static int app_version_update_tv_pressed_bg = 0x7f080088;

  public static int app_version_update_tv_selector = 0x7f080089;

  public static int arrow_right = 0x7f08008a;

  public static int avd_hide_password = 0x7f08008b;

  public static int avd_show_password = 0x7f08008c;

  /**
   * The six award_ fields are consecutive, so award_n equals 0x7f08008c plus n. For example,
   * award_4 gives 0x7f08008c + 4 = 0x7f080090. That formula holds only for n from 1 to 6. n = 7
   * would land on 0x7f080093, which is awards_list_bg, and n = 0 on 0x7f08008c, which is
   * avd_show_password.
   */
  public static int award_1 = 0x7f08008d;

  public static int award_2 = 0x7f08008e;

  public static int award_3 = 0x7f08008f;

  public static int award_4 = 0x7f080090;

  public static int award_5 = 0x7f080091;

  public static int award_6 = 0x7f080092;

  public static int awards_list_bg = 0x7f080093;

  public static int banner_indicator_point = 0x7f080094;

  public static int banner_indicator_point_selected = 0x7f080095;

  public static int bg_black_10r_shape = 0x7f080096;

  public static int bg_edit_record_experience = 0x7f080097;

  public static int bg_join_bluetooth_talk_shape = 0x7f080098;

  public static int bg_loading = 0x7f080099;

  public static int bg_pb2_subscription_card = 0x7f08009a;

  public static int bg_pb2_subscription_plan_normal = 0x7f08009b;

  public static int bg_pb2_subscription_plan_selected = 0x7f08009c;

  public static int bg_pb2_subscription_status = 0x7f08009d;

  public static int bg_pika_change_password_shape = 0x7f08009e;

  public static int bg_pika_reset = 0x7f08009f;

  public static int bg_pika_reset_cancel = 0x7f0800a0;

  public static int bg_pika_run_diagnostics_shape = 0x7f0800a1;

  public static int bg_pika_upgrade_cancel_shape = 0x7f0800a2;

  public static int bg_pika_upgrade_shape = 0x7f0800a3;

  public static int bg_pk2_rocker_tips = 0x7f0800a4;

  public static int bg_prompt = 0x7f0800a5;

  public static int bg_prompt_share = 0x7f0800a6;

  public static int bg_shape_change_password_submit = 0x7f0800a7;

  public static int bling_helmet = 0x7f0800a8;

  public static int bling_jet = 0x7f0800a9;

  public static int bling_wheel = 0x7f0800aa;

  public static int blue_radius_bg_selected = 0x7f0800ab;

  public static int blue_rect_bg = 0x7f0800ac;

  public static int blue_switch_bg = 0x7f0800ad;

  /**
   * The nine bottom_ fields occupy 0x7f0800ae to 0x7f0800b6. Each _isselected ID is one below its
   * _noselected partner, for example grouping at 0xae and 0xaf, and riding at 0xb4 and 0xb5.
   * bottom_riding_red at 0xb6 has no partner, so code that pairs the fields by adding one must
   * stop before it.
   */
  public static int bottom_grouping_isselected = 0x7f0800ae;

  public static int bottom_grouping_noselected = 0x7f0800af;

  public static int bottom_hardware_isselected = 0x7f0800b0;

  public static int bottom_hardware_noselected = 0x7f0800b1;

  public static int bottom_myinformation_isselected = 0x7f0800b2;

  public static int bottom_myinformation_noselected = 0x7f0800b3;

  public static int bottom_riding_isselected = 0x7f0800b4;

  public static int bottom_riding_noselected = 0x7f0800b5;

  public static int bottom_riding_red = 0x7f0800b6;

  /**
   * The eight btn_checkbox_ and btn_radio_ fields run from 0x7f0800b7 to 0x7f0800be in
   * alphabetical name order. As a result, a state and its transition are not adjacent in a
   * predictable direction. For example, btn_radio_off_mtrl is 0xbb, its off-to-on transition is
   * 0xbc, and btn_radio_on_mtrl is 0xbd.
   */
  public static int btn_checkbox_checked_mtrl = 0x7f0800b7;

  public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800b8;

  public static int btn_checkbox_unchecked_mtrl = 0x7f0800b9;

  public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800ba;

  public static int btn_radio_off_mtrl = 0x7f0800bb;

  public static int btn_radio_off_to_on_mtrl_animation = 0x7f0800bc;

  public static int btn_radio_on_mtrl = 0x7f0800bd;

  public static int btn_radio_on_to_off_mtrl_animation = 0x7f0800be;

  public static int button_selector = 0x7f0800bf;

  /**
   * The two calibration_loading_ button shapes are adjacent, blue at 0x7f0800c0 and gray at
   * 0x7f0800c1. A toggle between them can add or subtract one, but only because no other name
   * sorts between them.
   */
  public static int calibration_loading_blue_btn_shape = 0x7f0800c0;

  public static int calibration_loading_gray_btn_shape = 0x7f0800c1;

  public static int call_icon_music_selected = 0x7f0800c2;

  public static int call_icon_music_unselect = 0x7f0800c3;

  public static int camera_change_icon = 0x7f0800c4;

  public static int camera_icon = 0x7f0800c5;

  public static int camera_scan_flashlight_off = 0x7f0800c6;

  public static int camera_scan_flashlight_on = 0x7f0800c7;

  public static int camera_scan_flashlight_selector = 0x7f0800c8;

  public static int carousel_indicator_point = 0x7f0800c9;

  public static int carousel_indicator_point_selected = 0x7f0800ca;

  public static int center_arrow = 0x7f0800cb;

  public static int center_cloud = 0x7f0800cc;

  public static int chat_msg_loading_small_white = 0x7f0800cd;

  public static int chat_msg_progress_small_white = 0x7f0800ce;

  public static int check_bg_selector = 0x7f0800cf;

  public static int check_icon = 0x7f0800d0;

  public static int checkbox_nobility_pay_normal = 0x7f0800d1;

  public static int checkbox_nobility_pay_select = 0x7f0800d2;

  public static int choose_icon_select = 0x7f0800d3;

  public static int circle_checked_bg = 0x7f0800d4;

  public static int close_camera = 0x7f0800d5;

  public static int close_icon = 0x7f0800d6;

  public static int close_play_voice = 0x7f0800d7;

  public static int close_red = 0x7f0800d8;

  /**
   * The 32 cm_ fields, from here through cm_tv_followed_bg, take entries 0x00d9 to 0x00f8. The
   * pairs cm_icon_like and cm_icon_like_click (0xec, 0xed) and cm_icon_notice and
   * cm_icon_notice_un (0xee, 0xef) are neighbours. cm_icon_follow (0xea) and cm_icon_followed
   * (0xeb) are also adjacent.
   */
  public static int cm_fa_bl1 = 0x7f0800d9;

  public static int cm_fa_bl2 = 0x7f0800da;

  public static int cm_fa_btn_add = 0x7f0800db;

  public static int cm_fa_icon_del = 0x7f0800dc;

  public static int cm_fa_icon_flash = 0x7f0800dd;

  public static int cm_fa_icon_unf = 0x7f0800de;

  public static int cm_fa_icon_zh = 0x7f0800df;

  public static int cm_fa_location = 0x7f0800e0;

  public static int cm_fb_arrow = 0x7f0800e1;

  public static int cm_fb_cfm = 0x7f0800e2;

  public static int cm_fb_icon_cancel = 0x7f0800e3;

  public static int cm_fb_show_del = 0x7f0800e4;

  public static int cm_follow_bg_selected = 0x7f0800e5;

  public static int cm_ic_scan_qr_code = 0x7f0800e6;

  public static int cm_icon_action_more = 0x7f0800e7;

  public static int cm_icon_back = 0x7f0800e8;

  public static int cm_icon_comment = 0x7f0800e9;

  public static int cm_icon_follow = 0x7f0800ea;

  public static int cm_icon_followed = 0x7f0800eb;

  public static int cm_icon_like = 0x7f0800ec;

  public static int cm_icon_like_click = 0x7f0800ed;

  public static int cm_icon_notice = 0x7f0800ee;

  public static int cm_icon_notice_un = 0x7f0800ef;

  public static int cm_icon_pause = 0x7f0800f0;

  public static int cm_icon_sound = 0x7f0800f1;

  public static int cm_jb_icon_sel = 0x7f0800f2;

  public static int cm_mince_del = 0x7f0800f3;

  public static int cm_mine_icon_like = 0x7f0800f4;

  public static int cm_mine_read = 0x7f0800f5;

  public static int cm_redpoint = 0x7f0800f6;

  public static int cm_tv_follow_bg = 0x7f0800f7;

  public static int cm_tv_followed_bg = 0x7f0800f8;

  public static int color_hue_cursor = 0x7f0800f9;

  public static int color_picker_cursor = 0x7f0800fa;

  public static int comm_switch_selector = 0x7f0800fb;

  /**
   * common_full_open_on_phone at 0x7f0800fc comes just before the 18 fields that follow. Those run
   * from 0x7f0800fd to 0x7f08010e, in alphabetical order of their full names. Within them, each
   * _normal field sits directly before its _normal_background variant, for example 0xff and 0x100.
   */
  public static int common_full_open_on_phone = 0x7f0800fc;

  public static int common_google_signin_btn_icon_dark = 0x7f0800fd;

  public static int common_google_signin_btn_icon_dark_focused = 0x7f0800fe;

  public static int common_google_signin_btn_icon_dark_normal = 0x7f0800ff;

  public static int common_google_signin_btn_icon_dark_normal_background = 0x7f080100;

  public static int common_google_signin_btn_icon_disabled = 0x7f080101;

  public static int common_google_signin_btn_icon_light = 0x7f080102;

  public static int common_google_signin_btn_icon_light_focused = 0x7f080103;

  public static int common_google_signin_btn_icon_light_normal = 0x7f080104;

  public static int common_google_signin_btn_icon_light_normal_background = 0x7f080105;

  public static int common_google_signin_btn_text_dark = 0x7f080106;

  public static int common_google_signin_btn_text_dark_focused = 0x7f080107;

  public static int common_google_signin_btn_text_dark_normal = 0x7f080108;

  public static int common_google_signin_btn_text_dark_normal_background = 0x7f080109;

  public static int common_google_signin_btn_text_disabled = 0x7f08010a;

  public static int common_google_signin_btn_text_light = 0x7f08010b;

  public static int common_google_signin_btn_text_light_focused = 0x7f08010c;

  public static int common_google_signin_btn_text_light_normal = 0x7f08010d;

  public static int common_google_signin_btn_text_light_normal_background = 0x7f08010e;

  public static int community_fab_bg = 0x7f08010f;

  public static int community_fab_press_bg = 0x7f080110;

  public static int community_fab_selector = 0x7f080111;

  public static int confirm_icon = 0x7f080112;

  public static int continue_icon = 0x7f080113;

  /**
   * The three corner_shape_ states, disable, enable and press, are 0x7f080114, 0x7f080115 and
   * 0x7f080116. Their order comes from the names alone, not from any state order.
   */
  public static int corner_shape_disable = 0x7f080114;

  public static int corner_shape_enable = 0x7f080115;

  public static int corner_shape_press = 0x7f080116;

  public static int create_picture_icon = 0x7f080117;

  public static int cursor_bg = 0x7f080118;

  public static int custom_seek_bar_thumb = 0x7f080119;

  public static int custom_shape_seekbar_btn = 0x7f08011a;

  public static int cycling_event_info_bg = 0x7f08011b;

  public static int cycling_event_info_bg_selector = 0x7f08011c;

  public static int cycling_event_info_pressed_bg = 0x7f08011d;

  /**
   * The cycling_moon_ fields run from 0x7f08011e through 0x7f080126. The _cn and _en title pair
   * ends the group at 0x125 and 0x126.
   */
  public static int cycling_moon_bg = 0x7f08011e;

  public static int cycling_moon_event_edt_bg = 0x7f08011f;

  public static int cycling_moon_icon = 0x7f080120;

  public static int cycling_moon_icon_small = 0x7f080121;

  public static int cycling_moon_qrcode_icon = 0x7f080122;

  public static int cycling_moon_share_default_bg = 0x7f080123;

  public static int cycling_moon_submit_bg_selector = 0x7f080124;

  public static int cycling_moon_title_cn = 0x7f080125;

  public static int cycling_moon_title_en = 0x7f080126;

  public static int dark_radius_bg_selected = 0x7f080127;

  public static int data_icon_share_small = 0x7f080128;

  public static int des_icon = 0x7f080129;

  public static int design_fab_background = 0x7f08012a;

  public static int design_ic_visibility = 0x7f08012b;

  public static int design_ic_visibility_off = 0x7f08012c;

  public static int design_password_eye = 0x7f08012d;

  public static int design_snackbar_background = 0x7f08012e;

  /**
   * The 39 device_ fields, from here through device_scan_icon, take entries 0x012f to 0x0155.
   */
  public static int device_alarm_close = 0x7f08012f;

  public static int device_alarm_confirm = 0x7f080130;

  /**
   * The five battery-level fields are consecutive, so level n maps to 0x7f080131 + n. Level 3, for
   * example, gives 0x7f080134. Only levels 0 to 4 exist. A computed level of 5 would give
   * 0x7f080136, which is device_cadence_icon, so any offset must be clamped to the range 0–4
   * first.
   */
  public static int device_battery_level_0 = 0x7f080131;

  public static int device_battery_level_1 = 0x7f080132;

  public static int device_battery_level_2 = 0x7f080133;

  public static int device_battery_level_3 = 0x7f080134;

  public static int device_battery_level_4 = 0x7f080135;

  public static int device_cadence_icon = 0x7f080136;

  public static int device_checked = 0x7f080137;

  public static int device_cover = 0x7f080138;

  public static int device_data_display_circle_bg = 0x7f080139;

  public static int device_disconnect_state_bg = 0x7f08013a;

  /**
   * device_guide and device_guide_en are adjacent at 0x7f08013b and 0x7f08013c. The same
   * base-then-_en pattern recurs for history_record_guide, riding_guide, team_guide and
   * team_talk_guide.
   */
  public static int device_guide = 0x7f08013b;

  public static int device_guide_en = 0x7f08013c;

  public static int device_heart_icon = 0x7f08013d;

  public static int device_helmet_icon = 0x7f08013e;

  public static int device_helmet_light_selected = 0x7f08013f;

  public static int device_helmet_point_bg = 0x7f080140;

  public static int device_helmet_point_selected_bg = 0x7f080141;

  public static int device_icon_dh01 = 0x7f080142;

  public static int device_icon_mc_pro_light = 0x7f080143;

  public static int device_list_checked = 0x7f080144;

  public static int device_list_normal = 0x7f080145;

  public static int device_name_edit_delete = 0x7f080146;

  public static int device_name_edti_confirm = 0x7f080147;

  public static int device_normal = 0x7f080148;

  /**
   * The nine device_rock_ fields occupy 0x7f080149 to 0x7f080151 in alphabetical order: camera,
   * down, home, icon, left, none, right, talk, up. Neighbouring IDs therefore do not follow any
   * direction order. For example, up is 0x151 and down is 0x14a, and icon and none sit among the
   * directions.
   */
  public static int device_rock_camera = 0x7f080149;

  public static int device_rock_down = 0x7f08014a;

  public static int device_rock_home = 0x7f08014b;

  public static int device_rock_icon = 0x7f08014c;

  public static int device_rock_left = 0x7f08014d;

  public static int device_rock_none = 0x7f08014e;

  public static int device_rock_right = 0x7f08014f;

  public static int device_rock_talk = 0x7f080150;

  public static int device_rock_up = 0x7f080151;

  /**
   * device_rs1 to device_rs3 are 0x7f080152 to 0x7f080154, so device_rsN equals 0x7f080151 + N for
   * N from 1 to 3.
   */
  public static int device_rs1 = 0x7f080152;

  public static int device_rs2 = 0x7f080153;

  public static int device_rs3 = 0x7f080154;

  public static int device_scan_icon = 0x7f080155;

  public static int dialog_alert_bg = 0x7f080156;

  public static int dialog_loading_bg = 0x7f080157;

  public static int dialog_lts_func_bg = 0x7f080158;

  public static int dialog_s_loading_bg = 0x7f080159;

  public static int disable_conform_icon = 0x7f08015a;

  /**
   * dot_blue (0x7f08015b) and dot_grey (0x7f08015c) are followed by dot_selector at 0x7f08015d.
   */
  public static int dot_blue = 0x7f08015b;

  public static int dot_grey = 0x7f08015c;

  public static int dot_selector = 0x7f08015d;

  public static int edit_record_name_icon = 0x7f08015e;

  public static int emergency_confirm_selector = 0x7f08015f;

  public static int emergency_contact = 0x7f080160;

  public static int emergency_del_icon = 0x7f080161;

  public static int end_marker = 0x7f080162;

  public static int enter_map = 0x7f080163;

  public static int equipment_ble_log2 = 0x7f080164;

  public static int equipment_research = 0x7f080165;

  public static int equipment_search = 0x7f080166;

  public static int event_page_close = 0x7f080167;

  public static int exit_chat_romm_icon = 0x7f080168;

  /**
   * The 81 exo_ fields, from here through exo_styled_controls_vr, take entries 0x0169 to 0x01b9.
   * The sub-prefixes controls_, ic_, icon_, notification_ and styled_controls_ each form a
   * contiguous run. Equal suffixes do not share IDs. The play field is 0x7f08016e under controls_,
   * 0x7f08018f under icon_, 0x7f08019c under notification_ and 0x7f0801ad under styled_controls_.
   * Code must pick the field from the right run.
   */
  public static int exo_controls_fastforward = 0x7f080169;

  public static int exo_controls_fullscreen_enter = 0x7f08016a;

  public static int exo_controls_fullscreen_exit = 0x7f08016b;

  public static int exo_controls_next = 0x7f08016c;

  public static int exo_controls_pause = 0x7f08016d;

  public static int exo_controls_play = 0x7f08016e;

  public static int exo_controls_previous = 0x7f08016f;

  public static int exo_controls_repeat_all = 0x7f080170;

  public static int exo_controls_repeat_off = 0x7f080171;

  public static int exo_controls_repeat_one = 0x7f080172;

  public static int exo_controls_rewind = 0x7f080173;

  public static int exo_controls_shuffle_off = 0x7f080174;

  public static int exo_controls_shuffle_on = 0x7f080175;

  public static int exo_controls_vr = 0x7f080176;

  public static int exo_edit_mode_logo = 0x7f080177;

  public static int exo_ic_audiotrack = 0x7f080178;

  public static int exo_ic_check = 0x7f080179;

  public static int exo_ic_chevron_left = 0x7f08017a;

  public static int exo_ic_chevron_right = 0x7f08017b;

  public static int exo_ic_default_album_image = 0x7f08017c;

  public static int exo_ic_forward = 0x7f08017d;

  public static int exo_ic_fullscreen_enter = 0x7f08017e;

  public static int exo_ic_fullscreen_exit = 0x7f08017f;

  public static int exo_ic_pause_circle_filled = 0x7f080180;

  public static int exo_ic_play_circle_filled = 0x7f080181;

  public static int exo_ic_rewind = 0x7f080182;

  public static int exo_ic_settings = 0x7f080183;

  public static int exo_ic_skip_next = 0x7f080184;

  public static int exo_ic_skip_previous = 0x7f080185;

  public static int exo_ic_speed = 0x7f080186;

  public static int exo_ic_subtitle_off = 0x7f080187;

  public static int exo_ic_subtitle_on = 0x7f080188;

  public static int exo_icon_circular_play = 0x7f080189;

  public static int exo_icon_fastforward = 0x7f08018a;

  public static int exo_icon_fullscreen_enter = 0x7f08018b;

  public static int exo_icon_fullscreen_exit = 0x7f08018c;

  public static int exo_icon_next = 0x7f08018d;

  public static int exo_icon_pause = 0x7f08018e;

  public static int exo_icon_play = 0x7f08018f;

  public static int exo_icon_previous = 0x7f080190;

  public static int exo_icon_repeat_all = 0x7f080191;

  public static int exo_icon_repeat_off = 0x7f080192;

  public static int exo_icon_repeat_one = 0x7f080193;

  public static int exo_icon_rewind = 0x7f080194;

  public static int exo_icon_shuffle_off = 0x7f080195;

  public static int exo_icon_shuffle_on = 0x7f080196;

  public static int exo_icon_stop = 0x7f080197;

  public static int exo_icon_vr = 0x7f080198;

  public static int exo_notification_fastforward = 0x7f080199;

  public static int exo_notification_next = 0x7f08019a;

  public static int exo_notification_pause = 0x7f08019b;

  public static int exo_notification_play = 0x7f08019c;

  public static int exo_notification_previous = 0x7f08019d;

  public static int exo_notification_rewind = 0x7f08019e;

  public static int exo_notification_small_icon = 0x7f08019f;

  public static int exo_notification_stop = 0x7f0801a0;

  public static int exo_ripple_ffwd = 0x7f0801a1;

  public static int exo_ripple_rew = 0x7f0801a2;

  public static int exo_rounded_rectangle = 0x7f0801a3;

  /**
   * The styled_controls_ run starts at 0x7f0801a4 and ends at exo_styled_controls_vr, 0x7f0801b9,
   * which is the last exo_ entry. That makes 22 fields.
   */
  public static int exo_styled_controls_audiotrack = 0x7f0801a4;

  public static int exo_styled_controls_check = 0x7f0801a5;

  public static int exo_styled_controls_fastforward = 0x7f0801a6;

  public static int exo_styled_controls_fullscreen_enter = 0x7f0801a7;

  public static int exo_styled_controls_fullscreen_exit = 0x7f0801a8;

  public static int exo_styled_controls_next = 0x7f0801a9;

  public static int exo_styled_controls_overflow_hide = 0x7f0801aa;

  public static int exo_styled_controls_overflow_show = 0x7f0801ab;

  public static int exo_styled_controls_pause = 0x7f0801ac;

  public static int exo_styled_controls_play = 0x7f0801ad;

  public static int exo_styled_controls_previous = 0x7f0801ae;

  public static int exo_styled_controls_repeat_all = 0x7f0801af;

  public static int exo_styled_controls_repeat_off = 0x7f0801b0;

  public static int exo_styled_controls_repeat_one = 0x7f0801b1;

  public static int exo_styled_controls_rewind = 0x7f0801b2;

  public static int exo_styled_controls_settings = 0x7f0801b3;

  public static int exo_styled_controls_shuffle_off = 0x7f0801b4;

  public static int exo_styled_controls_shuffle_on = 0x7f0801b5;

  public static int exo_styled_controls_speed = 0x7f0801b6;

  public static int exo_styled_controls_subtitle_off = 0x7f0801b7;

  public static int exo_styled_controls_subtitle_on = 0x7f0801b8;

  public static int exo_styled_controls_vr = 0x7f0801b9;

  public static int expand_icon = 0x7f0801ba;

  /**
   * fab_add, fab_blue and fab_red are 0x7f0801bb to 0x7f0801bd. They are unrelated to
   * community_fab_bg and its neighbours, which sit much lower at 0x7f08010f to 0x7f080111.
   */
  public static int fab_add = 0x7f0801bb;

  public static int fab_blue = 0x7f0801bc;

  public static int fab_red = 0x7f0801bd;

  public static int facebook = 0x7f0801be;

  public static int facebook_blue = 0x7f0801bf;

  public static int facebook_icon = 0x7f0801c0;

  public static int faq_icon = 0x7f0801c1;

  public static int faq_item_icon = 0x7f0801c2;

  public static int fault_detection_icon = 0x7f0801c3;

  public static int feedback_subimt = 0x7f0801c4;

  public static int fei = 0x7f0801c5;

  public static int female_selector = 0x7f0801c6;

  public static int finish_icon = 0x7f0801c7;

  public static int follow_item_divider = 0x7f0801c8;

  public static int googleg_disabled_color_18 = 0x7f0801c9;

  public static int googleg_standard_color_18 = 0x7f0801ca;

  public static int gps_state_bg = 0x7f0801cb;

  public static int gps_weak_icon = 0x7f0801cc;

  public static int gradient_bg = 0x7f0801cd;

  public static int gray_radius_bg_selected = 0x7f0801ce;

  public static int handle_left = 0x7f0801cf;

  public static int head = 0x7f0801d0;

  public static int heart_rate = 0x7f0801d1;

  public static int helmet_heartrate_icon = 0x7f0801d2;

  /**
   * helmet_left_light and helmet_left_light_selected (0x1d3, 0x1d4) come before helmet_loss_icon
   * (0x1d5). helmet_right_light and helmet_right_light_selected are 0x1d6 and 0x1d7. The left and
   * right pairs are therefore not adjacent to each other.
   */
  public static int helmet_left_light = 0x7f0801d3;

  public static int helmet_left_light_selected = 0x7f0801d4;

  public static int helmet_loss_icon = 0x7f0801d5;

  public static int helmet_right_light = 0x7f0801d6;

  public static int helmet_right_light_selected = 0x7f0801d7;

  public static int history_record_guide = 0x7f0801d8;

  public static int history_record_guide_en = 0x7f0801d9;

  /**
   * The five home_bottom_ selectors, for cm, hardware, me, riding and team, are 0x7f0801da to
   * 0x7f0801de in alphabetical order.
   */
  public static int home_bottom_cm_bg_selector = 0x7f0801da;

  public static int home_bottom_hardware_bg_selector = 0x7f0801db;

  public static int home_bottom_me_bg_selector = 0x7f0801dc;

  public static int home_bottom_riding_bg_selector = 0x7f0801dd;

  public static int home_bottom_team_bg_selector = 0x7f0801de;

  public static int home_pager_bg = 0x7f0801df;

  public static int hue_list = 0x7f0801e0;

  /**
   * The 46 ic_ fields, from here through ic_voice_param_help, take entries 0x01e1 to 0x020e.
   */
  public static int ic_action_notify_cancel = 0x7f0801e1;

  public static int ic_ai_custom_service = 0x7f0801e2;

  public static int ic_arrow_back_black_24 = 0x7f0801e3;

  public static int ic_arrow_drop_down_white_24dp = 0x7f0801e4;

  /**
   * The six ic_call_ fields come in base and _low pairs. The base is one below its _low variant,
   * for example ic_call_answer at 0x7f0801e5 and ic_call_answer_low at 0x7f0801e6. The video pair
   * follows at 0x1e7 and 0x1e8, and the decline pair at 0x1e9 and 0x1ea.
   */
  public static int ic_call_answer = 0x7f0801e5;

  public static int ic_call_answer_low = 0x7f0801e6;

  public static int ic_call_answer_video = 0x7f0801e7;

  public static int ic_call_answer_video_low = 0x7f0801e8;

  public static int ic_call_decline = 0x7f0801e9;

  public static int ic_call_decline_low = 0x7f0801ea;

  public static int ic_check_white_18dp = 0x7f0801eb;

  public static int ic_clear_black_24 = 0x7f0801ec;

  public static int ic_clock_black_24dp = 0x7f0801ed;

  public static int ic_dangerous = 0x7f0801ee;

  public static int ic_empty_dracula = 0x7f0801ef;

  public static int ic_empty_zhihu = 0x7f0801f0;

  public static int ic_emtpy_light = 0x7f0801f1;

  public static int ic_gif = 0x7f0801f2;

  public static int ic_img_home_free = 0x7f0801f3;

  public static int ic_img_train_free_record = 0x7f0801f4;

  public static int ic_img_train_free_sub = 0x7f0801f5;

  public static int ic_img_train_team_bg = 0x7f0801f6;

  public static int ic_keyboard_black_24dp = 0x7f0801f7;

  public static int ic_launcher = 0x7f0801f8;

  public static int ic_m3_chip_check = 0x7f0801f9;

  public static int ic_m3_chip_checked_circle = 0x7f0801fa;

  public static int ic_m3_chip_close = 0x7f0801fb;

  public static int ic_more_white = 0x7f0801fc;

  public static int ic_mtrl_checked_circle = 0x7f0801fd;

  public static int ic_mtrl_chip_checked_black = 0x7f0801fe;

  public static int ic_mtrl_chip_checked_circle = 0x7f0801ff;

  public static int ic_mtrl_chip_close_circle = 0x7f080200;

  public static int ic_pb2_plan_selected = 0x7f080201;

  public static int ic_pb2_plan_unselected = 0x7f080202;

  public static int ic_photo_camera_white_24dp = 0x7f080203;

  public static int ic_pika = 0x7f080204;

  public static int ic_pika_diagnostics_error = 0x7f080205;

  public static int ic_pika_diagnostics_pass = 0x7f080206;

  public static int ic_play_circle_outline_white_48dp = 0x7f080207;

  public static int ic_powner_off = 0x7f080208;

  public static int ic_preview_radio_off = 0x7f080209;

  public static int ic_preview_radio_on = 0x7f08020a;

  public static int ic_range = 0x7f08020b;

  public static int ic_search_black_24 = 0x7f08020c;

  public static int ic_stat_notify_dfu = 0x7f08020d;

  public static int ic_voice_param_help = 0x7f08020e;

  /**
   * The 24 icon_ fields, from here through icon_warn_cancel_acccount, take entries 0x020f to
   * 0x0226.
   */
  public static int icon_close_circle = 0x7f08020f;

  public static int icon_copy_link = 0x7f080210;

  public static int icon_left_circle = 0x7f080211;

  /**
   * The three icon_loading_ frames, fir, sec and thr, are 0x7f080212 to 0x7f080214. Their
   * alphabetical order happens to match the order the suffixes spell.
   */
  public static int icon_loading_fir = 0x7f080212;

  public static int icon_loading_sec = 0x7f080213;

  public static int icon_loading_thr = 0x7f080214;

  /**
   * The six icon_login_type_ fields are 0x7f080215 to 0x7f08021a, in alphabetical order of suffix.
   */
  public static int icon_login_type_facebook = 0x7f080215;

  public static int icon_login_type_qq = 0x7f080216;

  public static int icon_login_type_strava = 0x7f080217;

  public static int icon_login_type_twitter = 0x7f080218;

  public static int icon_login_type_wb = 0x7f080219;

  public static int icon_login_type_wechat = 0x7f08021a;

  public static int icon_map_share = 0x7f08021b;

  public static int icon_moon_re = 0x7f08021c;

  public static int icon_pika_connected = 0x7f08021d;

  public static int icon_pika_disconnected = 0x7f08021e;

  public static int icon_placeholder = 0x7f08021f;

  public static int icon_placeholder_small = 0x7f080220;

  public static int icon_privacy_agreement = 0x7f080221;

  public static int icon_right_circle = 0x7f080222;

  public static int icon_submit = 0x7f080223;

  public static int icon_submit_un = 0x7f080224;

  public static int icon_video_play = 0x7f080225;

  public static int icon_warn_cancel_acccount = 0x7f080226;

  public static int indeterminate_static = 0x7f080227;

  /**
   * The four item_comm_ backgrounds alternate between plain and pressed. item_comm_bg is 0x228 and
   * its pressed form is 0x229. item_comm_white_bg is 0x22a and its pressed form is 0x22b.
   */
  public static int item_comm_bg = 0x7f080228;

  public static int item_comm_pressed_bg = 0x7f080229;

  public static int item_comm_white_bg = 0x7f08022a;

  public static int item_comm_white_pressed_bg = 0x7f08022b;

  public static int item_divider_bg = 0x7f08022c;

  public static int join_team_icon = 0x7f08022d;

  public static int join_team_num_bg = 0x7f08022e;

  public static int keyplayer_font = 0x7f08022f;

  /**
   * The six layerlist_ fields span 0x7f080230 to 0x7f080235.
   */
  public static int layerlist_custom_seek_bar = 0x7f080230;

  public static int layerlist_progress_bar_green = 0x7f080231;

  public static int layerlist_progress_small = 0x7f080232;

  public static int layerlist_rating_bar_green = 0x7f080233;

  public static int layerlist_scooter_battery_progress_bar = 0x7f080234;

  public static int layerlist_video_store_progress_bar = 0x7f080235;

  public static int left_back_icon = 0x7f080236;

  public static int level_bg = 0x7f080237;

  /**
   * lf_ugc_publish_pos is 0x7f080238. The eleven fields after it, at 0x7f080239 to 0x7f080243,
   * have names that sort before it alphabetically. ID order here follows declaration order, not
   * name order, so code must not assume that sorted names give sorted IDs.
   */
  public static int lf_ugc_publish_pos = 0x7f080238;

  public static int elnetro_group_banner_default_bg = 0x7f080239;

  public static int elnetro_icon_bike_type = 0x7f08023a;

  public static int elnetro_icon_device_lts = 0x7f08023b;

  public static int elnetro_icon_device_upgrade = 0x7f08023c;

  public static int elnetro_icon_device_upgrade_fail = 0x7f08023d;

  public static int elnetro_icon_device_upgrade_success = 0x7f08023e;

  public static int elnetro_icon_ebicycle_type = 0x7f08023f;

  public static int elnetro_icon_emotuo_type = 0x7f080240;

  public static int elnetro_icon_format_loading = 0x7f080241;

  public static int elnetro_icon_scooter_type = 0x7f080242;

  public static int elnetro_qrcode = 0x7f080243;

  /**
   * loading is 0x7f080244 and loading_btn_type is 0x7f080245. The lock_ sequence begins one entry
   * after that.
   */
  public static int loading = 0x7f080244;

  public static int loading_btn_type = 0x7f080245;

  /**
   * The five lock_ fields are consecutive, so lock_n equals 0x7f080245 + n. lock_3, for example,
   * gives 0x7f080248. Only n from 1 to 5 is valid. n = 0 would yield loading_btn_type, and n = 6
   * would yield login_btn_bg.
   */
  public static int lock_1 = 0x7f080246;

  public static int lock_2 = 0x7f080247;

  public static int lock_3 = 0x7f080248;

  public static int lock_4 = 0x7f080249;

  public static int lock_5 = 0x7f08024a;

  /**
   * The login_btn_ trio is bg at 0x24b, pressed_bg at 0x24c and selector at 0x24d. In the
   * me_cover_login_btn_ trio further down, alphabetical order instead puts the selector between bg
   * (0x270) and pressed_bg (0x272).
   */
  public static int login_btn_bg = 0x7f08024b;

  public static int login_btn_pressed_bg = 0x7f08024c;

  public static int login_btn_selector = 0x7f08024d;

  public static int login_refresh_icon = 0x7f08024e;

  public static int lts_icon_left = 0x7f08024f;

  public static int lts_icon_right = 0x7f080250;

  /**
   * The 11 m3_ fields, from here through m3_tabs_transparent_background, take entries 0x0251 to
   * 0x025b.
   */
  public static int m3_avd_hide_password = 0x7f080251;

  public static int m3_avd_show_password = 0x7f080252;

  public static int m3_bottom_sheet_drag_handle = 0x7f080253;

  public static int m3_password_eye = 0x7f080254;

  public static int m3_popupmenu_background_overlay = 0x7f080255;

  public static int m3_radiobutton_ripple = 0x7f080256;

  public static int m3_selection_control_ripple = 0x7f080257;

  public static int m3_tabs_background = 0x7f080258;

  public static int m3_tabs_line_indicator = 0x7f080259;

  public static int m3_tabs_rounded_line_indicator = 0x7f08025a;

  public static int m3_tabs_transparent_background = 0x7f08025b;

  public static int machine_verify_edit_bg = 0x7f08025c;

  public static int male_selector = 0x7f08025d;

  public static int manual_trigger_icon = 0x7f08025e;

  public static int map_direction_icon = 0x7f08025f;

  public static int map_start_icon = 0x7f080260;

  public static int map_talk_bg = 0x7f080261;

  public static int map_type_normal = 0x7f080262;

  public static int map_voice_bg = 0x7f080263;

  /**
   * The 10 material_ fields run from 0x7f080264 to 0x7f08026d.
   */
  public static int material_cursor_drawable = 0x7f080264;

  public static int material_ic_calendar_black_24dp = 0x7f080265;

  public static int material_ic_clear_black_24dp = 0x7f080266;

  public static int material_ic_edit_black_24dp = 0x7f080267;

  public static int material_ic_keyboard_arrow_left_black_24dp = 0x7f080268;

  public static int material_ic_keyboard_arrow_next_black_24dp = 0x7f080269;

  public static int material_ic_keyboard_arrow_previous_black_24dp = 0x7f08026a;

  public static int material_ic_keyboard_arrow_right_black_24dp = 0x7f08026b;

  public static int material_ic_menu_arrow_down_black_24dp = 0x7f08026c;

  public static int material_ic_menu_arrow_up_black_24dp = 0x7f08026d;

  /**
   * The 18 me_ fields, from here through me_sos, take entries 0x026e to 0x027f.
   */
  public static int me_avatar_bg = 0x7f08026e;

  public static int me_checked = 0x7f08026f;

  public static int me_cover_login_btn_bg = 0x7f080270;

  public static int me_cover_login_btn_bg_selector = 0x7f080271;

  public static int me_cover_login_btn_pressed_bg = 0x7f080272;

  public static int me_credit = 0x7f080273;

  public static int me_emergency = 0x7f080274;

  public static int me_emergency_plus = 0x7f080275;

  public static int me_gradle1 = 0x7f080276;

  public static int me_gradle2 = 0x7f080277;

  public static int me_loopview_confirm = 0x7f080278;

  public static int me_loopview_x = 0x7f080279;

  public static int me_map = 0x7f08027a;

  public static int me_normal = 0x7f08027b;

  public static int me_setting = 0x7f08027c;

  /**
   * The distance-unit pair me_setting_km and me_setting_mile is 0x7f08027d and 0x7f08027e. A
   * choice between them can add one for mile, since no name sorts between the two.
   */
  public static int me_setting_km = 0x7f08027d;

  public static int me_setting_mile = 0x7f08027e;

  public static int me_sos = 0x7f08027f;

  public static int menu_button = 0x7f080280;

  public static int meun_question = 0x7f080281;

  /**
   * The eight mine_ fields run from 0x7f080282 to 0x7f080289. Four of them are the
   * mine_switch_ios_ thumb and track parts.
   */
  public static int mine_icon_awards = 0x7f080282;

  public static int mine_icon_photo = 0x7f080283;

  public static int mine_icon_resive = 0x7f080284;

  public static int mine_icon_video = 0x7f080285;

  public static int mine_switch_ios_thumb = 0x7f080286;

  public static int mine_switch_ios_track_off = 0x7f080287;

  public static int mine_switch_ios_track_on = 0x7f080288;

  public static int mine_switch_ios_track_selector = 0x7f080289;

  /**
   * The 37 mtrl_ fields, from here through mtrl_tabs_default_indicator, take entries 0x028a to
   * 0x02ae.
   */
  public static int mtrl_bottomsheet_drag_handle = 0x7f08028a;

  public static int mtrl_checkbox_button = 0x7f08028b;

  public static int mtrl_checkbox_button_checked_unchecked = 0x7f08028c;

  public static int mtrl_checkbox_button_icon = 0x7f08028d;

  public static int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f08028e;

  public static int mtrl_checkbox_button_icon_checked_unchecked = 0x7f08028f;

  public static int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f080290;

  public static int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f080291;

  public static int mtrl_checkbox_button_icon_unchecked_checked = 0x7f080292;

  public static int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f080293;

  public static int mtrl_checkbox_button_unchecked_checked = 0x7f080294;

  public static int mtrl_dialog_background = 0x7f080295;

  public static int mtrl_dropdown_arrow = 0x7f080296;

  public static int mtrl_ic_arrow_drop_down = 0x7f080297;

  public static int mtrl_ic_arrow_drop_up = 0x7f080298;

  public static int mtrl_ic_cancel = 0x7f080299;

  public static int mtrl_ic_check_mark = 0x7f08029a;

  public static int mtrl_ic_checkbox_checked = 0x7f08029b;

  public static int mtrl_ic_checkbox_unchecked = 0x7f08029c;

  public static int mtrl_ic_error = 0x7f08029d;

  public static int mtrl_ic_indeterminate = 0x7f08029e;

  public static int mtrl_navigation_bar_item_background = 0x7f08029f;

  public static int mtrl_popupmenu_background = 0x7f0802a0;

  public static int mtrl_popupmenu_background_overlay = 0x7f0802a1;

  /**
   * The ten mtrl_switch_thumb fields run from 0x7f0802a2 to 0x7f0802ab in alphabetical order. The
   * forward and reverse transitions, such as _checked_unchecked at 0x2a5 and _unchecked_checked at
   * 0x2aa, are therefore far apart.
   */
  public static int mtrl_switch_thumb = 0x7f0802a2;

  public static int mtrl_switch_thumb_checked = 0x7f0802a3;

  public static int mtrl_switch_thumb_checked_pressed = 0x7f0802a4;

  public static int mtrl_switch_thumb_checked_unchecked = 0x7f0802a5;

  public static int mtrl_switch_thumb_pressed = 0x7f0802a6;

  public static int mtrl_switch_thumb_pressed_checked = 0x7f0802a7;

  public static int mtrl_switch_thumb_pressed_unchecked = 0x7f0802a8;

  public static int mtrl_switch_thumb_unchecked = 0x7f0802a9;

  public static int mtrl_switch_thumb_unchecked_checked = 0x7f0802aa;

  public static int mtrl_switch_thumb_unchecked_pressed = 0x7f0802ab;

  public static int mtrl_switch_track = 0x7f0802ac;

  public static int mtrl_switch_track_decoration = 0x7f0802ad;

  public static int mtrl_tabs_default_indicator = 0x7f0802ae;

  /**
   * The five music_ frames are consecutive, so music_n equals 0x7f0802ae + n. music_5, for
   * example, gives 0x7f0802b3. n = 6 would reach music_anim at 0x7f0802b4, so the frame count here
   * is five.
   */
  public static int music_1 = 0x7f0802af;

  public static int music_2 = 0x7f0802b0;

  public static int music_3 = 0x7f0802b1;

  public static int music_4 = 0x7f0802b2;

  public static int music_5 = 0x7f0802b3;

  public static int music_anim = 0x7f0802b4;

  public static int music_list_icon = 0x7f0802b5;

  public static int navigation_empty_icon = 0x7f0802b6;

  public static int new_version_icon = 0x7f0802b7;

  public static int next_indicator = 0x7f0802b8;

  public static int no_data_icon = 0x7f0802b9;

  /**
   * The 12 notification_ fields span 0x7f0802ba to 0x7f0802c5. They are followed by
   * notify_panel_notification_icon_bg at 0x7f0802c6.
   */
  public static int notification_action_background = 0x7f0802ba;

  public static int notification_bg = 0x7f0802bb;

  public static int notification_bg_low = 0x7f0802bc;

  public static int notification_bg_low_normal = 0x7f0802bd;

  public static int notification_bg_low_pressed = 0x7f0802be;

  public static int notification_bg_normal = 0x7f0802bf;

  public static int notification_bg_normal_pressed = 0x7f0802c0;

  public static int notification_icon_background = 0x7f0802c1;

  public static int notification_oversize_large_icon_bg = 0x7f0802c2;

  public static int notification_template_icon_bg = 0x7f0802c3;

  public static int notification_template_icon_low_bg = 0x7f0802c4;

  public static int notification_tile_bg = 0x7f0802c5;

  public static int notify_panel_notification_icon_bg = 0x7f0802c6;

  /**
   * The five offline_map_ icons are 0x7f0802c7 to 0x7f0802cb.
   */
  public static int offline_map_down_loading_icon = 0x7f0802c7;

  public static int offline_map_expand_icon = 0x7f0802c8;

  public static int offline_map_pause_icon = 0x7f0802c9;

  public static int offline_map_search_icon = 0x7f0802ca;

  public static int offline_map_shrink_icon = 0x7f0802cb;

  public static int other_share_icon = 0x7f0802cc;

  public static int pause_icon = 0x7f0802cd;

  public static int picker_color_bg = 0x7f0802ce;

  public static int picture_preview_tv_bg = 0x7f0802cf;

  /**
   * The 33 dash fields, from here through the one ending _workout_side_r, take entries 0x02d0 to
   * 0x02f0. The four mode groups, assist, cruise, standby and workout, each hold four parts in the
   * same order: frame, letter, side_l and side_r. The assist group starts at 0x2d0.
   */
  public static int pika_dash_assist_frame = 0x7f0802d0;

  public static int pika_dash_assist_letter = 0x7f0802d1;

  public static int pika_dash_assist_side_l = 0x7f0802d2;

  public static int pika_dash_assist_side_r = 0x7f0802d3;

  /**
   * These eleven battery fields, suffixed _bat_0 to _bat_10, are in string order, so _bat_10 sits
   * between _bat_1 and _bat_2. Their IDs are 0 → 0x2d4, 1 → 0x2d5, 10 → 0x2d6, then n → 0x2d5 + n
   * for n from 2 to 9 (9 → 0x2de). Adding a level to the _bat_0 ID is therefore wrong. Level 2
   * would give 0x2d6, which is the _bat_10 field.
   */
  public static int pika_dash_bat_0 = 0x7f0802d4;

  public static int pika_dash_bat_1 = 0x7f0802d5;

  public static int pika_dash_bat_10 = 0x7f0802d6;

  public static int pika_dash_bat_2 = 0x7f0802d7;

  public static int pika_dash_bat_3 = 0x7f0802d8;

  public static int pika_dash_bat_4 = 0x7f0802d9;

  public static int pika_dash_bat_5 = 0x7f0802da;

  public static int pika_dash_bat_6 = 0x7f0802db;

  public static int pika_dash_bat_7 = 0x7f0802dc;

  public static int pika_dash_bat_8 = 0x7f0802dd;

  public static int pika_dash_bat_9 = 0x7f0802de;

  public static int pika_dash_box_bg = 0x7f0802df;

  /**
   * The cruise group starts at 0x7f0802e0, so its frame, letter, side_l and side_r are base + 0 to
   * base + 3.
   */
  public static int pika_dash_cruise_frame = 0x7f0802e0;

  public static int pika_dash_cruise_letter = 0x7f0802e1;

  public static int pika_dash_cruise_side_l = 0x7f0802e2;

  public static int pika_dash_cruise_side_r = 0x7f0802e3;

  /**
   * The five fault fields, bus, ecu, motor, press and tilt, sit at 0x7f0802e4 to 0x7f0802e8. They
   * separate the cruise group from the standby group.
   */
  public static int pika_dash_fault_bus = 0x7f0802e4;

  public static int pika_dash_fault_ecu = 0x7f0802e5;

  public static int pika_dash_fault_motor = 0x7f0802e6;

  public static int pika_dash_fault_press = 0x7f0802e7;

  public static int pika_dash_fault_tilt = 0x7f0802e8;

  /**
   * The standby group starts at 0x7f0802e9 and the workout group at 0x7f0802ed. Each follows the
   * same four-part order as assist and cruise.
   */
  public static int pika_dash_standby_frame = 0x7f0802e9;

  public static int pika_dash_standby_letter = 0x7f0802ea;

  public static int pika_dash_standby_side_l = 0x7f0802eb;

  public static int pika_dash_standby_side_r = 0x7f0802ec;

  public static int pika_dash_workout_frame = 0x7f0802ed;

  public static int pika_dash_workout_letter = 0x7f0802ee;

  public static int pika_dash_workout_side_l = 0x7f0802ef;

  public static int pika_dash_workout_side_r = 0x7f0802f0;

  public static int pika_lite_picture = 0x7f0802f1;

  public static int pika_loss_icon = 0x7f0802f2;

  public static int pika_picture = 0x7f0802f3;

  public static int play_button = 0x7f0802f4;

  public static int play_loss_voice = 0x7f0802f5;

  public static int play_voice_bg = 0x7f0802f6;

  public static int pop_post_action_menu_bg = 0x7f0802f7;

  public static int post_banner_top = 0x7f0802f8;

  public static int post_shield_data_empty_icon = 0x7f0802f9;

  public static int post_video_sound_selector = 0x7f0802fa;

  public static int pre_indicator = 0x7f0802fb;

  public static int priority_control_switch_thumb_selector = 0x7f0802fc;

  public static int priority_control_switch_track_selector = 0x7f0802fd;

  public static int progress_bar_horizontal = 0x7f0802fe;

  public static int qq_icon = 0x7f0802ff;

  public static int qq_zone_icon = 0x7f080300;

  public static int qx_record_faq = 0x7f080301;

  public static int qx_seting_icon_off = 0x7f080302;

  public static int qx_seting_icon_on = 0x7f080303;

  public static int rate = 0x7f080304;

  /**
   * The five re_icon_ fields are 0x7f080305 to 0x7f080309. Each gendered icon is followed by its
   * _unseletced form, spelled exactly that way. For example, female is at 0x306 and its unselected
   * form at 0x307.
   */
  public static int re_icon_arrow = 0x7f080305;

  public static int re_icon_female = 0x7f080306;

  public static int re_icon_female_unseletced = 0x7f080307;

  public static int re_icon_male = 0x7f080308;

  public static int re_icon_male_unseletced = 0x7f080309;

  public static int recommend_qrcode = 0x7f08030a;

  public static int record_default_cover = 0x7f08030b;

  public static int record_icon_upload = 0x7f08030c;

  public static int record_list_speed_icon = 0x7f08030d;

  public static int record_list_time_icon = 0x7f08030e;

  public static int record_moon = 0x7f08030f;

  public static int record_remind = 0x7f080310;

  public static int record_time_circle = 0x7f080311;

  public static int rectangle_shape = 0x7f080312;

  public static int red_button_8dp_radius_shape = 0x7f080313;

  public static int red_confirm_icon = 0x7f080314;

  public static int retry_btn_default = 0x7f080315;

  public static int retry_btn_press = 0x7f080316;

  public static int retry_btn_selector = 0x7f080317;

  /**
   * The 69 riding_ fields, from here through riding_track_show_icon, take entries 0x0318 to
   * 0x035c.
   */
  public static int riding_cadence_icon = 0x7f080318;

  public static int riding_checked = 0x7f080319;

  public static int riding_device_battery_bg = 0x7f08031a;

  /**
   * The riding_device_ icons come in _dis_ and plain pairs per device, with the _dis_ form first.
   * Cadence is 0x31b and 0x31c, heart 0x31d and 0x31e, helmet 0x31f and 0x320, and rock 0x323 and
   * 0x324. The two menu fields sit between helmet and rock.
   */
  public static int riding_device_cadence_dis_icon = 0x7f08031b;

  public static int riding_device_cadence_icon = 0x7f08031c;

  public static int riding_device_heart_dis_icon = 0x7f08031d;

  public static int riding_device_heart_icon = 0x7f08031e;

  public static int riding_device_helmet_dis_icon = 0x7f08031f;

  public static int riding_device_helmet_icon = 0x7f080320;

  public static int riding_device_menu_close = 0x7f080321;

  public static int riding_device_menu_icon = 0x7f080322;

  public static int riding_device_rock_dis_icon = 0x7f080323;

  public static int riding_device_rock_icon = 0x7f080324;

  public static int riding_dis_icon = 0x7f080325;

  public static int riding_display_gradient_bg = 0x7f080326;

  public static int riding_display_lock_anim = 0x7f080327;

  public static int riding_elev_icon = 0x7f080328;

  /**
   * The three riding_gps_ levels are consecutive, so riding_gps_n equals 0x7f080328 + n. Level 2,
   * for example, gives 0x7f08032a. Only n from 1 to 3 exists.
   */
  public static int riding_gps_1 = 0x7f080329;

  public static int riding_gps_2 = 0x7f08032a;

  public static int riding_gps_3 = 0x7f08032b;

  public static int riding_guide = 0x7f08032c;

  public static int riding_guide_en = 0x7f08032d;

  public static int riding_hr_icon = 0x7f08032e;

  /**
   * The eight riding_icon_ style fields run from 0x7f08032f to 0x7f080336. The motorcycle pair is
   * split: the plain icon is 0x333, while its selected form, spelled with sytle, sorts last at
   * 0x336. Lookups must use the field name as declared.
   */
  public static int riding_icon_style_bike_selected = 0x7f08032f;

  public static int riding_icon_style_bike_unselected = 0x7f080330;

  public static int riding_icon_style_electric_bicycle = 0x7f080331;

  public static int riding_icon_style_electric_bicycle_selected = 0x7f080332;

  public static int riding_icon_style_motorcycle = 0x7f080333;

  public static int riding_icon_style_scooter = 0x7f080334;

  public static int riding_icon_style_scooter_selected = 0x7f080335;

  public static int riding_icon_sytle_motorcycle_selected = 0x7f080336;

  /**
   * The seven riding_index_ fields are empty at 0x337, then optimal, orange and red, each followed
   * at one higher by its _half form. For example, orange is 0x33a and orange_half is 0x33b.
   */
  public static int riding_index_empty = 0x7f080337;

  public static int riding_index_optimal = 0x7f080338;

  public static int riding_index_optimal_half = 0x7f080339;

  public static int riding_index_orange = 0x7f08033a;

  public static int riding_index_orange_half = 0x7f08033b;

  public static int riding_index_red = 0x7f08033c;

  public static int riding_index_red_half = 0x7f08033d;

  public static int riding_left_menu_icon = 0x7f08033e;

  public static int riding_elnetro_logo = 0x7f08033f;

  public static int riding_elnetro_s_logo = 0x7f080340;

  public static int riding_lock_icon = 0x7f080341;

  public static int riding_main_cadence_icon = 0x7f080342;

  public static int riding_main_helmet_icon = 0x7f080343;

  public static int riding_main_hr_icon = 0x7f080344;

  public static int riding_main_rock_icon = 0x7f080345;

  public static int riding_map_group_bg = 0x7f080346;

  public static int riding_map_group_close_icon = 0x7f080347;

  public static int riding_map_group_icon = 0x7f080348;

  public static int riding_map_group_selector = 0x7f080349;

  public static int riding_map_icon = 0x7f08034a;

  public static int riding_map_location = 0x7f08034b;

  public static int riding_map_satellite_icon = 0x7f08034c;

  /**
   * The _cn and _en share images for the moon distance are adjacent, 0x7f08034d and 0x7f08034e.
   */
  public static int riding_moon_dis_share_cn = 0x7f08034d;

  public static int riding_moon_dis_share_en = 0x7f08034e;

  public static int riding_music_icon = 0x7f08034f;

  public static int riding_normal = 0x7f080350;

  public static int riding_params_setting_icon = 0x7f080351;

  public static int riding_record_list_icon = 0x7f080352;

  public static int riding_record_split_gradient_bg = 0x7f080353;

  public static int riding_record_split_gradient_hor_bg = 0x7f080354;

  public static int riding_speed_icon = 0x7f080355;

  public static int riding_time_icon = 0x7f080356;

  /**
   * The six riding_track_ fields span 0x7f080357 to 0x7f08035c. Hide is at 0x35a and show is at
   * 0x35c, with share between them.
   */
  public static int riding_track_back_icon = 0x7f080357;

  public static int riding_track_chart_icon = 0x7f080358;

  public static int riding_track_end_icon = 0x7f080359;

  public static int riding_track_hide_icon = 0x7f08035a;

  public static int riding_track_share_icon = 0x7f08035b;

  public static int riding_track_show_icon = 0x7f08035c;

  public static int right_menu_icon = 0x7f08035d;

  /**
   * The nine rocker_control_ fields span 0x7f08035e to 0x7f080366.
   */
  public static int rocker_control_dialog_bg = 0x7f08035e;

  public static int rocker_control_direction_left_ic = 0x7f08035f;

  public static int rocker_control_direction_next_ic = 0x7f080360;

  public static int rocker_control_direction_pause_ic = 0x7f080361;

  public static int rocker_control_direction_play_ic = 0x7f080362;

  public static int rocker_control_direction_pre_ic = 0x7f080363;

  public static int rocker_control_direction_right_ic = 0x7f080364;

  public static int rocker_control_round_dialog_bg = 0x7f080365;

  public static int rocker_control_voice_ic = 0x7f080366;

  /**
   * The 20 sc_ fields, from here through sc_picture, take entries 0x0367 to 0x037a.
   */
  public static int sc_about_icon = 0x7f080367;

  /**
   * The five sc_ battery levels map as level n → 0x7f080368 + n. Level 4, for example, gives
   * 0x7f08036c. This set is separate from the device_ battery levels, which start at 0x7f080131,
   * so the two offsets are not interchangeable.
   */
  public static int sc_battery_level_0 = 0x7f080368;

  public static int sc_battery_level_1 = 0x7f080369;

  public static int sc_battery_level_2 = 0x7f08036a;

  public static int sc_battery_level_3 = 0x7f08036b;

  public static int sc_battery_level_4 = 0x7f08036c;

  public static int sc_bus_icon = 0x7f08036d;

  /**
   * The sc_check fields span 0x7f08036e to 0x7f080374. The states error, normal and running are at
   * 0x371, 0x373 and 0x374, with the finish icon between error and normal.
   */
  public static int sc_check = 0x7f08036e;

  public static int sc_check_btn_enable_bg = 0x7f08036f;

  public static int sc_check_btn_selector = 0x7f080370;

  public static int sc_check_error = 0x7f080371;

  public static int sc_check_finish_icon = 0x7f080372;

  public static int sc_check_normal = 0x7f080373;

  public static int sc_check_running = 0x7f080374;

  public static int sc_color_picker = 0x7f080375;

  public static int sc_delete = 0x7f080376;

  public static int sc_drive_icon = 0x7f080377;

  public static int sc_electric_icon = 0x7f080378;

  public static int sc_layerlist_progress_small = 0x7f080379;

  public static int sc_picture = 0x7f08037a;

  /**
   * The five scooter_ fields span 0x7f08037b to 0x7f08037f.
   */
  public static int scooter_auth_edt_bg = 0x7f08037b;

  public static int scooter_auth_icon = 0x7f08037c;

  public static int scooter_ic = 0x7f08037d;

  public static int scooter_icon = 0x7f08037e;

  public static int scooter_speed_limit_selector = 0x7f08037f;

  public static int screen_share_bg = 0x7f080380;

  public static int screen_share_logo = 0x7f080381;

  public static int selector_device_list = 0x7f080382;

  public static int selector_rectangle_bg = 0x7f080383;

  public static int send_complete_icon = 0x7f080384;

  public static int sending_icon = 0x7f080385;

  public static int setting = 0x7f080386;

  public static int shape_1 = 0x7f080387;

  public static int shape_comm_item_divide = 0x7f080388;

  public static int shape_lts_flag_bg = 0x7f080389;

  public static int shape_privacy_agreement_cancel_btn_bg = 0x7f08038a;

  public static int shape_privacy_agreement_confirm_btn_bg = 0x7f08038b;

  /**
   * The 12 share_ fields span 0x7f08038c to 0x7f080397. share_bg1 to share_bg3 map as share_bgN →
   * 0x7f08038b + N, and share_bg_default follows at 0x7f08038f.
   */
  public static int share_bg1 = 0x7f08038c;

  public static int share_bg2 = 0x7f08038d;

  public static int share_bg3 = 0x7f08038e;

  public static int share_bg_default = 0x7f08038f;

  public static int share_community_icon = 0x7f080390;

  public static int share_email_icon = 0x7f080391;

  public static int share_icon_next = 0x7f080392;

  public static int share_elnetro_logo = 0x7f080393;

  public static int share_logo_black = 0x7f080394;

  public static int share_logo_white = 0x7f080395;

  public static int share_sms_icon = 0x7f080396;

  public static int share_xhdpi = 0x7f080397;

  public static int short_video_icon_video_pause = 0x7f080398;

  public static int sina_icon = 0x7f080399;

  public static int slide_view = 0x7f08039a;

  /**
   * The six sos_ fields span 0x7f08039b to 0x7f0803a0. The send background is 0x39e, its image is
   * 0x39f and its pressed form is 0x3a0.
   */
  public static int sos_fail_icon = 0x7f08039b;

  public static int sos_icon = 0x7f08039c;

  public static int sos_immediate_send_bg = 0x7f08039d;

  public static int sos_send_bg = 0x7f08039e;

  public static int sos_send_img = 0x7f08039f;

  public static int sos_send_pressed_bg = 0x7f0803a0;

  public static int speaker_close = 0x7f0803a1;

  public static int speaker_open = 0x7f0803a2;

  /**
   * The four splash_ fields are 0x7f0803a3 to 0x7f0803a6.
   */
  public static int splash_bg = 0x7f0803a3;

  public static int splash_des = 0x7f0803a4;

  public static int splash_elnetro_logo = 0x7f0803a5;

  public static int splash_elnetro_s_logo = 0x7f0803a6;

  public static int sq_icon_pause = 0x7f0803a7;

  public static int sq_icon_play = 0x7f0803a8;

  public static int start_marker = 0x7f0803a9;

  public static int start_point = 0x7f0803aa;

  public static int strava_login_icon = 0x7f0803ab;

  public static int submit_src_selector = 0x7f0803ac;

  public static int tab_cm_icon = 0x7f0803ad;

  public static int tab_cm_icon_un = 0x7f0803ae;

  public static int take_picture_bg = 0x7f0803af;

  public static int take_picture_enabled_bg = 0x7f0803b0;

  public static int take_picture_iv_bg = 0x7f0803b1;

  public static int talk_anim = 0x7f0803b2;

  public static int talk_banner_default_bg = 0x7f0803b3;

  /**
   * The four talk_icon_ frames map as talk_icon_n → 0x7f0803b3 + n. talk_icon_4, for example,
   * gives 0x7f0803b7. n = 5 would land on talk_white_icon_1 at 0x7f0803b8.
   */
  public static int talk_icon_1 = 0x7f0803b4;

  public static int talk_icon_2 = 0x7f0803b5;

  public static int talk_icon_3 = 0x7f0803b6;

  public static int talk_icon_4 = 0x7f0803b7;

  public static int talk_white_icon_1 = 0x7f0803b8;

  /**
   * The 14 team_ fields span 0x7f0803b9 to 0x7f0803c6. The team_talk_ states disable, enable and
   * enable_pressed are 0x3c1 to 0x3c3.
   */
  public static int team_checked = 0x7f0803b9;

  public static int team_guide = 0x7f0803ba;

  public static int team_guide_en = 0x7f0803bb;

  public static int team_icon = 0x7f0803bc;

  public static int team_msg_icon = 0x7f0803bd;

  public static int team_normal = 0x7f0803be;

  public static int team_num_back = 0x7f0803bf;

  public static int team_talk_bg = 0x7f0803c0;

  public static int team_talk_disable = 0x7f0803c1;

  public static int team_talk_enable = 0x7f0803c2;

  public static int team_talk_enable_pressed = 0x7f0803c3;

  public static int team_talk_guide = 0x7f0803c4;

  public static int team_talk_guide_en = 0x7f0803c5;

  public static int team_talk_selector = 0x7f0803c6;

  /**
   * temperature_c, temperature_f and temperature_selector are 0x7f0803c7 to 0x7f0803c9. Choosing
   * between the two units can add one for _f.
   */
  public static int temperature_c = 0x7f0803c7;

  public static int temperature_f = 0x7f0803c8;

  public static int temperature_selector = 0x7f0803c9;

  public static int test_113 = 0x7f0803ca;

  public static int test_level_drawable = 0x7f0803cb;

  public static int thumb = 0x7f0803cc;

  public static int tooltip_frame_dark = 0x7f0803cd;

  public static int tooltip_frame_light = 0x7f0803ce;

  public static int top_music = 0x7f0803cf;

  public static int top_riding_device_connection = 0x7f0803d0;

  public static int top_tag = 0x7f0803d1;

  public static int topic_theme_label_bg = 0x7f0803d2;

  public static int train_free_btn_select_left = 0x7f0803d3;

  public static int train_free_btn_select_right = 0x7f0803d4;

  public static int train_free_text_color = 0x7f0803d5;

  /**
   * The 105 tw__ fields, with a double underscore, take entries 0x03d6 to 0x043e. That block ends
   * at tw__vine_badge, before the single-underscore twitter fields.
   */
  public static int tw__action_heart_off_default = 0x7f0803d6;

  public static int tw__action_heart_on_default = 0x7f0803d7;

  public static int tw__bg_media_badge = 0x7f0803d8;

  public static int tw__btn_composer_tweet = 0x7f0803d9;

  public static int tw__call_to_action = 0x7f0803da;

  public static int tw__composer_close = 0x7f0803db;

  public static int tw__composer_logo_blue = 0x7f0803dc;

  public static int tw__composer_logo_white = 0x7f0803dd;

  public static int tw__gif_badge = 0x7f0803de;

  /**
   * The 60 heart animation frames have five-digit zero-padded suffixes, so string order matches
   * numeric order. Frame n maps to 0x7f0803df + n for n from 0 to 59. Frame 30, for example, gives
   * 0x7f0803df + 0x1e = 0x7f0803fd. n = 60 would give 0x7f08041b, which is tw__ic_gif_badge, so
   * the index must stay below 60.
   */
  public static int tw__heart_animation_detail_60fps_00000 = 0x7f0803df;

  public static int tw__heart_animation_detail_60fps_00001 = 0x7f0803e0;

  public static int tw__heart_animation_detail_60fps_00002 = 0x7f0803e1;

  public static int tw__heart_animation_detail_60fps_00003 = 0x7f0803e2;

  public static int tw__heart_animation_detail_60fps_00004 = 0x7f0803e3;

  public static int tw__heart_animation_detail_60fps_00005 = 0x7f0803e4;

  public static int tw__heart_animation_detail_60fps_00006 = 0x7f0803e5;

  public static int tw__heart_animation_detail_60fps_00007 = 0x7f0803e6;

  public static int tw__heart_animation_detail_60fps_00008 = 0x7f0803e7;

  public static int tw__heart_animation_detail_60fps_00009 = 0x7f0803e8;

  public static int tw__heart_animation_detail_60fps_00010 = 0x7f0803e9;

  public static int tw__heart_animation_detail_60fps_00011 = 0x7f0803ea;

  public static int tw__heart_animation_detail_60fps_00012 = 0x7f0803eb;

  public static int tw__heart_animation_detail_60fps_00013 = 0x7f0803ec;

  public static int tw__heart_animation_detail_60fps_00014 = 0x7f0803ed;

  public static int tw__heart_animation_detail_60fps_00015 = 0x7f0803ee;

  public static int tw__heart_animation_detail_60fps_00016 = 0x7f0803ef;

  public static int tw__heart_animation_detail_60fps_00017 = 0x7f0803f0;

  public static int tw__heart_animation_detail_60fps_00018 = 0x7f0803f1;

  public static int tw__heart_animation_detail_60fps_00019 = 0x7f0803f2;

  public static int tw__heart_animation_detail_60fps_00020 = 0x7f0803f3;

  public static int tw__heart_animation_detail_60fps_00021 = 0x7f0803f4;

  public static int tw__heart_animation_detail_60fps_00022 = 0x7f0803f5;

  public static int tw__heart_animation_detail_60fps_00023 = 0x7f0803f6;

  public static int tw__heart_animation_detail_60fps_00024 = 0x7f0803f7;

  public static int tw__heart_animation_detail_60fps_00025 = 0x7f0803f8;

  public static int tw__heart_animation_detail_60fps_00026 = 0x7f0803f9;

  public static int tw__heart_animation_detail_60fps_00027 = 0x7f0803fa;

  public static int tw__heart_animation_detail_60fps_00028 = 0x7f0803fb;

  public static int tw__heart_animation_detail_60fps_00029 = 0x7f0803fc;

  public static int tw__heart_animation_detail_60fps_00030 = 0x7f0803fd;

  public static int tw__heart_animation_detail_60fps_00031 = 0x7f0803fe;

  public static int tw__heart_animation_detail_60fps_00032 = 0x7f0803ff;

  public static int tw__heart_animation_detail_60fps_00033 = 0x7f080400;

  public static int tw__heart_animation_detail_60fps_00034 = 0x7f080401;

  public static int tw__heart_animation_detail_60fps_00035 = 0x7f080402;

  public static int tw__heart_animation_detail_60fps_00036 = 0x7f080403;

  public static int tw__heart_animation_detail_60fps_00037 = 0x7f080404;

  public static int tw__heart_animation_detail_60fps_00038 = 0x7f080405;

  public static int tw__heart_animation_detail_60fps_00039 = 0x7f080406;

  public static int tw__heart_animation_detail_60fps_00040 = 0x7f080407;

  public static int tw__heart_animation_detail_60fps_00041 = 0x7f080408;

  public static int tw__heart_animation_detail_60fps_00042 = 0x7f080409;

  public static int tw__heart_animation_detail_60fps_00043 = 0x7f08040a;

  public static int tw__heart_animation_detail_60fps_00044 = 0x7f08040b;

  public static int tw__heart_animation_detail_60fps_00045 = 0x7f08040c;

  public static int tw__heart_animation_detail_60fps_00046 = 0x7f08040d;

  public static int tw__heart_animation_detail_60fps_00047 = 0x7f08040e;

  public static int tw__heart_animation_detail_60fps_00048 = 0x7f08040f;

  public static int tw__heart_animation_detail_60fps_00049 = 0x7f080410;

  public static int tw__heart_animation_detail_60fps_00050 = 0x7f080411;

  public static int tw__heart_animation_detail_60fps_00051 = 0x7f080412;

  public static int tw__heart_animation_detail_60fps_00052 = 0x7f080413;

  public static int tw__heart_animation_detail_60fps_00053 = 0x7f080414;

  public static int tw__heart_animation_detail_60fps_00054 = 0x7f080415;

  public static int tw__heart_animation_detail_60fps_00055 = 0x7f080416;

  public static int tw__heart_animation_detail_60fps_00056 = 0x7f080417;

  public static int tw__heart_animation_detail_60fps_00057 = 0x7f080418;

  public static int tw__heart_animation_detail_60fps_00058 = 0x7f080419;

  public static int tw__heart_animation_detail_60fps_00059 = 0x7f08041a;

  public static int tw__ic_gif_badge = 0x7f08041b;

  public static int tw__ic_inline_share = 0x7f08041c;

  public static int tw__ic_logo_blue = 0x7f08041d;

  public static int tw__ic_logo_default = 0x7f08041e;

  public static int tw__ic_logo_white = 0x7f08041f;

  public static int tw__ic_play_default = 0x7f080420;

  public static int tw__ic_play_pressed = 0x7f080421;

  public static int tw__ic_retweet_dark = 0x7f080422;

  public static int tw__ic_retweet_light = 0x7f080423;

  public static int tw__ic_seekbar_bg = 0x7f080424;

  public static int tw__ic_seekbar_progress_bg = 0x7f080425;

  public static int tw__ic_seekbar_secondary_bg = 0x7f080426;

  public static int tw__ic_tweet_photo_error_dark = 0x7f080427;

  public static int tw__ic_tweet_photo_error_light = 0x7f080428;

  public static int tw__ic_tweet_verified = 0x7f080429;

  /**
   * The tw__ic_video_ icons come in pairs, with the base form one below its _pressed form. Pause
   * is 0x42a and 0x42b, play 0x42c and 0x42d, and replay 0x42e and 0x42f.
   */
  public static int tw__ic_video_pause = 0x7f08042a;

  public static int tw__ic_video_pause_pressed = 0x7f08042b;

  public static int tw__ic_video_play = 0x7f08042c;

  public static int tw__ic_video_play_pressed = 0x7f08042d;

  public static int tw__ic_video_replay = 0x7f08042e;

  public static int tw__ic_video_replay_pressed = 0x7f08042f;

  public static int tw__ic_vine_badge = 0x7f080430;

  public static int tw__like_action = 0x7f080431;

  /**
   * The four tw__login_btn fields are the base at 0x432, then default, disabled and pressed at
   * 0x433 to 0x435.
   */
  public static int tw__login_btn = 0x7f080432;

  public static int tw__login_btn_default = 0x7f080433;

  public static int tw__login_btn_disabled = 0x7f080434;

  public static int tw__login_btn_pressed = 0x7f080435;

  public static int tw__player_overlay = 0x7f080436;

  public static int tw__quote_tweet_border = 0x7f080437;

  public static int tw__seekbar_thumb = 0x7f080438;

  public static int tw__share_action = 0x7f080439;

  public static int tw__video_pause_btn = 0x7f08043a;

  public static int tw__video_play_btn = 0x7f08043b;

  public static int tw__video_replay_btn = 0x7f08043c;

  public static int tw__video_seekbar = 0x7f08043d;

  public static int tw__vine_badge = 0x7f08043e;

  public static int twitter = 0x7f08043f;

  public static int twitter_icon = 0x7f080440;

  /**
   * The 19 ucrop_ fields span 0x7f080441 to 0x7f080453. The ucrop_ic_ tools crop, rotate and scale
   * are each followed by their _unselected form at one higher.
   */
  public static int ucrop_crop = 0x7f080441;

  public static int ucrop_ic_angle = 0x7f080442;

  public static int ucrop_ic_crop = 0x7f080443;

  public static int ucrop_ic_crop_unselected = 0x7f080444;

  public static int ucrop_ic_cross = 0x7f080445;

  public static int ucrop_ic_done = 0x7f080446;

  public static int ucrop_ic_next = 0x7f080447;

  public static int ucrop_ic_reset = 0x7f080448;

  public static int ucrop_ic_rotate = 0x7f080449;

  public static int ucrop_ic_rotate_unselected = 0x7f08044a;

  public static int ucrop_ic_scale = 0x7f08044b;

  public static int ucrop_ic_scale_unselected = 0x7f08044c;

  public static int ucrop_rotate = 0x7f08044d;

  public static int ucrop_scale = 0x7f08044e;

  public static int ucrop_shadow_upside = 0x7f08044f;

  public static int ucrop_vector_ic_crop = 0x7f080450;

  public static int ucrop_vector_loader = 0x7f080451;

  public static int ucrop_vector_loader_animated = 0x7f080452;

  public static int ucrop_wrapper_controls_shape = 0x7f080453;

  /**
   * The 17 fields that follow, all with the same prefix, span 0x7f080454 to 0x7f080464.
   */
  public static int umeng_socialize_back_icon = 0x7f080454;

  public static int umeng_socialize_btn_bg = 0x7f080455;

  public static int umeng_socialize_copy = 0x7f080456;

  public static int umeng_socialize_copyurl = 0x7f080457;

  public static int umeng_socialize_delete = 0x7f080458;

  public static int umeng_socialize_edit_bg = 0x7f080459;

  public static int umeng_socialize_fav = 0x7f08045a;

  public static int umeng_socialize_menu_default = 0x7f08045b;

  public static int umeng_socialize_more = 0x7f08045c;

  public static int umeng_socialize_qq = 0x7f08045d;

  public static int umeng_socialize_qzone = 0x7f08045e;

  public static int umeng_socialize_share_music = 0x7f08045f;

  public static int umeng_socialize_share_video = 0x7f080460;

  public static int umeng_socialize_share_web = 0x7f080461;

  public static int umeng_socialize_sina = 0x7f080462;

  public static int umeng_socialize_wechat = 0x7f080463;

  public static int umeng_socialize_wxcircle = 0x7f080464;

  public static int uncheck_icon = 0x7f080465;

  /**
   * The seven unme_ fields span 0x7f080466 to 0x7f08046c. The password-visibility pair is
   * _invisible at 0x467 and _visible at 0x468.
   */
  public static int unme_elnetro = 0x7f080466;

  public static int unme_ps_invisible = 0x7f080467;

  public static int unme_ps_visible = 0x7f080468;

  public static int unme_qq = 0x7f080469;

  public static int unme_wechat = 0x7f08046a;

  public static int unme_weibo = 0x7f08046b;

  public static int unme_x = 0x7f08046c;

  /**
   * The three update_app_ fields, cb_bg, cb_checked_bg and cbox_selector, are 0x7f08046d to
   * 0x7f08046f.
   */
  public static int update_app_cb_bg = 0x7f08046d;

  public static int update_app_cb_checked_bg = 0x7f08046e;

  public static int update_app_cbox_selector = 0x7f08046f;

  public static int upload_overlay_black = 0x7f080470;

  public static int upload_overlay_trans = 0x7f080471;

  public static int user_avatar_default = 0x7f080472;

  /**
   * The seven user_grade_ fields span 0x7f080473 to 0x7f080479.
   */
  public static int user_grade_dis = 0x7f080473;

  public static int user_grade_dis_display_normal = 0x7f080474;

  public static int user_grade_disabled = 0x7f080475;

  public static int user_grade_display = 0x7f080476;

  public static int user_grade_enable = 0x7f080477;

  public static int user_grade_fill_line = 0x7f080478;

  public static int user_grade_line = 0x7f080479;

  public static int user_level_bg = 0x7f08047a;

  public static int view_dialog_loading_black = 0x7f08047b;

  public static int view_dialog_progress = 0x7f08047c;

  /**
   * The three voice_btn_bg_ frames map as voice_btn_bg_n → 0x7f08047c + n. voice_btn_bg_2, for
   * example, gives 0x7f08047e. n = 4 would land on voice_over_off at 0x7f080480.
   */
  public static int voice_btn_bg_1 = 0x7f08047d;

  public static int voice_btn_bg_2 = 0x7f08047e;

  public static int voice_btn_bg_3 = 0x7f08047f;

  /**
   * The voice_over_ fields are off at 0x480, on at 0x481 and switch at 0x482.
   */
  public static int voice_over_off = 0x7f080480;

  public static int voice_over_on = 0x7f080481;

  public static int voice_over_switch = 0x7f080482;

  public static int wchat_circle = 0x7f080483;

  public static int wchat_icon = 0x7f080484;

  /**
   * The 51 numbered weather_ fields run from 0x7f080485 to 0x7f0804b7. Their numeric suffixes are
   * not contiguous, so no ID can be computed from a suffix. weather_200, for example, is
   * 0x7f08048a, only five entries above weather_100. Code holding a number must map it to a field
   * explicitly and handle numbers with no field.
   */
  public static int weather_100 = 0x7f080485;

  public static int weather_101 = 0x7f080486;

  public static int weather_102 = 0x7f080487;

  public static int weather_103 = 0x7f080488;

  public static int weather_104 = 0x7f080489;

  public static int weather_200 = 0x7f08048a;

  public static int weather_201 = 0x7f08048b;

  public static int weather_202 = 0x7f08048c;

  public static int weather_203 = 0x7f08048d;

  public static int weather_204 = 0x7f08048e;

  public static int weather_205 = 0x7f08048f;

  public static int weather_206 = 0x7f080490;

  public static int weather_207 = 0x7f080491;

  public static int weather_208 = 0x7f080492;

  public static int weather_209 = 0x7f080493;

  public static int weather_210 = 0x7f080494;

  public static int weather_211 = 0x7f080495;

  public static int weather_212 = 0x7f080496;

  public static int weather_213 = 0x7f080497;

  public static int weather_300 = 0x7f080498;

  public static int weather_301 = 0x7f080499;

  public static int weather_302 = 0x7f08049a;

  public static int weather_303 = 0x7f08049b;

  public static int weather_304 = 0x7f08049c;

  public static int weather_305 = 0x7f08049d;

  public static int weather_306 = 0x7f08049e;

  public static int weather_307 = 0x7f08049f;

  public static int weather_308 = 0x7f0804a0;

  public static int weather_309 = 0x7f0804a1;

  public static int weather_310 = 0x7f0804a2;

  public static int weather_311 = 0x7f0804a3;

  public static int weather_312 = 0x7f0804a4;

  public static int weather_313 = 0x7f0804a5;

  public static int weather_400 = 0x7f0804a6;

  public static int weather_401 = 0x7f0804a7;

  public static int weather_402 = 0x7f0804a8;

  public static int weather_403 = 0x7f0804a9;

  public static int weather_404 = 0x7f0804aa;

  public static int weather_405 = 0x7f0804ab;

  public static int weather_406 = 0x7f0804ac;

  public static int weather_407 = 0x7f0804ad;

  public static int weather_500 = 0x7f0804ae;

  public static int weather_501 = 0x7f0804af;

  public static int weather_502 = 0x7f0804b0;

  public static int weather_503 = 0x7f0804b1;

  public static int weather_504 = 0x7f0804b2;

  /**
   * weather_507 directly follows weather_504, at 0x7f0804b2 and 0x7f0804b3. There is no field for
   * 505 or 506.
   */
  public static int weather_507 = 0x7f0804b3;

  public static int weather_508 = 0x7f0804b4;

  public static int weather_900 = 0x7f0804b5;

  public static int weather_901 = 0x7f0804b6;

  public static int weather_999 = 0x7f0804b7;

  /**
   * weather_clound sorts after all the numbered weather_ fields, at 0x7f0804b8 next to weather_999
   * at 0x7f0804b7. It is a separate field, not part of the numbered set.
   */
  public static int weather_clound = 0x7f0804b8;

  public static int weibosdk_common_shadow_top = 0x7f0804b9;

  public static int weibosdk_empty_failed = 0x7f0804ba;

  public static int white_radius_bg = 0x7f0804bb;

  public static int white_right_back = 0x7f0804bc;

  public static int white_seekbar_progress = 0x7f0804bd;

  public static int white_seekbar_thumb = 0x7f0804be;

  public static int yxqs_font = 0x7f0804bf;

  public static int zma_default_notification_icon = 0x7f0804c0;

  /**
   * The 55 zuia_ fields, from here through zuia_unread_messages_background, take entries 0x04c1 to
   * 0x04f7. This is the last block in the class.
   */
  public static int zuia_animation_loading_juggle = 0x7f0804c1;

  public static int zuia_animation_typing_indicator = 0x7f0804c2;

  public static int zuia_article_attachment_background = 0x7f0804c3;

  public static int zuia_attachment_button_background = 0x7f0804c4;

  public static int zuia_avatar_circular_background = 0x7f0804c5;

  public static int zuia_avatar_default = 0x7f0804c6;

  public static int zuia_button_banner_background = 0x7f0804c7;

  public static int zuia_close_icon = 0x7f0804c8;

  public static int zuia_conversation_avatar_default = 0x7f0804c9;

  public static int zuia_conversations_unread_messages_cell_shape = 0x7f0804ca;

  public static int zuia_cursor_background = 0x7f0804cb;

  public static int zuia_ic_ai_sparkles = 0x7f0804cc;

  public static int zuia_ic_arrow_back = 0x7f0804cd;

  public static int zuia_ic_arrow_down = 0x7f0804ce;

  public static int zuia_ic_article_attachment_carousel = 0x7f0804cf;

  public static int zuia_ic_attach = 0x7f0804d0;

  public static int zuia_ic_camera = 0x7f0804d1;

  public static int zuia_ic_cancel = 0x7f0804d2;

  public static int zuia_ic_carousel_button_ripple = 0x7f0804d3;

  public static int zuia_ic_carousel_cell_action_background = 0x7f0804d4;

  public static int zuia_ic_carousel_cell_action_disabled = 0x7f0804d5;

  public static int zuia_ic_carousel_cell_action_ripple = 0x7f0804d6;

  public static int zuia_ic_carousel_cell_action_ripple_bottom = 0x7f0804d7;

  public static int zuia_ic_carousel_cell_border_shape = 0x7f0804d8;

  public static int zuia_ic_carousel_next_arrow = 0x7f0804d9;

  public static int zuia_ic_carousel_next_button_circle = 0x7f0804da;

  public static int zuia_ic_carousel_prev_arrow = 0x7f0804db;

  public static int zuia_ic_carousel_prev_button_circle = 0x7f0804dc;

  public static int zuia_ic_clock = 0x7f0804dd;

  public static int zuia_ic_file = 0x7f0804de;

  public static int zuia_ic_gallery = 0x7f0804df;

  public static int zuia_ic_send = 0x7f0804e0;

  /**
   * The four zuia image-cell shapes are inbound middle and single at 0x4e1 and 0x4e2, then
   * outbound middle and single at 0x4e3 and 0x4e4. The outbound form of a shape is two above its
   * inbound form.
   */
  public static int zuia_image_cell_message_inbound_shape_middle = 0x7f0804e1;

  public static int zuia_image_cell_message_inbound_shape_single = 0x7f0804e2;

  public static int zuia_image_cell_message_outbound_shape_middle = 0x7f0804e3;

  public static int zuia_image_cell_message_outbound_shape_single = 0x7f0804e4;

  /**
   * The eight message-cell shapes list bottom, middle, single and top for inbound (0x4e5 to
   * 0x4e8), then the same four for outbound (0x4e9 to 0x4ec). Each outbound shape is four above
   * its inbound counterpart. For example, inbound_top is 0x4e8 and outbound_top is 0x4ec.
   */
  public static int zuia_message_cell_inbound_shape_bottom = 0x7f0804e5;

  public static int zuia_message_cell_inbound_shape_middle = 0x7f0804e6;

  public static int zuia_message_cell_inbound_shape_single = 0x7f0804e7;

  public static int zuia_message_cell_inbound_shape_top = 0x7f0804e8;

  public static int zuia_message_cell_outbound_shape_bottom = 0x7f0804e9;

  public static int zuia_message_cell_outbound_shape_middle = 0x7f0804ea;

  public static int zuia_message_cell_outbound_shape_single = 0x7f0804eb;

  public static int zuia_message_cell_outbound_shape_top = 0x7f0804ec;

  /**
   * The four message-status fields are inbound at 0x4ed, then outbound failed, sending and sent at
   * 0x4ee to 0x4f0, in alphabetical rather than lifecycle order.
   */
  public static int zuia_message_status_inbound = 0x7f0804ed;

  public static int zuia_message_status_outbound_failed = 0x7f0804ee;

  public static int zuia_message_status_outbound_sending = 0x7f0804ef;

  public static int zuia_message_status_outbound_sent = 0x7f0804f0;

  public static int zuia_quick_reply_option_background = 0x7f0804f1;

  public static int zuia_reload_icon = 0x7f0804f2;

  public static int zuia_retry_image = 0x7f0804f3;

  public static int zuia_share_icon = 0x7f0804f4;

  public static int zuia_skeleton_loader_inbound = 0x7f0804f5;

  public static int zuia_skeleton_loader_outbound = 0x7f0804f6;

  /**
   * Last field and highest entry, 0x7f0804f7. It is the 1218th field, since 0x04f7 − 0x0036 + 1 =
   * 1218.
   */
  public static int zuia_unread_messages_background = 0x7f0804f7;

  /**
   * Empty and private, so no instance can be created from outside the class. Nothing inside the
   * class calls it, and all access goes through the static fields.
   */
  private R$drawable() {}
}
