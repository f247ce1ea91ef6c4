/*
 * Maps the names of string resources to int IDs, so that Java code can ask the Android resource
 * system for localized text instead of hard-coding it. The class holds only public static final
 * int fields and a private constructor, so it has no state, no required call order and nothing to
 * create. Callers pass a field such as R$string.cancel to Context.getString or
 * TextView.setText(int), and the platform returns the text that fits the current configuration.
 * The values climb by one from 0x7f110000 at the first field to 0x7f11033b at the last, so all 828
 * IDs share their upper 16 bits.
 */
package com.cysator.tianchang.threefullcoverage;

/**
 * The class is final and has only a private constructor, so it can be neither subclassed nor
 * instantiated; the constants are reached statically. The '$' is an ordinary Java identifier
 * character here, so this is a top-level class whose name callers must spell as R$string.
 */
public final class R$string {
  /**
   * First entry, at offset 0 from the base 0x7f110000. Like every field here it holds an ID, not
   * the configured text, and code that wants the text must call getString(R$string.QQAppId) at
   * runtime. Reading the field directly gives 0x7f110000, which is 2131820544 in decimal: 0x7f
   * times 2^24 is 2130706432, plus 0x11 times 2^16 is 1114112.
   */
  public static final int QQAppId = 0x7f110000;

  /**
   * Only the low 16 bits tell entries apart. Subtracting 0x7f110000 from any value in the class
   * gives its zero-based position in the listing, so 0x7f110001 minus 0x7f110000 equals 1, which
   * marks this as the second field.
   */
  public static final int abc_action_bar_home_description = 0x7f110001;

  public static final int abc_action_bar_up_description = 0x7f110002;

  public static final int abc_action_menu_overflow_description = 0x7f110003;

  public static final int abc_action_mode_done = 0x7f110004;

  public static final int abc_activity_chooser_view_see_all = 0x7f110005;

  public static final int abc_activitychooserview_choose_application = 0x7f110006;

  public static final int abc_capital_off = 0x7f110007;

  public static final int abc_capital_on = 0x7f110008;

  public static final int abc_menu_alt_shortcut_label = 0x7f110009;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f11000a;

  public static final int abc_menu_delete_shortcut_label = 0x7f11000b;

  public static final int abc_menu_enter_shortcut_label = 0x7f11000c;

  public static final int abc_menu_function_shortcut_label = 0x7f11000d;

  public static final int abc_menu_meta_shortcut_label = 0x7f11000e;

  public static final int abc_menu_shift_shortcut_label = 0x7f11000f;

  public static final int abc_menu_space_shortcut_label = 0x7f110010;

  public static final int abc_menu_sym_shortcut_label = 0x7f110011;

  public static final int abc_prepend_shortcut_label = 0x7f110012;

  /**
   * Every field is a static final int set from a literal, so javac treats it as a constant
   * expression and copies the number into each class that reads it. A class compiled against one
   * listing keeps the old number even after this file changes. Any edit to these values therefore
   * needs every dependent class recompiled, or lookups will reach a different resource or a
   * missing one.
   */
  public static final int abc_search_hint = 0x7f110013;

  public static final int abc_searchview_description_clear = 0x7f110014;

  public static final int abc_searchview_description_query = 0x7f110015;

  public static final int abc_searchview_description_search = 0x7f110016;

  public static final int abc_searchview_description_submit = 0x7f110017;

  public static final int abc_searchview_description_voice = 0x7f110018;

  public static final int abc_shareactionprovider_share_with = 0x7f110019;

  public static final int abc_shareactionprovider_share_with_application = 0x7f11001a;

  public static final int abc_toolbar_collapse_description = 0x7f11001b;

  /**
   * Offset 0x1c, which is 28, because the first entry and 27 abc_ entries come before it.
   * Concatenating the field into text, as in "" + about, produces the digits 2131820572
   * (2131820544 + 28) and not the resource text. Readable text must come through getString or
   * setText(int).
   */
  public static final int about = 0x7f11001c;

  public static final int about_us = 0x7f11001d;

  public static final int activity_nossign_cant_exam = 0x7f11001e;

  public static final int activity_nossign_cant_question = 0x7f11001f;

  public static final int activity_nostar_cant_exam = 0x7f110020;

  public static final int activity_nostar_cant_question = 0x7f110021;

  public static final int add_an_agenda = 0x7f110022;

  public static final int add_an_agenda_succeed = 0x7f110023;

  public static final int add_off_this_month = 0x7f110024;

  /**
   * Methods that have an int resource-ID overload, such as Toast.makeText(Context, int, int) and
   * TextView.setText(int), take this field as it is. Where only a CharSequence parameter exists,
   * the field must go through getString first, because an int is not a CharSequence and the call
   * would not compile.
   */
  public static final int add_successful = 0x7f110025;

  public static final int add_this_courese_to_my_for_credit = 0x7f110026;

  public static final int add_time = 0x7f110027;

  public static final int address = 0x7f110028;

  public static final int album = 0x7f110029;

  /**
   * As constant expressions, these fields can serve as case labels in a switch over an int ID, for
   * example case R$string.alivc_adv_video_tips. Two equal labels would be a compile error. Because
   * the values in this class rise strictly, any set of them can share one switch.
   */
  public static final int alivc_adv_video_tips = 0x7f11002a;

  public static final int alivc_alivc_replay_msg = 0x7f11002b;

  public static final int alivc_brightness = 0x7f11002c;

  public static final int alivc_btn_download = 0x7f11002d;

  public static final int alivc_btn_projection = 0x7f11002e;

  public static final int alivc_center = 0x7f11002f;

  public static final int alivc_check_list_close = 0x7f110030;

  public static final int alivc_control = 0x7f110031;

  public static final int alivc_danmaku_position_Three_fourths = 0x7f110032;

  public static final int alivc_danmaku_position_half = 0x7f110033;

  public static final int alivc_danmaku_position_quarter = 0x7f110034;

  public static final int alivc_danmaku_position_unlimit = 0x7f110035;

  public static final int alivc_danmaku_screen_cost_title = 0x7f110036;

  public static final int alivc_danmaku_setting_alpha = 0x7f110037;

  public static final int alivc_danmaku_setting_default = 0x7f110038;

  public static final int alivc_danmaku_setting_region = 0x7f110039;

  public static final int alivc_danmaku_setting_speed = 0x7f11003a;

  public static final int alivc_danmaku_setting_title = 0x7f11003b;

  public static final int alivc_danmaku_text_1 = 0x7f11003c;

  public static final int alivc_danmaku_text_2 = 0x7f11003d;

  public static final int alivc_danmaku_text_3 = 0x7f11003e;

  /**
   * Offset 0x3f, which is 63. The next field, alivc_error_msg, moves to 0x40 with no gap, so the
   * hex digits carry normally and the entries form one run with no holes.
   */
  public static final int alivc_error_code = 0x7f11003f;

