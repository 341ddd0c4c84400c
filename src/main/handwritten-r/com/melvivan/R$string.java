/*
 * Holds 1694 public static int fields whose values run one by one from 0x7f130000 to 0x7f13069d,
 * with no methods and no instances. A field's value minus 0x7f130000 equals its zero-based
 * position among the fields in declaration order. For example, cancel is the 202nd field, so it
 * holds 0x7f130000 + 201 = 0x7f1300c9. The fields are not final, so every reader gets whatever the
 * field holds when it is read, and any code that can reach the class could assign another number.
 * The class holds numbers only; no field contains the text its name describes.
 */
package com.melvivan;

/**
 * Being final with only a private constructor, the class can be neither subclassed nor
 * instantiated from outside. Every use goes through its static fields, as in R$string.cancel.
 * Because the fields are static, one value per name is shared by all readers in the process, and
 * an assignment anywhere is seen everywhere after it.
 */
public final class R$string {
  /**
   * Position 0 in the table. Because the fields are not final, they are not constant expressions:
   * they cannot serve as case labels in a switch, and callers read the field at run time rather
   * than keeping a copy of the number. Here the names sort by character code, so names starting
   * with an uppercase letter come before lowercase ones: 'A' is 65 and 'a' is 97.
   */
  public static int Are_you_sure_update_nickname = 0x7f130000;

  public static int Late_at_night_riding = 0x7f130001;

  /**
   * Position 2. 'S' (83) sorts below 'a' (97), so SOS comes before
   * abc_action_bar_home_description, which takes the next value, 0x7f130003.
   */
  public static int SOS = 0x7f130002;

  /**
   * Starts a run of 27 abc_ fields, 0x7f130003 through 0x7f13001d (3 through 29). Within the shown
   * table no two fields share a value. Two names with one value could not be told apart by
   * comparing their ints.
   */
  public static int abc_action_bar_home_description = 0x7f130003;

  public static int abc_action_bar_up_description = 0x7f130004;

  public static int abc_action_menu_overflow_description = 0x7f130005;

  public static int abc_action_mode_done = 0x7f130006;

  public static int abc_activity_chooser_view_see_all = 0x7f130007;

  public static int abc_activitychooserview_choose_application = 0x7f130008;

  public static int abc_capital_off = 0x7f130009;

  public static int abc_capital_on = 0x7f13000a;

  public static int abc_menu_alt_shortcut_label = 0x7f13000b;

  public static int abc_menu_ctrl_shortcut_label = 0x7f13000c;

  public static int abc_menu_delete_shortcut_label = 0x7f13000d;

  public static int abc_menu_enter_shortcut_label = 0x7f13000e;

  public static int abc_menu_function_shortcut_label = 0x7f13000f;

  public static int abc_menu_meta_shortcut_label = 0x7f130010;

  public static int abc_menu_shift_shortcut_label = 0x7f130011;

  public static int abc_menu_space_shortcut_label = 0x7f130012;

  public static int abc_menu_sym_shortcut_label = 0x7f130013;

  public static int abc_prepend_shortcut_label = 0x7f130014;

  public static int abc_search_hint = 0x7f130015;

  public static int abc_searchview_description_clear = 0x7f130016;

  public static int abc_searchview_description_query = 0x7f130017;

  public static int abc_searchview_description_search = 0x7f130018;

  public static int abc_searchview_description_submit = 0x7f130019;

  public static int abc_searchview_description_voice = 0x7f13001a;

  public static int abc_shareactionprovider_share_with = 0x7f13001b;

  public static int abc_shareactionprovider_share_with_application = 0x7f13001c;

  public static int abc_toolbar_collapse_description = 0x7f13001d;

  /**
   * Position 30, or 0x1e, the first field after the abc_ run ends at 0x1d.
   */
  public static int about_elnetro = 0x7f13001e;

  public static int account_empty = 0x7f13001f;

  public static int accs_permission_description = 0x7f130020;

  public static int accs_permission_label = 0x7f130021;

  public static int acquire = 0x7f130022;

  public static int acquire_verify_code = 0x7f130023;

  public static int acquire_verify_code_fail = 0x7f130024;

  public static int action_grant = 0x7f130025;

  public static int action_settings = 0x7f130026;

  public static int activate_the_brakes_first = 0x7f130027;

  public static int activation_code_is_error = 0x7f130028;

  public static int afternoon_riding = 0x7f130029;

  public static int agoo_permission_description = 0x7f13002a;

  public static int agoo_permission_label = 0x7f13002b;

  public static int agree_ski_privacy = 0x7f13002c;

  /**
   * Starts 57 ai_ fields, 0x7f13002d through 0x7f130065 (45 through 101). album_name_all follows
   * at 102.
   */
  public static int ai_asr_end_silence = 0x7f13002d;

  public static int ai_auto_switch_a2dp_sco = 0x7f13002e;

  public static int ai_auto_switch_a2dp_sco_help_title = 0x7f13002f;

  public static int ai_customer_service = 0x7f130030;

  public static int ai_export_logs = 0x7f130031;

  public static int ai_metaphone_help = 0x7f130032;

  public static int ai_metaphone_title = 0x7f130033;

  public static int ai_simulate_talk_key = 0x7f130034;

  public static int ai_system_asr_switch = 0x7f130035;

  public static int ai_system_tts_switch = 0x7f130036;

  public static int ai_tts_sco_gain_x2 = 0x7f130037;

  public static int ai_tts_sco_gain_x2_help = 0x7f130038;

  public static int ai_tts_test_en = 0x7f130039;

  public static int ai_tts_test_zh = 0x7f13003a;

  public static int ai_voice_asr_detect = 0x7f13003b;

  public static int ai_voice_asr_test = 0x7f13003c;

  public static int ai_voice_assistant = 0x7f13003d;

  public static int ai_voice_assistant_enable_action = 0x7f13003e;

  public static int ai_voice_assistant_enable_tips_content = 0x7f13003f;

  public static int ai_voice_assistant_switch = 0x7f130040;

  public static int ai_voice_command_not_supported = 0x7f130041;

  public static int ai_voice_command_sent = 0x7f130042;

  public static int ai_voice_commands_help = 0x7f130043;

  public static int ai_voice_commands_help_dialog_title = 0x7f130044;

  public static int ai_voice_debug_options = 0x7f130045;

  public static int ai_voice_flash_wake_switch = 0x7f130046;

  public static int ai_voice_greeting = 0x7f130047;

  public static int ai_voice_model_action_delete = 0x7f130048;

  public static int ai_voice_model_action_download = 0x7f130049;

  public static int ai_voice_model_action_downloading = 0x7f13004a;

  public static int ai_voice_model_chinese = 0x7f13004b;

  public static int ai_voice_model_delete_failed = 0x7f13004c;

  public static int ai_voice_model_delete_message = 0x7f13004d;

  public static int ai_voice_model_delete_success = 0x7f13004e;

  public static int ai_voice_model_delete_title = 0x7f13004f;

  public static int ai_voice_model_download_done_en = 0x7f130050;

  public static int ai_voice_model_download_done_zh = 0x7f130051;

  public static int ai_voice_model_download_failed = 0x7f130052;

  public static int ai_voice_model_english = 0x7f130053;

  public static int ai_voice_model_management = 0x7f130054;

  public static int ai_voice_model_status_downloaded = 0x7f130055;

  public static int ai_voice_model_status_downloading = 0x7f130056;

  public static int ai_voice_model_status_downloading_with_percent = 0x7f130057;

  public static int ai_voice_model_status_not_downloaded = 0x7f130058;

  public static int ai_voice_model_tip_downloading = 0x7f130059;

  public static int ai_voice_model_version_value = 0x7f13005a;

  public static int ai_voice_no_speech = 0x7f13005b;

  public static int ai_voice_please_speak = 0x7f13005c;

  public static int ai_voice_recognition_error = 0x7f13005d;

  public static int ai_voice_record_start = 0x7f13005e;

  public static int ai_voice_record_stop = 0x7f13005f;

  public static int ai_voice_server_error = 0x7f130060;

  public static int ai_voice_synthesis_error = 0x7f130061;

  public static int ai_voice_trigger_toast = 0x7f130062;

  public static int ai_voice_wake_greeting = 0x7f130063;

  public static int ai_wake_greeting_help = 0x7f130064;

  public static int ai_wake_greeting_title = 0x7f130065;

  public static int album_name_all = 0x7f130066;

  public static int alert_msg = 0x7f130067;

  public static int aliyun_accs_channel_process = 0x7f130068;

  public static int aliyun_accs_target_process = 0x7f130069;

  public static int already_activation_powerful = 0x7f13006a;

  public static int always_light_on_tips = 0x7f13006b;

  public static int american = 0x7f13006c;

  /**
   * Despite the accountId, key and secret wording in these ams_ names, each field holds only a
   * number. This one holds 0x7f13006d, position 109. The following ams_ fields step up by one
   * each, ending with ams_packageName at 0x7f130073.
   */
  public static int ams_accountId = 0x7f13006d;

  public static int ams_appKey = 0x7f13006e;

  public static int ams_appSecret = 0x7f13006f;

  public static int ams_hotfix_idSecret = 0x7f130070;

  public static int ams_hotfix_rsaSecret = 0x7f130071;

  public static int ams_httpdns_secretKey = 0x7f130072;

  public static int ams_packageName = 0x7f130073;

  public static int androidx_startup = 0x7f130074;

  public static int anniversary = 0x7f130075;

  public static int anti_lost = 0x7f130076;

  public static int app_account_manger = 0x7f130077;

  public static int app_cancel_account_tips = 0x7f130078;

  public static int app_download_ing = 0x7f130079;

  public static int app_download_net_exception = 0x7f13007a;

  public static int app_download_url_error = 0x7f13007b;

  /**
   * Position 124: 0x7f130000 + 124 = 0x7f13007c.
   */
  public static int app_name = 0x7f13007c;

  public static int app_privacy_policy = 0x7f13007d;

  public static int app_prompt_sound = 0x7f13007e;

  public static int app_service_agreement = 0x7f13007f;

  public static int app_service_privacy_agreement = 0x7f130080;

  public static int app_update = 0x7f130081;

  public static int app_update_hint = 0x7f130082;

  public static int app_version = 0x7f130083;

  public static int appbar_scrolling_view_behavior = 0x7f130084;

  public static int assist_gear_level = 0x7f130085;

  public static int assist_level = 0x7f130086;

  public static int assistance_level = 0x7f130087;

  public static int atmosphere_lamp = 0x7f130088;

  public static int atmosphere_light = 0x7f130089;

  public static int atmosphere_light_mode = 0x7f13008a;

  public static int audition = 0x7f13008b;

  public static int auto_boot = 0x7f13008c;

  public static int auto_light = 0x7f13008d;

  public static int auto_off = 0x7f13008e;

  public static int avg_speed = 0x7f13008f;

  public static int award_info = 0x7f130090;

  public static int awards = 0x7f130091;

  public static int background_running = 0x7f130092;

  public static int badge_title = 0x7f130093;

  /**
   * Holds the number 0x7f130094, position 148. The name speaks of a key, but the field holds no
   * key.
   */
  public static int baidu_maps_key = 0x7f130094;

  public static int battery_info = 0x7f130095;

  public static int battery_testing = 0x7f130096;

  public static int being_activated = 0x7f130097;

  public static int best_practice = 0x7f130098;

  public static int best_practice_battery_hint = 0x7f130099;

  public static int best_practice_hw_hint = 0x7f13009a;

  public static int best_practice_location_hint = 0x7f13009b;

  public static int best_practice_other_hint = 0x7f13009c;

  public static int best_practice_sm_hint = 0x7f13009d;

  public static int best_practice_xm_hint = 0x7f13009e;

  public static int best_record = 0x7f13009f;

  public static int bg_location_hint = 0x7f1300a0;

  public static int bg_title = 0x7f1300a1;

  public static int binding = 0x7f1300a2;

  public static int birth = 0x7f1300a3;

  public static int ble_disabled = 0x7f1300a4;

  public static int bluetooth_intercom = 0x7f1300a5;

  /**
   * The name bottom_sheet_behavior sorts before the bottomsheet_ names because '_' (95) is lower
   * than 's' (115). It takes position 166, and the five bottomsheet_ fields follow at 167 through
   * 171.
   */
  public static int bottom_sheet_behavior = 0x7f1300a6;

  public static int bottomsheet_action_collapse = 0x7f1300a7;

  public static int bottomsheet_action_expand = 0x7f1300a8;

  public static int bottomsheet_action_expand_halfway = 0x7f1300a9;

  public static int bottomsheet_drag_handle_clicked = 0x7f1300aa;

  public static int bottomsheet_drag_handle_content_description = 0x7f1300ab;

  public static int bp_init_value = 0x7f1300ac;

  public static int brake_calibration = 0x7f1300ad;

  public static int brake_calibration_tips = 0x7f1300ae;

  public static int bt_bluetooth_close = 0x7f1300af;

  public static int bt_connect_disconnected = 0x7f1300b0;

  public static int bt_connect_failed = 0x7f1300b1;

  public static int bt_connect_successed = 0x7f1300b2;

  public static int bt_connecting = 0x7f1300b3;

  public static int bus = 0x7f1300b4;

  public static int button_apply = 0x7f1300b5;

  public static int button_apply_default = 0x7f1300b6;

  public static int button_back = 0x7f1300b7;

  public static int button_ok = 0x7f1300b8;

  public static int button_original = 0x7f1300b9;

  public static int button_preview = 0x7f1300ba;

  public static int button_sure = 0x7f1300bb;

  public static int button_sure_default = 0x7f1300bc;

