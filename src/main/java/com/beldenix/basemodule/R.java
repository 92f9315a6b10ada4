package com.beldenix.basemodule;

public final class R {
  private R() {
  }

  public static final class anim {
    public static int bottom_dialog_in = 0x7f04000f;

    public static int bottom_dialog_out = 0x7f040010;

    public static int loading_rotate = 0x7f04003d;

    public static int popupwindow_enter = 0x7f04004b;

    public static int select_dialog_exit = 0x7f04004c;

    private anim() {
    }
  }

  public static final class color {
    public static int app_color = 0x7f06001e;

    public static int app_color_p = 0x7f060020;

    public static int app_color_pp = 0x7f060021;

    public static int background_green = 0x7f060025;

    public static int background_item_blue = 0x7f060026;

    public static int background_item_grey = 0x7f060027;

    public static int background_item_light_grey = 0x7f060028;

    public static int background_scene = 0x7f06002b;

    public static int bgPress = 0x7f06002c;

    public static int bg_gray = 0x7f06002d;

    public static int bg_gray_f5 = 0x7f06002f;

    public static int black = 0x7f060034;

    public static int black2 = 0x7f060035;

    public static int blue = 0x7f060037;

    public static int blue_bg = 0x7f060038;

    public static int btn_gray = 0x7f060040;

    public static int btn_select_blue = 0x7f060041;

    public static int colors_white_appcolor = 0x7f06008f;

    public static int concave = 0x7f060091;

    public static int divider_examination = 0x7f0600c1;

    public static int divider_weather = 0x7f0600c2;

    public static int dokit_grey = 0x7f0600c3;

    public static int gray = 0x7f0600cf;

    public static int green = 0x7f0600d0;

    public static int grey = 0x7f0600d1;

    public static int grey2 = 0x7f0600d2;

    public static int grey_light = 0x7f0600d3;

    public static int line_color = 0x7f0600ea;

    public static int newblue_press = 0x7f060141;

    public static int newblue_unable = 0x7f060142;

    public static int orange = 0x7f06014b;

    public static int plane = 0x7f060159;

    public static int possible_result_points = 0x7f06015b;

    public static int red = 0x7f060165;

    public static int red_p = 0x7f060166;

    public static int result_view = 0x7f060167;

    public static int rush = 0x7f06016a;

    public static int scene_delete = 0x7f06016b;

    public static int scene_share = 0x7f06016c;

    public static int text_light_grey = 0x7f060185;

    public static int text_sgray = 0x7f060187;

    public static int text_xgray = 0x7f060188;

    public static int text_xxgray = 0x7f060189;

    public static int title_bar_bg = 0x7f06018a;

    public static int title_bar_bg_press = 0x7f06018b;

    public static int trans = 0x7f06018e;

    public static int trans_10 = 0x7f06018f;

    public static int trans_black = 0x7f060190;

    public static int trnas = 0x7f060191;

    public static int unnable_newblue = 0x7f060192;

    public static int viewfinder_frame = 0x7f060196;

    public static int viewfinder_laser = 0x7f060197;

    public static int viewfinder_mask = 0x7f060198;

    public static int wheel_shape_gray = 0x7f06019b;

    public static int white = 0x7f06019c;

    private color() {
    }
  }

  public static final class dimen {
    public static int activity_horizontal_margin = 0x7f07005a;

    public static int activity_vertical_margin = 0x7f07005b;

    public static int title_bar_height = 0x7f0701bd;

    public static int title_bar_margin = 0x7f0701be;

    public static int title_bar_right_font_size = 0x7f0701bf;

    public static int title_bar_title_font_size = 0x7f0701c0;

    private dimen() {
    }
  }

  public static final class drawable {
    public static int background_dialog = 0x7f080070;

    public static int bg_corner_red = 0x7f0800a2;

    public static int bg_oval_white = 0x7f0800c1;

    public static int bg_progress = 0x7f0800c5;

    public static int bg_progress_battery = 0x7f0800c6;

