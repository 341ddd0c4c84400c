/*
 * Holds named int ids for drawables as public static fields for other code to read. Every value
 * starts with 0x7f08, unlike the 0x7f0a, 0x7f0b and 0x7f0c prefixes of R$id, R$integer and
 * R$interpolator, so no id here equals one from those tables. Within the table the values rise
 * strictly in the same order as a character-by-character comparison of the names, which also makes
 * each value distinct. The fields are not final, so they are shared mutable state: an assignment
 * anywhere changes what every later read sees, and callers fetch them at run time instead of
 * inlining them.
 */
package com.norvaria;

/**
 * Final, with only a private constructor, so other classes can neither subclass nor instantiate it
 * and reach the ids only through the static fields.
 */
public final class R$drawable {
  /**
   * First of a gap-free run: the abc_ names take every value from 0x7f080036 to 0x7f080084, which
   * is 79 ids, since 0x84 - 0x36 = 78 and both ends count.
   */
  public static int abc_ab_share_pack_mtrl_alpha = 0x7f080036;

  public static int abc_action_bar_item_background_material = 0x7f080037;

  public static int abc_btn_borderless_material = 0x7f080038;

  public static int abc_btn_check_material = 0x7f080039;

  /**
   * A name that is a prefix of another sorts first, and the values match: abc_btn_check_material
   * is 0x7f080039 and abc_btn_check_material_anim follows at 0x7f08003a.
   */
  public static int abc_btn_check_material_anim = 0x7f08003a;

  public static int abc_btn_check_to_on_mtrl_000 = 0x7f08003b;

  public static int abc_btn_check_to_on_mtrl_015 = 0x7f08003c;

  public static int abc_btn_colored_material = 0x7f08003d;

  public static int abc_btn_default_mtrl_shape = 0x7f08003e;

  public static int abc_btn_radio_material = 0x7f08003f;

  public static int abc_btn_radio_material_anim = 0x7f080040;

  public static int abc_btn_radio_to_on_mtrl_000 = 0x7f080041;

  public static int abc_btn_radio_to_on_mtrl_015 = 0x7f080042;

  /**
   * abc_btn_switch_to_on_mtrl_00001 and _00012 sit at consecutive values 0x7f080043 and 0x7f080044
   * even though their suffixes differ by eleven, so numbers inside a name say nothing about the
   * id.
   */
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

  /**
   * Ends the abc_ run; the next id in this table, 0x7f0800b7, is 51 higher (0xb7 - 0x84), so the
   * values between have no field here and one id cannot be found by adding an offset to another.
   */
  public static int abc_vector_test = 0x7f080084;

  /**
   * Starts a second gap-free run of eight btn_ ids, 0x7f0800b7 through 0x7f0800be.
   */
  public static int btn_checkbox_checked_mtrl = 0x7f0800b7;

  public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800b8;

  public static int btn_checkbox_unchecked_mtrl = 0x7f0800b9;

  public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800ba;

  public static int btn_radio_off_mtrl = 0x7f0800bb;

  public static int btn_radio_off_to_on_mtrl_animation = 0x7f0800bc;

  public static int btn_radio_on_mtrl = 0x7f0800bd;

  public static int btn_radio_on_to_off_mtrl_animation = 0x7f0800be;

  /**
   * Resumes 134 above the last btn_ value (0x144 - 0xbe), and device_list_normal follows at the
   * next number.
   */
  public static int device_list_checked = 0x7f080144;

  public static int device_list_normal = 0x7f080145;

  public static int device_rs1 = 0x7f080152;

  public static int device_rs2 = 0x7f080153;

  public static int device_rs3 = 0x7f080154;

  public static int equipment_ble_log2 = 0x7f080164;

  public static int equipment_research = 0x7f080165;

  public static int equipment_search = 0x7f080166;

  public static int fei = 0x7f0801c5;

  /**
   * The ic_call_ entries fill 0x7f0801e5 to 0x7f0801ea in order, with each _low name directly
   * after its shorter prefix.
   */
  public static int ic_call_answer = 0x7f0801e5;

  public static int ic_call_answer_low = 0x7f0801e6;

  public static int ic_call_answer_video = 0x7f0801e7;

  public static int ic_call_answer_video_low = 0x7f0801e8;

  public static int ic_call_decline = 0x7f0801e9;

  public static int ic_call_decline_low = 0x7f0801ea;

  public static int ic_img_home_free = 0x7f0801f3;

  public static int ic_img_train_free_record = 0x7f0801f4;

  public static int ic_img_train_free_sub = 0x7f0801f5;

  public static int ic_img_train_team_bg = 0x7f0801f6;

  /**
   * Two above ic_img_train_team_bg (0x7f0801f6), so 0x7f0801f7 belongs to no field in this table.
   */
  public static int ic_launcher = 0x7f0801f8;

  /**
   * Starts a run of 13 consecutive notification ids, 0x7f0802ba to 0x7f0802c6 (0xc6 - 0xba = 12,
   * plus one).
   */
  public static int notification_action_background = 0x7f0802ba;

  /**
   * Because the fields are not final, these ids are not constant expressions and cannot appear as
   * case labels in a switch; each use reads the field's current value at run time.
   */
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
   * Stands alone at 0x7f080304, 62 above notify_panel_notification_icon_bg and 126 below
   * selector_device_list.
   */
  public static int rate = 0x7f080304;

  public static int selector_device_list = 0x7f080382;

  public static int selector_rectangle_bg = 0x7f080383;

  public static int test_level_drawable = 0x7f0803cb;

  /**
   * Skips 0x7f0803cc after test_level_drawable; the two tooltip ids then take consecutive values.
   */
  public static int tooltip_frame_dark = 0x7f0803cd;

  public static int tooltip_frame_light = 0x7f0803ce;

  public static int train_free_btn_select_left = 0x7f0803d3;

  public static int train_free_btn_select_right = 0x7f0803d4;

  public static int train_free_text_color = 0x7f0803d5;

  /**
   * Jumps 166 above train_free_text_color (0x47b - 0x3d5), another span with no field in this
   * table.
   */
  public static int view_dialog_loading_black = 0x7f08047b;

  /**
   * Highest id here, so the table spans 0x7f080036 to 0x7f08047c, with this value as the upper end
   * of that range.
   */
  public static int view_dialog_progress = 0x7f08047c;

  private R$drawable() {}
}