  public static int cadence = 0x7f1300bd;

  public static int cadence_rpm = 0x7f1300be;

  public static int calibration_success = 0x7f1300bf;

  public static int call_group = 0x7f1300c0;

  public static int call_notification_answer_action = 0x7f1300c1;

  public static int call_notification_answer_video_action = 0x7f1300c2;

  public static int call_notification_decline_action = 0x7f1300c3;

  public static int call_notification_hang_up_action = 0x7f1300c4;

  public static int call_notification_incoming_text = 0x7f1300c5;

  public static int call_notification_ongoing_text = 0x7f1300c6;

  public static int call_notification_screening_text = 0x7f1300c7;

  public static int camera_title = 0x7f1300c8;

  /**
   * Position 201. This is the worked case from the opening comment: 0x7f130000 + 0xc9 gives
   * 0x7f1300c9.
   */
  public static int cancel = 0x7f1300c9;

  public static int cancel_account = 0x7f1300ca;

  public static int cancel_account_1_tips = 0x7f1300cb;

  public static int cancel_account_2_tips = 0x7f1300cc;

  public static int cancel_account_confirm = 0x7f1300cd;

  public static int cancel_account_login_type = 0x7f1300ce;

  public static int cancel_account_submit = 0x7f1300cf;

  public static int cancel_account_third_platform_tips = 0x7f1300d0;

  public static int cancel_account_tips = 0x7f1300d1;

  public static int cancel_account_verify = 0x7f1300d2;

  public static int cancel_favorite = 0x7f1300d3;

  public static int cancel_follow_hint = 0x7f1300d4;

  public static int cancel_search = 0x7f1300d5;

  public static int cancel_shield = 0x7f1300d6;

  public static int capture_hint = 0x7f1300d7;

  public static int change_password = 0x7f1300d8;

  public static int change_password_error_bind_faile = 0x7f1300d9;

  public static int changing_password = 0x7f1300da;

  /**
   * The name channel2_tv sorts before channel_1_tv because '2' (50) is lower than '_' (95). It
   * holds 0x7f1300db (219), and channel_1_tv holds 0x7f1300dc (220).
   */
  public static int channel2_tv = 0x7f1300db;

  public static int channel_1_tv = 0x7f1300dc;

  public static int channel_warnning_tip_tv = 0x7f1300dd;

  public static int character_counter_content_description = 0x7f1300de;

  public static int character_counter_overflowed_content_description = 0x7f1300df;

  public static int character_counter_pattern = 0x7f1300e0;

  public static int chart_cadence_rpm = 0x7f1300e1;

  public static int chart_dis_des = 0x7f1300e2;

  public static int chart_dis_des_mile = 0x7f1300e3;

  public static int chart_elev_ft = 0x7f1300e4;

  public static int chart_elev_m = 0x7f1300e5;

  public static int chart_hr_bpm = 0x7f1300e6;

  public static int chart_speed_km_h = 0x7f1300e7;

  public static int chart_speed_km_h_mile = 0x7f1300e8;

  public static int chat_room_num_does_not_exist = 0x7f1300e9;

  public static int check_esc_activity = 0x7f1300ea;

  public static int check_fail = 0x7f1300eb;

  public static int check_hint_msg = 0x7f1300ec;

  public static int check_new_version_hint = 0x7f1300ed;

  public static int check_success = 0x7f1300ee;

  public static int check_update = 0x7f1300ef;

  public static int checking_for_updates = 0x7f1300f0;

  public static int china = 0x7f1300f1;

  public static int clear_text_end_icon_content_description = 0x7f1300f2;

  public static int close = 0x7f1300f3;

  public static int close_drawer = 0x7f1300f4;

  public static int close_priority_tips = 0x7f1300f5;

  public static int close_sheet = 0x7f1300f6;

  public static int cm_featured = 0x7f1300f7;

  public static int cm_followed = 0x7f1300f8;

  public static int cm_recent = 0x7f1300f9;

  public static int collected_info = 0x7f1300fa;

  public static int color_settings = 0x7f1300fb;

  public static int color_switch_hint = 0x7f1300fc;

  public static int comment = 0x7f1300fd;

  /**
   * Starts 15 common_google_play_services_ fields, 0x7f1300fe through 0x7f13010c (254 through
   * 268).
   */
  public static int common_google_play_services_enable_button = 0x7f1300fe;

  public static int common_google_play_services_enable_text = 0x7f1300ff;

  /**
   * The count carries past a hex digit here: 0x7f1300ff + 1 = 0x7f130100, position 256. It is the
   * first value whose offset needs three hex digits.
   */
  public static int common_google_play_services_enable_title = 0x7f130100;

  public static int common_google_play_services_install_button = 0x7f130101;

  public static int common_google_play_services_install_text = 0x7f130102;

  public static int common_google_play_services_install_title = 0x7f130103;

  public static int common_google_play_services_notification_channel_name = 0x7f130104;

  public static int common_google_play_services_notification_ticker = 0x7f130105;

  public static int common_google_play_services_unknown_issue = 0x7f130106;

  public static int common_google_play_services_unsupported_text = 0x7f130107;

  public static int common_google_play_services_update_button = 0x7f130108;

  public static int common_google_play_services_update_text = 0x7f130109;

  public static int common_google_play_services_update_title = 0x7f13010a;

  public static int common_google_play_services_updating_text = 0x7f13010b;

  public static int common_google_play_services_wear_update_text = 0x7f13010c;

  public static int common_open_on_phone = 0x7f13010d;

  public static int common_signin_button_text = 0x7f13010e;

  public static int common_signin_button_text_long = 0x7f13010f;

  public static int community = 0x7f130110;

  public static int confirm = 0x7f130111;

  public static int confirm_save = 0x7f130112;

  public static int connect_permission = 0x7f130113;

  public static int connecting = 0x7f130114;

  public static int content_too_long = 0x7f130115;

  public static int continue_btn = 0x7f130116;

  public static int contribution = 0x7f130117;

  public static int control_version = 0x7f130118;

  public static int controller_board_testing = 0x7f130119;

  public static int controller_not_pair = 0x7f13011a;

  public static int controller_setting = 0x7f13011b;

  public static int copy_action = 0x7f13011c;

  public static int copy_completed = 0x7f13011d;

  public static int copyright2017_elnetro = 0x7f13011e;

  public static int country_region = 0x7f13011f;

  public static int create_bluetooth_intercom = 0x7f130120;

  public static int create_chat_room_fail = 0x7f130121;

  public static int credit_rule = 0x7f130122;

  public static int crop_fail = 0x7f130123;

  public static int curr_account = 0x7f130124;

  public static int curr_credits = 0x7f130125;

  public static int curr_grade = 0x7f130126;

  public static int current_account_suffix = 0x7f130127;

  public static int current_mode = 0x7f130128;

  public static int cycling_event_share_text = 0x7f130129;

  public static int cycling_moon_share = 0x7f13012a;

  public static int cycling_moon_title = 0x7f13012b;

  public static int damping_level = 0x7f13012c;

  public static int day = 0x7f13012d;

  /**
   * A name that is a prefix of another sorts first. day sits at 0x7f13012d (301) and day_before
   * directly after it at 0x7f13012e.
   */
  public static int day_before = 0x7f13012e;

  public static int de = 0x7f13012f;

  public static int default_error_message = 0x7f130130;

  public static int default_light = 0x7f130131;

  public static int default_popup_window_title = 0x7f130132;

  public static int del_comment = 0x7f130133;

  public static int del_emergency_hint = 0x7f130134;

  public static int del_fail = 0x7f130135;

  public static int del_offline_map_hint = 0x7f130136;

  public static int del_record_hint = 0x7f130137;

  public static int del_success = 0x7f130138;

  public static int delete = 0x7f130139;

  public static int delete_password = 0x7f13013a;

  public static int delete_post = 0x7f13013b;

  public static int des_access_background_location = 0x7f13013c;

  public static int des_access_coarse_location = 0x7f13013d;

  public static int des_bluetooth_connect = 0x7f13013e;

  public static int des_bluetooth_scan = 0x7f13013f;

  public static int des_camera = 0x7f130140;

  public static int des_foregound_service_connected_device = 0x7f130141;

  public static int des_read_contacts = 0x7f130142;

  public static int des_read_external_storage = 0x7f130143;

  public static int des_record_audio = 0x7f130144;

  public static int des_write_external_storage = 0x7f130145;

  public static int dest_title = 0x7f130146;

  public static int detail = 0x7f130147;

  public static int device_addr = 0x7f130148;

  public static int device_cadence_alarm = 0x7f130149;

  public static int device_cadence_hint = 0x7f13014a;

  public static int device_cadence_scan_hint = 0x7f13014b;

  public static int device_check_hint_msg = 0x7f13014c;

  public static int device_connect_fail = 0x7f13014d;

  public static int device_connect_other_device = 0x7f13014e;

  public static int device_connect_success = 0x7f13014f;

  public static int device_connected = 0x7f130150;

  public static int device_disconnect_hint = 0x7f130151;

  public static int device_disconnected = 0x7f130152;

  public static int device_edition = 0x7f130153;

  public static int device_heart_hint = 0x7f130154;

  public static int device_heart_rate_alarm = 0x7f130155;

  public static int device_heart_scan_hint = 0x7f130156;

  public static int device_helmet_hint = 0x7f130157;

  public static int device_helmet_scan_hint = 0x7f130158;

  public static int device_info = 0x7f130159;

  public static int device_introduce = 0x7f13015a;

  public static int device_light = 0x7f13015b;

  public static int device_light_adaptation = 0x7f13015c;

  public static int device_lock = 0x7f13015d;

  public static int device_name = 0x7f13015e;

  public static int device_not_connected = 0x7f13015f;

  public static int device_rock_hint = 0x7f130160;

  public static int device_rock_scan_hint = 0x7f130161;

  public static int device_status = 0x7f130162;

  public static int device_status_connected = 0x7f130163;

  public static int device_status_disconnected = 0x7f130164;

  public static int device_test_connect_hint = 0x7f130165;

  public static int device_type = 0x7f130166;

  public static int device_unbind = 0x7f130167;

  public static int device_unbound = 0x7f130168;

  public static int device_upgrade = 0x7f130169;

  /**
   * Starts 27 dfu_ fields, 0x7f13016a through 0x7f130184 (362 through 388). The dfu_status_ names
   * within the run follow character order, with each _msg name right after its shorter partner.
   */
  public static int dfu_action_abort = 0x7f13016a;

  public static int dfu_channel_description = 0x7f13016b;

  public static int dfu_channel_name = 0x7f13016c;

  public static int dfu_status_aborted = 0x7f13016d;

  public static int dfu_status_aborted_msg = 0x7f13016e;

  public static int dfu_status_aborting = 0x7f13016f;

  public static int dfu_status_completed = 0x7f130170;

  public static int dfu_status_completed_msg = 0x7f130171;

  public static int dfu_status_connecting = 0x7f130172;

  public static int dfu_status_connecting_msg = 0x7f130173;

  public static int dfu_status_disconnecting = 0x7f130174;

  public static int dfu_status_disconnecting_msg = 0x7f130175;

  public static int dfu_status_error = 0x7f130176;

  public static int dfu_status_error_msg = 0x7f130177;

  public static int dfu_status_foreground_content = 0x7f130178;

  public static int dfu_status_foreground_title = 0x7f130179;

  public static int dfu_status_initializing = 0x7f13017a;

  public static int dfu_status_starting = 0x7f13017b;

  public static int dfu_status_starting_msg = 0x7f13017c;

  public static int dfu_status_switching_to_dfu = 0x7f13017d;

  public static int dfu_status_switching_to_dfu_msg = 0x7f13017e;

  public static int dfu_status_uploading = 0x7f13017f;

  public static int dfu_status_uploading_msg = 0x7f130180;

  public static int dfu_status_uploading_part = 0x7f130181;

  public static int dfu_status_validating = 0x7f130182;

  public static int dfu_status_validating_msg = 0x7f130183;

  public static int dfu_unknown_name = 0x7f130184;

  public static int diagnosis = 0x7f130185;

  public static int disagree = 0x7f130186;

  public static int distance = 0x7f130187;

  public static int down_load_app = 0x7f130188;

  public static int download_error = 0x7f130189;

  public static int download_fail = 0x7f13018a;

  public static int download_to_path = 0x7f13018b;

  public static int downloaded = 0x7f13018c;

  public static int drive_plate = 0x7f13018d;

  public static int drive_version = 0x7f13018e;

  public static int driver_board_testing = 0x7f13018f;

  public static int dropdown_menu = 0x7f130190;

  public static int duration = 0x7f130191;

  public static int e_mail_login = 0x7f130192;

  public static int edit_name = 0x7f130193;

  public static int edit_record_name_hint = 0x7f130194;

  public static int edit_title = 0x7f130195;

  public static int electric_machinery = 0x7f130196;

  public static int elevation = 0x7f130197;

  public static int email_find_password = 0x7f130198;

  public static int email_hint = 0x7f130199;

  public static int email_register = 0x7f13019a;

  public static int emergency_add_count_limit = 0x7f13019b;

  public static int emergency_add_count_near_limit = 0x7f13019c;

  public static int empty_text = 0x7f13019d;

  public static int endurance = 0x7f13019e;

  public static int english = 0x7f13019f;

  public static int enter_activation_code = 0x7f1301a0;

  public static int enter_chat_room_fail = 0x7f1301a1;

  public static int enter_new_password = 0x7f1301a2;

  public static int enter_riding = 0x7f1301a3;

  public static int enter_searching = 0x7f1301a4;

  public static int entering_intercom_mode = 0x7f1301a5;

  public static int error_a11y_label = 0x7f1301a6;

