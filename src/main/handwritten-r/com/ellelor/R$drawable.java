/*
 * Maps drawable resource names to integer identifiers, one public static int field per resource,
 * so other code can name an image, selector or animation instead of writing its number. Fields are
 * listed in name order and each value is larger than the one before it, all sharing the upper half
 * 0x7f08. The class has no methods and a private constructor, so it is only read, for example as
 * R$drawable.thumb. Runs of consecutive values are broken by gaps, so no identifier should be
 * worked out from its neighbour by adding one unless both ends of a run are checked.
 */
package com.ellelor;

/**
 * The class is final and has only static members. Because the fields are static but not final,
 * their values are set when the class is initialised, which happens on the first read of any
 * field, and not when the program is compiled. Reading a field therefore always goes through this
 * class at run time.
 */
public final class R$drawable {
  /**
   * Smallest value in the class: 0x7f080036 is 2131230774 in decimal, and its low 16 bits 0x0036
   * are 54. The field is not final, so it is not a constant expression. Java therefore rejects it
   * as a switch case label or an annotation value, and it has to be compared with if and equals
   * instead.
   */
  public static int abc_ab_share_pack_mtrl_alpha = 0x7f080036;

  public static int abc_action_bar_item_background_material = 0x7f080037;

  public static int abc_btn_borderless_material = 0x7f080038;

  public static int abc_btn_check_material = 0x7f080039;

  /**
   * The _anim variant sits one above its base field, 0x7f080039 to 0x7f08003a, so the two are
   * separate identifiers and passing one where the other is expected gives a different resource.
   */
  public static int abc_btn_check_material_anim = 0x7f08003a;

  /**
   * The number at the end of the name is not the offset of the identifier. The 000 field is
   * 0x7f08003b and the 015 field at 17 is 0x7f08003c, only one apart, so no frame number can be
   * derived from the value.
   */
  public static int abc_btn_check_to_on_mtrl_000 = 0x7f08003b;

  public static int abc_btn_check_to_on_mtrl_015 = 0x7f08003c;

  public static int abc_btn_colored_material = 0x7f08003d;

  public static int abc_btn_default_mtrl_shape = 0x7f08003e;

  public static int abc_btn_radio_material = 0x7f08003f;

  public static int abc_btn_radio_material_anim = 0x7f080040;

  public static int abc_btn_radio_to_on_mtrl_000 = 0x7f080041;

  public static int abc_btn_radio_to_on_mtrl_015 = 0x7f080042;

  /**
   * Same pattern for the switch frames: suffixes 00001 and 00012 map to consecutive values 0x43
   * and 0x44, not to values twelve apart.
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
   * Last of the run that begins at 5. From 0x36 up to 0x84 every value steps by one, which gives
   * 79 fields. The next field, at 163, jumps to 0x8b, a gap of seven.
   */
  public static int abc_vector_test = 0x7f080084;

  public static int avd_hide_password = 0x7f08008b;

  public static int avd_show_password = 0x7f08008c;

  /**
   * The checkbox and radio fields from here to 181 interleave static state images with transition
   * animations. They run without a gap from 0x7f0800b7 to 0x7f0800be, eight fields in all.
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
   * The prefix comm_ differs from the common_ prefix on the next line. The two are unrelated
   * fields, and 0x7f0800fb and 0x7f0800fc are adjacent only because of name order.
   */
  public static int comm_switch_selector = 0x7f0800fb;

  public static int common_full_open_on_phone = 0x7f0800fc;

  /**
   * Each state variant, plain, _focused, _normal and _normal_background, has its own identifier.
   * Code choosing a drawable by state must map each state to its own field, since no field here
   * stands for more than one variant.
   */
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

  /**
   * The design_ fields are consecutive from 0x12a to 0x12e, five values, after a gap from 0x10e at
   * 221.
   */
  public static int design_fab_background = 0x7f08012a;

  public static int design_ic_visibility = 0x7f08012b;

