package com.obvaren.config;

public final class R {
    private R() {
    }

    public static final class id {
        public static int anim_configuring = 2131296379;
        public static int bg = 2131296434;
        public static int btn_back = 2131296473;
        public static int btn_cancel = 2131296478;
        public static int btn_close = 2131296487;
        public static int btn_config_again = 2131296491;
        public static int btn_config_help = 2131296492;
        public static int btn_eye = 2131296507;
        public static int btn_go_wifi_page = 2131296509;
        public static int btn_help = 2131296511;
        public static int btn_ir_reset = 2131296512;
        public static int btn_negative = 2131296521;
        public static int btn_next = 2131296524;
        public static int btn_not_code = 2131296525;
        public static int btn_ok = 2131296526;
        public static int btn_other = 2131296529;
        public static int btn_positive = 2131296545;
        public static int btn_retry = 2131296549;
        public static int btn_scan_code = 2131296554;
        public static int btn_scan_screenshot = 2131296555;
        public static int btn_try_other_method = 2131296563;
        public static int btn_wifi_open = 2131296567;
        public static int container_check_password = 2131296698;
        public static int container_check_reset = 2131296699;
        public static int container_dialog = 2131296716;
        public static int container_window = 2131296830;
        public static int deviceName = 2131296914;
        public static int headview = 2131297029;
        public static int imageView3 = 2131297070;
        public static int imv_background = 2131297101;
        public static int imv_bind_success = 2131297106;
        public static int imv_config_guide = 2131297109;
        public static int imv_config_preparing = 2131297110;
        public static int imv_config_success = 2131297111;
        public static int imv_configuring = 2131297112;
        public static int imv_loadingView = 2131297140;
        public static int imv_progress1_1 = 2131297191;
        public static int imv_progress1_2 = 2131297192;
        public static int imv_progress2 = 2131297193;
        public static int imv_progress3 = 2131297194;
        public static int imv_steps_checked = 2131297210;
        public static int info1 = 2131297243;
        public static int info2 = 2131297244;
        public static int info3 = 2131297245;
        public static int info4 = 2131297246;
        public static int info5 = 2131297247;
        public static int info6 = 2131297248;
        public static int iv_circle = 2131297322;
        public static int iv_delete = 2131297334;
        public static int iv_gif = 2131297340;
        public static int iv_scan = 2131297370;
        public static int layout_blue_scan = 2131297413;
        public static int layout_webview = 2131297422;
        public static int layout_wifi_tip = 2131297423;
        public static int lin_wifi_name = 2131297435;
        public static int lin_wifi_password = 2131297436;
        public static int ll_check = 2131297458;
        public static int ll_end = 2131297477;
        public static int ll_light = 2131297491;
        public static int ll_select = 2131297507;
        public static int passwordPane = 2131297707;
        public static int progressInfo = 2131297754;
        public static int surfaceView = 2131298032;
        public static int titleBar = 2131298119;
        public static int title_bar = 2131298122;
        public static int titlebar = 2131298124;
        public static int tv_album = 2131298174;
        public static int tv_bind_success = 2131298199;
        public static int tv_change_wifi = 2131298212;
        public static int tv_config_pre = 2131298227;
        public static int tv_config_preparing = 2131298228;
        public static int tv_config_success = 2131298229;
        public static int tv_configuring = 2131298230;
        public static int tv_content = 2131298234;
        public static int tv_device_binded = 2131298271;
        public static int tv_device_connected = 2131298272;
        public static int tv_device_connecting = 2131298273;
        public static int tv_find_not_wifi = 2131298316;
        public static int tv_find_wifi_password = 2131298317;
        public static int tv_go_check = 2131298327;
        public static int tv_hint = 2131298335;
        public static int tv_i_know = 2131298346;
        public static int tv_light_tip = 2131298358;
        public static int tv_more = 2131298382;
        public static int tv_more_question = 2131298383;
        public static int tv_next = 2131298399;
        public static int tv_password = 2131298436;
        public static int tv_progress = 2131298462;
        public static int tv_retry = 2131298484;
        public static int tv_share = 2131298514;
        public static int tv_ssid = 2131298535;
        public static int tv_steps_checked = 2131298543;
        public static int tv_tip_5G = 2131298576;
        public static int tv_tip_password = 2131298577;
        public static int tv_tips = 2131298578;
        public static int tv_title = 2131298579;
        public static int tv_wifi_name = 2131298631;
        public static int tv_wifi_tip = 2131298632;
        public static int viewfinderView = 2131298699;

        private id() {
        }
    }

