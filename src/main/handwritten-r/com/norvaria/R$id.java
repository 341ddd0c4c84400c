/*
 * Gives each of its names an int id as a public static field for other code to read. Every value
 * begins with 0x7f0a and the values climb strictly in the order of a case-sensitive,
 * character-by-character comparison of the names, so capitals precede lowercase letters, a shorter
 * prefix precedes its extensions, and digits sort as characters rather than as numbers. Runs of
 * names take consecutive values while other neighbours leave gaps, so no id can be computed from
 * another. Since the fields are not final, they are shared mutable state read at run time, not
 * constants.
 */
package com.norvaria;

/**
 * Final with only a private constructor, so the class cannot be subclassed or created from outside
 * and serves purely as a namespace for the static fields.
 */
public final class R$id {
  /**
   * Capital letters have lower character codes than lowercase ones, so the upper-case names come
   * first and NO_DEBUG holds the lowest value in the table, 0x7f0a0006.
   */
  public static int NO_DEBUG = 0x7f0a0006;

  /**
   * 0x7f0a0007 sits between NO_DEBUG and SHOW_ALL but belongs to no field here.
   */
  public static int SHOW_ALL = 0x7f0a0008;

  /**
   * SHOW_PATH precedes SHOW_PROGRESS because A sorts before R, and their values 0x7f0a0009 and
   * 0x7f0a000a keep that order.
   */
  public static int SHOW_PATH = 0x7f0a0009;

  public static int SHOW_PROGRESS = 0x7f0a000a;

  public static int accelerate = 0x7f0a0010;

  public static int accessibility_action_clickable_span = 0x7f0a0011;

  /**
   * Starts 32 consecutive values, 0x7f0a0012 to 0x7f0a0031, one per accessibility_custom_action
   * name from 0 to 31.
   */
  public static int accessibility_custom_action_0 = 0x7f0a0012;

  public static int accessibility_custom_action_1 = 0x7f0a0013;

  public static int accessibility_custom_action_10 = 0x7f0a0014;

  public static int accessibility_custom_action_11 = 0x7f0a0015;

  public static int accessibility_custom_action_12 = 0x7f0a0016;

  public static int accessibility_custom_action_13 = 0x7f0a0017;

  public static int accessibility_custom_action_14 = 0x7f0a0018;

  public static int accessibility_custom_action_15 = 0x7f0a0019;

  public static int accessibility_custom_action_16 = 0x7f0a001a;

  public static int accessibility_custom_action_17 = 0x7f0a001b;

  public static int accessibility_custom_action_18 = 0x7f0a001c;

  public static int accessibility_custom_action_19 = 0x7f0a001d;

  /**
   * Suffixes sort as text, not as numbers: _2 comes after _19, so _19 is 0x7f0a001d and _2 is
   * 0x7f0a001e rather than the third slot of the run.
   */
  public static int accessibility_custom_action_2 = 0x7f0a001e;

  public static int accessibility_custom_action_20 = 0x7f0a001f;

  public static int accessibility_custom_action_21 = 0x7f0a0020;

  public static int accessibility_custom_action_22 = 0x7f0a0021;

  public static int accessibility_custom_action_23 = 0x7f0a0022;

  public static int accessibility_custom_action_24 = 0x7f0a0023;

  public static int accessibility_custom_action_25 = 0x7f0a0024;

  public static int accessibility_custom_action_26 = 0x7f0a0025;

  public static int accessibility_custom_action_27 = 0x7f0a0026;

  public static int accessibility_custom_action_28 = 0x7f0a0027;

  public static int accessibility_custom_action_29 = 0x7f0a0028;

  public static int accessibility_custom_action_3 = 0x7f0a0029;

  public static int accessibility_custom_action_30 = 0x7f0a002a;

  public static int accessibility_custom_action_31 = 0x7f0a002b;

  public static int accessibility_custom_action_4 = 0x7f0a002c;

  public static int accessibility_custom_action_5 = 0x7f0a002d;

  public static int accessibility_custom_action_6 = 0x7f0a002e;

  public static int accessibility_custom_action_7 = 0x7f0a002f;

  public static int accessibility_custom_action_8 = 0x7f0a0030;

  /**
   * Closes the run at 0x7f0a0031; the next id, actionDown, jumps to 0x7f0a008f.
   */
  public static int accessibility_custom_action_9 = 0x7f0a0031;