  public static int design_ic_visibility_off = 0x7f08012c;

  public static int design_password_eye = 0x7f08012d;

  public static int design_snackbar_background = 0x7f08012e;

  public static int googleg_disabled_color_18 = 0x7f0801c9;

  public static int googleg_standard_color_18 = 0x7f0801ca;

  public static int ic_action_notify_cancel = 0x7f0801e1;

  public static int ic_arrow_back_black_24 = 0x7f0801e3;

  public static int ic_arrow_drop_down_white_24dp = 0x7f0801e4;

  public static int ic_call_answer = 0x7f0801e5;

  public static int ic_call_answer_low = 0x7f0801e6;

  public static int ic_call_answer_video = 0x7f0801e7;

  public static int ic_call_answer_video_low = 0x7f0801e8;

  public static int ic_call_decline = 0x7f0801e9;

  public static int ic_call_decline_low = 0x7f0801ea;

  public static int ic_check_white_18dp = 0x7f0801eb;

  public static int ic_clear_black_24 = 0x7f0801ec;

  public static int ic_clock_black_24dp = 0x7f0801ed;

  public static int ic_empty_dracula = 0x7f0801ef;

  public static int ic_empty_zhihu = 0x7f0801f0;

  /**
   * The name is spelled emtpy, unlike the two empty fields above it, and it must be written
   * exactly this way. A reference using the other spelling names a field that this class does not
   * declare and will not compile. In name order it still follows ic_empty_zhihu, since p comes
   * before t.
   */
  public static int ic_emtpy_light = 0x7f0801f1;

  /**
   * After ic_gif at 0x1f2 the next value, at 269, is 0x1f7, so these fields are not one contiguous
   * block. The same holds at 271 to 277 and at 283 to 287.
   */
  public static int ic_gif = 0x7f0801f2;

  public static int ic_keyboard_black_24dp = 0x7f0801f7;

  public static int ic_m3_chip_check = 0x7f0801f9;

  public static int ic_m3_chip_checked_circle = 0x7f0801fa;

  public static int ic_m3_chip_close = 0x7f0801fb;

  public static int ic_mtrl_checked_circle = 0x7f0801fd;

  public static int ic_mtrl_chip_checked_black = 0x7f0801fe;

  public static int ic_mtrl_chip_checked_circle = 0x7f0801ff;

  public static int ic_mtrl_chip_close_circle = 0x7f080200;

  public static int ic_photo_camera_white_24dp = 0x7f080203;

  public static int ic_play_circle_outline_white_48dp = 0x7f080207;

  public static int ic_preview_radio_off = 0x7f080209;

  public static int ic_preview_radio_on = 0x7f08020a;

  public static int ic_search_black_24 = 0x7f08020c;

  public static int ic_stat_notify_dfu = 0x7f08020d;

  /**
   * indeterminate_static stands alone between the ic_ group ending at 0x20d and the m3_ group
   * starting at 0x251. It is 0x227, with gaps on both sides.
   */
  public static int indeterminate_static = 0x7f080227;

  /**
   * The m3_ fields from here to 319 run without a gap from 0x251 to 0x25b, eleven values. The two
   * password animations come first only because of name order.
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

  /**
   * The material_ fields from here to 339 run from 0x264 to 0x26d, ten values. They are separate
   * from the mtrl_ fields below, which start at 0x28a.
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
   * The mtrl_ fields from here to 413 form one unbroken run: 0x28a to 0x2ae is a difference of
   * 0x24 = 36, so 37 fields, one per value. The checkbox icon transitions, the switch thumb states
   * and the track decoration each get their own identifier within it.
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
   * The thumb states include pairs such as checked_pressed and pressed_checked, at 0x2a4 and
   * 0x2a7, which are different fields with different values. Swapping the word order in a
   * reference selects another resource.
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

  public static int navigation_empty_icon = 0x7f0802b6;

  /**
   * The notification_ and notify_ fields from here to 441 run from 0x2ba to 0x2c6, 13 values
   * without a gap. The _low and _normal background variants each have their own identifier.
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
   * The three retry_ fields are consecutive, 0x315 to 0x317. A reference to the selector and one
   * to the default image are different values even when both draw the same picture.
   */
  public static int retry_btn_default = 0x7f080315;