  public static final int alivc_error_msg = 0x7f110040;

  public static final int alivc_fd_definition = 0x7f110041;

  public static final int alivc_hd_definition = 0x7f110042;

  public static final int alivc_k2_definition = 0x7f110043;

  public static final int alivc_k4_definition = 0x7f110044;

  public static final int alivc_ld_definition = 0x7f110045;

  public static final int alivc_left_side = 0x7f110046;

  public static final int alivc_loading = 0x7f110047;

  public static final int alivc_loop_close = 0x7f110048;

  public static final int alivc_loop_open = 0x7f110049;

  public static final int alivc_loop_title = 0x7f11004a;

  public static final int alivc_marquee_test = 0x7f11004b;

  public static final int alivc_mts_fhd_definition = 0x7f11004c;

  public static final int alivc_mts_hd_definition = 0x7f11004d;

  public static final int alivc_mts_ld_definition = 0x7f11004e;

  public static final int alivc_mts_sd_definition = 0x7f11004f;

  public static final int alivc_mts_xld_definition = 0x7f110050;

  public static final int alivc_net_state_mobile = 0x7f110051;

  public static final int alivc_net_state_mobile_no = 0x7f110052;

  public static final int alivc_net_state_mobile_yes = 0x7f110053;

  public static final int alivc_od_definition = 0x7f110054;

  public static final int alivc_operator_play = 0x7f110055;

  /**
   * If an ID from this class is missing from the resource table the app runs with, getString
   * throws Resources.NotFoundException rather than returning null or empty text. The constants and
   * the packaged resources must therefore come from the same build, or this lookup fails at
   * runtime instead of at compile time.
   */
  public static final int alivc_player_delete_failed = 0x7f110056;

  public static final int alivc_player_device_name = 0x7f110057;

  public static final int alivc_player_get_sts_failed = 0x7f110058;

  public static final int alivc_player_not_check_any_browser = 0x7f110059;

  public static final int alivc_player_play_screening_fail = 0x7f11005a;

  public static final int alivc_player_redownload = 0x7f11005b;

  public static final int alivc_player_trailer_open = 0x7f11005c;

  public static final int alivc_player_trailer_play_again = 0x7f11005d;

  public static final int alivc_player_trailer_player_tips = 0x7f11005e;

  public static final int alivc_player_trailer_tips = 0x7f11005f;

  public static final int alivc_progress = 0x7f110060;

  public static final int alivc_replay = 0x7f110061;

  public static final int alivc_retry = 0x7f110062;

  public static final int alivc_right_side = 0x7f110063;

  public static final int alivc_scale = 0x7f110064;

  public static final int alivc_scale_aspect_fill = 0x7f110065;

  public static final int alivc_scale_aspect_fit = 0x7f110066;

  public static final int alivc_scale_to_fill = 0x7f110067;

  public static final int alivc_screen_cost_exit = 0x7f110068;

  public static final int alivc_screen_costting = 0x7f110069;

  public static final int alivc_sd_definition = 0x7f11006a;

  public static final int alivc_send = 0x7f11006b;

  public static final int alivc_speed = 0x7f11006c;

  public static final int alivc_speed_mode = 0x7f11006d;

  public static final int alivc_speed_one_times = 0x7f11006e;

  public static final int alivc_speed_opt_times = 0x7f11006f;

  public static final int alivc_speed_optf_times = 0x7f110070;

  public static final int alivc_speed_tips = 0x7f110071;

  public static final int alivc_speed_twice_times = 0x7f110072;

  public static final int alivc_video_download_finish_tips = 0x7f110073;

  public static final int alivc_volume = 0x7f110074;

  public static final int all_company = 0x7f110075;

  public static final int all_evaluation = 0x7f110076;

  public static final int all_leacture = 0x7f110077;

  public static final int all_message = 0x7f110078;

  public static final int all_question = 0x7f110079;

  public static final int all_reply = 0x7f11007a;

  public static final int all_types = 0x7f11007b;

  public static final int already_expired = 0x7f11007c;

  public static final int anonymous_evaluation = 0x7f11007d;

  public static final int answer = 0x7f11007e;

  public static final int apk_download_failed = 0x7f11007f;

  /**
   * The ID stays the same in every locale. The text it resolves to depends on the Configuration of
   * the Context used for the lookup, so after a language change the string has to be looked up
   * again; text cached earlier keeps the old language.
   */
  public static final int app_language = 0x7f110080;

  public static final int app_message = 0x7f110081;

  /**
   * Offset 0x82, which is 8 × 16 + 2 = 130, so 130 fields come before this one. In decimal the
   * value is 2131820544 + 130 = 2131820674.
   */
  public static final int app_name = 0x7f110082;

  public static final int app_name_training = 0x7f110083;

  public static final int appbar_scrolling_view_behavior = 0x7f110084;

  public static final int applied = 0x7f110085;

  public static final int applied_succeed = 0x7f110086;

  public static final int apply = 0x7f110087;

  public static final int apply_number_credit = 0x7f110088;

  /**
   * Whatever its name suggests, this field is an int ID. Code that needs the address text must
   * resolve it through a Context and cannot use this number as the address itself.
   */
  public static final int approvalH5Url = 0x7f110089;

  public static final int approve = 0x7f11008a;

  public static final int as_eip_email = 0x7f11008b;

  public static final int ask_questions = 0x7f11008c;

  public static final int audio = 0x7f11008d;

  public static final int authorization_again = 0x7f11008e;

  public static final int available_to_try = 0x7f11008f;

  public static final int bad = 0x7f110090;

  public static final int banner_adapter_null_error = 0x7f110091;

  public static final int banner_adapter_use_error = 0x7f110092;

  public static final int begun = 0x7f110093;

  public static final int bottom_sheet_behavior = 0x7f110094;

  public static final int browse = 0x7f110095;

  public static final int brvah_app_name = 0x7f110096;

  public static final int brvah_load_end = 0x7f110097;

  public static final int brvah_load_failed = 0x7f110098;

  public static final int brvah_loading = 0x7f110099;

  /**
   * Holds only the ID 0x7f11009a, offset 9 × 16 + 10 = 154. The text it refers to can be read only
   * through a Context or Resources instance, so code that needs it must run after one is
   * available.
   */
  public static final int buglyAppId = 0x7f11009a;

  public static final int calender_query_mode_month = 0x7f11009b;

  public static final int calender_query_mode_week = 0x7f11009c;

  public static final int camera_permissions_disabled = 0x7f11009d;

  public static final int can_try = 0x7f11009e;

  /**
   * Offset 0x9f, which is 159, so the decimal value is 2131820703. Two ID fields can be compared
   * with ==. Text from two lookups has to be compared with equals, because getString can return
   * distinct String objects with the same content.
   */
  public static final int cancel = 0x7f11009f;