  /**
   * The camel-case names come before action_bar because D (0x44) and U (0x55) sort below the
   * underscore (0x5f), giving actionDown, actionDownUp, actionUp and then action_bar at 0x7f0a008f
   * through 0x7f0a0092.
   */
  public static int actionDown = 0x7f0a008f;

  public static int actionDownUp = 0x7f0a0090;

  public static int actionUp = 0x7f0a0091;

  public static int action_bar = 0x7f0a0092;

  /**
   * action_bar_activity_content directly follows its prefix action_bar at the next value,
   * 0x7f0a0093.
   */
  public static int action_bar_activity_content = 0x7f0a0093;

  public static int action_bar_container = 0x7f0a0098;

  public static int action_bar_root = 0x7f0a009b;

  public static int action_bar_spinner = 0x7f0a009c;

  public static int action_bar_subtitle = 0x7f0a009d;

  public static int action_bar_title = 0x7f0a009e;

  public static int action_container = 0x7f0a009f;

  public static int action_context_bar = 0x7f0a00a0;

  public static int action_divider = 0x7f0a00a1;

  public static int action_image = 0x7f0a00a2;

  public static int action_menu_divider = 0x7f0a00a3;

  public static int action_menu_presenter = 0x7f0a00a4;

  public static int action_mode_bar = 0x7f0a00a5;

  public static int action_mode_bar_stub = 0x7f0a00a6;

  public static int action_mode_close_button = 0x7f0a00a7;

  public static int action_text = 0x7f0a00aa;

  public static int actions = 0x7f0a00ab;

  public static int activity_chooser_view_content = 0x7f0a00ac;

  public static int add = 0x7f0a00b3;

  public static int alertTitle = 0x7f0a00bf;

  public static int aligned = 0x7f0a00c1;

  public static int allStates = 0x7f0a00c3;

  public static int animateToEnd = 0x7f0a00cb;

  public static int animateToStart = 0x7f0a00cc;

  /**
   * antiClockwise (0x7f0a00cd) precedes anticipate (0x7f0a00d0) because the comparison is
   * case-sensitive and C is below c.
   */
  public static int antiClockwise = 0x7f0a00cd;

  public static int anticipate = 0x7f0a00d0;

  public static int asConfigured = 0x7f0a00d4;

  public static int async = 0x7f0a00d5;

  public static int auto = 0x7f0a00db;

  public static int autoComplete = 0x7f0a00dc;

  public static int autoCompleteToEnd = 0x7f0a00dd;

  public static int autoCompleteToStart = 0x7f0a00de;

  public static int baseline = 0x7f0a00f6;

  public static int bestChoice = 0x7f0a00fb;

  public static int blocking = 0x7f0a0104;

  /**
   * bond_ignore (0x7f0a0109) precedes bottom (0x7f0a010b) since n sorts below t; 0x7f0a010a
   * between them has no field here.
   */
  public static int bond_ignore = 0x7f0a0109;

  public static int bottom = 0x7f0a010b;

  public static int bounce = 0x7f0a0113;

  public static int breath_label_tv = 0x7f0a0117;

  public static int breath_tv = 0x7f0a0118;

  public static int bt_connect = 0x7f0a0119;

  public static int bt_train = 0x7f0a011a;

  public static int buttonPanel = 0x7f0a0144;

  public static int callMeasure = 0x7f0a014e;

  public static int carryVelocity = 0x7f0a0160;

  public static int center = 0x7f0a0163;

  public static int chain = 0x7f0a0168;

  public static int chain2 = 0x7f0a0169;

  public static int checkbox = 0x7f0a0173;

  public static int checked = 0x7f0a0174;

  public static int chronometer = 0x7f0a0177;

  public static int clockwise = 0x7f0a017e;

  public static int closest = 0x7f0a0182;

  public static int constraint = 0x7f0a01de;

  public static int content = 0x7f0a01e2;

  public static int contentPanel = 0x7f0a01e3;

  public static int continuousVelocity = 0x7f0a01e9;

  public static int cos = 0x7f0a01ed;

  public static int currentState = 0x7f0a01f8;

  public static int custom = 0x7f0a01fd;

  public static int customPanel = 0x7f0a01fe;

  public static int decelerate = 0x7f0a020b;

  public static int decelerateAndComplete = 0x7f0a020c;