  public static int retry_btn_press = 0x7f080316;

  public static int retry_btn_selector = 0x7f080317;

  public static int screen_share_bg = 0x7f080380;

  public static int screen_share_logo = 0x7f080381;

  public static int share_xhdpi = 0x7f080397;

  /**
   * test_level_drawable is declared and assigned like every other field. Nothing in this class
   * treats it differently from the rest.
   */
  public static int test_level_drawable = 0x7f0803cb;

  /**
   * A single-word field name, referenced as R$drawable.thumb. It is a different field from
   * tw__seekbar_thumb and abc_seekbar_thumb_material.
   */
  public static int thumb = 0x7f0803cc;

  public static int tooltip_frame_dark = 0x7f0803cd;

  public static int tooltip_frame_light = 0x7f0803ce;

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
   * First of sixty frame fields, 00000 to 00059, with consecutive values. Frame n has the value
   * 0x7f0803df + n; for n = 59 that is 0x3df + 0x3b = 0x41a, the value declared at 599. This
   * arithmetic holds only between these two ends, since the values on either side follow other
   * fields.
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

  /**
   * Last frame, 0x7f08041a. The next field, tw__ic_gif_badge, continues at 0x41b, so an index past
   * 59 with the same formula reaches a different resource, not a further frame.
   */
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

  public static int tw__ic_video_pause = 0x7f08042a;

  public static int tw__ic_video_pause_pressed = 0x7f08042b;

  public static int tw__ic_video_play = 0x7f08042c;

  public static int tw__ic_video_play_pressed = 0x7f08042d;

  public static int tw__ic_video_replay = 0x7f08042e;

  public static int tw__ic_video_replay_pressed = 0x7f08042f;

  /**
   * tw__ic_vine_badge at 0x430 and tw__vine_badge at 671, at 0x43e, are two distinct fields. The
   * names differ only by the ic_ part.
   */
  public static int tw__ic_vine_badge = 0x7f080430;

  public static int tw__like_action = 0x7f080431;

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

  /**
   * The values jump from 0x43e to 0x441 here. From this line to 709 they run unbroken to 0x453,
   * nineteen fields.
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

  /**
   * The loader and its animated form are adjacent, 0x451 and 0x452. Each has to be named on its
   * own, because the animated value is not produced from the plain one at run time.
   */
  public static int ucrop_vector_loader = 0x7f080451;

  public static int ucrop_vector_loader_animated = 0x7f080452;

  public static int ucrop_wrapper_controls_shape = 0x7f080453;

  /**
   * The fields from here to 743 continue straight on from 0x453, covering 0x454 to 0x464. That
   * makes seventeen values with no gap.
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

  /**
   * After 0x464 the values jump to 0x480. The three voice_over_ fields then run from 0x480 to
   * 0x482: off, on and the switch between them.
   */
  public static int voice_over_off = 0x7f080480;

  public static int voice_over_on = 0x7f080481;

  public static int voice_over_switch = 0x7f080482;

  /**
   * Another gap, from 0x482 to 0x4b9, separates the voice_over_ fields from these last two fields.
   */
  public static int weibosdk_common_shadow_top = 0x7f0804b9;

  /**
   * Largest value in the class, 0x7f0804ba. Its low 16 bits, 0x04ba = 1210, compare with 54 for
   * the first field.
   */
  public static int weibosdk_empty_failed = 0x7f0804ba;

  /**
   * The private constructor means no other class can create an instance of R$drawable. Together
   * with the final class, every use goes through the static fields.
   */
  private R$drawable() {}
}