  public static final int cancel_application = 0x7f1100a0;

  public static final int cancel_apply_number_credit = 0x7f1100a1;

  public static final int cancel_apply_text = 0x7f1100a2;

  public static final int cancel_loading = 0x7f1100a3;

  public static final int cancel_succeed = 0x7f1100a4;

  public static final int cannot_be_recognized = 0x7f1100a5;

  public static final int cannot_select_repeat = 0x7f1100a6;

  public static final int catalog = 0x7f1100a7;

  public static final int categories_max = 0x7f1100a8;

  public static final int category = 0x7f1100a9;

  public static final int category_share = 0x7f1100aa;

  public static final int certificate_number = 0x7f1100ab;

  public static final int chapter = 0x7f1100ac;

  public static final int chapter_nos = 0x7f1100ad;

  /**
   * Every value here is below 0x80000000, so the sign bit is clear and signed int comparisons
   * order the IDs just as their hex form does: 0x7f1100ae sorts after 0x7f1100ad and before
   * 0x7f1100af. Range checks such as id >= 0x7f110000 && id <= 0x7f11033b hold for each field in
   * the class.
   */
  public static final int character_counter_content_description = 0x7f1100ae;

  public static final int character_counter_overflowed_content_description = 0x7f1100af;

  public static final int character_counter_pattern = 0x7f1100b0;

  public static final int check_version_failed = 0x7f1100b1;

  public static final int chip_text = 0x7f1100b2;

  public static final int class_schedule = 0x7f1100b3;

  public static final int clear_cache = 0x7f1100b4;

  public static final int clear_text_end_icon_content_description = 0x7f1100b5;

  public static final int click_apply = 0x7f1100b6;

  public static final int close = 0x7f1100b7;

  public static final int close_gps_permission = 0x7f1100b8;

  public static final int commit = 0x7f1100b9;

  public static final int company = 0x7f1100ba;

  public static final int complete_the_conditions = 0x7f1100bb;

  public static final int completed = 0x7f1100bc;

  public static final int conditions = 0x7f1100bd;

  public static final int continue_studying = 0x7f1100be;

  public static final int copy = 0x7f1100bf;

  public static final int copy_success = 0x7f1100c0;

  public static final int copy_unsuccessful = 0x7f1100c1;

  public static final int corporate_training = 0x7f1100c2;

  public static final int corporate_training_line = 0x7f1100c3;

  public static final int count_study = 0x7f1100c4;

  public static final int course = 0x7f1100c5;

  public static final int course_catalog = 0x7f1100c6;

  public static final int course_catalog_empt = 0x7f1100c7;

  public static final int course_detail = 0x7f1100c8;

  public static final int course_evaluation = 0x7f1100c9;

  public static final int course_evaluation_quan = 0x7f1100ca;

  public static final int course_introduce = 0x7f1100cb;

  public static final int course_list = 0x7f1100cc;

  public static final int course_notice = 0x7f1100cd;

  public static final int course_of_study = 0x7f1100ce;

  public static final int course_question = 0x7f1100cf;

  public static final int course_tecturer = 0x7f1100d0;

  public static final int credit = 0x7f1100d1;

  public static final int credit_insufficient = 0x7f1100d2;

  public static final int credits_record = 0x7f1100d3;

  /**
   * The values follow position in the listing, offset 0xd4 = 212 here. They are therefore not
   * stable keys if entries are added or removed ahead of this one. Storing the number in
   * preferences, databases or saved state that must outlive an update ties that data to this exact
   * listing.
   */
  public static final int crop__cancel = 0x7f1100d4;

  public static final int crop__done = 0x7f1100d5;

  public static final int crop__pick_error = 0x7f1100d6;

  public static final int crop__saving = 0x7f1100d7;

  public static final int crop__wait = 0x7f1100d8;

  public static final int day = 0x7f1100d9;

  public static final int deal_feedback = 0x7f1100da;

  public static final int default_sort = 0x7f1100db;

  public static final int delete = 0x7f1100dc;

  public static final int department = 0x7f1100dd;

  public static final int department_sharing = 0x7f1100de;

  public static final int department_sharing_line = 0x7f1100df;

  public static final int desc = 0x7f1100e0;

  public static final int detail = 0x7f1100e1;

  public static final int details = 0x7f1100e2;

  public static final int discover_new_version = 0x7f1100e3;

  public static final int do_not_join = 0x7f1100e4;

  public static final int document = 0x7f1100e5;

  public static final int domestic = 0x7f1100e6;

  public static final int dont_take_exam = 0x7f1100e7;

  public static final int down_load_already = 0x7f1100e8;

  /**
   * getString(id, formatArgs) formats the resource text through String.format in the current
   * locale. The int here does not show how many arguments the text expects, so callers must match
   * the specifiers in the resource text itself.
   */
  public static final int download_percentage = 0x7f1100e9;

  public static final int downloading = 0x7f1100ea;

  public static final int drop_to_refresh = 0x7f1100eb;

  public static final int duration = 0x7f1100ec;

  public static final int edit = 0x7f1100ed;

  public static final int edit_course_type = 0x7f1100ee;

  public static final int edit_hint_textview = 0x7f1100ef;

  public static final int efficient = 0x7f1100f0;

  public static final int employee_only = 0x7f1100f1;

  public static final int end_time = 0x7f1100f2;

  public static final int error_icon_content_description = 0x7f1100f3;

  public static final int estimate = 0x7f1100f4;

  public static final int estimate_count = 0x7f1100f5;

  public static final int evaluation_cannot_be_empt = 0x7f1100f6;

  public static final int evaluation_cannot_no_score = 0x7f1100f7;

  public static final int exam_notice = 0x7f1100f8;

  public static final int exercise = 0x7f1100f9;

  public static final int exit = 0x7f1100fa;

  public static final int expired = 0x7f1100fb;

  public static final int exposed_dropdown_menu_content_description = 0x7f1100fc;

  public static final int fab_transformation_scrim_behavior = 0x7f1100fd;

  public static final int fab_transformation_sheet_behavior = 0x7f1100fe;

  /**
   * Offset 0xff, which is 255: the largest offset whose low byte can still grow without a carry
   * into the next hex digit.
   */
  public static final int failed_operation = 0x7f1100ff;

  /**
   * Offset 0x100, which is 256. The carry from 0x7f1100ff reaches the third hex digit, and the run
   * goes on with no gap: 0x7f1100ff + 1 = 0x7f110100.
   */
  public static final int feedback = 0x7f110100;

  public static final int file_loading_wait = 0x7f110101;

  public static final int file_max_length_5m = 0x7f110102;

  public static final int file_not_support_review = 0x7f110103;