    public static int bg_progress_corner20_green = 0x7f0800c7;

    public static int bg_progress_corner20_red = 0x7f0800c8;

    public static int bg_progress_red = 0x7f0800ca;

    public static int bg_schedule_v2 = 0x7f0800d1;

    public static int bg_timer_v2 = 0x7f0800d6;

    public static int bt_app_color_round = 0x7f0800de;

    public static int dialog_apple_style = 0x7f0801b7;

    public static int edittext_apple_style = 0x7f0801ca;

    public static int loading_bg = 0x7f0801ea;

    public static int menu_action_selected = 0x7f0801f8;

    public static int menu_action_unselected = 0x7f0801f9;

    public static int order_text_selector = 0x7f080217;

    public static int radio_seletor = 0x7f080222;

    public static int shape_input_name = 0x7f08023f;

    public static int shape_item_blue = 0x7f080242;

    public static int shape_item_green = 0x7f080243;

    public static int shape_item_yellow = 0x7f080244;

    public static int shape_loading = 0x7f080245;

    public static int title_bar_selector = 0x7f080269;

    public static int triangle_white = 0x7f08026d;

    private drawable() {
    }
  }

  public static final class id {
    public static int btn1 = 0x7f0900c7;

    public static int btn_cancel = 0x7f0900de;

    public static int btn_close = 0x7f0900e7;

    public static int btn_confirm = 0x7f0900ed;

    public static int btn_delete = 0x7f0900f4;

    public static int btn_edit = 0x7f0900f7;

    public static int btn_like = 0x7f090102;

    public static int btn_ok = 0x7f09010e;

    public static int btn_roast = 0x7f090126;

    public static int btn_to_setting = 0x7f090131;

    public static int clickable_add_device = 0x7f090174;

    public static int clickable_auto_control = 0x7f090175;

    public static int clickable_centralized_control = 0x7f090176;

    public static int clickable_manual_control = 0x7f090182;

    public static int clickable_reset = 0x7f09018c;

    public static int container = 0x7f0901a4;

    public static int container1 = 0x7f0901a5;

    public static int containerWebView = 0x7f0901a6;

    public static int container_add_address = 0x7f0901a7;

    public static int container_address = 0x7f0901a9;

    public static int container_content = 0x7f0901c3;

    public static int container_dialog = 0x7f0901cc;

    public static int container_fragment = 0x7f0901dc;

    public static int container_guide = 0x7f0901dd;

    public static int container_name = 0x7f0901f8;

    public static int container_prompt = 0x7f09020e;

    public static int container_time = 0x7f090223;

    public static int container_title = 0x7f09022a;

    public static int container_web_page = 0x7f090237;

    public static int contentPanel = 0x7f090240;

    public static int custom_side1 = 0x7f090250;

    public static int custom_side2 = 0x7f090251;

    public static int custom_side3 = 0x7f090252;

    public static int custom_side4 = 0x7f090253;

    public static int divider_tips = 0x7f0902a9;

    public static int et_address = 0x7f0902c8;

    public static int flag = 0x7f0902e8;

    public static int head_view = 0x7f090303;

    public static int icon_scan = 0x7f09031d;

    public static int img = 0x7f090334;

    public static int img_flag_1 = 0x7f09033b;

    public static int img_flag_2 = 0x7f09033c;

    public static int img_flag_3 = 0x7f09033d;

    public static int imv_back = 0x7f09034c;

    public static int imv_background = 0x7f09034d;

    public static int imv_clear = 0x7f090353;

    public static int imv_foreground = 0x7f090366;

    public static int imv_tick = 0x7f0903c0;

    public static int imv_tri = 0x7f0903c4;

    public static int indicator = 0x7f0903d7;

    public static int info = 0x7f0903da;

    public static int iv_close = 0x7f09042d;

    public static int iv_delete = 0x7f090436;

    public static int iv_loading = 0x7f09044b;

    public static int iv_select = 0x7f09045f;

    public static int iv_switch = 0x7f09046d;