  public static int error_file_type = 0x7f1301a7;

  public static int error_icon_content_description = 0x7f1301a8;

  public static int error_no_video_activity = 0x7f1301a9;

  public static int error_over_count = 0x7f1301aa;

  public static int error_over_count_default = 0x7f1301ab;

  public static int error_over_original_count = 0x7f1301ac;

  public static int error_over_original_size = 0x7f1301ad;

  public static int error_over_quality = 0x7f1301ae;

  public static int error_type_conflict = 0x7f1301af;

  public static int error_under_quality = 0x7f1301b0;

  public static int es = 0x7f1301b1;

  public static int essential_version = 0x7f1301b2;

  public static int establishing_a_connection_for_the_intercom_channel = 0x7f1301b3;

  public static int evening_riding = 0x7f1301b4;

  public static int exception_login = 0x7f1301b5;

  public static int existing_account = 0x7f1301b6;

  public static int exit = 0x7f1301b7;

  public static int exit_chat_group_room = 0x7f1301b8;

  public static int exit_chat_room = 0x7f1301b9;

  public static int exit_edit_hint = 0x7f1301ba;

  public static int exit_join_team = 0x7f1301bb;

  /**
   * Starts 54 exo_ fields, 0x7f1301bc through 0x7f1301f1 (444 through 497).
   */
  public static int exo_controls_cc_disabled_description = 0x7f1301bc;

  public static int exo_controls_cc_enabled_description = 0x7f1301bd;

  public static int exo_controls_custom_playback_speed = 0x7f1301be;

  public static int exo_controls_fastforward_description = 0x7f1301bf;

  public static int exo_controls_fullscreen_enter_description = 0x7f1301c0;

  public static int exo_controls_fullscreen_exit_description = 0x7f1301c1;

  public static int exo_controls_hide = 0x7f1301c2;

  public static int exo_controls_next_description = 0x7f1301c3;

  public static int exo_controls_overflow_hide_description = 0x7f1301c4;

  public static int exo_controls_overflow_show_description = 0x7f1301c5;

  public static int exo_controls_pause_description = 0x7f1301c6;

  public static int exo_controls_play_description = 0x7f1301c7;

  public static int exo_controls_playback_speed = 0x7f1301c8;

  public static int exo_controls_playback_speed_normal = 0x7f1301c9;

  public static int exo_controls_previous_description = 0x7f1301ca;

  public static int exo_controls_repeat_all_description = 0x7f1301cb;

  public static int exo_controls_repeat_off_description = 0x7f1301cc;

  public static int exo_controls_repeat_one_description = 0x7f1301cd;

  public static int exo_controls_rewind_description = 0x7f1301ce;

  public static int exo_controls_seek_bar_description = 0x7f1301cf;

  public static int exo_controls_settings_description = 0x7f1301d0;

  public static int exo_controls_show = 0x7f1301d1;

  public static int exo_controls_shuffle_off_description = 0x7f1301d2;

  public static int exo_controls_shuffle_on_description = 0x7f1301d3;

  public static int exo_controls_stop_description = 0x7f1301d4;

  public static int exo_controls_time_placeholder = 0x7f1301d5;

  public static int exo_controls_vr_description = 0x7f1301d6;

  public static int exo_download_completed = 0x7f1301d7;

  public static int exo_download_description = 0x7f1301d8;

  public static int exo_download_downloading = 0x7f1301d9;

  public static int exo_download_failed = 0x7f1301da;

  public static int exo_download_notification_channel_name = 0x7f1301db;

  public static int exo_download_paused = 0x7f1301dc;

  public static int exo_download_paused_for_network = 0x7f1301dd;

  public static int exo_download_paused_for_wifi = 0x7f1301de;

  public static int exo_download_removing = 0x7f1301df;

  public static int exo_item_list = 0x7f1301e0;

  public static int exo_track_bitrate = 0x7f1301e1;

  public static int exo_track_mono = 0x7f1301e2;

  public static int exo_track_resolution = 0x7f1301e3;

  public static int exo_track_role_alternate = 0x7f1301e4;

  public static int exo_track_role_closed_captions = 0x7f1301e5;

  public static int exo_track_role_commentary = 0x7f1301e6;

  public static int exo_track_role_supplementary = 0x7f1301e7;

  public static int exo_track_selection_auto = 0x7f1301e8;

  public static int exo_track_selection_none = 0x7f1301e9;

  public static int exo_track_selection_title_audio = 0x7f1301ea;

  public static int exo_track_selection_title_text = 0x7f1301eb;

  public static int exo_track_selection_title_video = 0x7f1301ec;

  public static int exo_track_stereo = 0x7f1301ed;

  public static int exo_track_surround = 0x7f1301ee;

  public static int exo_track_surround_5_point_1 = 0x7f1301ef;

  public static int exo_track_surround_7_point_1 = 0x7f1301f0;

  public static int exo_track_unknown = 0x7f1301f1;

  public static int exposed_dropdown_menu_content_description = 0x7f1301f2;

  public static int fab_transformation_scrim_behavior = 0x7f1301f3;

  public static int fab_transformation_sheet_behavior = 0x7f1301f4;

  public static int face_book = 0x7f1301f5;

  /**
   * Holds 0x7f1301f6, position 502, a number rather than any identifier the name mentions.
   * s_facebook_app_id further down holds 0x7f1304fa (1274), so the two names compare unequal as
   * ints.
   */
  public static int facebook_app_id = 0x7f1301f6;

  public static int facebook_client_token = 0x7f1301f7;

  public static int facebook_login_protocol_scheme = 0x7f1301f8;

  public static int factory_reset = 0x7f1301f9;

  public static int failed_to_enter_intercom_mode = 0x7f1301fa;

  public static int failed_to_enter_search_mode = 0x7f1301fb;

  public static int fans = 0x7f1301fc;

  public static int fast_flashing = 0x7f1301fd;

  public static int fat_burning = 0x7f1301fe;

  public static int fault_detection = 0x7f1301ff;

  public static int favorite = 0x7f130200;

  public static int favorite_success = 0x7f130201;

  public static int fb_expired_hint = 0x7f130202;

  public static int fcm_fallback_notification_channel_label = 0x7f130203;

  public static int female = 0x7f130204;

  public static int file_not_found = 0x7f130205;

  public static int find_password_hint = 0x7f130206;

  public static int finish = 0x7f130207;

  public static int finish_btn = 0x7f130208;

  public static int firmware_already_latest = 0x7f130209;

  public static int first_fragment_label = 0x7f13020a;

  public static int follow = 0x7f13020b;

  public static int follow_msg = 0x7f13020c;

  public static int followed = 0x7f13020d;

  public static int forenoon_riding = 0x7f13020e;

  public static int forget_password = 0x7f13020f;

  public static int format_failed_open_camera = 0x7f130210;

  public static int format_success = 0x7f130211;

  public static int formatting = 0x7f130212;

  public static int fq = 0x7f130213;

  public static int fq_feedback = 0x7f130214;

  public static int fr = 0x7f130215;

  public static int friend_join_caht_romm_tips = 0x7f130216;

  public static int gaode_maps_key = 0x7f130217;

  public static int gender = 0x7f130218;

  public static int get_started_new_user_guide = 0x7f130219;

  /**
   * Holds 0x7f13021a (538), three places after gaode_maps_key at 0x7f130217 (535). Like the other
   * _key fields, it holds only that number.
   */
  public static int google_maps_key = 0x7f13021a;

  public static int gps_error = 0x7f13021b;

  public static int gps_lost = 0x7f13021c;

  public static int gps_lost_long_time = 0x7f13021d;

  public static int gps_state_hint = 0x7f13021e;

  public static int grade = 0x7f13021f;

  public static int hardware = 0x7f130220;

  public static int headlight_on = 0x7f130221;

  public static int headlights = 0x7f130222;

  public static int headset_not_connected = 0x7f130223;

  public static int heart_bpm = 0x7f130224;

  public static int heart_interval = 0x7f130225;

  public static int heart_rate = 0x7f130226;

  public static int heart_rate_voice = 0x7f130227;

  /**
   * The name heigh_level sorts before height because '_' (95) is lower than 't' (116). The values
   * run heigh_level at 552, height at 553 and height_level at 554.
   */
  public static int heigh_level = 0x7f130228;

  public static int height = 0x7f130229;

  public static int height_level = 0x7f13022a;

  public static int helmet = 0x7f13022b;

  public static int helmet_adaptive_hint = 0x7f13022c;

  public static int helmet_disconnect_hint = 0x7f13022d;

  public static int help = 0x7f13022e;

  public static int help_feedback = 0x7f13022f;

  public static int hide_bottom_view_on_scroll_behavior = 0x7f130230;

  public static int hms_apk_not_installed_hints = 0x7f130231;

  public static int hms_bindfaildlg_message = 0x7f130232;

  public static int hms_bindfaildlg_title = 0x7f130233;

  public static int hms_confirm = 0x7f130234;

  public static int hms_is_spoof = 0x7f130235;

  public static int hms_push_channel = 0x7f130236;

  public static int hms_spoof_hints = 0x7f130237;

  public static int horizontal_calibration = 0x7f130238;

  public static int horizontal_calibration_failed = 0x7f130239;

  public static int horizontal_calibration_success = 0x7f13023a;

  public static int hour_before = 0x7f13023b;

  public static int i_accept = 0x7f13023c;

  public static int icon_content_description = 0x7f13023d;

  public static int immediate_send = 0x7f13023e;

  public static int in_diagnosis = 0x7f13023f;

  public static int in_progress = 0x7f130240;

  public static int indeterminate = 0x7f130241;

  public static int information = 0x7f130242;

  /**
   * The digits in init_0_0 are part of the name only. The field holds 0x7f130243, position 579.
   */
  public static int init_0_0 = 0x7f130243;

  public static int input_city = 0x7f130244;

  public static int input_device_name = 0x7f130245;

  public static int input_nickname = 0x7f130246;

  public static int input_password_hint = 0x7f130247;

  public static int input_pika2_device_name = 0x7f130248;

  public static int input_verify_code = 0x7f130249;

  public static int input_verify_hint = 0x7f13024a;

  public static int install = 0x7f13024b;

  public static int install_calibration = 0x7f13024c;

  public static int installation_calibration = 0x7f13024d;

  public static int installation_calibration_failed = 0x7f13024e;

  public static int installation_calibration_in_progress = 0x7f13024f;

  public static int installation_calibration_success = 0x7f130250;

  public static int intercom_connection_interrupted = 0x7f130251;

  public static int invitation_text = 0x7f130252;

  public static int invite = 0x7f130253;

  public static int invite_content = 0x7f130254;

  public static int invite_msg = 0x7f130255;

  public static int invite_order = 0x7f130256;

  public static int is_change_device_name = 0x7f130257;

  public static int is_continuing_riding = 0x7f130258;

  public static int is_newest_version = 0x7f130259;

  public static int ita = 0x7f13025a;

  public static int item_view_role_description = 0x7f13025b;

  public static int japanese = 0x7f13025c;

  public static int join_bluetooth_talk = 0x7f13025d;

  public static int join_room_fail = 0x7f13025e;

  public static int join_team = 0x7f13025f;

  public static int join_team_label1 = 0x7f130260;

  public static int keep_recording = 0x7f130261;

  public static int ko = 0x7f130262;

  public static int l_copy = 0x7f130263;

  public static int language = 0x7f130264;

  public static int launch_activity_name_fail = 0x7f130265;

  public static int learn_more = 0x7f130266;

  public static int light_adaptive = 0x7f130267;

  public static int light_always_on = 0x7f130268;

  public static int light_mode = 0x7f130269;

  public static int light_off = 0x7f13026a;

  /**
   * The light_project_ suffixes sort as text, not as numbers. _1 (619) comes first, then _101
   * through _104 (620 through 623), then _2 at 0x7f130270 (624), _3 to _5, and _flow at 628. A
   * numeric suffix therefore does not predict a field's value.
   */
  public static int light_project_1 = 0x7f13026b;

  public static int light_project_101 = 0x7f13026c;

  public static int light_project_102 = 0x7f13026d;

  public static int light_project_103 = 0x7f13026e;

  public static int light_project_104 = 0x7f13026f;

  public static int light_project_2 = 0x7f130270;

  public static int light_project_3 = 0x7f130271;

  public static int light_project_4 = 0x7f130272;

  public static int light_project_5 = 0x7f130273;

  public static int light_project_flow = 0x7f130274;

  public static int lights_setting = 0x7f130275;

  public static int like_msg = 0x7f130276;

  public static int likes_str = 0x7f130277;

  /**
   * Starts 90 elnetro_ fields, 0x7f130278 through 0x7f1302d1 (632 through 721). They sit after
   * likes_str (0x7f130277) and before load_more_end (0x7f1302d2), not in name order. So a field's
   * value follows its position in the class, not its name, and must be read from the field itself.
   */
  public static int elnetro_account = 0x7f130278;

  public static int elnetro_auto_exposure = 0x7f130279;

  public static int elnetro_battery = 0x7f13027a;

  public static int elnetro_beep = 0x7f13027b;

  public static int elnetro_bike = 0x7f13027c;

  public static int elnetro_ble_talk_tutorial = 0x7f13027d;

  public static int elnetro_cancellation = 0x7f13027e;

  public static int elnetro_change_riding_type = 0x7f13027f;

  public static int elnetro_classical_effect = 0x7f130280;

  public static int elnetro_continue_format = 0x7f130281;

  public static int elnetro_current_firmware_version = 0x7f130282;

  public static int elnetro_customer_service = 0x7f130283;

  public static int elnetro_cyclic_strorage = 0x7f130284;