  public static final int file_path_empty = 0x7f110104;

  public static final int file_to_read = 0x7f110105;

  public static final int fill_question = 0x7f110106;

  public static final int fill_question_before = 0x7f110107;

  public static final int finish = 0x7f110108;

  public static final int finish_progress_tips = 0x7f110109;

  public static final int finished = 0x7f11010a;

  public static final int followed = 0x7f11010b;

  public static final int forget_password = 0x7f11010c;

  public static final int format_not_supported = 0x7f11010d;

  public static final int fri = 0x7f11010e;

  public static final int from_to = 0x7f11010f;

  public static final int function_development = 0x7f110110;

  public static final int get_score = 0x7f110111;

  public static final int get_verfycode_first = 0x7f110112;

  public static final int get_verify_code = 0x7f110113;

  public static final int good = 0x7f110114;

  public static final int goto_exam = 0x7f110115;

  public static final int gravity_center = 0x7f110116;

  public static final int gravity_left = 0x7f110117;

  public static final int gravity_right = 0x7f110118;

  public static final int great = 0x7f110119;

  public static final int growth_plan = 0x7f11011a;

  public static final int haved = 0x7f11011b;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f11011c;

  public static final int history = 0x7f11011d;

  public static final int home = 0x7f11011e;

  public static final int home_today = 0x7f11011f;

  public static final int hottest = 0x7f110120;

  public static final int hour = 0x7f110121;

  public static final int i_want_feedback = 0x7f110122;

  public static final int icon_content_description = 0x7f110123;

  public static final int icp_registration_number = 0x7f110124;

  public static final int image_text = 0x7f110125;

  public static final int indicator_color_error = 0x7f110126;

  public static final int indicator_null_error = 0x7f110127;

  public static final int input_email = 0x7f110128;

  public static final int input_mobile = 0x7f110129;

  public static final int input_password = 0x7f11012a;

  public static final int input_question_desc = 0x7f11012b;

  public static final int input_question_title = 0x7f11012c;

  public static final int input_reply = 0x7f11012d;

  public static final int input_text_password = 0x7f11012e;

  public static final int input_type_domain = 0x7f11012f;

  public static final int input_type_normal = 0x7f110130;

  public static final int input_username = 0x7f110131;

  public static final int install = 0x7f110132;

  public static final int introduce = 0x7f110133;

  public static final int invalid = 0x7f110134;

  public static final int is_recently_learned = 0x7f110135;

  public static final int is_top = 0x7f110136;

  public static final int issue_time = 0x7f110137;

  public static final int item_view_role_description = 0x7f110138;

  public static final int jion_exam = 0x7f110139;

  public static final int jion_exam_before = 0x7f11013a;

  public static final int jioned_ifelse = 0x7f11013b;

  public static final int job_responsibilities = 0x7f11013c;

  public static final int join_exam_num = 0x7f11013d;

  public static final int join_study = 0x7f11013e;

  public static final int joined_study = 0x7f11013f;

  public static final int jump_over = 0x7f110140;

  public static final int knowledge_base = 0x7f110141;

  public static final int last_time_to_learn = 0x7f110142;

  public static final int latest_news = 0x7f110143;

  public static final int learnin_progress = 0x7f110144;

  public static final int least_one = 0x7f110145;

  public static final int lecturer_has_replied = 0x7f110146;

  public static final int lecturer_question = 0x7f110147;

  public static final int load_complete = 0x7f110148;

  public static final int load_failure = 0x7f110149;

  public static final int loading = 0x7f11014a;

  public static final int loading_ing = 0x7f11014b;

  public static final int login_succeed = 0x7f11014c;

  public static final int login_tv = 0x7f11014d;

  public static final int loginout = 0x7f11014e;

  public static final int loginout_tv = 0x7f11014f;

  public static final int map_introduction = 0x7f110150;

  public static final int mark = 0x7f110151;

  public static final int material_slider_range_end = 0x7f110152;

  public static final int material_slider_range_start = 0x7f110153;

  public static final int max8categories = 0x7f110154;

  public static final int me = 0x7f110155;

  public static final int meeting_id = 0x7f110156;

  public static final int meeting_id_copy_succeed = 0x7f110157;

  public static final int message = 0x7f110158;

  public static final int message_clear = 0x7f110159;

  public static final int message_receive = 0x7f11015a;

  public static final int message_received = 0x7f11015b;

  public static final int message_record_empt = 0x7f11015c;

  public static final int micro_lessons = 0x7f11015d;

  public static final int minute = 0x7f11015e;

  public static final int minutes = 0x7f11015f;

  public static final int mon = 0x7f110160;

  public static final int month = 0x7f110161;

  public static final int month_sonsumption = 0x7f110162;

  public static final int mooc = 0x7f110163;

  public static final int mooc_list = 0x7f110164;

  public static final int more = 0x7f110165;

  public static final int more_estimate = 0x7f110166;

  public static final int more_evaluation = 0x7f110167;

  public static final int most_eight = 0x7f110168;

  /**
   * Offset 0x169 = 256 + 96 + 9 = 361. As with the other entries, the name tells nothing the int
   * does not. Only the resource lookup at runtime joins this number to any text.
   */
  public static final int mtrl_badge_numberless_content_description = 0x7f110169;

  public static final int mtrl_chip_close_icon_content_description = 0x7f11016a;

  public static final int mtrl_exceed_max_badge_number_content_description = 0x7f11016b;

  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f11016c;

  public static final int mtrl_picker_a11y_next_month = 0x7f11016d;

  public static final int mtrl_picker_a11y_prev_month = 0x7f11016e;

  public static final int mtrl_picker_announce_current_selection = 0x7f11016f;

  public static final int mtrl_picker_cancel = 0x7f110170;

  public static final int mtrl_picker_confirm = 0x7f110171;

  public static final int mtrl_picker_date_header_selected = 0x7f110172;

  public static final int mtrl_picker_date_header_title = 0x7f110173;

  public static final int mtrl_picker_date_header_unselected = 0x7f110174;

  public static final int mtrl_picker_day_of_week_column_header = 0x7f110175;

  public static final int mtrl_picker_invalid_format = 0x7f110176;

  public static final int mtrl_picker_invalid_format_example = 0x7f110177;

  public static final int mtrl_picker_invalid_format_use = 0x7f110178;

  public static final int mtrl_picker_invalid_range = 0x7f110179;

  public static final int mtrl_picker_navigate_to_year_description = 0x7f11017a;

  public static final int mtrl_picker_out_of_range = 0x7f11017b;

  public static final int mtrl_picker_range_header_only_end_selected = 0x7f11017c;

  public static final int mtrl_picker_range_header_only_start_selected = 0x7f11017d;

  public static final int mtrl_picker_range_header_selected = 0x7f11017e;

