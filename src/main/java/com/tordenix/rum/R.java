package com.tordenix.rum;

public final class R {

    private R() {}

    public static final class drawable {

        public static int background_with_border=0x7f080073;

        private drawable() {}
    }

    public static final class id {

        public static int alibabacloud_rum_sr_hidden=0x7f09006e;

        public static int alibabacloud_rum_sr_image_privacy=0x7f09006f;

        public static int alibabacloud_rum_sr_text_and_input_privacy=0x7f090070;

        public static int alibabacloud_rum_sr_touch_privacy=0x7f090071;

        public static int alr_testsupport_error_text=0x7f090075;

        public static int alr_testsupport_state_text=0x7f090076;

        public static int alr_webview_id=0x7f090077;

        public static int alr_webview_skip_inject=0x7f090078;

        public static int tv_home_title=0x7f090823;

        private id() {}
    }

    public static final class layout {

        public static int activity_testsupport_verify=0x7f0c002b;

        private layout() {}
    }
}
