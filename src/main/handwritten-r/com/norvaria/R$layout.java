/*
 * Holds integer identifiers for layout resources as public static fields of a final class that
 * cannot be instantiated, so callers read them as R$layout.name without an object. Each field
 * pairs one name with one 32-bit value whose upper four hex digits are 0x7f0d. The values rise in
 * the same order as the alphabetical order of the names. No method here reads or writes them; the
 * class is a plain table of values.
 */
package com.norvaria;

/**
 * The fields are static but not final, so Java does not treat them as constant expressions. They
 * cannot serve as switch case labels or annotation values, and every read fetches the field's
 * current value at run time.
 */
public final class R$layout {
    /**
     * The abc_ entries take the lower half 0x0000 through 0x001b in name order, one apart. For
     * example, abc_tooltip is 0x001b, which is 27, the twenty-eighth entry counting from zero.
     */
    public static int abc_action_bar_title_item = 0x7f0d0000; // layout/abc_action_bar_title_item.xml
    public static int abc_action_bar_up_container = 0x7f0d0001; // layout/abc_action_bar_up_container.xml
    public static int abc_action_menu_item_layout = 0x7f0d0002; // layout/abc_action_menu_item_layout.xml
    public static int abc_action_menu_layout = 0x7f0d0003; // layout/abc_action_menu_layout.xml
    public static int abc_action_mode_bar = 0x7f0d0004; // layout/abc_action_mode_bar.xml
    public static int abc_action_mode_close_item_material = 0x7f0d0005; // layout/abc_action_mode_close_item_material.xml
    public static int abc_activity_chooser_view = 0x7f0d0006; // layout/abc_activity_chooser_view.xml
    public static int abc_activity_chooser_view_list_item = 0x7f0d0007; // layout/abc_activity_chooser_view_list_item.xml
    public static int abc_alert_dialog_button_bar_material = 0x7f0d0008; // layout/abc_alert_dialog_button_bar_material.xml
    public static int abc_alert_dialog_material = 0x7f0d0009; // layout/abc_alert_dialog_material.xml
    public static int abc_alert_dialog_title_material = 0x7f0d000a; // layout/abc_alert_dialog_title_material.xml
    public static int abc_cascading_menu_item_layout = 0x7f0d000b; // layout/abc_cascading_menu_item_layout.xml
    public static int abc_dialog_title_material = 0x7f0d000c; // layout/abc_dialog_title_material.xml
    public static int abc_expanded_menu_layout = 0x7f0d000d; // layout/abc_expanded_menu_layout.xml
    public static int abc_list_menu_item_checkbox = 0x7f0d000e; // layout/abc_list_menu_item_checkbox.xml
    public static int abc_list_menu_item_icon = 0x7f0d000f; // layout/abc_list_menu_item_icon.xml
    public static int abc_list_menu_item_layout = 0x7f0d0010; // layout/abc_list_menu_item_layout.xml
    public static int abc_list_menu_item_radio = 0x7f0d0011; // layout/abc_list_menu_item_radio.xml
    public static int abc_popup_menu_header_item_layout = 0x7f0d0012; // layout/abc_popup_menu_header_item_layout.xml
    public static int abc_popup_menu_item_layout = 0x7f0d0013; // layout/abc_popup_menu_item_layout.xml
    public static int abc_screen_content_include = 0x7f0d0014; // layout/abc_screen_content_include.xml
    public static int abc_screen_simple = 0x7f0d0015; // layout/abc_screen_simple.xml
    public static int abc_screen_simple_overlay_action_mode = 0x7f0d0016; // layout/abc_screen_simple_overlay_action_mode.xml
    public static int abc_screen_toolbar = 0x7f0d0017; // layout/abc_screen_toolbar.xml
    public static int abc_search_dropdown_item_icons_2line = 0x7f0d0018; // layout/abc_search_dropdown_item_icons_2line.xml
    public static int abc_search_view = 0x7f0d0019; // layout/abc_search_view.xml
    public static int abc_select_dialog_material = 0x7f0d001a; // layout/abc_select_dialog_material.xml
    public static int abc_tooltip = 0x7f0d001b; // layout/abc_tooltip.xml
    /**
     * From here the lower halves are no longer consecutive, jumping from 0x001b to 0x0021. An
     * identifier must therefore be read from its own field, not computed by adding an offset to a
     * neighbour's value.
     */
    public static int activity_bind_device = 0x7f0d0021; // layout/activity_bind_device.xml
    public static int activity_norvaria_main = 0x7f0d0023; // layout/activity_norvaria_main.xml
    public static int activity_train = 0x7f0d0072; // layout/activity_train.xml
    public static int custom_dialog = 0x7f0d0085; // layout/custom_dialog.xml
    /**
     * These two sit one apart at 0x0106 and 0x0107, but that adjacency only follows their sort
     * order; nothing in the code requires it.
     */
    public static int ime_base_split_test_activity = 0x7f0d0106; // layout/ime_base_split_test_activity.xml
    public static int ime_secondary_split_test_activity = 0x7f0d0107; // layout/ime_secondary_split_test_activity.xml
    public static int item_device_list = 0x7f0d0113; // layout/item_device_list.xml
    public static int notification_action = 0x7f0d019b; // layout/notification_action.xml
    public static int notification_action_tombstone = 0x7f0d019c; // layout/notification_action_tombstone.xml
    /**
     * Entries of one family can still be split: the notification_template_ values run 0x01a4,
     * 0x01a5, then 0x01a9, 0x01aa. A range check over a whole family would therefore not match
     * exactly its members.
     */
    public static int notification_template_custom_big = 0x7f0d01a4; // layout/notification_template_custom_big.xml
    public static int notification_template_icon_group = 0x7f0d01a5; // layout/notification_template_icon_group.xml
    public static int notification_template_part_chronometer = 0x7f0d01a9; // layout/notification_template_part_chronometer.xml
    public static int notification_template_part_time = 0x7f0d01aa; // layout/notification_template_part_time.xml
    public static int select_dialog_item_material = 0x7f0d01c3; // layout/select_dialog_item_material.xml
    public static int select_dialog_multichoice_material = 0x7f0d01c4; // layout/select_dialog_multichoice_material.xml
    public static int select_dialog_singlechoice_material = 0x7f0d01c5; // layout/select_dialog_singlechoice_material.xml
    public static int support_simple_spinner_dropdown_item = 0x7f0d01cb; // layout/support_simple_spinner_dropdown_item.xml
    public static int view_device_list = 0x7f0d01e5; // layout/view_device_list.xml
    public static int view_dialog_progress = 0x7f0d01e6; // layout/view_dialog_progress.xml
    public static int view_scan_device = 0x7f0d01e8; // layout/view_scan_device.xml
    public static int view_scan_error = 0x7f0d01e9; // layout/view_scan_error.xml

    /**
     * Together with the final class, the private constructor stops both instantiation and
     * subclassing, so static access is the only use.
     */
    private R$layout() {
    }
}