  public static int elnetro_device_unbind = 0x7f130285;

  public static int elnetro_double_flash = 0x7f130286;

  public static int elnetro_download_firmware_fail = 0x7f130287;

  public static int elnetro_earphone = 0x7f130288;

  public static int elnetro_electric_bicycle = 0x7f130289;

  public static int elnetro_export_tutorial = 0x7f13028a;

  public static int elnetro_fail = 0x7f13028b;

  public static int elnetro_fall_check = 0x7f13028c;

  public static int elnetro_format = 0x7f13028d;

  public static int elnetro_format_tips = 0x7f13028e;

  public static int elnetro_hour = 0x7f13028f;

  public static int elnetro_human_effect = 0x7f130290;

  public static int elnetro_jack = 0x7f130291;

  public static int elnetro_jack_state = 0x7f130292;

  public static int elnetro_light_controll = 0x7f130293;

  public static int elnetro_light_test = 0x7f130294;

  public static int elnetro_lts21 = 0x7f130295;

  public static int elnetro_lts21_answer = 0x7f130296;

  public static int elnetro_lts21_auto_answer = 0x7f130297;

  public static int elnetro_lts21_device_hardware = 0x7f130298;

  public static int elnetro_lts21_device_intro = 0x7f130299;

  public static int elnetro_lts21_device_name = 0x7f13029a;

  public static int elnetro_lts21_device_ota = 0x7f13029b;

  public static int elnetro_lts21_device_seri = 0x7f13029c;

  public static int elnetro_lts21_device_software = 0x7f13029d;

  public static int elnetro_lts21_find_earphone = 0x7f13029e;

  public static int elnetro_lts21_info = 0x7f13029f;

  public static int elnetro_lts21_search_device = 0x7f1302a0;

  public static int elnetro_lts21_senses_b_mode = 0x7f1302a1;

  public static int elnetro_lts21_senses_g_mode = 0x7f1302a2;

  public static int elnetro_lts21_senses_m_mode = 0x7f1302a3;

  public static int elnetro_lts21_senses_s_mode = 0x7f1302a4;

  public static int elnetro_lts21_sleep = 0x7f1302a5;

  public static int elnetro_lts21_switch_lng = 0x7f1302a6;

  public static int elnetro_lts21_switch_scenes = 0x7f1302a7;

  public static int elnetro_lts_concise_mode = 0x7f1302a8;

  public static int elnetro_lts_hardware_text = 0x7f1302a9;

  public static int elnetro_lts_ota_running_tips = 0x7f1302aa;

  public static int elnetro_lts_ota_start_scan = 0x7f1302ab;

  public static int elnetro_lts_ota_stop_scan = 0x7f1302ac;

  public static int elnetro_lts_ota_tips = 0x7f1302ad;

  public static int elnetro_lts_search_start = 0x7f1302ae;

  public static int elnetro_lts_search_stop = 0x7f1302af;

  public static int elnetro_lts_search_tips = 0x7f1302b0;

  public static int elnetro_lts_start_ota_tips = 0x7f1302b1;

  public static int elnetro_minutes = 0x7f1302b2;

  public static int elnetro_motorcycle = 0x7f1302b3;

  public static int elnetro_new_version = 0x7f1302b4;

  public static int elnetro_no_jack = 0x7f1302b5;

  public static int elnetro_no_wear = 0x7f1302b6;

  public static int elnetro_not_find = 0x7f1302b7;

  public static int elnetro_not_wear = 0x7f1302b8;

  public static int elnetro_open = 0x7f1302b9;

  public static int elnetro_original_effect = 0x7f1302ba;

  public static int elnetro_ota_battery_low = 0x7f1302bb;

  public static int elnetro_ota_init = 0x7f1302bc;

  public static int elnetro_ota_tips = 0x7f1302bd;

  public static int elnetro_record_expected = 0x7f1302be;

  public static int elnetro_retry = 0x7f1302bf;

  public static int elnetro_riding_slogan = 0x7f1302c0;

  public static int elnetro_rock_effect = 0x7f1302c1;

  public static int elnetro_s_tips = 0x7f1302c2;

  public static int elnetro_scaning = 0x7f1302c3;

  public static int elnetro_scooter = 0x7f1302c4;

  public static int elnetro_shutdown = 0x7f1302c5;

  public static int elnetro_single_flash = 0x7f1302c6;

  public static int elnetro_sound_efffect = 0x7f1302c7;

  public static int elnetro_start_ota = 0x7f1302c8;

  public static int elnetro_success = 0x7f1302c9;

  public static int elnetro_try_again = 0x7f1302ca;

  public static int elnetro_upgrade_fail = 0x7f1302cb;

  public static int elnetro_upgrading = 0x7f1302cc;

  public static int elnetro_used = 0x7f1302cd;

  public static int elnetro_video_duration = 0x7f1302ce;

  public static int elnetro_voice_control = 0x7f1302cf;

  public static int elnetro_wear = 0x7f1302d0;

  public static int elnetro_wear_state = 0x7f1302d1;

  public static int load_more_end = 0x7f1302d2;

  public static int load_more_fail = 0x7f1302d3;

  public static int loading = 0x7f1302d4;

  /**
   * loading at 0x7f1302d4 is a prefix of loading_SOS, so loading comes first. loading_SOS (725)
   * then precedes loading_device_multiplex because 'S' (83) is lower than 'd' (100).
   */
  public static int loading_SOS = 0x7f1302d5;

  public static int loading_SOS_expand = 0x7f1302d6;

  public static int loading_device_multiplex = 0x7f1302d7;

  public static int loading_device_multiplex_expand = 0x7f1302d8;

  public static int loading_group_riding = 0x7f1302d9;

  public static int loading_group_riding_expand = 0x7f1302da;

  public static int loading_launch_ride = 0x7f1302db;

  public static int loc_title = 0x7f1302dc;

  public static int location = 0x7f1302dd;

  public static int location_service_disabled = 0x7f1302de;

  public static int lock_car = 0x7f1302df;

  public static int lock_screen_hint = 0x7f1302e0;

  public static int lock_state = 0x7f1302e1;

  public static int lock_switch = 0x7f1302e2;

  public static int login = 0x7f1302e3;

  public static int login_again = 0x7f1302e4;

  public static int login_enter_email = 0x7f1302e5;

  public static int login_enter_phone = 0x7f1302e6;

  public static int login_fail = 0x7f1302e7;

  public static int login_first = 0x7f1302e8;

  public static int login_first_5 = 0x7f1302e9;

  public static int login_success = 0x7f1302ea;

  public static int login_type_email = 0x7f1302eb;

  public static int login_type_phone = 0x7f1302ec;

  public static int logout = 0x7f1302ed;

  public static int logout_hint = 0x7f1302ee;

  public static int logs_export_failed = 0x7f1302ef;

  public static int logs_exported = 0x7f1302f0;

  public static int lorem_ipsum = 0x7f1302f1;

  public static int loss_service = 0x7f1302f2;

  public static int low = 0x7f1302f3;

  public static int low_battery = 0x7f1302f4;

  public static int low_level = 0x7f1302f5;

  public static int low_power_hint = 0x7f1302f6;

  public static int lts_headset_not_connected = 0x7f1302f7;

  public static int lung = 0x7f1302f8;

  public static int lvaill_ota_complete = 0x7f1302f9;

  public static int lviall_popularity_effect = 0x7f1302fa;

  /**
   * The m3_ names sort before the m3c_ names because '_' (95) is lower than 'c' (99). The 16 m3_
   * fields run from 0x7f1302fb to 0x7f13030a (763 through 778).
   */
  public static int m3_exceed_max_badge_text_suffix = 0x7f1302fb;

  public static int m3_ref_typeface_brand_medium = 0x7f1302fc;

  public static int m3_ref_typeface_brand_regular = 0x7f1302fd;

  public static int m3_ref_typeface_plain_medium = 0x7f1302fe;

  public static int m3_ref_typeface_plain_regular = 0x7f1302ff;

  public static int m3_sys_motion_easing_emphasized = 0x7f130300;

  public static int m3_sys_motion_easing_emphasized_accelerate = 0x7f130301;

  public static int m3_sys_motion_easing_emphasized_decelerate = 0x7f130302;

  public static int m3_sys_motion_easing_emphasized_path_data = 0x7f130303;

  public static int m3_sys_motion_easing_legacy = 0x7f130304;

  public static int m3_sys_motion_easing_legacy_accelerate = 0x7f130305;

  public static int m3_sys_motion_easing_legacy_decelerate = 0x7f130306;

  public static int m3_sys_motion_easing_linear = 0x7f130307;

  public static int m3_sys_motion_easing_standard = 0x7f130308;

  public static int m3_sys_motion_easing_standard_accelerate = 0x7f130309;

  public static int m3_sys_motion_easing_standard_decelerate = 0x7f13030a;

  /**
   * Starts 57 m3c_ fields, 0x7f13030b through 0x7f130343 (779 through 835).
   */
  public static int m3c_bottom_sheet_collapse_description = 0x7f13030b;

  public static int m3c_bottom_sheet_dismiss_description = 0x7f13030c;

  public static int m3c_bottom_sheet_drag_handle_description = 0x7f13030d;

  public static int m3c_bottom_sheet_expand_description = 0x7f13030e;

  public static int m3c_bottom_sheet_pane_title = 0x7f13030f;

  public static int m3c_date_input_headline = 0x7f130310;

  public static int m3c_date_input_headline_description = 0x7f130311;

  public static int m3c_date_input_invalid_for_pattern = 0x7f130312;

  public static int m3c_date_input_invalid_not_allowed = 0x7f130313;

  public static int m3c_date_input_invalid_year_range = 0x7f130314;

  public static int m3c_date_input_label = 0x7f130315;

  public static int m3c_date_input_no_input_description = 0x7f130316;

  public static int m3c_date_input_title = 0x7f130317;

  public static int m3c_date_picker_headline = 0x7f130318;

  public static int m3c_date_picker_headline_description = 0x7f130319;

  public static int m3c_date_picker_navigate_to_year_description = 0x7f13031a;

  public static int m3c_date_picker_no_selection_description = 0x7f13031b;

  public static int m3c_date_picker_scroll_to_earlier_years = 0x7f13031c;

  public static int m3c_date_picker_scroll_to_later_years = 0x7f13031d;

  public static int m3c_date_picker_switch_to_calendar_mode = 0x7f13031e;

  public static int m3c_date_picker_switch_to_day_selection = 0x7f13031f;

  public static int m3c_date_picker_switch_to_input_mode = 0x7f130320;

  public static int m3c_date_picker_switch_to_next_month = 0x7f130321;

  public static int m3c_date_picker_switch_to_previous_month = 0x7f130322;

  public static int m3c_date_picker_switch_to_year_selection = 0x7f130323;

  public static int m3c_date_picker_title = 0x7f130324;

  public static int m3c_date_picker_today_description = 0x7f130325;

  public static int m3c_date_picker_year_picker_pane_title = 0x7f130326;

  public static int m3c_date_range_input_invalid_range_input = 0x7f130327;

  public static int m3c_date_range_input_title = 0x7f130328;

  public static int m3c_date_range_picker_day_in_range = 0x7f130329;

  public static int m3c_date_range_picker_end_headline = 0x7f13032a;

  public static int m3c_date_range_picker_scroll_to_next_month = 0x7f13032b;

  public static int m3c_date_range_picker_scroll_to_previous_month = 0x7f13032c;

  public static int m3c_date_range_picker_start_headline = 0x7f13032d;

  public static int m3c_date_range_picker_title = 0x7f13032e;

  public static int m3c_dialog = 0x7f13032f;

  public static int m3c_dropdown_menu_collapsed = 0x7f130330;

  public static int m3c_dropdown_menu_expanded = 0x7f130331;

  public static int m3c_dropdown_menu_toggle = 0x7f130332;

  public static int m3c_search_bar_search = 0x7f130333;

  public static int m3c_snackbar_dismiss = 0x7f130334;

  public static int m3c_suggestions_available = 0x7f130335;

  public static int m3c_time_picker_am = 0x7f130336;

  public static int m3c_time_picker_hour = 0x7f130337;

  public static int m3c_time_picker_hour_24h_suffix = 0x7f130338;

  public static int m3c_time_picker_hour_selection = 0x7f130339;

  public static int m3c_time_picker_hour_suffix = 0x7f13033a;

  public static int m3c_time_picker_hour_text_field = 0x7f13033b;

  public static int m3c_time_picker_minute = 0x7f13033c;

  public static int m3c_time_picker_minute_selection = 0x7f13033d;

  public static int m3c_time_picker_minute_suffix = 0x7f13033e;

  public static int m3c_time_picker_minute_text_field = 0x7f13033f;

  public static int m3c_time_picker_period_toggle_description = 0x7f130340;

  public static int m3c_time_picker_pm = 0x7f130341;

  public static int m3c_tooltip_long_press_label = 0x7f130342;

  public static int m3c_tooltip_pane_description = 0x7f130343;

  public static int mac_address = 0x7f130344;

  public static int machine_verify = 0x7f130345;

  public static int machine_verify_hint = 0x7f130346;

  public static int male = 0x7f130347;

  public static int material_clock_display_divider = 0x7f130348;

  public static int material_clock_toggle_content_description = 0x7f130349;

  public static int material_hour_24h_suffix = 0x7f13034a;

  public static int material_hour_selection = 0x7f13034b;

  public static int material_hour_suffix = 0x7f13034c;

  public static int material_minute_selection = 0x7f13034d;

  public static int material_minute_suffix = 0x7f13034e;

  public static int material_motion_easing_accelerated = 0x7f13034f;