  public static final int mtrl_picker_range_header_title = 0x7f11017f;

  public static final int mtrl_picker_range_header_unselected = 0x7f110180;

  public static final int mtrl_picker_save = 0x7f110181;

  public static final int mtrl_picker_text_input_date_hint = 0x7f110182;

  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f110183;

  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f110184;

  public static final int mtrl_picker_text_input_day_abbr = 0x7f110185;

  public static final int mtrl_picker_text_input_month_abbr = 0x7f110186;

  public static final int mtrl_picker_text_input_year_abbr = 0x7f110187;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f110188;

  public static final int mtrl_picker_toggle_to_day_selection = 0x7f110189;

  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f11018a;

  public static final int mtrl_picker_toggle_to_year_selection = 0x7f11018b;

  public static final int my = 0x7f11018c;

  public static final int my_certificate = 0x7f11018d;

  public static final int my_course = 0x7f11018e;

  public static final int my_exam = 0x7f11018f;

  public static final int my_feedback = 0x7f110190;

  public static final int my_study = 0x7f110191;

  public static final int my_study_course = 0x7f110192;

  public static final int my_teacher = 0x7f110193;

  public static final int my_training = 0x7f110194;

  public static final int my_training_calendar = 0x7f110195;

  public static final int mystudy = 0x7f110196;

  public static final int network_disconnected = 0x7f110197;

  public static final int network_wrong = 0x7f110198;

  public static final int new_news = 0x7f110199;

  public static final int newest = 0x7f11019a;

  public static final int next_step = 0x7f11019b;

  public static final int no_cache_to_clean = 0x7f11019c;

  public static final int no_content_found = 0x7f11019d;

  public static final int no_course_resourse = 0x7f11019e;

  public static final int no_courses = 0x7f11019f;

  public static final int no_credit_records = 0x7f1101a0;

  /**
   * Offset 0x1a1 = 256 + 160 + 1 = 417, decimal 2131820961. When a raw ID turns up in logs,
   * Resources.getResourceEntryName on that number gives back the field name, provided the resource
   * table matches this class.
   */
  public static final int no_data = 0x7f1101a1;

  public static final int no_estimate = 0x7f1101a2;

  public static final int no_learning_content = 0x7f1101a3;

  public static final int no_link = 0x7f1101a4;

  public static final int no_login_require = 0x7f1101a5;

  public static final int no_message = 0x7f1101a6;

  public static final int no_micro_lessons = 0x7f1101a7;

  public static final int no_more_data = 0x7f1101a8;

  public static final int no_network = 0x7f1101a9;

  public static final int no_news_yet = 0x7f1101aa;

  public static final int no_personal_certificate = 0x7f1101ab;

  public static final int no_problem = 0x7f1101ac;

  public static final int no_qq_app = 0x7f1101ad;

  public static final int no_relevant_certificate_found = 0x7f1101ae;

  public static final int no_reply = 0x7f1101af;

  public static final int no_wechat_app = 0x7f1101b0;

  public static final int no_write_permission = 0x7f1101b1;

  public static final int non_enterprise_employees = 0x7f1101b2;

  public static final int not_enrolled_in_study = 0x7f1101b3;

  public static final int not_followed = 0x7f1101b4;

  public static final int not_limited = 0x7f1101b5;

  public static final int not_need_apply = 0x7f1101b6;

  public static final int not_studying = 0x7f1101b7;

  public static final int notes_num = 0x7f1101b8;

  public static final int notification_close_des = 0x7f1101b9;

  public static final int notstarted = 0x7f1101ba;

  public static final int num_learning = 0x7f1101bb;

  public static final int number_of_learners = 0x7f1101bc;

  public static final int number_of_sign = 0x7f1101bd;

  public static final int officical_website = 0x7f1101be;

  public static final int officical_wechat = 0x7f1101bf;

  public static final int offline_training = 0x7f1101c0;

  public static final int online_courses = 0x7f1101c1;

  public static final int open_content = 0x7f1101c2;

  public static final int open_gps_permission = 0x7f1101c3;

  public static final int optional_choose_limit3 = 0x7f1101c4;

  public static final int ordinary = 0x7f1101c5;

  public static final int other_login_type = 0x7f1101c6;

  public static final int overseas = 0x7f1101c7;

  public static final int password = 0x7f1101c8;

  public static final int password_toggle_content_description = 0x7f1101c9;

  public static final int path_password_eye = 0x7f1101ca;

  public static final int path_password_eye_mask_strike_through = 0x7f1101cb;

  public static final int path_password_eye_mask_visible = 0x7f1101cc;

  public static final int path_password_strike_through = 0x7f1101cd;

  public static final int pending_approval = 0x7f1101ce;

  public static final int pending_reply = 0x7f1101cf;

  public static final int people_have_apply = 0x7f1101d0;

  public static final int people_have_jionin = 0x7f1101d1;

  public static final int people_have_study = 0x7f1101d2;

  public static final int period = 0x7f1101d3;

  public static final int period_nos = 0x7f1101d4;

  public static final int period_tag = 0x7f1101d5;

  public static final int permission_access_coarse_location_hint = 0x7f1101d6;

  public static final int permission_access_fine_location_hint = 0x7f1101d7;

  public static final int permission_call_phone_hint = 0x7f1101d8;

  public static final int permission_camera_hint = 0x7f1101d9;

  public static final int permission_get_accounts_hint = 0x7f1101da;

  public static final int permission_read_external_hint = 0x7f1101db;

  public static final int permission_read_phone_hint = 0x7f1101dc;

  public static final int permission_recode_audio_hint = 0x7f1101dd;

  public static final int permission_white_external_hint = 0x7f1101de;

  /**
   * Offset 0x1df = 256 + 208 + 15 = 479. Resource IDs in an int-typed Bundle or Intent extra stay
   * plain numbers. A receiver built from a different listing would read them against other
   * entries, so such extras should not cross builds.
   */
  public static final int permissionx_access_background_location = 0x7f1101df;

  public static final int permissionx_manage_external_storage = 0x7f1101e0;

  public static final int permissionx_request_install_packages = 0x7f1101e1;

  public static final int permissionx_system_alert_window = 0x7f1101e2;

  public static final int permissionx_write_settings = 0x7f1101e3;

  public static final int permit = 0x7f1101e4;

  public static final int personal_schedule = 0x7f1101e5;

  public static final int phone_has_been_registed = 0x7f1101e6;

  public static final int phone_number = 0x7f1101e7;

  public static final int photograph = 0x7f1101e8;

  public static final int pickerview_cancel = 0x7f1101e9;

  public static final int pickerview_day = 0x7f1101ea;

  public static final int pickerview_hours = 0x7f1101eb;

  public static final int pickerview_minutes = 0x7f1101ec;

  public static final int pickerview_month = 0x7f1101ed;

