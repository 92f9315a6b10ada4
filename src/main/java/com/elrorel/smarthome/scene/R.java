package com.elrorel.smarthome.scene;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int background_recommend_scene = 2131230833;
        public static int btn_corner_blue = 2131230948;
        public static int icon_expand_grey = 2131231197;
        public static int icon_go_grey = 2131231198;
        public static int item_title_scene = 2131231208;
        public static int scene_menu_selected = 2131231273;
        public static int scene_menu_unselected = 2131231274;
        public static int shape_place_warn = 2131231303;
        public static int shape_place_warn_more = 2131231304;
        public static int shape_time_custom = 2131231309;

        private drawable() {
        }
    }

    public static final class id {
        public static int action_sceneFragment_to_actionFragment = 2131303680;
        public static int action_sceneFragment_to_selectDeviceFragment = 2131303681;
        public static int action_sceneFragment_to_selectSubDeviceFragment = 2131303682;
        public static int action_sceneFragment_to_selectTimeFragment = 2131303683;
        public static int add_scene = 2131296353;
        public static int bottomPane = 2131296445;
        public static int btn1 = 2131296455;
        public static int btn2 = 2131296456;
        public static int btn3 = 2131303684;
        public static int btn4 = 2131296457;
        public static int btnDel = 2131296459;
        public static int btn_add_scene = 2131303685;
        public static int btn_clear_all = 2131296485;
        public static int btn_gold_sleep = 2131296510;
        public static int btn_next = 2131296524;
        public static int btn_nfc = 2131303686;
        public static int cb_day1 = 2131296581;
        public static int cb_day2 = 2131296582;
        public static int cb_day3 = 2131296583;
        public static int cb_day4 = 2131296584;
        public static int cb_day5 = 2131296585;
        public static int cb_day6 = 2131296586;
        public static int cb_day7 = 2131296587;
        public static int checkbox = 2131303687;
        public static int clickPane = 2131296626;
        public static int clickPnae = 2131296627;
        public static int clickable_action_manual = 2131303688;
        public static int clickable_add_scene = 2131303689;
        public static int clickable_device_bottom = 2131296634;
        public static int clickable_device_top = 2131296635;
        public static int clickable_more = 2131296647;
        public static int clickable_name_nfc = 2131303690;
        public static int clickable_select_action = 2131303691;
        public static int clickable_select_device = 2131303692;
        public static int clickable_select_time = 2131303693;
        public static int container = 2131296676;
        public static int container_assist_wind = 2131303694;
        public static int container_banner = 2131296692;
        public static int container_breeze_wind = 2131303695;
        public static int container_comfort_wind = 2131303696;
        public static int container_condition = 2131296706;
        public static int container_eco = 2131296717;
        public static int container_fragment = 2131296732;
        public static int container_gold_sleep = 2131303697;
        public static int container_home_flag = 2131296735;
        public static int container_infant_wind = 2131303698;
        public static int container_left_right_swing = 2131303699;
        public static int container_mode = 2131303700;
        public static int container_mute = 2131296759;
        public static int container_new_wind = 2131296761;
        public static int container_nfc = 2131303701;
        public static int container_on_off = 2131303702;
        public static int container_peak_valley = 2131296776;
        public static int container_ring_wind = 2131303703;
        public static int container_smart_wind = 2131303704;
        public static int container_temperature = 2131296802;
        public static int container_title = 2131296810;
        public static int container_turbo = 2131296814;
        public static int container_up_down_swing = 2131303705;
        public static int container_wind_speed = 2131296829;
        public static int contentView = 2131296833;
        public static int custom_titlebar = 2131296852;
        public static int exePane = 2131296980;
        public static int flag = 2131297000;
        public static int head_view = 2131297027;
        public static int home_flag_onOff = 2131297037;
        public static int img = 2131297076;
        public static int imv_back = 2131297100;
        public static int imv_banner = 2131297104;
        public static int imv_more = 2131297151;
        public static int indicator = 2131297239;
        public static int info = 2131297242;
        public static int info1 = 2131297243;
        public static int info2 = 2131297244;
        public static int iv_all_select = 2131297312;
        public static int iv_condition = 2131297330;
        public static int iv_default_switch = 2131297333;
        public static int iv_function_edit = 2131297339;
        public static int iv_home = 2131297344;
        public static int iv_nfc_success = 2131297361;
        public static int iv_right = 2131297369;
        public static int iv_scene_title = 2131297373;
        public static int iv_select = 2131297375;
        public static int iv_sub_title = 2131297388;
        public static int iv_temp = 2131297391;
        public static int iv_time = 2131297394;
        public static int line1 = 2131297438;
        public static int ll_add_device = 2131297446;
        public static int ll_address = 2131297447;
        public static int ll_back = 2131303706;
        public static int ll_bottom = 2131297453;
        public static int ll_click = 2131297460;
        public static int ll_custom = 2131297466;
        public static int ll_edit_action = 2131297475;
        public static int ll_end = 2131297477;
        public static int ll_gold_sleep = 2131297479;
        public static int ll_head_device = 2131297484;
        public static int ll_item = 2131297489;
        public static int ll_leave = 2131303707;
        public static int ll_mode = 2131297494;
        public static int ll_mom_infant = 2131303708;
        public static int ll_new_func = 2131297499;
        public static int ll_on_off = 2131297502;
        public static int ll_repeat = 2131297503;
        public static int ll_sleep = 2131303709;
        public static int ll_temp = 2131297518;
        public static int ll_time = 2131297519;
        public static int ll_title = 2131297523;
        public static int ll_view = 2131297528;
        public static int name = 2131297646;
        public static int nav_host_fragment = 2131301120;
        public static int openPane = 2131297674;
        public static int pageContainer = 2131297692;
        public static int recyclerview = 2131297797;
        public static int recyclerview_assist_wind = 2131297800;
        public static int recyclerview_breeze_wind = 2131303710;
        public static int recyclerview_comfort_wind = 2131303711;
        public static int recyclerview_infant_wind = 2131303712;
        public static int recyclerview_left_right_swing = 2131303713;
        public static int recyclerview_mode = 2131303714;
        public static int recyclerview_new_wind = 2131297813;
        public static int recyclerview_onOff = 2131303715;
        public static int recyclerview_ring_wind = 2131303716;
        public static int recyclerview_smart_wind = 2131303717;
        public static int recyclerview_up_down_swing = 2131303718;
        public static int recyclerview_wind_speed = 2131303719;
        public static int refreshLayout = 2131297825;
        public static int repeatWeekPane = 2131297827;
        public static int repeat_custom = 2131297828;
        public static int repeat_everyday = 2131297829;
        public static int repeat_no = 2131297830;
        public static int repeat_two_weekend = 2131297831;
        public static int repeat_work_day = 2131297832;
        public static int rl_family = 2131297847;
        public static int rv_device = 2131297866;
        public static int rv_sleep_diy = 2131297872;
        public static int rv_time = 2131297873;
        public static int sb_temp = 2131297887;
        public static int sceneFragment = 2131303720;
        public static int scene_log = 2131297890;
        public static int scene_warn_more = 2131297891;
        public static int space_custom_other = 2131297977;
        public static int space_info1 = 2131297978;
        public static int space_info2 = 2131297979;
        public static int space_info3 = 2131297980;
        public static int space_info4 = 2131297981;
        public static int space_new_other = 2131297982;
        public static int space_on = 2131297983;
        public static int space_onoff = 2131297984;
        public static int subinfo = 2131298022;
        public static int subtitleInfo = 2131298025;
        public static int subtitlePane = 2131298026;
        public static int subtitle_1 = 2131303721;
        public static int swipe_layout = 2131298033;
        public static int switchButton = 2131298035;
        public static int tabContaner = 2131298050;
        public static int tempPaneDetail = 2131298071;
        public static int temp_max_tv = 2131298072;
        public static int temp_min_tv = 2131298073;
        public static int time = 2131298116;
        public static int titlebar = 2131298124;
        public static int tv_action = 2131298162;
        public static int tv_address = 2131298165;
        public static int tv_all_select = 2131298176;
        public static int tv_call = 2131303722;
        public static int tv_condition = 2131298226;
        public static int tv_content = 2131298234;
        public static int tv_custom_close = 2131298248;
        public static int tv_custom_function = 2131298249;
        public static int tv_custom_open = 2131298250;
        public static int tv_custom_other = 2131298251;
        public static int tv_default_name = 2131298258;
        public static int tv_delete = 2131298259;
        public static int tv_device = 2131298269;
        public static int tv_device_num = 2131298278;
        public static int tv_eco_high = 2131298285;
        public static int tv_eco_low = 2131298286;
        public static int tv_eco_medium = 2131298287;
        public static int tv_eco_off = 2131298288;
        public static int tv_end = 2131298296;
        public static int tv_execute = 2131298308;
        public static int tv_function = 2131298321;
        public static int tv_function_edit = 2131298322;
        public static int tv_home_info = 2131298337;
        public static int tv_home_name = 2131298338;
        public static int tv_leave = 2131298357;
        public static int tv_mao = 2131298365;
        public static int tv_mode_auto = 2131298373;
        public static int tv_mode_cool = 2131298374;
        public static int tv_mode_dehumid = 2131298375;
        public static int tv_mode_heat = 2131298376;
        public static int tv_mode_ventilate = 2131298378;
        public static int tv_mute_deep = 2131298386;
        public static int tv_mute_normal = 2131298387;
        public static int tv_mute_off = 2131298388;
        public static int tv_name = 2131298392;
        public static int tv_new_close = 2131298393;
        public static int tv_new_function = 2131298394;
        public static int tv_new_open = 2131298395;
        public static int tv_new_other = 2131298396;
        public static int tv_nfc_action = 2131298400;
        public static int tv_nfc_title = 2131298401;
        public static int tv_notice = 2131298412;
        public static int tv_peak_valley_off = 2131298439;
        public static int tv_peak_valley_on = 2131298440;
        public static int tv_power_off = 2131298447;
        public static int tv_power_on = 2131298448;
        public static int tv_power_on_off = 2131298449;
        public static int tv_prompt = 2131298466;
        public static int tv_reach = 2131298476;
        public static int tv_repeat = 2131298482;
        public static int tv_scene_content = 2131298495;
        public static int tv_scene_date = 2131298496;
        public static int tv_scene_name = 2131298497;
        public static int tv_scene_result = 2131298498;
        public static int tv_scene_title = 2131298499;
        public static int tv_scene_weekday = 2131298501;
        public static int tv_select_info = 2131298507;
        public static int tv_share_list = 2131298517;
        public static int tv_sleep_name = 2131298522;
        public static int tv_sub_num = 2131298544;
        public static int tv_temp = 2131298556;
        public static int tv_time = 2131298569;
        public static int tv_title = 2131298579;
        public static int tv_title_back_home = 2131303723;
        public static int tv_title_custom = 2131303724;
        public static int tv_title_infant = 2131303725;
        public static int tv_title_leave_home = 2131303726;
        public static int tv_title_sleep = 2131303727;
        public static int tv_turbo_off = 2131298593;
        public static int tv_turbo_on = 2131298594;
        public static int view2 = 2131298677;
        public static int view_alpha = 2131298682;
        public static int view_line = 2131298686;
        public static int windPane = 2131298721;
        public static int windPaneTitle = 2131298722;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_scene = 2131500295;
        public static int container_scene_temp = 2131492940;
        public static int device_action_item = 2131500288;
        public static int device_select_fragment = 2131493005;
        public static int effective_time_page = 2131493072;
        public static int empty_scene = 2131500289;
        public static int empty_scene_log = 2131493076;
        public static int execute_device_page = 2131493082;
        public static int fragment_action_base = 2131500290;
        public static int fragment_leave_off = 2131500291;
        public static int fragment_scene = 2131500292;
        public static int fragment_select_devices = 2131493174;
        public static int fragment_select_subdevices = 2131493176;
        public static int item_action_menu = 2131493223;
        public static int item_nfc_sleep_diy_default = 2131493271;
        public static int item_scene_end = 2131493287;
        public static int item_scene_special = 2131493290;
        public static int menu_wind_action_item = 2131493364;
        public static int multy_group_select_fragment = 2131493398;
        public static int nfc_recommend_page = 2131500293;
        public static int nfc_set_page = 2131493400;
        public static int page_device_action_new = 2131493428;
        public static int page_nfc_sleep_diy_list = 2131493439;
        public static int part_scene_select_action = 2131493444;
        public static int part_scene_select_device = 2131493445;
        public static int part_scene_select_time = 2131493446;
        public static int recommend_fragment = 2131493456;
        public static int rv_device_item_nfc_scene = 2131493460;
        public static int rv_device_item_pane = 2131493461;
        public static int rv_device_item_pane_mutil = 2131493462;
        public static int rv_device_item_scene = 2131493463;
        public static int rv_dv_head_pane = 2131493464;
        public static int rv_pane_info_edit2 = 2131493466;
        public static int rv_week_pane = 2131493468;
        public static int scene_add_root_page = 2131500294;
        public static int scene_all_beauty_page = 2131493469;
        public static int scene_all_simple_page = 2131493470;
        public static int scene_item_auto = 2131493471;
        public static int scene_item_date = 2131493472;
        public static int scene_item_event = 2131493473;
        public static int scene_item_manual = 2131493474;
        public static int scene_location_condition_fragment = 2131493475;
        public static int scene_log_layout = 2131493476;
        public static int scene_new_fragment = 2131493477;
        public static int scene_nfc_page = 2131493478;
        public static int scene_page_time_detail1 = 2131493479;
        public static int scene_setting_fragment = 2131493480;
        public static int share_scene_page = 2131493503;
        public static int v_device_add = 2131493546;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int common_btn_back_black_3x = 2131624089;
        public static int common_btn_down = 2131624094;
        public static int common_btn_go_3x = 2131624095;
        public static int common_btn_off = 2131624099;
        public static int common_btn_on = 2131624100;
        public static int common_btn_selected = 2131624101;
        public static int common_btn_unselected = 2131624104;
        public static int device_nav_btn_info_3x = 2131624481;
        public static int icon_action = 2131624516;
        public static int icon_action_manual = 2131624517;
        public static int icon_clock = 2131624591;
        public static int icon_home_children_mode = 2131631360;
        public static int icon_home_cooling = 2131631361;
        public static int icon_home_manual = 2131631362;
        public static int icon_home_on_off = 2131631363;
        public static int icon_home_quiet_sleep = 2131631364;
        public static int icon_multi = 2131624697;
        public static int icon_nfc = 2131624725;
        public static int icon_scene_ac = 2131624788;
        public static int icon_scene_location = 2131624791;
        public static int icon_scene_nfc = 2131624796;
        public static int scene_banner_backhome_on = 2131631365;
        public static int scene_banner_children_mode = 2131631366;
        public static int scene_banner_dehumid = 2131631367;
        public static int scene_banner_leave_home = 2131631368;
        public static int scene_banner_midnight = 2131631369;
        public static int scene_banner_on_off = 2131631370;
        public static int scene_banner_quiet_sleep = 2131631371;
        public static int scene_banner_summer = 2131631372;
        public static int scene_banner_winter = 2131631373;

        private mipmap() {
        }
    }

    public static final class style {
        public static int NFCRecommendArrowIcon = 2131886356;
        public static int NFCRecommendContent1 = 2131886357;
        public static int NFCRecommendContent2 = 2131886358;
        public static int NFCRecommendContentContainer = 2131886359;
        public static int NFCRecommendItemIcon = 2131886360;
        public static int NFCSceneAddArrowIcon = 2131886361;
        public static int NFCSceneAddContent1 = 2131886362;
        public static int NFCSceneAddContent2 = 2131886363;
        public static int NFCSceneAddContentContainer = 2131886364;
        public static int NFCSceneAddItemContainer = 2131886365;
        public static int NFCSceneAddItemIcon = 2131886366;
        public static int NFCSceneAddTitle = 2131886367;
        public static int SceneContainer = 2131886413;
        public static int SceneMenuRecyclerView = 2131886414;
        public static int SceneTitleTextView = 2131886415;
        public static int myDialogTheme = 2131886910;

        private style() {
        }
    }

    public static final class color {
        public static int color_primary_black_text = 2131099746;
        public static int color_primary_grey_background = 2131099758;
        public static int color_primary_white = 2131099772;
        public static int trans = 2131100046;
        public static int white = 2131100060;

        private color() {
        }
    }

    public static final class string {
        public static int common_account_edit_success = 2131820675;
        public static int common_add_success = 2131820694;
        public static int common_delete_success = 2131820716;
        public static int common_giveup_edit = 2131820834;
        public static int common_refuse_location_permission_to_use_map = 2131820892;
        public static int common_scene_family_status_no_share = 2131820904;
        public static int common_scene_nfc_no_support = 2131820907;
        public static int common_scene_pls_select_device = 2131820911;
        public static int common_scene_time_repeat_time = 2131820913;
        public static int description_location_permission = 2131821268;
        public static int prompt_content_permission_map = 2131821588;
        public static int tv_execute_device = 2131821724;
        public static int tv_subtitle_manual = 2131821734;
        public static int tv_subtitle_time = 2131821735;

        private string() {
        }
    }

    public static final class xml {
        public static int scene_navigation = 2132024576;

        private xml() {
        }
    }
}