  public static int material_motion_easing_decelerated = 0x7f130350;

  public static int material_motion_easing_emphasized = 0x7f130351;

  public static int material_motion_easing_linear = 0x7f130352;

  public static int material_motion_easing_standard = 0x7f130353;

  public static int material_slider_range_end = 0x7f130354;

  public static int material_slider_range_start = 0x7f130355;

  public static int material_slider_value = 0x7f130356;

  public static int material_timepicker_am = 0x7f130357;

  public static int material_timepicker_clock_mode_description = 0x7f130358;

  public static int material_timepicker_hour = 0x7f130359;

  public static int material_timepicker_minute = 0x7f13035a;

  public static int material_timepicker_pm = 0x7f13035b;

  public static int material_timepicker_select_time = 0x7f13035c;

  public static int material_timepicker_text_input_mode_description = 0x7f13035d;

  public static int max_cad = 0x7f13035e;

  public static int max_elev = 0x7f13035f;

  public static int max_speed = 0x7f130360;

  public static int me = 0x7f130361;

  public static int me_user_value_user_birthday = 0x7f130362;

  public static int measure = 0x7f130363;

  public static int medium_leve = 0x7f130364;

  public static int member_count = 0x7f130365;

  public static int message = 0x7f130366;

  public static int mileage = 0x7f130367;

  public static int minute = 0x7f130368;

  public static int minute_before = 0x7f130369;

  public static int minutes = 0x7f13036a;

  public static int modify_fail = 0x7f13036b;

  public static int modify_success = 0x7f13036c;

  public static int month = 0x7f13036d;

  public static int month_before = 0x7f13036e;

  public static int month_target = 0x7f13036f;

  public static int moon_info = 0x7f130370;

  public static int more_comment = 0x7f130371;

  public static int more_data = 0x7f130372;

  public static int more_than_three_emergency = 0x7f130373;

  public static int morning_riding = 0x7f130374;

  /**
   * Nineteen msg_http_error_ fields hold 0x7f130375 through 0x7f130387 (885 through 903). The
   * suffixes skip 109, but the values do not: _108 holds 0x7f13037d and _110 holds 0x7f13037e. The
   * suffix never equals the value or its offset.
   */
  public static int msg_http_error_100 = 0x7f130375;

  public static int msg_http_error_101 = 0x7f130376;

  public static int msg_http_error_102 = 0x7f130377;

  public static int msg_http_error_103 = 0x7f130378;

  public static int msg_http_error_104 = 0x7f130379;

  public static int msg_http_error_105 = 0x7f13037a;

  public static int msg_http_error_106 = 0x7f13037b;

  public static int msg_http_error_107 = 0x7f13037c;

  public static int msg_http_error_108 = 0x7f13037d;

  public static int msg_http_error_110 = 0x7f13037e;

  public static int msg_http_error_111 = 0x7f13037f;

  public static int msg_http_error_112 = 0x7f130380;

  public static int msg_http_error_113 = 0x7f130381;

  public static int msg_http_error_114 = 0x7f130382;

  public static int msg_http_error_115 = 0x7f130383;

  public static int msg_http_error_116 = 0x7f130384;

  public static int msg_http_error_117 = 0x7f130385;

  public static int msg_http_error_118 = 0x7f130386;

  public static int msg_http_error_119 = 0x7f130387;

  /**
   * Starts 62 mtrl_ fields, 0x7f130388 through 0x7f1303c5 (904 through 965).
   */
  public static int mtrl_badge_numberless_content_description = 0x7f130388;

  public static int mtrl_checkbox_button_icon_path_checked = 0x7f130389;

  public static int mtrl_checkbox_button_icon_path_group_name = 0x7f13038a;

  public static int mtrl_checkbox_button_icon_path_indeterminate = 0x7f13038b;

  public static int mtrl_checkbox_button_icon_path_name = 0x7f13038c;

  public static int mtrl_checkbox_button_path_checked = 0x7f13038d;

  public static int mtrl_checkbox_button_path_group_name = 0x7f13038e;

  public static int mtrl_checkbox_button_path_name = 0x7f13038f;

  public static int mtrl_checkbox_button_path_unchecked = 0x7f130390;

  public static int mtrl_checkbox_state_description_checked = 0x7f130391;

  public static int mtrl_checkbox_state_description_indeterminate = 0x7f130392;

  public static int mtrl_checkbox_state_description_unchecked = 0x7f130393;

  public static int mtrl_chip_close_icon_content_description = 0x7f130394;

  public static int mtrl_exceed_max_badge_number_content_description = 0x7f130395;

  public static int mtrl_exceed_max_badge_number_suffix = 0x7f130396;

  public static int mtrl_picker_a11y_next_month = 0x7f130397;

  public static int mtrl_picker_a11y_prev_month = 0x7f130398;

  public static int mtrl_picker_announce_current_range_selection = 0x7f130399;

  public static int mtrl_picker_announce_current_selection = 0x7f13039a;

  public static int mtrl_picker_announce_current_selection_none = 0x7f13039b;

  public static int mtrl_picker_cancel = 0x7f13039c;

  public static int mtrl_picker_confirm = 0x7f13039d;

  public static int mtrl_picker_date_header_selected = 0x7f13039e;

  public static int mtrl_picker_date_header_title = 0x7f13039f;

  public static int mtrl_picker_date_header_unselected = 0x7f1303a0;

  public static int mtrl_picker_day_of_week_column_header = 0x7f1303a1;

  public static int mtrl_picker_end_date_description = 0x7f1303a2;

  public static int mtrl_picker_invalid_format = 0x7f1303a3;

  public static int mtrl_picker_invalid_format_example = 0x7f1303a4;

  public static int mtrl_picker_invalid_format_use = 0x7f1303a5;

  public static int mtrl_picker_invalid_range = 0x7f1303a6;

  public static int mtrl_picker_navigate_to_current_year_description = 0x7f1303a7;

  public static int mtrl_picker_navigate_to_year_description = 0x7f1303a8;

  public static int mtrl_picker_out_of_range = 0x7f1303a9;

  public static int mtrl_picker_range_header_only_end_selected = 0x7f1303aa;

  public static int mtrl_picker_range_header_only_start_selected = 0x7f1303ab;

  public static int mtrl_picker_range_header_selected = 0x7f1303ac;

  public static int mtrl_picker_range_header_title = 0x7f1303ad;

  public static int mtrl_picker_range_header_unselected = 0x7f1303ae;

  public static int mtrl_picker_save = 0x7f1303af;

  public static int mtrl_picker_start_date_description = 0x7f1303b0;

  public static int mtrl_picker_text_input_date_hint = 0x7f1303b1;

  public static int mtrl_picker_text_input_date_range_end_hint = 0x7f1303b2;

  public static int mtrl_picker_text_input_date_range_start_hint = 0x7f1303b3;

  public static int mtrl_picker_text_input_day_abbr = 0x7f1303b4;

  public static int mtrl_picker_text_input_month_abbr = 0x7f1303b5;

  public static int mtrl_picker_text_input_year_abbr = 0x7f1303b6;

  public static int mtrl_picker_today_description = 0x7f1303b7;

  public static int mtrl_picker_toggle_to_calendar_input_mode = 0x7f1303b8;

  public static int mtrl_picker_toggle_to_day_selection = 0x7f1303b9;

  public static int mtrl_picker_toggle_to_text_input_mode = 0x7f1303ba;

  public static int mtrl_picker_toggle_to_year_selection = 0x7f1303bb;

  public static int mtrl_switch_thumb_group_name = 0x7f1303bc;

  public static int mtrl_switch_thumb_path_checked = 0x7f1303bd;

  public static int mtrl_switch_thumb_path_morphing = 0x7f1303be;

  public static int mtrl_switch_thumb_path_name = 0x7f1303bf;

  public static int mtrl_switch_thumb_path_pressed = 0x7f1303c0;

  public static int mtrl_switch_thumb_path_unchecked = 0x7f1303c1;

  public static int mtrl_switch_track_decoration_path = 0x7f1303c2;

  public static int mtrl_switch_track_path = 0x7f1303c3;

  public static int mtrl_timepicker_cancel = 0x7f1303c4;

  public static int mtrl_timepicker_confirm = 0x7f1303c5;

  public static int music_list = 0x7f1303c6;

  public static int music_mode_hint = 0x7f1303c7;

  public static int music_mode_tips = 0x7f1303c8;

  public static int name_cannot_empty = 0x7f1303c9;

  public static int name_too_long_max_15 = 0x7f1303ca;

  public static int nav_app_bar_navigate_up_description = 0x7f1303cb;

  public static int nav_app_bar_open_drawer_description = 0x7f1303cc;

  public static int navigation_menu = 0x7f1303cd;

  public static int need_record_audio_permission = 0x7f1303ce;

  public static int need_update_strava_auth = 0x7f1303cf;

  public static int net_is_not_open = 0x7f1303d0;

  /**
   * The name newUser sorts before new_user_guide_content because 'U' (85) is lower than '_' (95).
   * It holds 0x7f1303d1 (977), and the two new_user_guide_ fields follow at 978 and 979.
   */
  public static int newUser = 0x7f1303d1;

  public static int new_user_guide_content = 0x7f1303d2;

  public static int new_user_guide_title = 0x7f1303d3;

  public static int new_version = 0x7f1303d4;

  public static int new_version_content = 0x7f1303d5;

  public static int next = 0x7f1303d6;

  public static int nickname = 0x7f1303d7;

  public static int night_riding = 0x7f1303d8;

  public static int nl = 0x7f1303d9;

  public static int no_data = 0x7f1303da;

  public static int no_emergency_hint = 0x7f1303db;

  public static int no_login = 0x7f1303dc;

  public static int no_logs_to_export = 0x7f1303dd;

  public static int no_medal = 0x7f1303de;

  public static int no_music = 0x7f1303df;

  public static int nobody_talk = 0x7f1303e0;

  public static int none = 0x7f1303e1;

  public static int none_content = 0x7f1303e2;

  public static int nooning_riding = 0x7f1303e3;

  public static int not_alter = 0x7f1303e4;

  public static int not_find_device = 0x7f1303e5;

  public static int not_find_headset = 0x7f1303e6;

  public static int not_have_permission_operation = 0x7f1303e7;

  public static int not_installat_facebook = 0x7f1303e8;

  public static int not_installat_twitter = 0x7f1303e9;

  public static int not_riding_data = 0x7f1303ea;

  public static int not_selected = 0x7f1303eb;

  public static int not_set_emg = 0x7f1303ec;

  public static int not_setup = 0x7f1303ed;

  public static int not_support_badge_desc = 0x7f1303ee;

  public static int not_supported_in_this_region = 0x7f1303ef;

  public static int not_upload = 0x7f1303f0;

  public static int notify_setting = 0x7f1303f1;

  public static int num_easy = 0x7f1303f2;

  public static int offline_map = 0x7f1303f3;

  public static int ok = 0x7f1303f4;

  public static int open_from_webview = 0x7f1303f5;

  public static int open_voice_over = 0x7f1303f6;

  public static int options = 0x7f1303f7;

  public static int ota_check_file = 0x7f1303f8;

  public static int ota_checking_upgrade_file = 0x7f1303f9;

  public static int ota_complete = 0x7f1303fa;

  public static int ota_device_name = 0x7f1303fb;

  public static int ota_first_step = 0x7f1303fc;

  public static int ota_first_step_text = 0x7f1303fd;

  public static int ota_fourth_step = 0x7f1303fe;

  public static int ota_fourth_step_text = 0x7f1303ff;

  public static int ota_second_step = 0x7f130400;

  public static int ota_second_step_text = 0x7f130401;

  public static int ota_start = 0x7f130402;

  public static int ota_third_step = 0x7f130403;

  public static int ota_third_step_text = 0x7f130404;

  public static int ota_tips_title = 0x7f130405;

  public static int ota_upgrade_1_tips = 0x7f130406;

  public static int ota_upgrade_2_tips = 0x7f130407;

  public static int ota_upgrade_3_tips = 0x7f130408;

  public static int ota_upgrade_4_tips = 0x7f130409;

  public static int ota_upgrade_5_tips = 0x7f13040a;

  public static int ota_upgrade_cancel = 0x7f13040b;

  public static int ota_upgrade_failed = 0x7f13040c;

  public static int ota_upgrade_not_started = 0x7f13040d;

  public static int ota_upgrade_title = 0x7f13040e;

  public static int ota_upgrading = 0x7f13040f;

  public static int other_device = 0x7f130410;

  public static int other_login = 0x7f130411;

  public static int other_setting = 0x7f130412;

  public static int paired = 0x7f130413;

  public static int paired_controller = 0x7f130414;

  public static int paired_failed = 0x7f130415;

  public static int paired_success = 0x7f130416;

  public static int paired_time_out = 0x7f130417;

  public static int pairing_remote_control = 0x7f130418;

  public static int pass = 0x7f130419;

  public static int password = 0x7f13041a;

  public static int password_empty = 0x7f13041b;

  public static int password_error = 0x7f13041c;

  public static int password_toggle_content_description = 0x7f13041d;

  public static int path_password_eye = 0x7f13041e;

  public static int path_password_eye_mask_strike_through = 0x7f13041f;

  public static int path_password_eye_mask_visible = 0x7f130420;

  public static int path_password_strike_through = 0x7f130421;

  public static int pause_beta = 0x7f130422;

  /**
   * Starts 49 pb2_ fields, 0x7f130423 through 0x7f130453 (1059 through 1107). The nine pika2_
   * fields begin right after this run, at 1117.
   */
  public static int pb2_essential_plan = 0x7f130423;

  public static int pb2_powerful_plan = 0x7f130424;