  public static final int pickerview_seconds = 0x7f1101ee;

  public static final int pickerview_submit = 0x7f1101ef;

  public static final int pickerview_year = 0x7f1101f0;

  public static final int picture_all_audio = 0x7f1101f1;

  public static final int picture_audio = 0x7f1101f2;

  public static final int picture_audio_empty = 0x7f1101f3;

  public static final int picture_audio_error = 0x7f1101f4;

  public static final int picture_camera = 0x7f1101f5;

  public static final int picture_camera_roll = 0x7f1101f6;

  public static final int picture_camera_roll_num = 0x7f1101f7;

  public static final int picture_cancel = 0x7f1101f8;

  public static final int picture_choose_limit_seconds = 0x7f1101f9;

  public static final int picture_choose_max_seconds = 0x7f1101fa;

  public static final int picture_choose_min_seconds = 0x7f1101fb;

  public static final int picture_completed = 0x7f1101fc;

  public static final int picture_confirm = 0x7f1101fd;

  public static final int picture_data_exception = 0x7f1101fe;

  /**
   * Offset 0x1ff, which is 511, the last value before the next carry.
   */
  public static final int picture_data_null = 0x7f1101ff;

  /**
   * Offset 0x200, which is 512, reached from 0x7f1101ff by adding one. The second carry again
   * leaves no gap in the run.
   */
  public static final int picture_default_original_image = 0x7f110200;

  public static final int picture_done = 0x7f110201;

  public static final int picture_done_front_num = 0x7f110202;

  public static final int picture_editor = 0x7f110203;

  public static final int picture_empty = 0x7f110204;

  public static final int picture_empty_audio_title = 0x7f110205;

  public static final int picture_empty_title = 0x7f110206;

  public static final int picture_error = 0x7f110207;

  public static final int picture_gif_tag = 0x7f110208;

  public static final int picture_go_setting = 0x7f110209;

  public static final int picture_jurisdiction = 0x7f11020a;

  public static final int picture_know = 0x7f11020b;

  public static final int picture_long_chart = 0x7f11020c;

  public static final int picture_message_audio_max_num = 0x7f11020d;

  public static final int picture_message_max_num = 0x7f11020e;

  public static final int picture_message_video_max_num = 0x7f11020f;

  public static final int picture_min_img_num = 0x7f110210;

  public static final int picture_min_video_num = 0x7f110211;

  public static final int picture_not_crop_data = 0x7f110212;

  public static final int picture_original_image = 0x7f110213;

  public static final int picture_pause_audio = 0x7f110214;

  public static final int picture_photo_camera = 0x7f110215;

  public static final int picture_photo_pictures = 0x7f110216;

  public static final int picture_photo_recording = 0x7f110217;

  public static final int picture_photograph = 0x7f110218;

  public static final int picture_play_audio = 0x7f110219;

  public static final int picture_please = 0x7f11021a;

  public static final int picture_please_select = 0x7f11021b;

  public static final int picture_preview = 0x7f11021c;

  public static final int picture_preview_image_num = 0x7f11021d;

  public static final int picture_preview_num = 0x7f11021e;

  public static final int picture_prompt = 0x7f11021f;

  public static final int picture_prompt_content = 0x7f110220;

  public static final int picture_quit_audio = 0x7f110221;

  public static final int picture_record_video = 0x7f110222;

  public static final int picture_recording_time_is_short = 0x7f110223;

  public static final int picture_rule = 0x7f110224;

  public static final int picture_save_error = 0x7f110225;

  public static final int picture_save_success = 0x7f110226;

  public static final int picture_select = 0x7f110227;

  public static final int picture_send = 0x7f110228;

  public static final int picture_send_num = 0x7f110229;

  public static final int picture_stop_audio = 0x7f11022a;

  public static final int picture_take_picture = 0x7f11022b;

  public static final int picture_tape = 0x7f11022c;

  public static final int picture_video_error = 0x7f11022d;

  public static final int picture_video_toast = 0x7f11022e;

  public static final int picture_warning = 0x7f11022f;

  public static final int picture_webp_tag = 0x7f110230;

  public static final int plan = 0x7f110231;

  public static final int please_enter_evaluation = 0x7f110232;

  public static final int please_enter_question = 0x7f110233;

  public static final int please_input_new_pwd = 0x7f110234;

  public static final int please_input_verify_code = 0x7f110235;

  public static final int please_input_your_phone_number = 0x7f110236;

  public static final int please_install_zoom = 0x7f110237;

  public static final int please_join_study_first = 0x7f110238;

  public static final int please_open_call_privileged = 0x7f110239;

  public static final int please_open_camera_permission = 0x7f11023a;

  public static final int please_open_gps_permission = 0x7f11023b;

  public static final int please_open_read_phone_state_permission = 0x7f11023c;

  public static final int please_open_read_write_permission = 0x7f11023d;

  public static final int please_repeat_password = 0x7f11023e;

  public static final int please_to_pc = 0x7f11023f;

  public static final int please_wait_reply = 0x7f110240;

  public static final int popularity_ranking = 0x7f110241;

  public static final int portal_department_info_tech = 0x7f110242;

  public static final int post = 0x7f110243;

  public static final int post_study_map = 0x7f110244;

  public static final int pre_training_ended = 0x7f110245;

  public static final int pre_training_not_start = 0x7f110246;

  public static final int preview_certificate = 0x7f110247;

  public static final int privacy_agreement = 0x7f110248;

  public static final int pull_up_load_more = 0x7f110249;

  public static final int pwd_leess8 = 0x7f11024a;

  public static final int pwd_mixture = 0x7f11024b;

  public static final int pwd_not_equals = 0x7f11024c;

  /**
   * Its value keeps the one-step progression: 0x7f11024c + 1 = 0x7f11024d, offset 2 × 256 + 4 × 16
   * + 13 = 589.
   */
  public static final int galrenex_name = 0x7f11024d;

  /**
   * Like the other configuration-style names, this is only an int ID, offset 0x24e = 590. The host
   * text must be fetched through a Context before it can be compared with an incoming value.
   */
  public static final int quectraningAppHost = 0x7f11024e;

  public static final int quectraningAppScheme = 0x7f11024f;

  public static final int question_desc = 0x7f110250;

  public static final int question_detail = 0x7f110251;

  public static final int question_notice = 0x7f110252;

  public static final int question_title = 0x7f110253;

  public static final int question_type = 0x7f110254;

  public static final int question_type_empt = 0x7f110255;

  public static final int questionnaire_completed = 0x7f110256;

  public static final int questionnaires = 0x7f110257;

  public static final int questions = 0x7f110258;

  public static final int rate_for_course = 0x7f110259;

  public static final int rate_for_share_activity = 0x7f11025a;

  public static final int rate_for_training = 0x7f11025b;