    public static final class layout {
        public static int bind_fail_fragment = 2131492924;
        public static int congig_success_fragment = 2131492936;
        public static int custom_activity = 2131492947;
        public static int dialog_cancel_confirm_title_image_content = 2131493014;
        public static int dialog_config_process = 2131493028;
        public static int dialog_guide_find_pwd = 2131493034;
        public static int dialog_wifi_find_guide = 2131493068;
        public static int fragment_ap_config_guide = 2131493102;
        public static int fragment_config_failed = 2131493114;
        public static int fragment_config_guide = 2131493115;
        public static int fragment_config_process = 2131493116;
        public static int fragment_not_find_config_device = 2131493155;
        public static int fragment_onekey_config = 2131493156;
        public static int input_wifi_fragment = 2131493220;
        public static int no_wifi_layout = 2131493401;
        public static int soft_ap_fragment = 2131493512;

        private layout() {
        }
    }

    public static final class string {
        public static int ap_config_step1 = 2131820620;
        public static int ap_config_step2 = 2131820621;
        public static int authorise_ble_to_search_device = 2131820633;
        public static int authorise_location_to_search_device = 2131820634;
        public static int aux_xxxx = 2131820642;
        public static int bind_success = 2131820645;
        public static int cancel = 2131820651;
        public static int change_wifi = 2131820658;
        public static int common_ble_use_refuse_open = 2131820702;
        public static int common_confirm_wifi_no_pwd = 2131820710;
        public static int common_device_already_be_bound = 2131820718;
        public static int common_device_bind_failure = 2131820724;
        public static int common_device_config_pls_open_ble = 2131820729;
        public static int common_device_connect_cell_net = 2131820731;
        public static int common_device_name_already_exists = 2131820773;
        public static int common_device_pls_input_name = 2131820800;
        public static int common_not_get_wifi = 2131820848;
        public static int common_not_get_wifi_pls_open_position = 2131820849;
        public static int common_now_switch = 2131820851;
        public static int common_open_wifi = 2131820857;
        public static int common_pls_check_reset_device = 2131820866;
        public static int common_refuse_ble_permission_scan_ble = 2131820883;
        public static int common_refuse_location_permission_scan_ble = 2131820888;
        public static int common_refuse_location_permission_to_get_wifi = 2131820890;
        public static int common_scan_code = 2131820897;
        public static int common_scan_code_screenshot = 2131820898;
        public static int common_wifi_not_need_password = 2131820939;
        public static int common_wifi_space = 2131820941;
        public static int complete_and_next = 2131820944;
        public static int config_again = 2131820947;
        public static int config_preparing = 2131820952;
        public static int config_process_step1 = 2131820953;
        public static int config_process_step2 = 2131820954;
        public static int config_process_step3 = 2131820955;
        public static int config_process_step4 = 2131820956;
        public static int config_success = 2131820957;
        public static int configuring = 2131820960;
        public static int confirm = 2131820961;
        public static int confirm_exit_config = 2131820964;
        public static int confirm_exit_update = 2131820965;
        public static int confirm_open_wifi_tip = 2131820966;
        public static int confirm_wifi_light = 2131820967;
        public static int confirm_wifi_light_no_step = 2131820968;
        public static int connect_device_wifi_by_phone = 2131820975;
        public static int connecting = 2131820980;
        public static int controller_reset = 2131820990;
        public static int description_ble_permission = 2131821266;
        public static int description_location_permission = 2131821268;
        public static int desp_device_wifi = 2131821270;
        public static int dialog_title = 2131821281;
        public static int enter_config_mode = 2131821317;
        public static int input_family_wifi_pwd = 2131821400;
        public static int input_wifi_pwd = 2131821401;
        public static int ir_reset = 2131821405;
        public static int keep_network_steady = 2131821407;
        public static int now_authorise = 2131821513;
        public static int prompt_content_permission_ble_scan = 2131821586;
        public static int prompt_content_permission_wifi = 2131821589;
        public static int prompt_stay_during_config = 2131821606;
        public static int reconfirm = 2131821618;
        public static int reset_device = 2131821626;
        public static int select_24G_wifi = 2131821647;
        public static int select_family_wifi = 2131821648;
        public static int select_wifi = 2131821650;
        public static int swipe_to_select_menu = 2131821693;
        public static int title_check_password = 2131821705;
        public static int title_check_reset = 2131821706;
        public static int to_connect_device_wifi = 2131821713;
        public static int try_other_method = 2131821721;
        public static int tv_negative = 2131821729;
        public static int tv_positive = 2131821731;
        public static int why_find_not_device_wifi = 2131821795;

        private string() {
        }
    }

    public static final class style {
        public static int BottomDialogs = 2131886318;
        public static int myDialogTheme = 2131886910;

        private style() {
        }
    }
}
