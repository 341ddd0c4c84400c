/*
 * Holds integer identifiers for string resources in the same shape as the layout table: a final
 * class with a private constructor and public static int fields, each commented with the string
 * key it names. The values share the upper half 0x7f13, which differs from the 0x7f0d used for
 * layouts, so no string identifier here equals a layout identifier. They rise in the same order as
 * the alphabetical order of the names.
 */
package com.norvaria;

/**
 * As in the layout table, the fields are not final, so they are not compile-time constants and
 * cannot be used as switch case labels.
 */
public final class R$string {
    /**
     * Numbering starts at 0x0003 rather than 0x0000. The abc_ entries then step by one up to
     * abc_toolbar_collapse_description at 0x001d, 27 entries in all.
     */
    public static int abc_action_bar_home_description = 0x7f130003; // string/abc_action_bar_home_description
    public static int abc_action_bar_up_description = 0x7f130004; // string/abc_action_bar_up_description
    public static int abc_action_menu_overflow_description = 0x7f130005; // string/abc_action_menu_overflow_description
    public static int abc_action_mode_done = 0x7f130006; // string/abc_action_mode_done
    public static int abc_activity_chooser_view_see_all = 0x7f130007; // string/abc_activity_chooser_view_see_all
    public static int abc_activitychooserview_choose_application = 0x7f130008; // string/abc_activitychooserview_choose_application
    public static int abc_capital_off = 0x7f130009; // string/abc_capital_off
    public static int abc_capital_on = 0x7f13000a; // string/abc_capital_on
    public static int abc_menu_alt_shortcut_label = 0x7f13000b; // string/abc_menu_alt_shortcut_label
    public static int abc_menu_ctrl_shortcut_label = 0x7f13000c; // string/abc_menu_ctrl_shortcut_label
    public static int abc_menu_delete_shortcut_label = 0x7f13000d; // string/abc_menu_delete_shortcut_label
    public static int abc_menu_enter_shortcut_label = 0x7f13000e; // string/abc_menu_enter_shortcut_label
    public static int abc_menu_function_shortcut_label = 0x7f13000f; // string/abc_menu_function_shortcut_label
    public static int abc_menu_meta_shortcut_label = 0x7f130010; // string/abc_menu_meta_shortcut_label
    public static int abc_menu_shift_shortcut_label = 0x7f130011; // string/abc_menu_shift_shortcut_label
    public static int abc_menu_space_shortcut_label = 0x7f130012; // string/abc_menu_space_shortcut_label
    public static int abc_menu_sym_shortcut_label = 0x7f130013; // string/abc_menu_sym_shortcut_label
    public static int abc_prepend_shortcut_label = 0x7f130014; // string/abc_prepend_shortcut_label
    public static int abc_search_hint = 0x7f130015; // string/abc_search_hint
    public static int abc_searchview_description_clear = 0x7f130016; // string/abc_searchview_description_clear
    public static int abc_searchview_description_query = 0x7f130017; // string/abc_searchview_description_query
    public static int abc_searchview_description_search = 0x7f130018; // string/abc_searchview_description_search
    public static int abc_searchview_description_submit = 0x7f130019; // string/abc_searchview_description_submit
    public static int abc_searchview_description_voice = 0x7f13001a; // string/abc_searchview_description_voice
    public static int abc_shareactionprovider_share_with = 0x7f13001b; // string/abc_shareactionprovider_share_with
    public static int abc_shareactionprovider_share_with_application = 0x7f13001c; // string/abc_shareactionprovider_share_with_application
    public static int abc_toolbar_collapse_description = 0x7f13001d; // string/abc_toolbar_collapse_description
    /**
     * After the abc_ block the values are sparse: app_name is 0x007c, which is 124. The lower
     * halves therefore say nothing about how many names this class lists.
     */
    public static int app_name = 0x7f13007c; // string/app_name
    public static int bp_init_value = 0x7f1300ac; // string/bp_init_value
    /**
     * The seven call_notification_ entries are contiguous, from 0x00c1 through 0x00c7.
     */
    public static int call_notification_answer_action = 0x7f1300c1; // string/call_notification_answer_action
    public static int call_notification_answer_video_action = 0x7f1300c2; // string/call_notification_answer_video_action
    public static int call_notification_decline_action = 0x7f1300c3; // string/call_notification_decline_action
    public static int call_notification_hang_up_action = 0x7f1300c4; // string/call_notification_hang_up_action
    public static int call_notification_incoming_text = 0x7f1300c5; // string/call_notification_incoming_text
    public static int call_notification_ongoing_text = 0x7f1300c6; // string/call_notification_ongoing_text
    public static int call_notification_screening_text = 0x7f1300c7; // string/call_notification_screening_text
    /**
     * The widest jump is here, from 0x00c7 to 0x0510, that is from 199 to 1296.
     * status_bar_notification_info_overflow, at 0x0558 or 1368, is the largest value in either
     * table.
     */
    public static int search_menu_title = 0x7f130510; // string/search_menu_title
    public static int status_bar_notification_info_overflow = 0x7f130558; // string/status_bar_notification_info_overflow

    /**
     * Private, so the class is never instantiated and holds no state beyond its static fields.
     */
    private R$string() {
    }
}