  public static final int rce_conversation_list_dialog_set_top = 0x7f11025c;

  public static final int rce_set_conversation_notification = 0x7f11025d;

  public static final int re_download = 0x7f11025e;

  public static final int re_examination = 0x7f11025f;

  public static final int re_examine = 0x7f110260;

  public static final int re_examine_before = 0x7f110261;

  public static final int reacquire = 0x7f110262;

  public static final int reacquire_after_time = 0x7f110263;

  public static final int reacquire_verify_code = 0x7f110264;

  public static final int read_all_messages = 0x7f110265;

  public static final int read_permissions = 0x7f110266;

  public static final int read_write_permission = 0x7f110267;

  public static final int recently_learned = 0x7f110268;

  public static final int refresh = 0x7f110269;

  public static final int refresh_complete = 0x7f11026a;

  public static final int refresh_failure = 0x7f11026b;

  public static final int refresh_hand_to_next = 0x7f11026c;

  public static final int refresh_loading = 0x7f11026d;

  public static final int refresh_time_last = 0x7f11026e;

  public static final int refreshing = 0x7f11026f;

  public static final int register = 0x7f110270;

  public static final int register_succeed = 0x7f110271;

  public static final int reject = 0x7f110272;

  public static final int release_hand_load = 0x7f110273;

  public static final int release_hand_refresh = 0x7f110274;

  public static final int remark = 0x7f110275;

  public static final int remove_schedule = 0x7f110276;

  public static final int remove_schedule_succeed = 0x7f110277;

  public static final int repeat_password = 0x7f110278;

  public static final int replied = 0x7f110279;

  public static final int reply = 0x7f11027a;

  public static final int request_write_permission = 0x7f11027b;

  public static final int required_members = 0x7f11027c;

  public static final int retrieve_password = 0x7f11027d;

  public static final int retrieve_password_succeed = 0x7f11027e;

  public static final int review = 0x7f11027f;

  public static final int revoke = 0x7f110280;

  public static final int sat = 0x7f110281;

  public static final int save = 0x7f110282;

  public static final int save_limit_course = 0x7f110283;

  public static final int save_successfully = 0x7f110284;

  public static final int scan = 0x7f110285;

  public static final int scan_qr_code_correct_invoice = 0x7f110286;

  public static final int score = 0x7f110287;

  public static final int scoring_conditions = 0x7f110288;

  public static final int screen_company = 0x7f110289;

  public static final int screen_message = 0x7f11028a;

  public static final int seach_content = 0x7f11028b;

  public static final int seach_course_traning_share_hint = 0x7f11028c;

  public static final int seach_courses = 0x7f11028d;

  public static final int seach_message = 0x7f11028e;

  public static final int seach_my_courses = 0x7f11028f;

  /**
   * Offset 0x290 = 512 + 144 = 656. Putting such an ID in a HashMap or list boxes it to Integer.
   * Boxed IDs must be compared with equals, because Integer's cache covers only -128 to 127 and
   * values near 2.13 billion are separate objects.
   */
  public static final int search = 0x7f110290;

  public static final int search_content = 0x7f110291;

  public static final int search_empt = 0x7f110292;

  public static final int search_for_certificates = 0x7f110293;

  public static final int search_menu_title = 0x7f110294;

  public static final int search_micro_lessons = 0x7f110295;

  public static final int search_mooc = 0x7f110296;

  public static final int search_online_course = 0x7f110297;

  public static final int search_question = 0x7f110298;

  public static final int search_recent_studies = 0x7f110299;

  public static final int second = 0x7f11029a;

  public static final int section = 0x7f11029b;

  public static final int section_nos = 0x7f11029c;

  public static final int select_country_and_region = 0x7f11029d;

  public static final int select_exam = 0x7f11029e;

  public static final int select_exam_num = 0x7f11029f;

  public static final int select_file = 0x7f1102a0;

  public static final int select_image = 0x7f1102a1;

  public static final int select_pdf = 0x7f1102a2;

  public static final int select_question_type = 0x7f1102a3;

  public static final int select_time = 0x7f1102a4;

  public static final int selected_end = 0x7f1102a5;

  public static final int selected_star = 0x7f1102a6;

  public static final int set_password = 0x7f1102a7;

  public static final int set_top = 0x7f1102a8;

  public static final int setting = 0x7f1102a9;

  public static final int setting_language_english = 0x7f1102aa;

  public static final int setting_simplified_chinese = 0x7f1102ab;

  public static final int share = 0x7f1102ac;

  public static final int share_activity_nossign_cant_exam = 0x7f1102ad;

  public static final int share_activity_nossign_cant_question = 0x7f1102ae;

  public static final int share_activity_nostar_cant_exam = 0x7f1102af;

  public static final int share_activity_nostar_cant_question = 0x7f1102b0;

  public static final int share_documents = 0x7f1102b1;

  public static final int shareactivity_evaluation_quan = 0x7f1102b2;

  public static final int sharer = 0x7f1102b3;

  public static final int sharing = 0x7f1102b4;

  public static final int sign_in = 0x7f1102b5;

  public static final int signed_in = 0x7f1102b6;

  public static final int signed_in_succeed = 0x7f1102b7;

  public static final int source_problem = 0x7f1102b8;

  public static final int speed = 0x7f1102b9;

  public static final int srl_component_falsify = 0x7f1102ba;

  public static final int srl_content_empty = 0x7f1102bb;

  public static final int stage = 0x7f1102bc;

  public static final int stage_after_tips = 0x7f1102bd;

  public static final int stage_num = 0x7f1102be;

  public static final int stage_tips = 0x7f1102bf;

  public static final int start_time = 0x7f1102c0;

  /**
   * Offset 0x2c1 = 512 + 192 + 1 = 705, decimal 2131821249. Whatever text this ID names, the field
   * itself is fixed at compile time and cannot be changed at runtime, since it is final.
   */
  public static final int status_bar_notification_info_overflow = 0x7f1102c1;

  public static final int studied = 0x7f1102c2;

  public static final int study_bill_generated = 0x7f1102c3;

  public static final int study_cnter = 0x7f1102c4;

  public static final int study_map = 0x7f1102c5;

  public static final int studyed = 0x7f1102c6;

  public static final int studying = 0x7f1102c7;

  public static final int submit = 0x7f1102c8;

  public static final int submit_feedback_succeed = 0x7f1102c9;

  public static final int subscription_tips = 0x7f1102ca;

  public static final int succeed = 0x7f1102cb;

  public static final int successful_operation = 0x7f1102cc;

  public static final int sun = 0x7f1102cd;

  /**
   * Offset 0x2ce = 512 + 192 + 14 = 718. A switch or if chain over an int that came from
   * setText(int) or a similar call can match this constant directly, with no text lookup.
   */
  public static final int sure = 0x7f1102ce;