  /**
   * decor_content_parent follows decelerateAndComplete (e below o in the fourth letter) and
   * precedes default_activity_button (c below f in the third), at 0x7f0a020d.
   */
  public static int decor_content_parent = 0x7f0a020d;

  public static int default_activity_button = 0x7f0a020e;

  public static int deltaRelative = 0x7f0a0210;

  public static int device_check = 0x7f0a022a;

  public static int device_name = 0x7f0a0247;

  public static int device_rs = 0x7f0a0250;

  public static int device_sn = 0x7f0a0256;

  public static int dialog_button = 0x7f0a0262;

  /**
   * Eight drag names take a gap-free block, 0x7f0a02a0 to 0x7f0a02a7, in alphabetical order of the
   * part after drag.
   */
  public static int dragAnticlockwise = 0x7f0a02a0;

  public static int dragClockwise = 0x7f0a02a1;

  public static int dragDown = 0x7f0a02a2;

  public static int dragEnd = 0x7f0a02a3;

  public static int dragLeft = 0x7f0a02a4;

  public static int dragRight = 0x7f0a02a5;

  public static int dragStart = 0x7f0a02a6;

  public static int dragUp = 0x7f0a02a7;

  public static int easeIn = 0x7f0a02ae;

  public static int easeInOut = 0x7f0a02af;

  public static int easeOut = 0x7f0a02b0;

  public static int east = 0x7f0a02b1;

  public static int edit_query = 0x7f0a02c2;

  public static int edit_text_id = 0x7f0a02c7;

  public static int end = 0x7f0a02dd;

  public static int expand_activities_button = 0x7f0a031f;

  public static int expanded_menu = 0x7f0a0320;

  public static int flip = 0x7f0a0357;

  public static int forever = 0x7f0a035d;

  public static int fragment_container_view_tag = 0x7f0a03c9;

  public static int frost = 0x7f0a03ce;

  public static int gone = 0x7f0a03d6;

  public static int group_divider = 0x7f0a03df;

  /**
   * heart_label_tv, heart_tv and the heartrate_ names stay in this order because the underscore
   * sorts below r; their values 0x7f0a03ea, 0x7f0a03ee and 0x7f0a03f0 leave gaps between them.
   */
  public static int heart_label_tv = 0x7f0a03ea;

  public static int heart_tv = 0x7f0a03ee;

  public static int heartrate_value_tv = 0x7f0a03f0;

  public static int heartrate_warning_tv = 0x7f0a03f1;

  public static int hide_ime_id = 0x7f0a03fa;

  public static int home = 0x7f0a03fe;

  public static int honorRequest = 0x7f0a0410;

  public static int horizontal_only = 0x7f0a0412;

  public static int icon = 0x7f0a0415;

  public static int icon_group = 0x7f0a0416;

  /**
   * ignore and ignoreRequest are consecutive, 0x7f0a041d and 0x7f0a041e, while image_null skips
   * 0x7f0a0420 after image.
   */
  public static int ignore = 0x7f0a041d;

  public static int ignoreRequest = 0x7f0a041e;

  public static int image = 0x7f0a041f;

  public static int image_null = 0x7f0a0421;

  public static int immediateStop = 0x7f0a0428;

  public static int included = 0x7f0a0429;

  public static int info = 0x7f0a042c;

  public static int invisible = 0x7f0a042f;

  public static int italic = 0x7f0a0432;

  /**
   * Sits 232 above italic (0x51a - 0x432); jumpToStart follows at the next value.
   */
  public static int jumpToEnd = 0x7f0a051a;

  public static int jumpToStart = 0x7f0a051b;

  public static int layout = 0x7f0a0524;

  public static int left = 0x7f0a0539;

  /**
   * line1 and line3 hold consecutive values, 0x7f0a054c and 0x7f0a054d, so a gap in name numbering
   * does not mean a gap in ids.
   */
  public static int line1 = 0x7f0a054c;

  public static int line3 = 0x7f0a054d;

  /**
   * line_chart follows line3 because 3 (0x33) sorts below the underscore (0x5f), and linear
   * follows line_chart because the underscore sorts below a.
   */
  public static int line_chart = 0x7f0a054e;

  public static int linear = 0x7f0a054f;

  /**
   * listMode precedes list_item since M sorts below the underscore; their ids are consecutive,
   * 0x7f0a0559 and 0x7f0a055a.
   */
  public static int listMode = 0x7f0a0559;

