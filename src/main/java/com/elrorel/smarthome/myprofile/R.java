package com.elrorel.smarthome.myprofile;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int bg_rect_blue = 2131230926;
        public static int mine_help_bubble_blue1_3x = 2131231226;
        public static int mine_help_bubble_blue2_3x = 2131231227;
        public static int mine_help_bubble_blue_3x = 2131231228;
        public static int mine_help_bubble_white_3x = 2131231229;
        public static int rounded_corner_background = 2131231269;
        public static int rounded_corner_background_bottom = 2131231270;
        public static int rounded_corner_background_middle = 2131231271;
        public static int rounded_corner_background_top = 2131231272;

        private drawable() {
        }
    }

    public static final class id {
        public static int after_sales_service = 2131296363;
        public static int back_icon = 2131296415;
        public static int btn_bind_qq = 2131296476;
        public static int btn_bind_wechat = 2131296477;
        public static int btn_cancel = 2131296478;
        public static int btn_export_personal_info = 2131296505;
        public static int btn_next = 2131296524;
        public static int btn_update_version = 2131296565;
        public static int btn_withdraw = 2131296568;
        public static int btnok = 2131296569;
        public static int container_change_address = 2131296696;
        public static int container_product_guide = 2131296780;
        public static int container_sn = 2131296795;
        public static int container_user_info = 2131296818;
        public static int content = 2131296831;
        public static int contentPanel = 2131296832;
        public static int device_sharing = 2131296919;
        public static int edit = 2131296953;
        public static int electronic_instruction = 2131296958;
        public static int et_contact_number = 2131296969;
        public static int et_content = 2131296970;
        public static int et_feedback = 2131296972;
        public static int et_sn = 2131296976;
        public static int headview = 2131297029;
        public static int help_feedback = 2131297031;
        public static int image = 2131297061;
        public static int image1 = 2131297062;
        public static int image2 = 2131297063;
        public static int image3 = 2131297064;
        public static int image4 = 2131297065;
        public static int imageSelectView = 2131297066;
        public static int imageView = 2131297067;
        public static int img = 2131297076;
        public static int imgPaneAdd = 2131297077;
        public static int imgPaneAddText = 2131297078;
        public static int imgPaneContainer = 2131297079;
        public static int img_del = 2131297082;
        public static int img_icon = 2131297086;
        public static int imv_app_icon = 2131297096;
        public static int imv_qr_code = 2131297195;
        public static int imv_search_device_onOff = 2131297200;
        public static int imv_share_app = 2131297204;
        public static int imv_top_right = 2131297219;
        public static int infrared_remote_control = 2131297249;
        public static int iv = 2131297302;
        public static int iv1 = 2131297303;
        public static int iv_back = 2131297319;
        public static int iv_bg = 2131297320;
        public static int iv_delete = 2131297334;
        public static int iv_delete_all = 2131297335;
        public static int iv_delete_sn = 2131297336;
        public static int iv_head_icon = 2131297342;
        public static int iv_loading = 2131297355;
        public static int iv_right = 2131297369;
        public static int iv_scan_sn = 2131297372;
        public static int iv_search_clear = 2131297374;
        public static int iv_select = 2131297375;
        public static int iv_select_grid = 2131297378;
        public static int iv_select_list = 2131297379;
        public static int iv_send_img = 2131297380;
        public static int iv_send_img_left = 2131297381;
        public static int iv_send_img_right = 2131297382;
        public static int iv_send_msg = 2131297383;
        public static int iv_test_mode = 2131297392;
        public static int iv_unavailable_model = 2131297396;
        public static int iv_user_head = 2131297403;
        public static int knowledge_base = 2131297408;
        public static int ll_ble_info = 2131297452;
        public static int ll_camera_info = 2131297456;
        public static int ll_content = 2131297462;
        public static int ll_img = 2131297486;
        public static int ll_img_empty = 2131297487;
        public static int ll_location_info = 2131297492;
        public static int ll_microphone_info = 2131297493;
        public static int ll_show_grid = 2131297509;
        public static int ll_show_list = 2131297510;
        public static int ll_user_head = 2131297527;
        public static int mainbg = 2131297551;
        public static int me_head = 2131297588;
        public static int mebody = 2131297589;
        public static int model = 2131297610;
        public static int my_bg = 2131297644;
        public static int my_mall = 2131297645;
        public static int product_easy_wash = 2131297751;
        public static int product_usage_knowledge = 2131297752;
        public static int recyclerview = 2131297797;
        public static int refreshLayout = 2131297825;
        public static int rl_msg = 2131297850;
        public static int rv_search_result = 2131297871;
        public static int search_edit = 2131297902;
        public static int setting = 2131297921;
        public static int setting_text = 2131297922;
        public static int title = 2131298118;
        public static int titlebar = 2131298124;
        public static int tv_about_aux = 2131298155;
        public static int tv_about_aux_v2 = 2131298157;
        public static int tv_account_remove = 2131298159;
        public static int tv_account_safety = 2131298160;
        public static int tv_address = 2131298165;
        public static int tv_auto_search_device = 2131298185;
        public static int tv_bind_phone = 2131298198;
        public static int tv_bind_third_party = 2131298200;
        public static int tv_birth_day = 2131298201;
        public static int tv_ble_status = 2131298202;
        public static int tv_camera_status = 2131298206;
        public static int tv_cancel = 2131298207;
        public static int tv_change_pwd = 2131298211;
        public static int tv_commit = 2131298221;
        public static int tv_content = 2131298234;
        public static int tv_content1 = 2131298235;
        public static int tv_content2 = 2131298236;
        public static int tv_content3 = 2131298237;
        public static int tv_content4 = 2131298238;
        public static int tv_current_phone = 2131298244;
        public static int tv_customer_service = 2131298253;
        public static int tv_device_show = 2131298280;
        public static int tv_end = 2131298296;
        public static int tv_history = 2131298336;
        public static int tv_input_find = 2131298352;
        public static int tv_location_status = 2131298360;
        public static int tv_max_num = 2131298366;
        public static int tv_microphone_status = 2131298370;
        public static int tv_name = 2131298392;
        public static int tv_nickname = 2131298402;
        public static int tv_num = 2131298414;
        public static int tv_offical = 2131298416;
        public static int tv_official = 2131298417;
        public static int tv_out = 2131298431;
        public static int tv_out_text = 2131298432;
        public static int tv_out_v2 = 2131298433;
        public static int tv_personal_info = 2131298441;
        public static int tv_personal_info_v2 = 2131298442;
        public static int tv_phone = 2131298443;
        public static int tv_privacy_policy = 2131298454;
        public static int tv_privacy_protection = 2131298455;
        public static int tv_privacy_protection_v2 = 2131298456;
        public static int tv_privacy_setting = 2131298457;
        public static int tv_rate = 2131298475;
        public static int tv_scan_download_app = 2131298492;
        public static int tv_scan_find = 2131298493;
        public static int tv_score_app = 2131298502;
        public static int tv_search_tip = 2131298504;
        public static int tv_send_code = 2131298509;
        public static int tv_send_phone = 2131298510;
        public static int tv_sex = 2131298513;
        public static int tv_share_app = 2131298515;
        public static int tv_share_app_v2 = 2131298516;
        public static int tv_sn = 2131298527;
        public static int tv_subtitle1 = 2131298545;
        public static int tv_subtitle2 = 2131298546;
        public static int tv_test_mode = 2131298566;
        public static int tv_third_party_info = 2131298567;
        public static int tv_third_party_info_v2 = 2131298568;
        public static int tv_time = 2131298569;
        public static int tv_title = 2131298579;
        public static int tv_user_agreement = 2131298610;
        public static int tv_versions = 2131298618;
        public static int tv_voice_print_setting = 2131298623;
        public static int tv_wall_pager = 2131298626;
        public static int tv_withdraw = 2131298639;
        public static int view2 = 2131298677;
        public static int virtual_experience = 2131298701;
        public static int vp_image = 2131298704;
        public static int yi_bind_phone = 2131298737;
        public static int yi_bound_phone = 2131298738;
        public static int yi_input_sms = 2131298741;
        public static int yi_set_psw = 2131298742;

        private id() {
        }
    }

    public static final class layout {
        public static int account_remove_page = 2131492892;
        public static int bind_phone_page = 2131492925;
        public static int change_phone_page = 2131492926;
        public static int dialog_share_app = 2131493060;
        public static int dialog_withdraw_confirm = 2131493069;
        public static int electronic_instruction_page = 2131493074;
        public static int empty_feedback = 2131493075;
        public static int feedback_fragment1 = 2131493083;
        public static int feedback_fragment2 = 2131493084;
        public static int feedback_img_pane = 2131493085;
        public static int feedback_item_answer = 2131493086;
        public static int feedback_item_first_commit = 2131493087;
        public static int feedback_item_image = 2131493088;
        public static int feedback_item_image_loading = 2131493089;
        public static int feedback_item_loading = 2131493090;
        public static int feedback_item_question = 2131493091;
        public static int feedback_item_record = 2131493092;
        public static int feedback_record_detail_page = 2131493093;
        public static int feedback_record_page = 2131493094;
        public static int fragment_about_aux = 2131493095;
        public static int fragment_about_aux_elder = 2131493096;
        public static int fragment_account_safe = 2131493097;
        public static int fragment_bind_third_party = 2131493110;
        public static int fragment_current_phone = 2131493122;
        public static int fragment_device_display_style = 2131493125;
        public static int fragment_elder_setting_main = 2131493139;
        public static int fragment_personnel_info_export = 2131493160;
        public static int fragment_privacy_protection = 2131493163;
        public static int fragment_setting_main = 2131493178;
        public static int fragment_test_setting = 2131493183;
        public static int fragment_withdraw_privacy = 2131493196;
        public static int help_and_feedback_page = 2131493200;
        public static int home_page_wall_pager = 2131493201;
        public static int home_page_wall_pager1 = 2131493202;
        public static int image_show_item = 2131493214;
        public static int image_show_page = 2131493215;
        public static int item_home_page_bg = 2131493263;
        public static int item_share_app = 2131493293;
        public static int me_body = 2131493361;
        public static int me_main = 2131493362;
        public static int page_private_settings = 2131493441;
        public static int pdf_show_page = 2131493448;
        public static int product_guide_page = 2131493453;
        public static int reset_password_page = 2131493458;
        public static int rv_feedback_item_text = 2131493465;
        public static int search_device_item1 = 2131493484;
        public static int search_device_page = 2131493485;
        public static int set_pwd_page = 2131493501;
        public static int verify_phone_page = 2131493547;

        private layout() {
        }
    }

    public static final class string {
        public static int common_account_phonenumber_regular_message = 2131820687;
        public static int common_feedback_success = 2131820828;
        public static int content_camera_permission_photo = 2131820985;
        public static int description_camera_permission = 2131821267;
        public static int common_refuse_camare_permission_to_take_photo = 2131820887;

        private string() {
        }
    }
}