  public static final int sure_apply = 0x7f1102cf;

  public static final int sure_clear_cache = 0x7f1102d0;

  public static final int sure_join_study = 0x7f1102d1;

  public static final int sure_message_record_empt = 0x7f1102d2;

  public static final int sure_read_all_message = 0x7f1102d3;

  public static final int sure_sign_in = 0x7f1102d4;

  public static final int sure_to_add_agenda = 0x7f1102d5;

  public static final int sure_to_delect_message = 0x7f1102d6;

  public static final int sure_to_remove_agenda = 0x7f1102d7;

  public static final int sure_to_standby = 0x7f1102d8;

  public static final int take_notes = 0x7f1102d9;

  public static final int teacher_evaluation = 0x7f1102da;

  public static final int tecturer = 0x7f1102db;

  public static final int temporarily_updata = 0x7f1102dc;

  public static final int tencent_meeting = 0x7f1102dd;

  public static final int test = 0x7f1102de;

  public static final int test_completed = 0x7f1102df;

  public static final int thank_for_feedback = 0x7f1102e0;

  public static final int thur = 0x7f1102e1;

  public static final int tiao = 0x7f1102e2;

  public static final int time = 0x7f1102e3;

  public static final int to_evaluate = 0x7f1102e4;

  public static final int to_expand_hint = 0x7f1102e5;

  public static final int to_factory = 0x7f1102e6;

  public static final int to_group = 0x7f1102e7;

  public static final int to_register = 0x7f1102e8;

  public static final int to_remove = 0x7f1102e9;

  public static final int to_remove_dialogtv = 0x7f1102ea;

  public static final int to_shrink_hint = 0x7f1102eb;

  public static final int to_study = 0x7f1102ec;

  public static final int today = 0x7f1102ed;

  public static final int today_plan = 0x7f1102ee;

  public static final int token_expired = 0x7f1102ef;

  public static final int top_search = 0x7f1102f0;

  public static final int total_credits = 0x7f1102f1;

  public static final int total_credits_tag = 0x7f1102f2;

  public static final int total_score = 0x7f1102f3;

  public static final int training = 0x7f1102f4;

  public static final int training_detail = 0x7f1102f5;

  public static final int training_documents = 0x7f1102f6;

  public static final int training_estimate = 0x7f1102f7;

  public static final int training_hour_count = 0x7f1102f8;

  public static final int training_name = 0x7f1102f9;

  public static final int training_name_dev = 0x7f1102fa;

  public static final int training_name_pre = 0x7f1102fb;

  public static final int training_name_uat = 0x7f1102fc;

  public static final int training_notice = 0x7f1102fd;

  public static final int training_plan = 0x7f1102fe;

  public static final int traning_evaluation = 0x7f1102ff;

  /**
   * Offset 0x300, which is 768, reached from 0x7f1102ff: the third and last carry in the listing,
   * again with no gap.
   */
  public static final int traning_evaluation_quan = 0x7f110300;

  public static final int traning_introduce = 0x7f110301;

  public static final int traning_tecturer = 0x7f110302;

  public static final int try_desc = 0x7f110303;

  public static final int tues = 0x7f110304;

  /**
   * An int ID at offset 0x305 = 773. The text it points to lives in the resource table and is read
   * through getString, so this constant is never the key value itself.
   */
  public static final int uAppAppKey = 0x7f110305;

  public static final int ucrop_crop = 0x7f110306;

  public static final int ucrop_gif_tag = 0x7f110307;

  public static final int ucrop_label_edit_photo = 0x7f110308;

  public static final int ucrop_label_original = 0x7f110309;

  public static final int ucrop_menu_crop = 0x7f11030a;

  public static final int ucrop_rotate = 0x7f11030b;

  public static final int ucrop_scale = 0x7f11030c;

  public static final int unit_day = 0x7f11030d;

  public static final int unit_day_new = 0x7f11030e;

  public static final int unit_hour = 0x7f11030f;

  public static final int unit_minute = 0x7f110310;

  public static final int unit_month_new = 0x7f110311;

  public static final int unit_second = 0x7f110312;

  public static final int unit_year = 0x7f110313;

  public static final int unit_year_new = 0x7f110314;

  public static final int unlimited = 0x7f110315;

  public static final int unsubscribe = 0x7f110316;

  public static final int updabeforeuse = 0x7f110317;

  public static final int updata = 0x7f110318;

  public static final int updatacontent = 0x7f110319;

  public static final int update = 0x7f11031a;

  public static final int update_immediately = 0x7f11031b;

  public static final int updated_time = 0x7f11031c;

  public static final int upload_failed = 0x7f11031d;

  public static final int use_mobile_network = 0x7f11031e;

  public static final int username_pasword_incorrect = 0x7f11031f;

  public static final int username_psw_50maxlength = 0x7f110320;

  public static final int verification_failed = 0x7f110321;

  public static final int verify_code = 0x7f110322;

  public static final int verify_current_phone_number = 0x7f110323;

  public static final int verify_mobile = 0x7f110324;

  public static final int verify_phone_hint = 0x7f110325;

  public static final int version = 0x7f110326;

  public static final int very_bad = 0x7f110327;

  public static final int video = 0x7f110328;

  public static final int view_all_replies = 0x7f110329;

  public static final int view_details = 0x7f11032a;

  public static final int view_exam = 0x7f11032b;

  public static final int view_exam_before = 0x7f11032c;

  public static final int view_exam_num = 0x7f11032d;

  public static final int view_question = 0x7f11032e;

  public static final int view_question_before = 0x7f11032f;

  public static final int waitlist = 0x7f110330;

  public static final int webview_loading_failed = 0x7f110331;

  public static final int wed = 0x7f110332;

  public static final int week = 0x7f110333;

  /**
   * Offset 0x334 = 768 + 52 = 820. This field and the next, weixinAppSecret at 0x335, are ordinary
   * consecutive IDs, and their text comes only from a resource lookup.
   */
  public static final int weixinAppId = 0x7f110334;

  public static final int weixinAppSecret = 0x7f110335;

  public static final int welcom_login = 0x7f110336;

  public static final int word_limit_reached = 0x7f110337;

  public static final int wu_peixun_plan = 0x7f110338;

  public static final int year = 0x7f110339;

  public static final int yesterday = 0x7f11033a;

  /**
   * Last field, at offset 0x33b = 768 + 48 + 11 = 827. Offsets run from 0 to 827, so the class
   * declares 828 IDs, and the largest value is 2131820544 + 827 = 2131821371.
   */
  public static final int zoomid_copy_succeed = 0x7f11033b;

  /**
   * The empty private constructor blocks new R$string() from outside the class. With no instance
   * fields an object would hold nothing, so every use goes through the static constants.
   */
  private R$string() {
  }
}