  public static int list_item = 0x7f0a055a;

  public static int loading_image = 0x7f0a056c;

  public static int match_constraint = 0x7f0a059d;

  public static int match_parent = 0x7f0a059e;

  public static int message = 0x7f0a05f5;

  public static int middle = 0x7f0a05fa;

  public static int motion_base = 0x7f0a0609;

  public static int multiply = 0x7f0a0623;

  public static int neverCompleteToEnd = 0x7f0a0630;

  public static int neverCompleteToStart = 0x7f0a0631;

  public static int noState = 0x7f0a0637;

  public static int none = 0x7f0a0639;

  public static int normal = 0x7f0a063a;

  public static int north = 0x7f0a063b;

  public static int notification_background = 0x7f0a0641;

  public static int notification_main_column = 0x7f0a0643;

  public static int notification_main_column_container = 0x7f0a0644;

  public static int off = 0x7f0a0647;

  public static int on = 0x7f0a064a;

  public static int overshoot = 0x7f0a066c;

  public static int packed = 0x7f0a066e;

  public static int parent = 0x7f0a0679;

  public static int parentPanel = 0x7f0a067a;

  public static int parentRelative = 0x7f0a067b;

  public static int path = 0x7f0a0680;

  public static int pathRelative = 0x7f0a0681;

  public static int percent = 0x7f0a0684;

  public static int pl_search = 0x7f0a0692;

  public static int pl_search_fail = 0x7f0a0693;

  public static int pl_search_result = 0x7f0a0694;

  public static int position = 0x7f0a069f;

  public static int postLayout = 0x7f0a06a2;

  public static int progress_circular = 0x7f0a06b6;

  public static int progress_horizontal = 0x7f0a06b7;

  public static int radio = 0x7f0a06c3;

  public static int rectangles = 0x7f0a06d8;

  public static int relative_data_null = 0x7f0a06e3;

  public static int report_drawn = 0x7f0a06e8;

  public static int reverseSawtooth = 0x7f0a06ea;

  public static int right = 0x7f0a0710;

  public static int right_icon = 0x7f0a0713;

  public static int right_side = 0x7f0a0715;

  public static int sawtooth = 0x7f0a0748;

  public static int screen = 0x7f0a0770;

  public static int scrollIndicatorDown = 0x7f0a0774;

  public static int scrollIndicatorUp = 0x7f0a0775;

  public static int scrollView = 0x7f0a0776;

  /**
   * Begins 13 consecutive search_ ids, 0x7f0a0779 to 0x7f0a0785.
   */
  public static int search_anim = 0x7f0a0779;

  public static int search_badge = 0x7f0a077a;

  public static int search_bar = 0x7f0a077b;

  public static int search_button = 0x7f0a077c;

  public static int search_close_btn = 0x7f0a077d;

  public static int search_edit_frame = 0x7f0a077e;

  public static int search_go_btn = 0x7f0a077f;

  public static int search_mag_icon = 0x7f0a0780;

  public static int search_plate = 0x7f0a0781;

  /**
   * search_re is a prefix of search_result_list and takes the value just before it, 0x7f0a0782
   * against 0x7f0a0783.
   */
  public static int search_re = 0x7f0a0782;

  public static int search_result_list = 0x7f0a0783;

  public static int search_src_text = 0x7f0a0784;

  public static int search_voice_btn = 0x7f0a0785;

  public static int select_dialog_listview = 0x7f0a0787;

  public static int sharedValueSet = 0x7f0a07b0;

  public static int sharedValueUnset = 0x7f0a07b1;

  public static int shortcut = 0x7f0a07b3;

  public static int sin = 0x7f0a07ba;

  public static int skipped = 0x7f0a07bd;

  public static int south = 0x7f0a07cf;

  public static int spacer = 0x7f0a07d4;

  public static int special_effects_controller_view_tag = 0x7f0a07d5;

  public static int spline = 0x7f0a07d9;

  public static int split_action_bar = 0x7f0a07dd;

  public static int spread = 0x7f0a07e0;

  public static int spread_inside = 0x7f0a07e1;

  public static int spring = 0x7f0a07e2;

  public static int square = 0x7f0a07e3;

  public static int src_atop = 0x7f0a07e4;

  public static int src_in = 0x7f0a07e5;