    public static int ll_content = 0x7f0904b6;

    public static int ll_silence_1 = 0x7f0904e7;

    public static int ll_silence_2 = 0x7f0904e8;

    public static int ll_silence_3 = 0x7f0904e9;

    public static int ll_temp = 0x7f0904ee;

    public static int mainView = 0x7f09050d;

    public static int main_framelayout = 0x7f09050e;

    public static int picker_end = 0x7f0905b8;

    public static int picker_start = 0x7f0905b9;

    public static int progress_bar = 0x7f0905dc;

    public static int recyclerview = 0x7f090605;

    public static int sb_temp = 0x7f09065f;

    public static int select_menu_list = 0x7f090679;

    public static int temp_max_tv = 0x7f090718;

    public static int temp_min_tv = 0x7f090719;

    public static int title_bar = 0x7f09074a;

    public static int titlebar = 0x7f09074c;

    public static int tv_cancel = 0x7f09079f;

    public static int tv_cancle = 0x7f0907a1;

    public static int tv_confirm = 0x7f0907b7;

    public static int tv_content = 0x7f0907ba;

    public static int tv_describe = 0x7f0907d9;

    public static int tv_describe_1 = 0x7f0907da;

    public static int tv_describe_2 = 0x7f0907db;

    public static int tv_gallery = 0x7f090815;

    public static int tv_input = 0x7f09082f;

    public static int tv_mao = 0x7f09083d;

    public static int tv_mode = 0x7f090844;

    public static int tv_my_device = 0x7f090855;

    public static int tv_name = 0x7f090858;

    public static int tv_ok = 0x7f090873;

    public static int tv_order = 0x7f090878;

    public static int tv_progress = 0x7f09089e;

    public static int tv_prompt = 0x7f0908a2;

    public static int tv_silence_1 = 0x7f0908d7;

    public static int tv_silence_2 = 0x7f0908d8;

    public static int tv_silence_3 = 0x7f0908d9;

    public static int tv_take_photo = 0x7f0908fb;

    public static int tv_temp = 0x7f0908fc;

    public static int tv_tips = 0x7f090912;

    public static int tv_title = 0x7f090913;

    public static int wheelview1 = 0x7f09099f;

    private id() {
    }
  }

  public static final class layout {
    public static int activity_base_aux = 0x7f0c001f;

    public static int common_wheel_dialog = 0x7f0c0045;

    public static int dialog_album_photo_elder = 0x7f0c008f;

    public static int dialog_bot_select_time = 0x7f0c0090;

    public static int dialog_bot_select_time_period = 0x7f0c0091;

    public static int dialog_bubble = 0x7f0c0092;

    public static int dialog_change_address = 0x7f0c0097;

    public static int dialog_common_input_two_btn = 0x7f0c009c;

    public static int dialog_common_input_two_btn_elder = 0x7f0c009d;

    public static int dialog_common_list_two_btn = 0x7f0c009e;

    public static int dialog_confirm_title_content = 0x7f0c00a5;

    public static int dialog_forward_setting = 0x7f0c00a8;

    public static int dialog_get_picture = 0x7f0c00a9;

    public static int dialog_loading = 0x7f0c00ac;

    public static int dialog_main_menu = 0x7f0c00ad;

    public static int dialog_msg_push_center_clear = 0x7f0c00af;

    public static int dialog_permission = 0x7f0c00b5;

    public static int dialog_progressbar = 0x7f0c00ba;

    public static int dialog_score_app = 0x7f0c00bd;

    public static int dialog_sn_input_two_btn = 0x7f0c00c6;

    public static int easy_wash_page = 0x7f0c00cf;

    public static int fragment_base = 0x7f0c00f5;

    public static int fragment_change_address = 0x7f0c00f7;

    public static int fragment_web_page = 0x7f0c014a;

    public static int fragment_webview_base = 0x7f0c014b;

    public static int framework_web_page = 0x7f0c014f;

    public static int item_change_address = 0x7f0c0170;