  public static int pb2_powerful_plan_monthly = 0x7f130425;

  public static int pb2_powerful_plan_quarterly = 0x7f130426;

  public static int pb2_powerful_plan_yearly = 0x7f130427;

  public static int pb2_subscription_activate_failed = 0x7f130428;

  public static int pb2_subscription_activation_missing = 0x7f130429;

  public static int pb2_subscription_bind_failed = 0x7f13042a;

  public static int pb2_subscription_bind_mac = 0x7f13042b;

  public static int pb2_subscription_connect_required = 0x7f13042c;

  public static int pb2_subscription_desc_monthly = 0x7f13042d;

  public static int pb2_subscription_desc_quarterly = 0x7f13042e;

  public static int pb2_subscription_desc_yearly = 0x7f13042f;

  public static int pb2_subscription_device_already_powerful = 0x7f130430;

  public static int pb2_subscription_device_sn = 0x7f130431;

  public static int pb2_subscription_entitlement_activation_expired = 0x7f130432;

  public static int pb2_subscription_entitlement_activation_invalid = 0x7f130433;

  public static int pb2_subscription_entitlement_activation_mismatch = 0x7f130434;

  public static int pb2_subscription_entitlement_bound_other = 0x7f130435;

  public static int pb2_subscription_entitlement_device_mismatch = 0x7f130436;

  public static int pb2_subscription_entitlement_device_not_bound = 0x7f130437;

  public static int pb2_subscription_entitlement_failed = 0x7f130438;

  public static int pb2_subscription_entitlement_not_pro = 0x7f130439;

  public static int pb2_subscription_entitlement_subscription_inactive = 0x7f13043a;

  public static int pb2_subscription_expire_time = 0x7f13043b;

  public static int pb2_subscription_mac_pending = 0x7f13043c;

  public static int pb2_subscription_mac_required = 0x7f13043d;

  public static int pb2_subscription_not_available = 0x7f13043e;

  public static int pb2_subscription_oversea_only = 0x7f13043f;

  public static int pb2_subscription_pay = 0x7f130440;

  public static int pb2_subscription_pay_tip = 0x7f130441;

  public static int pb2_subscription_plan_fetch_failed = 0x7f130442;

  public static int pb2_subscription_plan_list_title = 0x7f130443;

  public static int pb2_subscription_plan_unavailable = 0x7f130444;

  public static int pb2_subscription_price_monthly_default = 0x7f130445;

  public static int pb2_subscription_price_quarterly_default = 0x7f130446;

  public static int pb2_subscription_price_yearly_default = 0x7f130447;

  public static int pb2_subscription_sn_loading_failed = 0x7f130448;

  public static int pb2_subscription_sn_required = 0x7f130449;

  public static int pb2_subscription_status_active = 0x7f13044a;

  public static int pb2_subscription_status_expired = 0x7f13044b;

  public static int pb2_subscription_status_inactive = 0x7f13044c;

  public static int pb2_subscription_status_subscribed = 0x7f13044d;

  public static int pb2_subscription_sub_price_monthly = 0x7f13044e;

  public static int pb2_subscription_sub_price_quarterly = 0x7f13044f;

  public static int pb2_subscription_sub_price_yearly = 0x7f130450;

  public static int pb2_subscription_subscribe = 0x7f130451;

  public static int pb2_subscription_title = 0x7f130452;

  public static int pb2_subscription_verify_success = 0x7f130453;

  public static int permission_desc_head = 0x7f130454;

  public static int permissions_denied = 0x7f130455;

  public static int phone = 0x7f130456;

  public static int phone_email = 0x7f130457;

  public static int phone_find_password = 0x7f130458;

  public static int phone_hint = 0x7f130459;

  public static int phone_login = 0x7f13045a;

  public static int phone_register = 0x7f13045b;

  public static int photo_grid_capture = 0x7f13045c;

  public static int pika2_battery_announce = 0x7f13045d;

  public static int pika2_connected_tips = 0x7f13045e;

  public static int pika2_connected_tips_click_content = 0x7f13045f;

  public static int pika2_cruise_mode = 0x7f130460;

  public static int pika2_invalid_activation_code = 0x7f130461;

  public static int pika2_ota_tips = 0x7f130462;

  public static int pika2_version_activating_format = 0x7f130463;

  public static int pika2_version_activation_fail = 0x7f130464;

  public static int pika2_version_activation_success = 0x7f130465;

  public static int pika2_version_convert_success = 0x7f130466;

  /**
   * Starts 45 pika_ fields, 0x7f130467 through 0x7f130493 (1127 through 1171). The pika2_ names
   * come before them because '2' (50) is lower than '_' (95).
   */
  public static int pika_assistance = 0x7f130467;

  public static int pika_boost = 0x7f130468;

  public static int pika_constant_light_braking_flashing_light = 0x7f130469;

  public static int pika_cruise_control = 0x7f13046a;

  public static int pika_dash_km = 0x7f13046b;

  public static int pika_dash_kmh = 0x7f13046c;

  public static int pika_dash_mode_assist = 0x7f13046d;

  public static int pika_dash_mode_cruise = 0x7f13046e;

  public static int pika_dash_mode_standby = 0x7f13046f;

  public static int pika_dash_mode_workout = 0x7f130470;

  public static int pika_dash_percent = 0x7f130471;

  public static int pika_dash_power = 0x7f130472;

  public static int pika_dash_ready = 0x7f130473;

  public static int pika_dash_slope = 0x7f130474;

  public static int pika_dash_speed_fallback_no_permission = 0x7f130475;

  public static int pika_dash_speed_fallback_weak_gps = 0x7f130476;

  public static int pika_dash_trip = 0x7f130477;

  public static int pika_dashboard = 0x7f130478;

  public static int pika_device_connected = 0x7f130479;

  public static int pika_device_current_version = 0x7f13047a;

  public static int pika_device_latest_firmware = 0x7f13047b;

  public static int pika_device_name = 0x7f13047c;

  public static int pika_device_unbound = 0x7f13047d;

  public static int pika_device_upgrade_tips = 0x7f13047e;

  public static int pika_disclaimer = 0x7f13047f;

  public static int pika_eco = 0x7f130480;

  public static int pika_exercise = 0x7f130481;

  public static int pika_exercise_beta = 0x7f130482;

  public static int pika_fault_good_result = 0x7f130483;

  public static int pika_flashing_light_braking_constant_light = 0x7f130484;

  public static int pika_free_cruise = 0x7f130485;

  public static int pika_installing = 0x7f130486;

  public static int pika_off_road_mode = 0x7f130487;

  public static int pika_password_error = 0x7f130488;

  public static int pika_rb_low = 0x7f130489;

  public static int pika_rb_standard = 0x7f13048a;

  public static int pika_rb_ultra_low = 0x7f13048b;

  public static int pika_reset = 0x7f13048c;

  public static int pika_riding_off_braking_constant_light = 0x7f13048d;

  public static int pika_riding_off_braking_flashing_light = 0x7f13048e;

  public static int pika_speed_high = 0x7f13048f;

  public static int pika_speed_low = 0x7f130490;

  public static int pika_speed_medium = 0x7f130491;

  public static int pika_standby = 0x7f130492;

  public static int pika_uninstalling = 0x7f130493;

  public static int pipe_voice_change_tv = 0x7f130494;

  public static int pk2_rocker_new_feature_tips = 0x7f130495;

  public static int play_distance = 0x7f130496;

  public static int play_time = 0x7f130497;

  public static int playing_music = 0x7f130498;

  public static int please_agree_server_pirvacy = 0x7f130499;

  public static int please_enter_6_digit_pwd = 0x7f13049a;

  public static int please_input_pwd = 0x7f13049b;

  public static int please_login_first = 0x7f13049c;

  public static int please_put_other_headphones_into_pairing_model_first = 0x7f13049d;

  public static int please_select_ride_style = 0x7f13049e;

  public static int please_unlock_scooter = 0x7f13049f;

  public static int pm2_5 = 0x7f1304a0;

  public static int point = 0x7f1304a1;

  public static int polski = 0x7f1304a2;

  public static int post_count_des = 0x7f1304a3;

  public static int power_ful = 0x7f1304a4;

  public static int powerful_version = 0x7f1304a5;

  public static int previous = 0x7f1304a6;

  public static int priority_control_of_pikaboost = 0x7f1304a7;

  public static int privacy_agreement = 0x7f1304a8;

  public static int privacy_agreement_content = 0x7f1304a9;

  public static int privacy_agreement_content_s = 0x7f1304aa;

  public static int privacy_agreement_tips = 0x7f1304ab;

  public static int privacy_policy = 0x7f1304ac;

  public static int problem_feedback = 0x7f1304ad;

  public static int publish_comment_hint = 0x7f1304ae;

  public static int publish_fail = 0x7f1304af;

  public static int publish_hint = 0x7f1304b0;

  public static int publish_title = 0x7f1304b1;

  public static int publishing = 0x7f1304b2;

  public static int push_cat_body = 0x7f1304b3;

  public static int push_cat_head = 0x7f1304b4;

  public static int pv_agress = 0x7f1304b5;

  public static int pw_login = 0x7f1304b6;

  public static int qq = 0x7f1304b7;

  public static int qq_zone = 0x7f1304b8;

  public static int question_email_verify_code = 0x7f1304b9;

  public static int quick_guide = 0x7f1304ba;

  public static int range = 0x7f1304bb;

  /**
   * range_end (1212) comes before range_start (1213) only because 'e' sorts below 's'.
   */
  public static int range_end = 0x7f1304bc;

  public static int range_start = 0x7f1304bd;

  public static int read_less = 0x7f1304be;

  public static int read_more = 0x7f1304bf;

  public static int rear_light_setting = 0x7f1304c0;

  public static int recommend = 0x7f1304c1;

  public static int recommend_content = 0x7f1304c2;

  public static int recommend_qrcode_hint = 0x7f1304c3;

  public static int recommend_title = 0x7f1304c4;

  public static int recommend_user = 0x7f1304c5;

  public static int record_end_hint = 0x7f1304c6;

  public static int record_experience_hint = 0x7f1304c7;

  public static int record_grade = 0x7f1304c8;

  public static int record_is_short_hint = 0x7f1304c9;

  public static int record_video_settings = 0x7f1304ca;

  public static int regenerative_braking = 0x7f1304cb;

  public static int regenerative_setting = 0x7f1304cc;

  public static int region = 0x7f1304cd;

  public static int region_option = 0x7f1304ce;

  public static int region_option_des = 0x7f1304cf;

  public static int register = 0x7f1304d0;

  public static int register_fail = 0x7f1304d1;

  public static int register_success = 0x7f1304d2;

  public static int relax = 0x7f1304d3;

  public static int relevance_account = 0x7f1304d4;

  public static int remaining_mileage = 0x7f1304d5;

  public static int remark_hint = 0x7f1304d6;

  public static int remark_name = 0x7f1304d7;

  public static int remove_picture = 0x7f1304d8;

  public static int reply = 0x7f1304d9;

  public static int report = 0x7f1304da;

  public static int req_fail = 0x7f1304db;

  public static int req_success = 0x7f1304dc;

  public static int request_camera_permission_hint = 0x7f1304dd;

  public static int request_location_permission_hint = 0x7f1304de;

  public static int request_notification_permission = 0x7f1304df;

  public static int request_permission = 0x7f1304e0;

  public static int request_verify_code_count_limit = 0x7f1304e1;

  public static int request_verify_code_count_near_limit = 0x7f1304e2;

  public static int resend_verify_code = 0x7f1304e3;

  public static int restart = 0x7f1304e4;

  public static int restart_ble = 0x7f1304e5;

  public static int reverse_calibration_failed = 0x7f1304e6;

  public static int reverse_calibration_success = 0x7f1304e7;

  public static int reverse_lifting = 0x7f1304e8;

  public static int riding = 0x7f1304e9;

  public static int riding_bg_location = 0x7f1304ea;

  public static int riding_cadence_rpm = 0x7f1304eb;

  public static int riding_data = 0x7f1304ec;

  public static int riding_dis = 0x7f1304ed;

  public static int riding_first = 0x7f1304ee;

  public static int riding_first_10 = 0x7f1304ef;

  public static int riding_heart_bpm = 0x7f1304f0;

  public static int riding_index = 0x7f1304f1;

  public static int riding_mode = 0x7f1304f2;

  public static int riding_moon_des = 0x7f1304f3;

  public static int riding_moon_prompt_hint = 0x7f1304f4;

  public static int riding_record = 0x7f1304f5;

  public static int riding_to_the_moon = 0x7f1304f6;

  public static int rock = 0x7f1304f7;

  public static int ru = 0x7f1304f8;

  public static int run_diagnostics = 0x7f1304f9;

  /**
   * The s_facebook_ fields hold 0x7f1304fa through 0x7f1304fc (1274 through 1276), apart from the
   * facebook_ fields at 502 through 504. Each name keeps its own number.
   */
  public static int s_facebook_app_id = 0x7f1304fa;

  public static int s_facebook_client_token = 0x7f1304fb;

  public static int s_facebook_login_protocol_scheme = 0x7f1304fc;

  public static int saved = 0x7f1304fd;

  public static int sc_check_msg = 0x7f1304fe;

  public static int sc_good = 0x7f1304ff;

  public static int sc_selected_color = 0x7f130500;

  public static int scan_qrcode = 0x7f130501;

  public static int scooter = 0x7f130502;

  public static int scooter_about = 0x7f130503;

  public static int scooter_auth = 0x7f130504;

  public static int scooter_bind_fail = 0x7f130505;

  public static int scooter_cert_auth = 0x7f130506;

  public static int scooter_certified = 0x7f130507;

