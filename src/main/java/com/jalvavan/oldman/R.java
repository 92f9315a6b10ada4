package com.jalvavan.oldman;

public final class R {
    private R() {
    }

    public static final class layout {
        public static int dialog_contact_customer_service = 2131493030;
        public static int fragment_click_login = 2131493112;
        public static int fragment_elder_assist = 2131493134;
        public static int fragment_elder_detail = 2131493135;
        public static int old_account_safe_page = 2131493417;
        public static int old_bind_phone_page = 2131493418;
        public static int old_change_phone_page = 2131493419;
        public static int old_current_phone_page = 2131493420;
        public static int old_page_private_settings = 2131493421;
        public static int old_reset_pwd_page = 2131493422;
        public static int old_set_pwd_page = 2131493423;
        public static int old_verify_phone_page = 2131493424;

        private layout() {
        }
    }

    public static final class id {
        public static int btn_assist_mode_on = 2131296472;
        public static int btn_cancel = 2131296478;
        public static int btn_confirm = 2131296493;
        public static int btn_next = 2131296524;
        public static int container_elder_detail = 2131296722;
        public static int ll_camera_info = 2131297456;
        public static int ll_location_info = 2131297492;
        public static int ll_storage_info = 2131297516;
        public static int titlebar = 2131298124;
        public static int tv_bind_phone = 2131298198;
        public static int tv_change_pwd = 2131298211;
        public static int tv_content1 = 2131298235;
        public static int tv_content2 = 2131298236;
        public static int tv_current_phone = 2131298244;
        public static int tv_learn_detail = 2131298356;
        public static int tv_send_code = 2131298509;
        public static int tv_send_phone = 2131298510;
        public static int yi_bind_phone = 2131298737;
        public static int yi_bound_phone = 2131298738;
        public static int yi_input_sms = 2131298741;
        public static int yi_set_psw = 2131298742;

        private id() {
        }
    }

    public static final class string {
        public static int elder_assist_mode_is_on = 2131821303;
        public static int elder_assist_mode_off = 2131821304;
        public static int elder_assist_mode_off_specification = 2131821305;
        public static int elder_assist_mode_on = 2131821306;
        public static int elder_assist_mode_on_specification = 2131821307;

        private string() {
        }
    }
}