    public static int item_menu_action = 0x7f0c0191;

    public static int main_framelayout = 0x7f0c01e1;

    public static int main_framelayout1 = 0x7f0c01e2;

    public static int mode_select = 0x7f0c01f8;

    public static int select_dialog = 0x7f0c026e;

    public static int select_menu = 0x7f0c0273;

    public static int select_menu2 = 0x7f0c0274;

    public static int select_mode_dialog = 0x7f0c0275;

    public static int select_mode_item = 0x7f0c0276;

    public static int select_outgoing_dialog = 0x7f0c0277;

    public static int select_silence_dialog1 = 0x7f0c0279;

    public static int select_updown_four_dialog = 0x7f0c027b;

    private layout() {
    }
  }

  public static final class mipmap {
    public static int device_btn_round_down = 0x7f0e016e;

    public static int device_btn_round_up = 0x7f0e016f;

    public static int device_icon_infrared_0 = 0x7f0e01ff;

    public static int device_icon_infrared_1 = 0x7f0e0200;

    public static int device_icon_infrared_2 = 0x7f0e0201;

    public static int device_icon_infrared_3 = 0x7f0e0202;

    public static int device_icon_infrared_4 = 0x7f0e0203;

    public static int device_icon_infrared_5 = 0x7f0e0204;

    public static int bg_item_selected = 0x7f0e006f;

    public static int bg_item_unselected = 0x7f0e0070;

    public static int common_btn_unselected_3x = 0x7f0e00a9;

    public static int icon_menu_add_v2 = 0x7f0e02e9;

    public static int icon_menu_auto_v2 = 0x7f0e02ea;

    public static int icon_menu_central_v2 = 0x7f0e02eb;

    public static int icon_menu_mannual_v2 = 0x7f0e02ec;

    public static int icon_reset_v2 = 0x7f0e034a;

    public static int nav_ic_back = 0x7f0e043a;

    public static int scene_btn_selected_dot_2x = 0x7f0e045b;

    public static int scene_btn_unselected_dot_2x = 0x7f0e045c;

    private mipmap() {
    }
  }

  public static final class string {
    public static int common_device_control_lock_message = 0x7f1100bf;

    public static int common_device_control_only_use_cool_mode = 0x7f1100c8;

    public static int common_device_only_support_hot_cool_mode = 0x7f1100f7;

    public static int dokit_add_address = 0x7f1102e6;

    public static int dokit_add_address_title = 0x7f1102e7;

    public static int dokit_change_address = 0x7f1102e8;

    public static int dokit_close = 0x7f1102e9;

    public static int dokit_dialog_cancel = 0x7f1102ea;

    public static int dokit_dialog_confirm = 0x7f1102eb;

    public static int dokit_http_log = 0x7f1102ec;

    public static int dokit_http_log_title = 0x7f1102ed;

    public static int dokit_make_sure_delete = 0x7f1102ee;

    public static int dokit_no_search_result = 0x7f1102ef;

    public static int dokit_save = 0x7f1102f0;

    public static int dokit_type_in_address = 0x7f1102f1;

    public static int dokit_type_in_keyword = 0x7f1102f2;

    private string() {
    }
  }

  public static final class style {
    public static int ActivityTran = 0x7f120003;

    public static int AppTheme = 0x7f12000e;

    public static int BottomDialogAnimation = 0x7f1200ed;

    public static int BottomDialogs = 0x7f1200ee;

    public static int BubbleDialog = 0x7f1200f4;

    public static int DialogAddress = 0x7f120100;

    public static int LoadingDialog = 0x7f120109;

    public static int NewLoadingDialog = 0x7f120120;

    public static int OptionButton = 0x7f120129;

    public static int Tran = 0x7f120259;

    public static int TranslucentTheme = 0x7f12025a;

    public static int dialog_win_anim = 0x7f120336;

    public static int hline = 0x7f12033c;

    public static int selectDialog = 0x7f120341;

    private style() {
    }
  }
}