  public static int scooter_check_finish = 0x7f130508;

  public static int scooter_func = 0x7f130509;

  public static int scooter_manager = 0x7f13050a;

  public static int scooter_total_range = 0x7f13050b;

  public static int screen_on = 0x7f13050c;

  public static int screenshot_share = 0x7f13050d;

  public static int scroll_top = 0x7f13050e;

  public static int sdk_mounted = 0x7f13050f;

  public static int search_menu_title = 0x7f130510;

  public static int searchbar_scrolling_view_behavior = 0x7f130511;

  public static int searching = 0x7f130512;

  public static int searchview_clear_text_content_description = 0x7f130513;

  public static int searchview_navigation_content_description = 0x7f130514;

  public static int second_before = 0x7f130515;

  public static int second_fragment_label = 0x7f130516;

  public static int selected = 0x7f130517;

  public static int send = 0x7f130518;

  public static int sensor = 0x7f130519;

  public static int serial_number = 0x7f13051a;

  public static int set_mode_failed = 0x7f13051b;

  public static int setting = 0x7f13051c;

  public static int setting_cycling_mode = 0x7f13051d;

  public static int setting_diagnostic_log = 0x7f13051e;

  public static int setting_export_logs = 0x7f13051f;

  public static int setup_feedback_content_hint_msg = 0x7f130520;

  public static int setup_feedback_device_label = 0x7f130521;

  public static int setup_feedback_mail_hint_msg = 0x7f130522;

  public static int share = 0x7f130523;

  public static int share_community_title = 0x7f130524;

  public static int share_failure_label = 0x7f130525;

  public static int share_info = 0x7f130526;

  public static int share_mood = 0x7f130527;

  public static int share_sucess_label = 0x7f130528;

  public static int sharing = 0x7f130529;

  public static int shield_list = 0x7f13052a;

  public static int shield_list_menu = 0x7f13052b;

  public static int shield_tips = 0x7f13052c;

  public static int shield_tips_empty = 0x7f13052d;

  public static int shield_tips_hint = 0x7f13052e;

  public static int shield_tips_success = 0x7f13052f;

  public static int shock = 0x7f130530;

  public static int shoot = 0x7f130531;

  public static int shutdown = 0x7f130532;

  public static int side_sheet_accessibility_pane_title = 0x7f130533;

  public static int side_sheet_behavior = 0x7f130534;

  public static int sina = 0x7f130535;

  public static int skip = 0x7f130536;

  public static int slide_unlock_alarm = 0x7f130537;

  public static int slope = 0x7f130538;

  public static int slow_flashing = 0x7f130539;

  public static int sms = 0x7f13053a;

  public static int sms_send_count_limit = 0x7f13053b;

  /**
   * Eight smssdk_error_desc_ fields hold 0x7f13053c through 0x7f130543 (1340 through 1347). The
   * suffixes 457, 458, 460 and 464 to 467 are not values: _460 is 0x7f13053e, just two after _457.
   */
  public static int smssdk_error_desc_457 = 0x7f13053c;

  public static int smssdk_error_desc_458 = 0x7f13053d;

  public static int smssdk_error_desc_460 = 0x7f13053e;

  public static int smssdk_error_desc_464 = 0x7f13053f;

  public static int smssdk_error_desc_465 = 0x7f130540;

  public static int smssdk_error_desc_466 = 0x7f130541;

  public static int smssdk_error_desc_467 = 0x7f130542;

  public static int smssdk_error_desc_server_busy = 0x7f130543;

  public static int sn_code = 0x7f130544;

  public static int sn_error = 0x7f130545;

  public static int software_version = 0x7f130546;

  public static int sos_bg_location = 0x7f130547;

  public static int sos_sms_send_count_limit = 0x7f130548;

  public static int sos_sms_send_count_near_limit = 0x7f130549;

  public static int sos_trigger = 0x7f13054a;

  public static int special_city = 0x7f13054b;

  public static int special_city_bao = 0x7f13054c;

  public static int special_city_region = 0x7f13054d;

  public static int speed = 0x7f13054e;

  public static int speed_level = 0x7f13054f;

  public static int splash_adv = 0x7f130550;

  public static int standard = 0x7f130551;

  public static int start_check = 0x7f130552;

  public static int start_foreground = 0x7f130553;

  public static int start_riding = 0x7f130554;

  public static int state_empty = 0x7f130555;

  public static int state_off = 0x7f130556;

  public static int state_on = 0x7f130557;

  public static int status_bar_notification_info_overflow = 0x7f130558;

  public static int strava = 0x7f130559;

  public static int strava_auth_cancelled = 0x7f13055a;

  public static int strava_auth_failed = 0x7f13055b;

  public static int strava_auth_failed_generic = 0x7f13055c;

  public static int submit = 0x7f13055d;

  public static int submit_fail = 0x7f13055e;

  public static int submit_label = 0x7f13055f;

  public static int submit_success = 0x7f130560;

  public static int support_1_to_1 = 0x7f130561;

  public static int support_5_people = 0x7f130562;

  public static int surplus_electricity = 0x7f130563;

  public static int switch_role = 0x7f130564;

  public static int sync_strava = 0x7f130565;

  public static int sync_strava_fail = 0x7f130566;

  public static int tab = 0x7f130567;

  public static int take_picture = 0x7f130568;

  public static int take_picture_from_album = 0x7f130569;

  public static int talk_channel_is_busy = 0x7f13056a;

  public static int talk_hint = 0x7f13056b;

  public static int talk_mode_tips = 0x7f13056c;

  public static int talk_to_talk_pairing_timeout = 0x7f13056d;

  public static int talkback_connection_succeeded = 0x7f13056e;

  public static int team = 0x7f13056f;

  public static int team_create = 0x7f130570;

  public static int team_hint = 0x7f130571;

  public static int team_join = 0x7f130572;

  public static int template_percent = 0x7f130573;

  public static int third_platform_binding_hint = 0x7f130574;

  public static int thrid_party_playback = 0x7f130575;

  public static int throtter_brake = 0x7f130576;

  public static int time = 0x7f130577;

  /**
   * time_00_00 (0x7f130578, 1400) is a prefix of time_00_00_00, so it comes first, and
   * time_00_00_00 follows at 1401.
   */
  public static int time_00_00 = 0x7f130578;

  public static int time_00_00_00 = 0x7f130579;

  public static int timed_shutdown = 0x7f13057a;

  public static int times = 0x7f13057b;

  public static int title_activity_pika_factory_reset = 0x7f13057c;

  public static int toast_msg_not_install_qq = 0x7f13057d;

  public static int toast_msg_not_install_sina = 0x7f13057e;

  public static int toast_msg_not_install_wechat = 0x7f13057f;

  public static int toast_msg_restart_to_take_effect = 0x7f130580;

  public static int tooltip_description = 0x7f130581;

  public static int tooltip_label = 0x7f130582;

  public static int total = 0x7f130583;

  public static int total_dis = 0x7f130584;

  public static int try_again = 0x7f130585;

  /**
   * tw at 0x7f130586 (1414) is a prefix of every tw__ name, so it precedes that run of 18 fields
   * (1415 through 1432). twitter follows at 1433.
   */
  public static int tw = 0x7f130586;

  public static int tw__composer_hint = 0x7f130587;

  public static int tw__like_tweet = 0x7f130588;

  public static int tw__liked_tweet = 0x7f130589;

  public static int tw__loading_tweet = 0x7f13058a;

  public static int tw__login_btn_txt = 0x7f13058b;

  public static int tw__max_tweet_chars = 0x7f13058c;

  public static int tw__pause = 0x7f13058d;

  public static int tw__play = 0x7f13058e;

  public static int tw__post_tweet = 0x7f13058f;

  public static int tw__relative_date_format_long = 0x7f130590;

  public static int tw__relative_date_format_short = 0x7f130591;

  public static int tw__replay = 0x7f130592;

  public static int tw__retweeted_by_format = 0x7f130593;

  public static int tw__share_content_format = 0x7f130594;

  public static int tw__share_subject_format = 0x7f130595;

  public static int tw__share_tweet = 0x7f130596;

  public static int tw__tweet_content_description = 0x7f130597;

  public static int tw__tweet_media = 0x7f130598;

  public static int twitter = 0x7f130599;

  public static int two_way_anti_loss = 0x7f13059a;

  public static int ucrop_crop = 0x7f13059b;

  public static int ucrop_error_input_data_is_absent = 0x7f13059c;

  public static int ucrop_label_edit_photo = 0x7f13059d;

  public static int ucrop_label_original = 0x7f13059e;

  public static int ucrop_menu_crop = 0x7f13059f;

  public static int ucrop_mutate_exception_hint = 0x7f1305a0;

  public static int ucrop_rotate = 0x7f1305a1;

  public static int ucrop_scale = 0x7f1305a2;

  public static int ultra_low = 0x7f1305a3;

  /**
   * Starts 52 umeng_ fields, 0x7f1305a4 through 0x7f1305d7 (1444 through 1495).
   */
  public static int umeng_example_home_btn_plus = 0x7f1305a4;

  public static int umeng_socialize_cancel_btn_str = 0x7f1305a5;

  public static int umeng_socialize_content_hint = 0x7f1305a6;

  public static int umeng_socialize_female = 0x7f1305a7;

  public static int umeng_socialize_mail = 0x7f1305a8;

  public static int umeng_socialize_male = 0x7f1305a9;

  public static int umeng_socialize_send_btn_str = 0x7f1305aa;

  public static int umeng_socialize_share = 0x7f1305ab;

  public static int umeng_socialize_sharetodouban = 0x7f1305ac;

  public static int umeng_socialize_sharetolinkin = 0x7f1305ad;

  public static int umeng_socialize_sharetorenren = 0x7f1305ae;

  public static int umeng_socialize_sharetosina = 0x7f1305af;

  public static int umeng_socialize_sharetotencent = 0x7f1305b0;

  public static int umeng_socialize_sharetotwitter = 0x7f1305b1;

  public static int umeng_socialize_sina = 0x7f1305b2;

  public static int umeng_socialize_sms = 0x7f1305b3;

  public static int umeng_socialize_text_add_custom_platform = 0x7f1305b4;

  public static int umeng_socialize_text_alipay_key = 0x7f1305b5;

  public static int umeng_socialize_text_dingding_key = 0x7f1305b6;

  public static int umeng_socialize_text_douban_key = 0x7f1305b7;

  public static int umeng_socialize_text_dropbox_key = 0x7f1305b8;

  public static int umeng_socialize_text_evernote_key = 0x7f1305b9;

  public static int umeng_socialize_text_facebook_key = 0x7f1305ba;

  public static int umeng_socialize_text_facebookmessager_key = 0x7f1305bb;

  public static int umeng_socialize_text_flickr_key = 0x7f1305bc;

  public static int umeng_socialize_text_foursquare_key = 0x7f1305bd;

  public static int umeng_socialize_text_googleplus_key = 0x7f1305be;

  public static int umeng_socialize_text_instagram_key = 0x7f1305bf;

  public static int umeng_socialize_text_kakao_key = 0x7f1305c0;

  public static int umeng_socialize_text_laiwangdynamic_key = 0x7f1305c1;

  public static int umeng_socialize_text_line_key = 0x7f1305c2;

  public static int umeng_socialize_text_linkedin_key = 0x7f1305c3;

  public static int umeng_socialize_text_more_key = 0x7f1305c4;

  public static int umeng_socialize_text_pinterest_key = 0x7f1305c5;

  public static int umeng_socialize_text_pocket_key = 0x7f1305c6;

  public static int umeng_socialize_text_qq_key = 0x7f1305c7;

  public static int umeng_socialize_text_qq_zone_key = 0x7f1305c8;

  public static int umeng_socialize_text_renren_key = 0x7f1305c9;

  public static int umeng_socialize_text_sina_key = 0x7f1305ca;

  public static int umeng_socialize_text_tencent_key = 0x7f1305cb;

  public static int umeng_socialize_text_tumblr_key = 0x7f1305cc;

  public static int umeng_socialize_text_twitter_key = 0x7f1305cd;

  public static int umeng_socialize_text_vkontakte_key = 0x7f1305ce;

  public static int umeng_socialize_text_waitting_share = 0x7f1305cf;

  public static int umeng_socialize_text_weixin_circle_key = 0x7f1305d0;

  public static int umeng_socialize_text_weixin_fav_key = 0x7f1305d1;

  public static int umeng_socialize_text_weixin_key = 0x7f1305d2;

  public static int umeng_socialize_text_wenxin_fav = 0x7f1305d3;

  public static int umeng_socialize_text_whatsapp_key = 0x7f1305d4;

  public static int umeng_socialize_text_ydnote_key = 0x7f1305d5;

  public static int umeng_socialize_text_yixin_key = 0x7f1305d6;

  public static int umeng_socialize_text_yixincircle_key = 0x7f1305d7;

  public static int unbind = 0x7f1305d8;

  public static int unfinished_record_hint = 0x7f1305d9;

  public static int unit_h_m = 0x7f1305da;

  public static int unit_h_m_s = 0x7f1305db;

  public static int unit_km = 0x7f1305dc;

  public static int unit_km_mile = 0x7f1305dd;

  public static int unit_m = 0x7f1305de;

  public static int unit_m_mile = 0x7f1305df;

  public static int unit_speed = 0x7f1305e0;

  public static int unit_speed_mile = 0x7f1305e1;

  public static int unread_notification = 0x7f1305e2;

  public static int unshield_tips_hint = 0x7f1305e3;

  public static int unzip = 0x7f1305e4;

  public static int update = 0x7f1305e5;

  public static int update_emergency_error_msg = 0x7f1305e6;

