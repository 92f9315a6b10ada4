package zz.base.lib;

public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static int about_aux_app = 2131820574;

    public static int ac_examination = 2131820576;

    public static int account_safety = 2131820577;

    public static int add_device = 2131820580;

    public static int add_peak_valley_time_slot = 2131820581;

    public static int add_scene = 2131820582;

    public static int add_time_slot = 2131820583;

    public static int add_timing = 2131820584;

    public static int after_sales_service = 2131820585;

    public static int agree_and_continue = 2131820613;

    public static int ai_eco = 2131820614;

    public static int all_check_read = 2131820615;

    public static int already_copied = 2131820616;

    public static int already_entered = 2131820617;

    public static int already_washed = 2131820618;

    public static int ap_config_step1 = 2131820620;

    public static int ap_config_step2 = 2131820621;

    public static int ap_wifi_alarm3 = 2131820622;

    public static int app_name = 2131820623;

    public static int appointment_list = 2131820625;

    public static int around_device = 2131820626;

    public static int assist_elder_mode = 2131820627;

    public static int assist_elder_mode_on = 2131820628;

    public static int assist_wind_speed = 2131820629;

    public static int at_most_10_char = 2131820630;

    public static int at_most_6_char = 2131820631;

    public static int at_most_n_char = 2131820632;

    public static int authorise_ble_to_search_device = 2131820633;

    public static int authorise_location_to_search_device = 2131820634;

    public static int auto_exam_health = 2131820636;

    public static int auto_search_device = 2131820637;

    public static int auto_search_device_prompt = 2131820638;

    public static int aux_try_to_open_market = 2131820639;

    public static int aux_try_to_open_qq = 2131820640;

    public static int aux_try_to_open_wechat = 2131820641;

    public static int aux_xxxx = 2131820642;

    public static int begin_smart_live = 2131820643;

    public static int bind_phone = 2131820644;

    public static int bind_success = 2131820645;

    public static int bind_third_party = 2131820646;

    public static int ble_connect_failed = 2131820647;

    public static int btn_confirm = 2131820650;

    public static int cancel = 2131820651;

    public static int cancel_work_order = 2131820652;

    public static int cannot_delete_default_function = 2131820653;

    public static int central_control = 2131820654;

    public static int change_device_model = 2131820655;

    public static int change_phone_number = 2131820656;

    public static int change_pin = 2131820657;

    public static int change_wifi = 2131820658;

    public static int circle = 2131820663;

    public static int close_new_wind = 2131820665;

    public static int close_purify = 2131820666;

    public static int colon = 2131820667;

    public static int commom_out_sort_confirm = 2131820668;

    public static int common_account_bindTel_exchange_success = 2131820669;

    public static int common_account_cache_expired_message = 2131820670;

    public static int common_account_communication_error = 2131820671;

    public static int common_account_delete_wallpaper_remid = 2131820672;

    public static int common_account_did_cancellation = 2131820673;

    public static int common_account_edit_fail = 2131820674;

    public static int common_account_edit_success = 2131820675;

    public static int common_account_input_new_password = 2131820676;

    public static int common_account_input_password = 2131820677;

    public static int common_account_input_phone_number = 2131820678;

    public static int common_account_input_right_phone_number = 2131820679;

    public static int common_account_kickout_message = 2131820680;

    public static int common_account_login_failure = 2131820681;

    public static int common_account_login_password_rule = 2131820682;

    public static int common_account_login_success = 2131820683;

    public static int common_account_modify_successful_loginAgain = 2131820684;

    public static int common_account_phonenumber_bind_error = 2131820685;

    public static int common_account_phonenumber_bind_sameold = 2131820686;

    public static int common_account_phonenumber_regular_message = 2131820687;

    public static int common_account_please_read_and_agree_no_mobile = 2131820688;

    public static int common_account_please_read_and_agree_privacy_policy = 2131820689;

    public static int common_account_third_bind_deny = 2131820690;

    public static int common_account_two_password_difference = 2131820691;

    public static int common_account_verification_code_send_success = 2131820692;

    public static int common_add_device_success = 2131820693;

    public static int common_add_success = 2131820694;

    public static int common_already_save_in_album = 2131820696;

    public static int common_app_already_background = 2131820697;

    public static int common_app_not_support_root = 2131820698;

    public static int common_app_not_support_simulator = 2131820699;

    public static int common_app_signature_changed = 2131820700;

    public static int common_ble_unconnected_not_far_connect = 2131820701;

    public static int common_ble_use_refuse_open = 2131820702;

    public static int common_change_device_model = 2131820703;

    public static int common_check_clear_all_msg = 2131820704;

    public static int common_comfirm_delete_history_look = 2131820705;

    public static int common_confirm_ble_permission = 2131820706;

    public static int common_confirm_delete_scene = 2131820707;

    public static int common_confirm_delete_voice_scene = 2131820708;

    public static int common_confirm_export_info = 2131820709;

    public static int common_confirm_wifi_no_pwd = 2131820710;

    public static int common_connect_wifi = 2131820711;

    public static int common_control_immediately = 2131820712;

    public static int common_delete_confirm = 2131820713;

    public static int common_delete_fail = 2131820714;

    public static int common_delete_remid = 2131820715;

    public static int common_delete_success = 2131820716;

    public static int common_delete_user_and_device = 2131820717;

    public static int common_device_already_be_bound = 2131820718;

    public static int common_device_already_clean_filter = 2131820719;

    public static int common_device_already_offline = 2131820720;

    public static int common_device_auto_mode_no_adjust_temperature = 2131820721;

    public static int common_device_auto_temp_close_to_operate = 2131820722;

    public static int common_device_auto_temp_delete_quest = 2131820723;

    public static int common_device_bind_failure = 2131820724;

    public static int common_device_bind_no_device_can_add = 2131820725;

    public static int common_device_bind_success = 2131820726;

    public static int common_device_bind_success1 = 2131820727;

    public static int common_device_clean_not_end = 2131820728;

    public static int common_device_config_pls_open_ble = 2131820729;

    public static int common_device_config_pls_open_ble_first = 2131820730;

    public static int common_device_connect_cell_net = 2131820731;

    public static int common_device_control_centrol_no_order_timer = 2131820732;

    public static int common_device_control_failed = 2131820733;

    public static int common_device_control_heat_invalid = 2131820734;

    public static int common_device_control_lock_message = 2131820735;

    public static int common_device_control_max_temperature = 2131820736;

    public static int common_device_control_min_temperature = 2131820737;

    public static int common_device_control_mutex_done_after_smartclear = 2131820738;

    public static int common_device_control_mutexauto_wind_invalid = 2131820739;

    public static int common_device_control_not_Support_countdown = 2131820740;

    public static int common_device_control_not_support_scheduletime = 2131820741;

    public static int common_device_control_off_function_to_support = 2131820742;

    public static int common_device_control_only_support_newwind = 2131820743;

    public static int common_device_control_only_use_cool_mode = 2131820744;

    public static int common_device_control_only_use_hot_mode = 2131820745;

    public static int common_device_control_open_use_function = 2131820746;

    public static int common_device_control_select_one_function_atleast = 2131820747;

    public static int common_device_control_success = 2131820748;

    public static int common_device_control_virtual_alert_message = 2131820749;

    public static int common_device_control_wind_invalid = 2131820750;

    public static int common_device_data_error_pls_retry = 2131820751;

    public static int common_device_delete_ask = 2131820752;

    public static int common_device_delete_ask_with_scene = 2131820753;

    public static int common_device_delete_scheduler = 2131820754;

    public static int common_device_dry_low_wind_mode = 2131820755;

    public static int common_device_eco_close_to_operate = 2131820756;

    public static int common_device_eco_did_off = 2131820757;

    public static int common_device_eco_did_on = 2131820758;

    public static int common_device_eco_off = 2131820759;

    public static int common_device_eco_on = 2131820760;

    public static int common_device_family_not_far_connect = 2131820761;

    public static int common_device_family_not_show_voice_print = 2131820762;

    public static int common_device_fan_mode_no_set_auto = 2131820763;

    public static int common_device_filter_already_clean = 2131820764;

    public static int common_device_fresh_out_remid = 2131820765;

    public static int common_device_get_state_fail = 2131820766;

    public static int common_device_get_timer_fail = 2131820767;

    public static int common_device_healthplus_heap_over_time = 2131820768;

    public static int common_device_heat_hump_curve_close_to_delete = 2131820769;

    public static int common_device_heat_hump_curve_close_to_edit = 2131820770;

    public static int common_device_heat_hump_curve_name = 2131820771;

    public static int common_device_join_guo_wang_limit = 2131820772;

    public static int common_device_name_already_exists = 2131820773;

    public static int common_device_name_length_limit_20 = 2131820774;

    public static int common_device_need_remote_connect = 2131820775;

    public static int common_device_no_bookinfo = 2131820776;

    public static int common_device_no_share = 2131820777;

    public static int common_device_no_use = 2131820778;

    public static int common_device_not_share_to_me = 2131820779;

    public static int common_device_not_support_hot = 2131820780;

    public static int common_device_off_success = 2131820781;

    public static int common_device_offline = 2131820782;

    public static int common_device_offline1 = 2131820783;

    public static int common_device_offline_not_edit = 2131820784;

    public static int common_device_offline_not_use = 2131820785;

    public static int common_device_on_success = 2131820786;

    public static int common_device_online_not_far_connect = 2131820787;

    public static int common_device_only_cold_hot_can_turbo = 2131820788;

    public static int common_device_only_support_cool_dry_wind_mode = 2131820789;

    public static int common_device_only_support_hot_cool_dry_mode = 2131820790;

    public static int common_device_only_support_hot_cool_mode = 2131820791;

    public static int common_device_only_support_hot_dry_mode = 2131820792;

    public static int common_device_peakvalley_close_to_operate = 2131820795;

    public static int common_device_peakvalley_conflicty = 2131820796;

    public static int common_device_peakvalley_use_cool_mode = 2131820797;

    public static int common_device_perfume_set_time_toast = 2131820798;

    public static int common_device_perfume_tap_toast = 2131820799;

    public static int common_device_pls_input_name = 2131820800;

    public static int common_device_pls_input_sn = 2131820801;

    public static int common_device_pls_scan_sn = 2131820802;

    public static int common_device_qrcode_invalid = 2131820803;

    public static int common_device_quit_guo_wang_limit = 2131820804;

    public static int common_device_remote_offline = 2131820805;

    public static int common_device_share_delete_success = 2131820806;

    public static int common_device_silence_close_to_operate = 2131820807;

    public static int common_device_sleep_close_to_delete = 2131820808;

    public static int common_device_sleep_close_to_edit = 2131820809;

    public static int common_device_sleep_close_to_operate = 2131820810;

    public static int common_device_sleep_delete_quest = 2131820811;

    public static int common_device_sleep_delete_success = 2131820812;

    public static int common_device_sleep_diy_off = 2131820813;

    public static int common_device_sleep_diy_on = 2131820814;

    public static int common_device_sleep_diy_on_rule = 2131820815;

    public static int common_device_sleep_max_time = 2131820816;

    public static int common_device_sleep_not_set = 2131820817;

    public static int common_device_sleep_temperature_should_within = 2131820818;

    public static int common_device_smart_power_mutex_rule = 2131820819;

    public static int common_device_smart_power_rule = 2131820820;

    public static int common_device_sub_already_offline = 2131820821;

    public static int common_device_timer_already_exists = 2131820822;

    public static int common_device_timer_open_pls_close_outgoing = 2131820823;

    public static int common_device_timer_reach_limit = 2131820824;

    public static int common_device_turbo_close_to_operate = 2131820825;

    public static int common_device_unbind_success = 2131820826;

    public static int common_device_wind_mode_no_adjust_temperature = 2131820827;

    public static int common_feedback_success = 2131820828;

    public static int common_feedback_write_msg = 2131820829;

    public static int common_fill_in = 2131820830;

    public static int common_find_nearby_mumtil_device = 2131820831;

    public static int common_fireware_update_notice = 2131820832;

    public static int common_get_weather_location_fail = 2131820833;

    public static int common_giveup_edit = 2131820834;

    public static int common_go_to_look = 2131820835;

    public static int common_hello_please_login = 2131820836;

    public static int common_how_to_use_speech_control = 2131820837;

    public static int common_identify_valid_info = 2131820838;

    public static int common_ignore = 2131820839;

    public static int common_input_sn_unlocak_funtion = 2131820840;

    public static int common_invalid_wx_login = 2131820841;

    public static int common_length_not_more_than = 2131820842;

    public static int common_light_this_device_not_support = 2131820843;

    public static int common_location_error_pls_sel = 2131820844;

    public static int common_network_fail_pls_retry = 2131820845;

    public static int common_nfc_no_set_scene = 2131820846;

    public static int common_no_data_pls_check_net = 2131820847;

    public static int common_not_get_wifi = 2131820848;

    public static int common_not_get_wifi_pls_open_position = 2131820849;

    public static int common_notice_clear_success = 2131820850;

    public static int common_now_switch = 2131820851;

    public static int common_now_upgrade = 2131820852;

    public static int common_only_master_can_modify = 2131820853;

    public static int common_open_nfc = 2131820854;

    public static int common_open_nfc_permission = 2131820855;

    public static int common_open_test_mode = 2131820856;

    public static int common_open_wifi = 2131820857;

    public static int common_order_failure = 2131820858;

    public static int common_order_success = 2131820859;

    public static int common_ota_time_out = 2131820860;

    public static int common_pet_model_only_cold = 2131820861;

    public static int common_pls_add_contacts = 2131820863;

    public static int common_pls_add_product = 2131820864;

    public static int common_pls_bind_phone = 2131820865;

    public static int common_pls_check_reset_device = 2131820866;

    public static int common_pls_fill_remarks = 2131820867;

    public static int common_pls_input = 2131820868;

    public static int common_pls_input_complies_pwd = 2131820869;

    public static int common_pls_input_contacts = 2131820870;

    public static int common_pls_input_correct_phone = 2131820871;

    public static int common_pls_input_detailed_info = 2131820872;

    public static int common_pls_input_phone = 2131820873;

    public static int common_pls_select_address = 2131820874;

    public static int common_pls_select_booking_date = 2131820875;

    public static int common_pls_select_from = 2131820876;

    public static int common_pls_select_logistics = 2131820877;

    public static int common_pls_select_purchase_date = 2131820878;

    public static int common_qq_not_installed = 2131820879;

    public static int common_quit_login = 2131820880;

    public static int common_quit_success = 2131820881;

    public static int common_refuse_audio_permission = 2131820882;

    public static int common_refuse_ble_permission_scan_ble = 2131820883;

    public static int common_refuse_ble_permission_to_use_ble_device = 2131820884;

    public static int common_refuse_camare_permission_to_camare = 2131820885;

    public static int common_refuse_camare_permission_to_scan = 2131820886;

    public static int common_refuse_camare_permission_to_take_photo = 2131820887;

    public static int common_refuse_location_permission_scan_ble = 2131820888;

    public static int common_refuse_location_permission_to_get_air = 2131820889;

    public static int common_refuse_location_permission_to_get_wifi = 2131820890;

    public static int common_refuse_location_permission_to_use_ble_device = 2131820891;

    public static int common_refuse_location_permission_to_use_map = 2131820892;

    public static int common_refuse_store_permission_to_use_photo = 2131820893;

    public static int common_retry_other_way = 2131820894;

    public static int common_save_fail = 2131820895;

    public static int common_save_success = 2131820896;

    public static int common_scan_code = 2131820897;

    public static int common_scan_code_screenshot = 2131820898;

    public static int common_scene_add_designated_area = 2131820899;

    public static int common_scene_bind_success = 2131820900;

    public static int common_scene_default_no_change = 2131820901;

    public static int common_scene_default_not_delete = 2131820902;

    public static int common_scene_delete_share = 2131820903;

    public static int common_scene_family_status_no_share = 2131820904;

    public static int common_scene_name_change_success = 2131820905;

    public static int common_scene_name_input = 2131820906;

    public static int common_scene_nfc_no_support = 2131820907;

    public static int common_scene_nfc_setting_success = 2131820908;

    public static int common_scene_nfc_write_fail = 2131820909;

    public static int common_scene_place_shared_no_use = 2131820910;

    public static int common_scene_pls_select_device = 2131820911;

    public static int common_scene_shared_not_edit = 2131820912;

    public static int common_scene_time_repeat_time = 2131820913;

    public static int common_scene_voice_command_input = 2131820914;

    public static int common_scheduler_off_fail = 2131820915;

    public static int common_scheduler_open_fail = 2131820916;

    public static int common_serve_evaluate_success = 2131820917;

    public static int common_set_pwd_success = 2131820918;

    public static int common_share_link = 2131820919;

    public static int common_share_qrcode_downloaded = 2131820920;

    public static int common_someone_home = 2131820921;

    public static int common_speech_change_version_notice = 2131820922;

    public static int common_speech_disturb_end_time = 2131820923;

    public static int common_speech_disturb_start_time = 2131820924;

    public static int common_speech_exchange_fail = 2131820925;

    public static int common_speech_exchange_success = 2131820926;

    public static int common_speech_exchange_time_out = 2131820927;

    public static int common_speech_switchover_success = 2131820928;

    public static int common_speech_turn_off_Alarm = 2131820929;

    public static int common_speech_update_notice = 2131820930;

    public static int common_speech_update_version_notice = 2131820931;

    public static int common_start_end_no_equal = 2131820933;

    public static int common_start_later_than_end = 2131820934;

    public static int common_temperature_weather = 2131820935;

    public static int common_turn_on_location_show_weather = 2131820936;

    public static int common_wallpaper_tips = 2131820937;

    public static int common_wechat_not_installed = 2131820938;

    public static int common_wifi_not_need_password = 2131820939;

    public static int common_wifi_not_start_aux = 2131820940;

    public static int common_wifi_space = 2131820941;

    public static int common_wx_login_fail = 2131820942;

    public static int complete = 2131820943;

    public static int complete_and_next = 2131820944;

    public static int completed_n_time_record = 2131820945;

    public static int config = 2131820946;

    public static int config_again = 2131820947;

    public static int config_connect_wifi_pin = 2131820948;

    public static int config_failure_alarm4 = 2131820949;

    public static int config_failure_alarm5 = 2131820950;

    public static int config_failure_alarm7 = 2131820951;

    public static int config_preparing = 2131820952;

    public static int config_process_step1 = 2131820953;

    public static int config_process_step2 = 2131820954;

    public static int config_process_step3 = 2131820955;

    public static int config_process_step4 = 2131820956;

    public static int config_success = 2131820957;

    public static int config_wifi_pin = 2131820958;

    public static int configing_wait = 2131820959;

    public static int configuring = 2131820960;

    public static int confirm = 2131820961;

    public static int confirm_delete_control_log = 2131820962;

    public static int confirm_delete_time_slot = 2131820963;

    public static int confirm_exit_config = 2131820964;

    public static int confirm_exit_update = 2131820965;

    public static int confirm_open_wifi_tip = 2131820966;

    public static int confirm_wifi_light = 2131820967;

    public static int confirm_wifi_light_no_step = 2131820968;

    public static int confirm_withdraw = 2131820969;

    public static int confirm_withdraw_privacy = 2131820970;

    public static int confirm_withdraw_privacy_content1 = 2131820971;

    public static int confirm_withdraw_privacy_content2 = 2131820972;

    public static int confirm_withdraw_privacy_content3 = 2131820973;

    public static int confirm_withdraw_privacy_content4 = 2131820974;

    public static int connect_device_wifi_by_phone = 2131820975;

    public static int connect_failed_confirm_to_scan = 2131820976;

    public static int connect_wifi_prompt1 = 2131820977;

    public static int connect_wifi_prompt2 = 2131820978;

    public static int connect_wifi_prompt3 = 2131820979;

    public static int connecting = 2131820980;

    public static int contact_customer_service = 2131820981;

    public static int contact_detail = 2131820982;

    public static int contact_number = 2131820983;

    public static int content_action_prompt = 2131820984;

    public static int content_camera_permission_photo = 2131820985;

    public static int content_camera_permission_scan = 2131820986;

    public static int content_location_permission_weather = 2131820987;

    public static int content_not_saved_yet = 2131820988;

    public static int content_record_permission = 2131820989;

    public static int controller_reset = 2131820990;

    public static int create_success = 2131820991;

    public static int create_voice_scene = 2131820992;

    public static int custom_name = 2131820993;

    public static int data_privacy_notice = 2131820994;

    public static int date_modification = 2131820995;

    public static int delete = 2131821263;

    public static int delete_device = 2131821264;

    public static int description_ble_permission = 2131821266;

    public static int description_camera_permission = 2131821267;

    public static int description_location_permission = 2131821268;

    public static int description_record_permission = 2131821269;

    public static int desp_device_wifi = 2131821270;

    public static int detailed_address = 2131821271;

    public static int device_control_record = 2131821272;

    public static int device_error_list_title = 2131821273;

    public static int device_info = 2131821274;

    public static int device_name = 2131821275;

    public static int device_not_use = 2131821276;

    public static int device_select_control_or_config = 2131821277;

    public static int device_share = 2131821278;

    public static int device_sharing = 2131821279;

    public static int device_sn = 2131821280;

    public static int dialog_title = 2131821281;

    public static int disagree = 2131821282;

    public static int distance_alarm = 2131821283;

    public static int distance_set = 2131821284;

    public static int do_not_save = 2131821285;

    public static int eco = 2131821299;

    public static int edit = 2131821300;

    public static int edit_time_slot = 2131821301;

    public static int edit_timming = 2131821302;

    public static int ele_history_find = 2131821308;

    public static int ele_input_device_type = 2131821309;

    public static int ele_scan_find = 2131821310;

    public static int electric_limit = 2131821311;

    public static int electric_stats = 2131821312;

    public static int electronic_instruction = 2131821313;

    public static int enable_ble_to_search_device = 2131821314;

    public static int enter_address = 2131821315;

    public static int enter_at_most_15_char = 2131821316;

    public static int enter_config_mode = 2131821317;

    public static int enter_voice_print_on_off_mode_name = 2131821318;

    public static int enter_voice_print_user_name = 2131821319;

    public static int error_info = 2131821321;

    public static int error_list = 2131821322;

    public static int every_day = 2131821323;

    public static int execute = 2131821324;

    public static int failed_n_time_record = 2131821328;

    public static int fan_speed = 2131821329;

    public static int feedback = 2131821330;

    public static int feedback_type = 2131821331;

    public static int five = 2131821333;

    public static int forget_pin = 2131821334;

    public static int forget_pin2 = 2131821335;

    public static int forgot_pin = 2131821336;

    public static int forgot_pin2 = 2131821337;

    public static int four = 2131821338;

    public static int friend_share = 2131821341;

    public static int go_home_mode = 2131821342;

    public static int go_roast = 2131821343;

    public static int has_permitted = 2131821344;

    public static int health_plus = 2131821345;

    public static int help_feedback = 2131821348;

    public static int hint_contact_number = 2131821351;

    public static int hint_device_sn = 2131821352;

    public static int hint_feedback_content = 2131821353;

    public static int hour = 2131821361;

    public static int i_agree_aux = 2131821362;

    public static int icon_copy_link = 2131821364;

    public static int icon_name_circle = 2131821365;

    public static int icon_name_qq = 2131821366;

    public static int icon_name_wechat = 2131821367;

    public static int icon_save_qr_code = 2131821368;

    public static int indoor_air_quality = 2131821370;

    public static int indoor_air_unknown = 2131821371;

    public static int indoor_humidity = 2131821372;

    public static int infrared_control = 2131821375;

    public static int infrared_remote_control = 2131821385;

    public static int input_family_wifi_pwd = 2131821400;

    public static int input_wifi_pwd = 2131821401;

    public static int installation_appointment = 2131821402;

    public static int ir_reset = 2131821405;

    public static int keep_network_steady = 2131821407;

    public static int know = 2131821408;

    public static int knowledge_base = 2131821409;

    public static int like = 2131821410;

    public static int loading = 2131821411;

    public static int login = 2131821412;

    public static int login_enter_phone_title = 2131821413;

    public static int login_enter_pin_title = 2131821414;

    public static int login_enter_verification_prompt =
        2131821415;

    public static int login_other_phone = 2131821417;

    public static int login_phone = 2131821418;

    public static int logout = 2131821419;

    public static int look_agreement = 2131821420;

    public static int mac_address = 2131821421;

    public static int manual_choose_model = 2131821422;

    public static int message_center = 2131821443;

    public static int message_setting = 2131821444;

    public static int meter = 2131821445;

    public static int mine = 2131821446;

    public static int mode = 2131821447;

    public static int mode_balanced = 2131821448;

    public static int mode_cool = 2131821449;

    public static int mode_fast = 2131821450;

    public static int mode_heat = 2131821451;

    public static int mode_standard = 2131821452;

    public static int month_electric_line = 2131821453;

    public static int msg_code = 2131821454;

    public static int my_mall = 2131821490;

    public static int name = 2131821493;

    public static int new_scene = 2131821496;

    public static int new_wind = 2131821497;

    public static int new_wind_schedule = 2131821498;

    public static int new_wind_speed = 2131821499;

    public static int next_action = 2131821501;

    public static int no_record = 2131821503;

    public static int no_scene = 2131821504;

    public static int no_scene_log = 2131821505;

    public static int no_schedule_yet = 2131821506;

    public static int no_voice_print = 2131821507;

    public static int no_voice_print_user = 2131821508;

    public static int nonsupport_5g = 2131821509;

    public static int nonsupport_5g_info = 2131821510;

    public static int not_scan_device = 2131821511;

    public static int notification_time = 2131821512;

    public static int now_authorise = 2131821513;

    public static int now_set = 2131821514;

    public static int now_turn_on = 2131821515;

    public static int offical = 2131821516;

    public static int on_off_and_entertainment = 2131821517;

    public static int one = 2131821518;

    public static int one_key_repair = 2131821519;

    public static int only_on_off = 2131821520;

    public static int open_new_wind = 2131821521;

    public static int open_new_wind_exhaust = 2131821522;

    public static int open_new_wind_smart = 2131821523;

    public static int open_purify = 2131821524;

    public static int order_edit = 2131821525;

    public static int ota_in_progress = 2131821526;

    public static int other_voice_package = 2131821527;

    public static int peak_valley_custom_time_slot = 2131821533;

    public static int peak_valley_more_info = 2131821534;

    public static int peak_valley_price_menu = 2131821535;

    public static int peak_valley_saving = 2131821536;

    public static int peak_valley_time_slot = 2131821537;

    public static int phone_num = 2131821545;

    public static int phone_number = 2131821546;

    public static int pin = 2131821555;

    public static int pin_format_length_prompt = 2131821556;

    public static int pin_format_prompt = 2131821557;

    public static int pin_login = 2131821558;

    public static int please_enter_sms_verification_code = 2131821559;

    public static int please_enter_verification_code = 2131821560;

    public static int pls_input_bound_phone_for_safe = 2131821561;

    public static int pls_input_current_bind_phone = 2131821562;

    public static int pls_input_new_phone_number = 2131821563;

    public static int pls_input_phone_to_sms = 2131821564;

    public static int pls_open_msg_notify = 2131821565;

    public static int pls_select_control_or_connect = 2131821566;

    public static int pls_sms_verify_for_safe = 2131821567;

    public static int plz_delete_all_data = 2131821568;

    public static int power_limit_switch = 2131821569;

    public static int power_user_chart_title = 2131821570;

    public static int preset_at_power_on = 2131821571;

    public static int preset_at_power_on_prompt = 2131821572;

    public static int press_to_n_time_record = 2131821573;

    public static int privacy = 2131821575;

    public static int privacy_settings = 2131821576;

    public static int privacy_update = 2131821577;

    public static int produce_guide = 2131821578;

    public static int product_usage_knowledge = 2131821579;

    public static int profile_login_num = 2131821580;

    public static int prompt_action_manual = 2131821581;

    public static int prompt_change_device_model = 2131821582;

    public static int prompt_contact_owner_remote_connect = 2131821583;

    public static int prompt_content_permission_ble_control = 2131821584;

    public static int prompt_content_permission_ble_control_2 =
        2131821585;

    public static int prompt_content_permission_ble_scan = 2131821586;

    public static int prompt_content_permission_ble_scan_homepage = 2131821587;

    public static int prompt_content_permission_map = 2131821588;

    public static int prompt_content_permission_wifi = 2131821589;

    public static int prompt_enter_mode_name = 2131821591;

    public static int prompt_go_back_without_time = 2131821592;

    public static int prompt_invalid_time_slot = 2131821593;

    public static int prompt_new_wind = 2131821594;

    public static int prompt_nfc_shopping_contact = 2131821595;

    public static int prompt_no_pin = 2131821596;

    public static int prompt_peak_valley_1 = 2131821598;

    public static int prompt_peak_valley_2 = 2131821599;

    public static int prompt_peak_valley_3 = 2131821600;

    public static int prompt_peak_valley_4 = 2131821601;

    public static int prompt_require_location_permit = 2131821602;

    public static int prompt_save_saving = 2131821603;

    public static int prompt_scan_sn = 2131821604;

    public static int prompt_select_voice_print_user = 2131821605;

    public static int prompt_stay_during_config = 2131821606;

    public static int prompt_time_slot_limit = 2131821607;

    public static int prompt_voice_scene = 2131821608;

    public static int purify = 2131821609;

    public static int purify_schedule = 2131821610;

    public static int qr_title = 2131821613;

    public static int receive_message_notification = 2131821614;

    public static int receiver_phone_num = 2131821615;

    public static int recommend = 2131821616;

    public static int recommend_voice_package = 2131821617;

    public static int reconfirm = 2131821618;

    public static int register = 2131821619;

    public static int register_succ = 2131821620;

    public static int release_complete_n_time_record = 2131821621;

    public static int remote_control = 2131821623;

    public static int rename = 2131821624;

    public static int resend_verification_code = 2131821625;

    public static int reset_device = 2131821626;

    public static int reset_pin = 2131821627;

    public static int rest_scan = 2131821628;

    public static int retry = 2131821629;

    public static int save = 2131821630;

    public static int scan_device_alarm = 2131821631;

    public static int scan_download_app = 2131821632;

    public static int scan_fail_help = 2131821633;

    public static int scan_need_sixty_minute_pls_wait = 2131821634;

    public static int scan_qrcode = 2131821635;

    public static int scanning_around_ble_device = 2131821636;

    public static int scene_control_log = 2131821637;

    public static int scene_function = 2131821638;

    public static int scene_function_edit = 2131821639;

    public static int scene_log = 2131821640;

    public static int scene_name = 2131821641;

    public static int scene_voice = 2131821642;

    public static int score_and_thanks = 2131821643;

    public static int score_app = 2131821644;

    public static int select_family_wifi = 2131821648;

    public static int select_modelId = 2131821649;

    public static int select_wifi = 2131821650;

    public static int send_verification_code = 2131821651;

    public static int service = 2131821652;

    public static int set_pin = 2131821653;

    public static int set_voice_function_detail = 2131821654;

    public static int set_voice_scene = 2131821655;

    public static int set_voice_schedule = 2131821656;

    public static int setting = 2131821657;

    public static int seven = 2131821658;

    public static int share_aux_app = 2131821659;

    public static int share_device = 2131821660;

    public static int share_family = 2131821661;

    public static int six = 2131821662;

    public static int skip = 2131821663;

    public static int sleep_diy = 2131821664;

    public static int sleep_notification = 2131821665;

    public static int sleep_time = 2131821666;

    public static int smart_eco = 2131821667;

    public static int sms_login = 2131821668;

    public static int sn_gua = 2131821669;

    public static int sn_gui = 2131821670;

    public static int sn_out = 2131821671;

    public static int strainer_info = 2131821690;

    public static int sure = 2131821692;

    public static int swipe_to_select_menu = 2131821693;

    public static int three = 2131821696;

    public static int time = 2131821697;

    public static int time_no_item_tips = 2131821698;

    public static int timing = 2131821699;

    public static int tips_mode_explain = 2131821700;

    public static int tips_total_power = 2131821701;

    public static int title_action_prompt = 2131821702;

    public static int title_change_filter = 2131821704;

    public static int title_check_password = 2131821705;

    public static int title_check_reset = 2131821706;

    public static int title_humidity = 2131821708;

    public static int title_scene_action = 2131821711;

    public static int to_connect_device_wifi = 2131821713;

    public static int to_setting = 2131821714;

    public static int today_on_off_time = 2131821715;

    public static int today_use_duration = 2131821716;

    public static int today_use_power = 2131821717;

    public static int touch_close = 2131821718;

    public static int touch_open = 2131821719;

    public static int try_ap_config = 2131821720;

    public static int try_other_method = 2131821721;

    public static int tv_breeze_wind = 2131821722;

    public static int tv_comfort_wind = 2131821723;

    public static int tv_execute_device = 2131821724;

    public static int tv_golden_sleep = 2131821725;

    public static int tv_left_right_swing = 2131821726;

    public static int tv_mode = 2131821727;

    public static int tv_mother_infant_wind = 2131821728;

    public static int tv_negative = 2131821729;

    public static int tv_on_off_status = 2131821730;

    public static int tv_positive = 2131821731;

    public static int tv_ring_wind = 2131821732;

    public static int tv_smart_wind = 2131821733;

    public static int tv_subtitle_manual = 2131821734;

    public static int tv_subtitle_time = 2131821735;

    public static int tv_temperature = 2131821736;

    public static int tv_up_down_swing = 2131821737;

    public static int tv_wind_speed = 2131821738;

    public static int two = 2131821739;

    public static int unbind_phone = 2131821741;

    public static int unchanged = 2131821742;

    public static int unlimited = 2131821743;

    public static int use_app = 2131821744;

    public static int user_agreement = 2131821745;

    public static int verify_phone_number = 2131821746;

    public static int virtual_experience = 2131821747;

    public static int voice_command = 2131821748;

    public static int voice_function = 2131821749;

    public static int voice_package = 2131821750;

    public static int voice_print_add = 2131821751;

    public static int voice_print_add_user = 2131821752;

    public static int voice_print_auth_declaration_content =
        2131821753;

    public static int voice_print_auth_declaration_title = 2131821754;

    public static int voice_print_go_record = 2131821755;

    public static int voice_print_info = 2131821756;

    public static int voice_print_lock = 2131821757;

    public static int voice_print_mine = 2131821758;

    public static int voice_print_mode_name = 2131821759;

    public static int voice_print_my_mode = 2131821760;

    public static int voice_print_not_recorded_yet = 2131821761;

    public static int voice_print_on_off_mode_name = 2131821762;

    public static int voice_print_power_on_detail = 2131821763;

    public static int voice_print_press_to_record = 2131821764;

    public static int voice_print_prompt = 2131821765;

    public static int voice_print_prompt_complete = 2131821766;

    public static int voice_print_prompt_confirm_delete =
        2131821767;

    public static int voice_print_prompt_function = 2131821768;

    public static int voice_print_prompt_name_user = 2131821769;

    public static int voice_print_prompt_please_enter_name = 2131821770;

    public static int voice_print_prompt_record = 2131821771;

    public static int voice_print_prompt_record_description = 2131821772;

    public static int voice_print_prompt_record_finished = 2131821773;

    public static int voice_print_prompt_record_first = 2131821774;

    public static int voice_print_prompt_v2 = 2131821775;

    public static int voice_print_recognition = 2131821776;

    public static int voice_print_record = 2131821777;

    public static int voice_print_record_menu = 2131821778;

    public static int voice_print_record_menu_content = 2131821779;

    public static int voice_print_select_user = 2131821780;

    public static int voice_print_setting = 2131821781;

    public static int voice_print_setting_power_on = 2131821782;

    public static int voice_print_user = 2131821783;

    public static int voice_print_user_management = 2131821784;

    public static int voice_print_user_name = 2131821785;

    public static int voice_print_user_prompt_confirm_delete_content = 2131821786;

    public static int voice_print_user_prompt_confirm_delete_title =
        2131821787;

    public static int voice_print_user_prompt_limit = 2131821788;

    public static int voice_schedule = 2131821789;

    public static int welcome_content = 2131821791;

    public static int welcome_use_app = 2131821792;

    public static int where_sn = 2131821793;

    public static int where_sn_2 = 2131821794;

    public static int why_find_not_device_wifi = 2131821795;

    public static int wifi_pin = 2131821796;

    public static int wind_speed_auto = 2131821797;

    public static int wind_speed_high = 2131821798;

    public static int wind_speed_low = 2131821799;

    public static int wind_speed_medium = 2131821800;

    public static int wisdom_power_time_slot = 2131821801;

    public static int wisdom_power_title = 2131821802;

    public static int withdraw_privacy_agreement = 2131821803;

    public static int withdraw_privacy_content1 = 2131821804;

    public static int withdraw_privacy_content2 = 2131821805;

    public static int withdraw_privacy_content3 = 2131821806;

    public static int withdraw_privacy_content4 = 2131821807;

    public static int withdraw_privacy_subtitle1 = 2131821808;

    public static int withdraw_privacy_subtitle2 = 2131821809;

    public static int work_order_detail = 2131821810;

    public static int you_not_set_scene = 2131821811;
  }
}
