/*
 * Maps drawable names to int values, held as public static fields of a final class that cannot be
 * instantiated and has no methods or logic. Values rise in declaration order, and the names run in
 * alphabetical order. The values come in runs of consecutive numbers with gaps between the runs.
 * No field is final, so every read fetches the field's current value at runtime. Any code can
 * overwrite a value, and the new value then holds for every later reader in the same class loader.
 */
package com.lorvitia.umeng.shareauth;

/**
 * The dollar sign is a legal identifier character, so this is a top-level class whose binary name
 * matches that of a nested class drawable inside R. Java source must spell it R$drawable, not
 * R.drawable. Being final with a private constructor, it holds only static state.
 */
public final class R$drawable {
   /**
    * The fields are static but not final, so javac treats none of them as a constant variable.
    * They cannot serve as switch case labels or annotation arguments, and compiled callers read
    * the field instead of an inlined copy. The abc_ run starting here spans 2131230774 through
    * 2131230852 with no gap: 79 fields, each one greater than the field before it.
    */
   public static int abc_ab_share_pack_mtrl_alpha = 2131230774;
   public static int abc_action_bar_item_background_material = 2131230775;
   public static int abc_btn_borderless_material = 2131230776;
   public static int abc_btn_check_material = 2131230777;
   public static int abc_btn_check_material_anim = 2131230778;
   /**
    * The suffixes 000 and 015 are part of the names, not indices into anything here. The two
    * values are adjacent, 2131230779 and 2131230780, as every neighbouring pair in this run is.
    */
   public static int abc_btn_check_to_on_mtrl_000 = 2131230779;
   public static int abc_btn_check_to_on_mtrl_015 = 2131230780;
   public static int abc_btn_colored_material = 2131230781;
   public static int abc_btn_default_mtrl_shape = 2131230782;
   public static int abc_btn_radio_material = 2131230783;
   public static int abc_btn_radio_material_anim = 2131230784;
   public static int abc_btn_radio_to_on_mtrl_000 = 2131230785;
   public static int abc_btn_radio_to_on_mtrl_015 = 2131230786;
   /**
    * No fields exist for suffixes between 00001 and 00012, and these two values are adjacent,
    * 2131230787 and 2131230788. Code that builds names for every suffix from 00001 to 00012 finds
    * only these two.
    */
   public static int abc_btn_switch_to_on_mtrl_00001 = 2131230787;
   public static int abc_btn_switch_to_on_mtrl_00012 = 2131230788;
   public static int abc_cab_background_internal_bg = 2131230789;
   public static int abc_cab_background_top_material = 2131230790;
   public static int abc_cab_background_top_mtrl_alpha = 2131230791;
   public static int abc_control_background_material = 2131230792;
   public static int abc_dialog_material_background = 2131230793;
   public static int abc_edit_text_material = 2131230794;
   public static int abc_ic_ab_back_material = 2131230795;
   public static int abc_ic_arrow_drop_right_black_24dp = 2131230796;
   public static int abc_ic_clear_material = 2131230797;
   public static int abc_ic_commit_search_api_mtrl_alpha = 2131230798;
   public static int abc_ic_go_search_api_material = 2131230799;
   public static int abc_ic_menu_copy_mtrl_am_alpha = 2131230800;
   public static int abc_ic_menu_cut_mtrl_alpha = 2131230801;
   public static int abc_ic_menu_overflow_material = 2131230802;
   public static int abc_ic_menu_paste_mtrl_am_alpha = 2131230803;
   public static int abc_ic_menu_selectall_mtrl_alpha = 2131230804;
   public static int abc_ic_menu_share_mtrl_alpha = 2131230805;
   public static int abc_ic_search_api_material = 2131230806;
   public static int abc_ic_voice_search_api_material = 2131230807;
   public static int abc_item_background_holo_dark = 2131230808;
   public static int abc_item_background_holo_light = 2131230809;
   public static int abc_list_divider_material = 2131230810;
   public static int abc_list_divider_mtrl_alpha = 2131230811;
   public static int abc_list_focused_holo = 2131230812;
   public static int abc_list_longpressed_holo = 2131230813;
   public static int abc_list_pressed_holo_dark = 2131230814;
   public static int abc_list_pressed_holo_light = 2131230815;
   public static int abc_list_selector_background_transition_holo_dark = 2131230816;
   public static int abc_list_selector_background_transition_holo_light = 2131230817;
   public static int abc_list_selector_disabled_holo_dark = 2131230818;
   public static int abc_list_selector_disabled_holo_light = 2131230819;
   public static int abc_list_selector_holo_dark = 2131230820;
   public static int abc_list_selector_holo_light = 2131230821;
   public static int abc_menu_hardkey_panel_mtrl_mult = 2131230822;
   public static int abc_popup_background_mtrl_mult = 2131230823;
   public static int abc_ratingbar_indicator_material = 2131230824;
   public static int abc_ratingbar_material = 2131230825;
   public static int abc_ratingbar_small_material = 2131230826;
   public static int abc_scrubber_control_off_mtrl_alpha = 2131230827;
   /**
    * As with the switch fields above, only suffixes 000 and 005 are declared, and their values
    * 2131230828 and 2131230829 are adjacent.
    */
   public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230828;
   public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230829;
   public static int abc_scrubber_primary_mtrl_alpha = 2131230830;
   public static int abc_scrubber_track_mtrl_alpha = 2131230831;
   public static int abc_seekbar_thumb_material = 2131230832;
   public static int abc_seekbar_tick_mark_material = 2131230833;
   public static int abc_seekbar_track_material = 2131230834;
   public static int abc_spinner_mtrl_am_alpha = 2131230835;
   public static int abc_spinner_textfield_background_material = 2131230836;
   public static int abc_star_black_48dp = 2131230837;
   public static int abc_star_half_black_48dp = 2131230838;
   public static int abc_switch_thumb_material = 2131230839;
   public static int abc_switch_track_mtrl_alpha = 2131230840;
   public static int abc_tab_indicator_material = 2131230841;
   public static int abc_tab_indicator_mtrl_alpha = 2131230842;
   public static int abc_text_cursor_material = 2131230843;
   public static int abc_text_select_handle_left_mtrl = 2131230844;
   public static int abc_text_select_handle_middle_mtrl = 2131230845;
   public static int abc_text_select_handle_right_mtrl = 2131230846;
   public static int abc_textfield_activated_mtrl_alpha = 2131230847;
   public static int abc_textfield_default_mtrl_alpha = 2131230848;
   public static int abc_textfield_search_activated_mtrl_alpha = 2131230849;
   public static int abc_textfield_search_default_mtrl_alpha = 2131230850;
   public static int abc_textfield_search_material = 2131230851;
   /**
    * This is the last field of the abc_ run. The next value, 2131230903, skips the 50 values from
    * 2131230853 to 2131230902, so adding an offset to a value in one run does not reach a field in
    * another run.
    */
   public static int abc_vector_test = 2131230852;
   /**
    * These eight btn_ fields hold consecutive values from 2131230903 to 2131230910.
    */
   public static int btn_checkbox_checked_mtrl = 2131230903;
   public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230904;
   public static int btn_checkbox_unchecked_mtrl = 2131230905;
   public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230906;
   public static int btn_radio_off_mtrl = 2131230907;
   public static int btn_radio_off_to_on_mtrl_animation = 2131230908;
   public static int btn_radio_on_mtrl = 2131230909;
   public static int btn_radio_on_to_off_mtrl_animation = 2131230910;
   /**
    * After 2131230910 the values jump to 2131231205, skipping 294 numbers. The six ic_call_ fields
    * then run consecutively to 2131231210.
    */
   public static int ic_call_answer = 2131231205;
   public static int ic_call_answer_low = 2131231206;
   public static int ic_call_answer_video = 2131231207;
   public static int ic_call_answer_video_low = 2131231208;
   public static int ic_call_decline = 2131231209;
   public static int ic_call_decline_low = 2131231210;
   /**
    * This run of 13 consecutive values, 2131231418 through 2131231430, includes
    * notify_panel_notification_icon_bg at its end. Alphabetically notification_ sorts before
    * notify_ because i precedes y.
    */
   public static int notification_action_background = 2131231418;
   public static int notification_bg = 2131231419;
   public static int notification_bg_low = 2131231420;
   public static int notification_bg_low_normal = 2131231421;
   public static int notification_bg_low_pressed = 2131231422;
   public static int notification_bg_normal = 2131231423;
   public static int notification_bg_normal_pressed = 2131231424;
   public static int notification_icon_background = 2131231425;
   public static int notification_oversize_large_icon_bg = 2131231426;
   public static int notification_template_icon_bg = 2131231427;
   public static int notification_template_icon_low_bg = 2131231428;
   public static int notification_tile_bg = 2131231429;
   public static int notify_panel_notification_icon_bg = 2131231430;
   /**
    * These three retry_ fields hold consecutive values from 2131231509 to 2131231511, and the next
    * field jumps to 2131231691.
    */
   public static int retry_btn_default = 2131231509;
   public static int retry_btn_press = 2131231510;
   public static int retry_btn_selector = 2131231511;
   /**
    * This field, thumb and the two tooltip_ fields form one run of four consecutive values,
    * 2131231691 through 2131231694.
    */
   public static int test_level_drawable = 2131231691;
   public static int thumb = 2131231692;
   public static int tooltip_frame_dark = 2131231693;
   public static int tooltip_frame_light = 2131231694;
   /**
    * The tw__ run holds 105 consecutive values from 2131231702 to 2131231806, the longest run in
    * this class.
    */
   public static int tw__action_heart_off_default = 2131231702;
   public static int tw__action_heart_on_default = 2131231703;
   public static int tw__bg_media_badge = 2131231704;
   public static int tw__btn_composer_tweet = 2131231705;
   public static int tw__call_to_action = 2131231706;
   public static int tw__composer_close = 2131231707;
   public static int tw__composer_logo_blue = 2131231708;
   public static int tw__composer_logo_white = 2131231709;
   public static int tw__gif_badge = 2131231710;
   /**
    * The 60 frame fields, suffixes 00000 to 00059, hold consecutive values. In the shown values,
    * frame n equals 2131231711 + n; for example, 00017 traces to 2131231728. This holds only while
    * the run stays contiguous and no field is reassigned, which the non-final fields allow.
    */
   public static int tw__heart_animation_detail_60fps_00000 = 2131231711;
   public static int tw__heart_animation_detail_60fps_00001 = 2131231712;
   public static int tw__heart_animation_detail_60fps_00002 = 2131231713;
   public static int tw__heart_animation_detail_60fps_00003 = 2131231714;
   public static int tw__heart_animation_detail_60fps_00004 = 2131231715;
   public static int tw__heart_animation_detail_60fps_00005 = 2131231716;
   public static int tw__heart_animation_detail_60fps_00006 = 2131231717;
   public static int tw__heart_animation_detail_60fps_00007 = 2131231718;
   public static int tw__heart_animation_detail_60fps_00008 = 2131231719;
   public static int tw__heart_animation_detail_60fps_00009 = 2131231720;
   public static int tw__heart_animation_detail_60fps_00010 = 2131231721;
   public static int tw__heart_animation_detail_60fps_00011 = 2131231722;
   public static int tw__heart_animation_detail_60fps_00012 = 2131231723;
   public static int tw__heart_animation_detail_60fps_00013 = 2131231724;
   public static int tw__heart_animation_detail_60fps_00014 = 2131231725;
   public static int tw__heart_animation_detail_60fps_00015 = 2131231726;
   public static int tw__heart_animation_detail_60fps_00016 = 2131231727;
   public static int tw__heart_animation_detail_60fps_00017 = 2131231728;
   public static int tw__heart_animation_detail_60fps_00018 = 2131231729;
   public static int tw__heart_animation_detail_60fps_00019 = 2131231730;
   public static int tw__heart_animation_detail_60fps_00020 = 2131231731;
   public static int tw__heart_animation_detail_60fps_00021 = 2131231732;
   public static int tw__heart_animation_detail_60fps_00022 = 2131231733;
   public static int tw__heart_animation_detail_60fps_00023 = 2131231734;
   public static int tw__heart_animation_detail_60fps_00024 = 2131231735;
   public static int tw__heart_animation_detail_60fps_00025 = 2131231736;
   public static int tw__heart_animation_detail_60fps_00026 = 2131231737;
   public static int tw__heart_animation_detail_60fps_00027 = 2131231738;
   public static int tw__heart_animation_detail_60fps_00028 = 2131231739;
   public static int tw__heart_animation_detail_60fps_00029 = 2131231740;
   public static int tw__heart_animation_detail_60fps_00030 = 2131231741;
   public static int tw__heart_animation_detail_60fps_00031 = 2131231742;
   public static int tw__heart_animation_detail_60fps_00032 = 2131231743;
   public static int tw__heart_animation_detail_60fps_00033 = 2131231744;
   public static int tw__heart_animation_detail_60fps_00034 = 2131231745;
   public static int tw__heart_animation_detail_60fps_00035 = 2131231746;
   public static int tw__heart_animation_detail_60fps_00036 = 2131231747;
   public static int tw__heart_animation_detail_60fps_00037 = 2131231748;
   public static int tw__heart_animation_detail_60fps_00038 = 2131231749;
   public static int tw__heart_animation_detail_60fps_00039 = 2131231750;
   public static int tw__heart_animation_detail_60fps_00040 = 2131231751;
   public static int tw__heart_animation_detail_60fps_00041 = 2131231752;
   public static int tw__heart_animation_detail_60fps_00042 = 2131231753;
   public static int tw__heart_animation_detail_60fps_00043 = 2131231754;
   public static int tw__heart_animation_detail_60fps_00044 = 2131231755;
   public static int tw__heart_animation_detail_60fps_00045 = 2131231756;
   public static int tw__heart_animation_detail_60fps_00046 = 2131231757;
   public static int tw__heart_animation_detail_60fps_00047 = 2131231758;
   public static int tw__heart_animation_detail_60fps_00048 = 2131231759;
   public static int tw__heart_animation_detail_60fps_00049 = 2131231760;
   public static int tw__heart_animation_detail_60fps_00050 = 2131231761;
   public static int tw__heart_animation_detail_60fps_00051 = 2131231762;
   public static int tw__heart_animation_detail_60fps_00052 = 2131231763;
   public static int tw__heart_animation_detail_60fps_00053 = 2131231764;
   public static int tw__heart_animation_detail_60fps_00054 = 2131231765;
   public static int tw__heart_animation_detail_60fps_00055 = 2131231766;
   public static int tw__heart_animation_detail_60fps_00056 = 2131231767;
   public static int tw__heart_animation_detail_60fps_00057 = 2131231768;
   public static int tw__heart_animation_detail_60fps_00058 = 2131231769;
   /**
    * The final frame, 00059, holds 2131231770, which is 2131231711 + 59. The next field continues
    * the same run with tw__ic_ names.
    */
   public static int tw__heart_animation_detail_60fps_00059 = 2131231770;
   public static int tw__ic_gif_badge = 2131231771;
   public static int tw__ic_inline_share = 2131231772;
   public static int tw__ic_logo_blue = 2131231773;
   public static int tw__ic_logo_default = 2131231774;
   public static int tw__ic_logo_white = 2131231775;
   public static int tw__ic_play_default = 2131231776;
   public static int tw__ic_play_pressed = 2131231777;
   public static int tw__ic_retweet_dark = 2131231778;
   public static int tw__ic_retweet_light = 2131231779;
   public static int tw__ic_seekbar_bg = 2131231780;
   public static int tw__ic_seekbar_progress_bg = 2131231781;
   public static int tw__ic_seekbar_secondary_bg = 2131231782;
   public static int tw__ic_tweet_photo_error_dark = 2131231783;
   public static int tw__ic_tweet_photo_error_light = 2131231784;
   public static int tw__ic_tweet_verified = 2131231785;
   public static int tw__ic_video_pause = 2131231786;
   public static int tw__ic_video_pause_pressed = 2131231787;
   public static int tw__ic_video_play = 2131231788;
   public static int tw__ic_video_play_pressed = 2131231789;
   public static int tw__ic_video_replay = 2131231790;
   public static int tw__ic_video_replay_pressed = 2131231791;
   public static int tw__ic_vine_badge = 2131231792;
   public static int tw__like_action = 2131231793;
   public static int tw__login_btn = 2131231794;
   public static int tw__login_btn_default = 2131231795;
   public static int tw__login_btn_disabled = 2131231796;
   public static int tw__login_btn_pressed = 2131231797;
   public static int tw__player_overlay = 2131231798;
   public static int tw__quote_tweet_border = 2131231799;
   public static int tw__seekbar_thumb = 2131231800;
   public static int tw__share_action = 2131231801;
   public static int tw__video_pause_btn = 2131231802;
   public static int tw__video_play_btn = 2131231803;
   public static int tw__video_replay_btn = 2131231804;
   public static int tw__video_seekbar = 2131231805;
   /**
    * This is the last tw__ field at 2131231806. The next value, 2131231828, skips 21 numbers.
    */
   public static int tw__vine_badge = 2131231806;
   /**
    * These 17 umeng_socialize_ fields hold consecutive values from 2131231828 to 2131231844, in
    * the same alphabetical order as everywhere else. For example, copy precedes copyurl because a
    * prefix sorts first.
    */
   public static int umeng_socialize_back_icon = 2131231828;
   public static int umeng_socialize_btn_bg = 2131231829;
   public static int umeng_socialize_copy = 2131231830;
   public static int umeng_socialize_copyurl = 2131231831;
   public static int umeng_socialize_delete = 2131231832;
   public static int umeng_socialize_edit_bg = 2131231833;
   public static int umeng_socialize_fav = 2131231834;
   public static int umeng_socialize_menu_default = 2131231835;
   public static int umeng_socialize_more = 2131231836;
   public static int umeng_socialize_qq = 2131231837;
   public static int umeng_socialize_qzone = 2131231838;
   public static int umeng_socialize_share_music = 2131231839;
   public static int umeng_socialize_share_video = 2131231840;
   public static int umeng_socialize_share_web = 2131231841;
   public static int umeng_socialize_sina = 2131231842;
   public static int umeng_socialize_wechat = 2131231843;
   public static int umeng_socialize_wxcircle = 2131231844;
   /**
    * These two fields follow a skip of 84 values after 2131231844. The largest value in the class,
    * 2131231930, is below Integer.MAX_VALUE (2147483647), so every value in the class is a
    * positive int.
    */
   public static int weibosdk_common_shadow_top = 2131231929;
   public static int weibosdk_empty_failed = 2131231930;
   /**
    * This private constructor is the only constructor, and nothing in the class calls it. Combined
    * with final, no instance can be created, so all use of this class goes through its static
    * fields.
    */
   private R$drawable() {
      // The explicit super() runs Object's constructor, just as the implicit call would, and does
      // nothing else.
      super();
   }
   
}