  public static int update_fail = 0x7f1305e7;

  public static int update_false = 0x7f1305e8;

  public static int update_password = 0x7f1305e9;

  public static int update_true = 0x7f1305ea;

  public static int update_version_title = 0x7f1305eb;

  public static int upgrade = 0x7f1305ec;

  public static int upgradeing_please_waitting = 0x7f1305ed;

  public static int upload_log = 0x7f1305ee;

  public static int upload_log_tips = 0x7f1305ef;

  public static int urgency = 0x7f1305f0;

  public static int user_dis_des = 0x7f1305f1;

  public static int user_grade = 0x7f1305f2;

  public static int user_grade_km = 0x7f1305f3;

  public static int user_guide = 0x7f1305f4;

  public static int verify_code = 0x7f1305f5;

  public static int verify_code_login = 0x7f1305f6;

  public static int verify_code_receiver = 0x7f1305f7;

  public static int version = 0x7f1305f8;

  public static int video_resolution = 0x7f1305f9;

  public static int video_tag = 0x7f1305fa;

  public static int video_tutorial = 0x7f1305fb;

  public static int vierfy_code_result = 0x7f1305fc;

  public static int view_translate = 0x7f1305fd;

  public static int voice_announcements = 0x7f1305fe;

  public static int voice_assistant = 0x7f1305ff;

  public static int voice_assistant_running = 0x7f130600;

  public static int voice_broadcast_frequency = 0x7f130601;

  public static int voice_broadcast_type = 0x7f130602;

  public static int voice_over_content = 0x7f130603;

  public static int voice_over_mode = 0x7f130604;

  public static int voice_setting = 0x7f130605;

  public static int waiting = 0x7f130606;

  public static int waiting_for_pairing = 0x7f130607;

  public static int warning_light_settings = 0x7f130608;

  public static int wchat = 0x7f130609;

  public static int wchat_circle = 0x7f13060a;

  public static int weather_unit = 0x7f13060b;

  public static int wee_hours_riding = 0x7f13060c;

  public static int week = 0x7f13060d;

  public static int week_target = 0x7f13060e;

  public static int weight = 0x7f13060f;

  public static int year_before = 0x7f130610;

  public static int yes = 0x7f130611;

  /**
   * The field named zero does not hold zero. It holds 0x7f130612, position 1554, so code must not
   * read any meaning from its name.
   */
  public static int zero = 0x7f130612;

  public static int zh_hant = 0x7f130613;

  public static int zh_lang = 0x7f130614;

  /**
   * Starts 24 zma_ fields, 0x7f130615 through 0x7f13062c (1557 through 1580).
   */
  public static int zma_contextual_menu_copy = 0x7f130615;

  public static int zma_contextual_menu_delete = 0x7f130616;

  public static int zma_conversation_list_item_description_carousel = 0x7f130617;

  public static int zma_conversation_list_item_description_file = 0x7f130618;

  public static int zma_conversation_list_item_description_form = 0x7f130619;

  public static int zma_conversation_list_item_description_image = 0x7f13061a;

  public static int zma_conversation_list_item_description_no_messages = 0x7f13061b;

  public static int zma_conversation_list_item_description_sender_you = 0x7f13061c;

  public static int zma_conversation_list_item_timestamp_just_now = 0x7f13061d;

  public static int zma_conversation_message_label_cant_be_displayed = 0x7f13061e;

  public static int zma_conversation_new_messages_divider = 0x7f13061f;

  public static int zma_form_submission_error = 0x7f130620;

  public static int zma_image_view_loading_error = 0x7f130621;

  public static int zma_multiconvo_setting_conversation_titles_and_avatars_current_year = 0x7f130622;

  public static int zma_multiconvo_setting_conversation_titles_and_avatars_previous_years = 0x7f130623;

  public static int zma_new_conversation_button = 0x7f130624;

  public static int zma_new_conversation_error_alert = 0x7f130625;

  public static int zma_new_conversation_error_alert_dismiss_button = 0x7f130626;

  public static int zma_new_conversation_error_alert_message = 0x7f130627;

  public static int zma_new_conversation_error_alert_title = 0x7f130628;

  public static int zma_notification_channel_name = 0x7f130629;

  public static int zma_notification_default_author_name = 0x7f13062a;

  public static int zma_notification_default_text = 0x7f13062b;

  public static int zma_permission_rationale = 0x7f13062c;

  /**
   * Starts 113 zuia_ fields, 0x7f13062d through 0x7f13069d (1581 through 1693). Within each group,
   * the plural-form suffixes fall in text order: few, many, one, other, two, zero. This one is
   * 1581 and the _zero partner is 1586.
   */
  public static int zuia_accessibility_carousel_message_received_announcement_few = 0x7f13062d;

  public static int zuia_accessibility_carousel_message_received_announcement_many = 0x7f13062e;

  public static int zuia_accessibility_carousel_message_received_announcement_one = 0x7f13062f;

  public static int zuia_accessibility_carousel_message_received_announcement_other = 0x7f130630;

  public static int zuia_accessibility_carousel_message_received_announcement_two = 0x7f130631;

  public static int zuia_accessibility_carousel_message_received_announcement_zero = 0x7f130632;

  public static int zuia_accessibility_file_message_received_announcement = 0x7f130633;

  public static int zuia_accessibility_form_message_received_announcement = 0x7f130634;

  public static int zuia_accessibility_image_and_text_message_received_announcement = 0x7f130635;

  public static int zuia_accessibility_image_message_received_announcement = 0x7f130636;

  public static int zuia_accessibility_loading_label = 0x7f130637;

  public static int zuia_accessibility_message_dismiss = 0x7f130638;

  public static int zuia_accessibility_message_received = 0x7f130639;

  public static int zuia_accessibility_quick_replies_available_actions_announcement = 0x7f13063a;

  public static int zuia_accessibility_unread_messages_few = 0x7f13063b;

  public static int zuia_accessibility_unread_messages_many = 0x7f13063c;

  public static int zuia_accessibility_unread_messages_one = 0x7f13063d;

  public static int zuia_accessibility_unread_messages_other = 0x7f13063e;

  public static int zuia_accessibility_unread_messages_two = 0x7f13063f;

  public static int zuia_accessibility_unread_messages_zero = 0x7f130640;

  public static int zuia_attachment_permissions_rationale = 0x7f130641;

  public static int zuia_back_button_accessibility_label = 0x7f130642;

  public static int zuia_carousel_action_not_supported = 0x7f130643;

  public static int zuia_connection_banner_label_connected = 0x7f130644;

  public static int zuia_connection_banner_label_disconnected = 0x7f130645;

  public static int zuia_connection_banner_label_reconnecting = 0x7f130646;

  public static int zuia_connection_banner_label_state_reconnected = 0x7f130647;

  public static int zuia_connection_refresh_button_accessibility_label = 0x7f130648;

  public static int zuia_conversation_header_logo = 0x7f130649;

  public static int zuia_conversation_list_item_content_accessibility_label = 0x7f13064a;

  public static int zuia_conversation_list_item_message_author_name_as_end_user_accessibility_label = 0x7f13064b;

  public static int zuia_conversation_list_item_one_unread_message_accessibility_label = 0x7f13064c;

  public static int zuia_conversation_list_item_unread_indicator_maximum = 0x7f13064d;

  public static int zuia_conversation_list_item_unread_messages_accessibility_label = 0x7f13064e;

  public static int zuia_conversation_message_label_download_failed = 0x7f13064f;

  public static int zuia_conversation_message_label_downloading = 0x7f130650;

  public static int zuia_conversation_message_label_just_now = 0x7f130651;

  public static int zuia_conversation_message_label_new = 0x7f130652;

  public static int zuia_conversation_message_label_sending = 0x7f130653;

  public static int zuia_conversation_message_label_sent_absolute = 0x7f130654;

  public static int zuia_conversation_message_label_sent_relative = 0x7f130655;

  public static int zuia_conversation_message_label_tap_to_retry = 0x7f130656;

  public static int zuia_conversation_message_label_unsupported_item = 0x7f130657;

  public static int zuia_conversations_list_tap_to_retry_message_label = 0x7f130658;

  public static int zuia_dialog_camera = 0x7f130659;

  public static int zuia_dialog_gallery = 0x7f13065a;

  public static int zuia_dialog_take_a_photo = 0x7f13065b;

  public static int zuia_dialog_upload_a_file = 0x7f13065c;

  public static int zuia_exceeds_max_file_size = 0x7f13065d;

  public static int zuia_form_dropdown_menu_accessibility_label = 0x7f13065e;

  public static int zuia_form_field_counter_label = 0x7f13065f;

  public static int zuia_form_field_invalid_email_error = 0x7f130660;

  public static int zuia_form_field_max_character_error = 0x7f130661;

  public static int zuia_form_field_min_character_error = 0x7f130662;

  public static int zuia_form_field_required_accessibility_label = 0x7f130663;

  public static int zuia_form_field_required_label = 0x7f130664;

  public static int zuia_form_next_button = 0x7f130665;

  public static int zuia_form_send_button = 0x7f130666;

  public static int zuia_form_submission_error = 0x7f130667;

  public static int zuia_generated_by_ai = 0x7f130668;

  public static int zuia_guide_article_view_article_failed_to_load_label = 0x7f130669;

  public static int zuia_guide_article_view_attachment_carousel_accessibility_action = 0x7f13066a;

  public static int zuia_guide_article_view_attachment_carousel_accessibility_label = 0x7f13066b;

  public static int zuia_guide_article_view_attachment_carousel_accessibility_value = 0x7f13066c;

  public static int zuia_guide_article_view_back_button_content_description = 0x7f13066d;

  public static int zuia_guide_article_view_close_button_content_description = 0x7f13066e;

  public static int zuia_guide_article_view_share_button_content_description = 0x7f13066f;

  public static int zuia_guide_article_view_tap_to_retry_label = 0x7f130670;

  public static int zuia_guide_feedback_banner_option_no = 0x7f130671;

  public static int zuia_guide_feedback_banner_option_yes = 0x7f130672;

  public static int zuia_guide_feedback_banner_question = 0x7f130673;

  public static int zuia_hint_type_message = 0x7f130674;

  public static int zuia_image_thumbnail_accessibility_action_label = 0x7f130675;

  public static int zuia_image_thumbnail_accessibility_label = 0x7f130676;

  public static int zuia_label_add_attachments = 0x7f130677;

  public static int zuia_label_send_message = 0x7f130678;

  public static int zuia_load_more_messages_failed_to_load = 0x7f130679;

  public static int zuia_load_more_view_retry_button_accessibility_label = 0x7f13067a;

  public static int zuia_multiconvo_conversation_list_screen_item_default_title_accessibility_label = 0x7f13067b;

  public static int zuia_multiconvo_conversation_screen_header_default_title_accessibility_label = 0x7f13067c;

  public static int zuia_new_content_change_accessibility_label = 0x7f13067d;

  public static int zuia_new_message_label = 0x7f13067e;

  public static int zuia_new_messages_banner_close_button_accessibility_label = 0x7f13067f;

  public static int zuia_new_messages_banner_new_messages_accessibility_label = 0x7f130680;

  public static int zuia_new_messages_label = 0x7f130681;

  public static int zuia_new_messages_nighty_night_plus_label = 0x7f130682;

  public static int zuia_no_matches_found_label = 0x7f130683;

  public static int zuia_option_not_supported = 0x7f130684;

  public static int zuia_postback_error_banner_accessibility_label = 0x7f130685;

  public static int zuia_postback_error_banner_message = 0x7f130686;

  public static int zuia_quick_reply_button_accessibility_label = 0x7f130687;

  public static int zuia_see_latest_label = 0x7f130688;

  public static int zuia_send_button_accessibility_label = 0x7f130689;

  public static int zuia_settings = 0x7f13068a;

  public static int zuia_static_wait_time_banner_join_about_days = 0x7f13068b;

  public static int zuia_static_wait_time_banner_join_about_hours = 0x7f13068c;

  public static int zuia_static_wait_time_banner_join_about_minute = 0x7f13068d;

  public static int zuia_static_wait_time_banner_join_about_minutes = 0x7f13068e;

  public static int zuia_static_wait_time_banner_join_days = 0x7f13068f;

  public static int zuia_static_wait_time_banner_join_hours = 0x7f130690;

  public static int zuia_static_wait_time_banner_join_minutes = 0x7f130691;

  public static int zuia_static_wait_time_banner_join_within_days = 0x7f130692;

  public static int zuia_static_wait_time_banner_join_within_hours = 0x7f130693;

  public static int zuia_static_wait_time_banner_join_within_minute = 0x7f130694;

  public static int zuia_static_wait_time_banner_join_within_minutes = 0x7f130695;

  public static int zuia_static_wait_time_banner_queue_position_few = 0x7f130696;

  public static int zuia_static_wait_time_banner_queue_position_many = 0x7f130697;

  public static int zuia_static_wait_time_banner_queue_position_one = 0x7f130698;

  public static int zuia_static_wait_time_banner_queue_position_other = 0x7f130699;

  public static int zuia_static_wait_time_banner_queue_position_two = 0x7f13069a;

  public static int zuia_static_wait_time_banner_queue_position_zero = 0x7f13069b;

  public static int zuia_static_wait_time_banner_will_be_shortly = 0x7f13069c;

  /**
   * The last field: 0x7f13069d is position 1693, so the class holds 1694 fields. 0x7f13069e is not
   * used by any field in this class.
   */
  public static int zuia_static_wait_time_banner_you_are_up_next = 0x7f13069d;

  /**
   * Private and empty, so only code inside the class could create an instance, and none does.
   */
  private R$string() {}
}