  public static int src_over = 0x7f0a07e6;

  public static int standard = 0x7f0a07e7;

  public static int start = 0x7f0a07e8;

  public static int startHorizontal = 0x7f0a07e9;

  public static int startVertical = 0x7f0a07eb;

  public static int staticLayout = 0x7f0a07f8;

  public static int staticPostLayout = 0x7f0a07f9;

  public static int stop = 0x7f0a07fe;

  public static int submenuarrow = 0x7f0a0801;

  public static int submit_area = 0x7f0a0802;

  /**
   * tabMode (0x7f0a0821) precedes the tag_ names because b sorts below g; those tag_ names then
   * fill 0x7f0a0822 to 0x7f0a082e with no gap, 13 ids.
   */
  public static int tabMode = 0x7f0a0821;

  public static int tag_accessibility_actions = 0x7f0a0822;

  public static int tag_accessibility_clickable_spans = 0x7f0a0823;

  public static int tag_accessibility_heading = 0x7f0a0824;

  public static int tag_accessibility_pane_title = 0x7f0a0825;

  public static int tag_on_apply_window_listener = 0x7f0a0826;

  public static int tag_on_receive_content_listener = 0x7f0a0827;

  public static int tag_on_receive_content_mime_types = 0x7f0a0828;

  public static int tag_screen_reader_focusable = 0x7f0a0829;

  public static int tag_state_description = 0x7f0a082a;

  public static int tag_transition_group = 0x7f0a082b;

  public static int tag_unhandled_key_event_manager = 0x7f0a082c;

  public static int tag_unhandled_key_listeners = 0x7f0a082d;

  public static int tag_window_insets_animation_callback = 0x7f0a082e;

  /**
   * Because these fields are not final they are not constant expressions, so they cannot serve as
   * case labels in a switch and each use reads the current field value.
   */
  public static int text = 0x7f0a0840;

  public static int text2 = 0x7f0a0841;

  public static int textSpacerNoButtons = 0x7f0a084c;

  public static int textSpacerNoTitle = 0x7f0a084d;

  public static int time = 0x7f0a086e;

  public static int title = 0x7f0a0872;

  public static int titleDividerNoCustom = 0x7f0a0873;

  public static int title_template = 0x7f0a0877;

  public static int top = 0x7f0a087c;

  public static int topPanel = 0x7f0a087d;

  public static int top_gl = 0x7f0a088c;

  public static int triangle = 0x7f0a08a9;

  /**
   * The tv_ names are spread out at 0x7f0a08c4, 0x7f0a08d4 and 0x7f0a08f0, with 15 and then 27
   * values between them that have no field here.
   */
  public static int tv_bond = 0x7f0a08c4;

  public static int tv_core = 0x7f0a08d4;

  public static int tv_message = 0x7f0a08f0;

  public static int unchecked = 0x7f0a0963;

  public static int uniform = 0x7f0a0964;

  public static int up = 0x7f0a097f;

  public static int vertical_only = 0x7f0a0992;

  public static int view_content = 0x7f0a099b;

  public static int view_transition = 0x7f0a099f;

  /**
   * Four view_tree_ ids sit at consecutive values 0x7f0a09a0 to 0x7f0a09a3.
   */
  public static int view_tree_lifecycle_owner = 0x7f0a09a0;

  public static int view_tree_on_back_pressed_dispatcher_owner = 0x7f0a09a1;

  public static int view_tree_saved_state_registry_owner = 0x7f0a09a2;

  public static int view_tree_view_model_store_owner = 0x7f0a09a3;

  public static int visible = 0x7f0a09a5;

  public static int visible_removing_fragment_view_tag = 0x7f0a09a6;

  public static int west = 0x7f0a09d7;

  /**
   * wrap, wrap_content and wrap_content_constrained take 0x7f0a09de, 0x7f0a09df and 0x7f0a09e0,
   * each name extending the one before it.
   */
  public static int wrap = 0x7f0a09de;

  public static int wrap_content = 0x7f0a09df;

  public static int wrap_content_constrained = 0x7f0a09e0;

  public static int x_left = 0x7f0a09e7;

  /**
   * Highest value in the table, so the ids span 0x7f0a0006 to 0x7f0a09e8; keeping the ascending
   * order means a name sorting after this one needs a larger value.
   */
  public static int x_right = 0x7f0a09e8;

  private R$id() {}
}
