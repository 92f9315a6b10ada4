package com.elrorel.smarthome.amap;

public final class R {
    private R() {
    }

    public static final class drawable {

        public static int divider_list_map_item = 2131231170;

        public static int scene_place_dot1_3x = 2131231275;

        public static int scene_place_dot2_3x = 2131231276;

        public static int service_img_ontheway_3x = 2131231287;

        public static int service_img_waittostart_3x = 2131231288;

        public static int shape_amap_search_bg = 2131231289;

        public static int shape_map_circle = 2131231302;


        private drawable() {
        }
    }

    public static final class id {
        public static int cancel = 2131296573;
        public static int container_map = 2131296752;
        public static int goto_selflocation = 2131297015;
        public static int iv_select = 2131297375;
        public static int ll_delete = 2131297471;
        public static int ll_search = 2131297506;
        public static int map = 2131297554;
        public static int map_container = 2131297555;
        public static int name = 2131297646;
        public static int recyclerview = 2131297797;
        public static int search_edit = 2131297902;
        public static int sub = 2131298019;

        public static int titlebar = 2131298124;
        public static int tv_distance = 2131298282;
        public static int view_circle = 2131298683;
        public static int view_zhong = 2131298698;

        private id() {
        }
    }

    public static final class layout {
        public static int main_framelayout1 = 2131493346;

        public static int amap_aftersale_fragment = 2131492915;


        public static int amap_fragment = 2131492916;

        public static int amap_search_fragment = 2131492917;

        public static int location_item = 2131493343;

        private layout() {
        }

    }

    public static final class mipmap {

        public static int scene_place_btn_current_2x = 2131625097;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131820623;

        private string() {
        }
    }
}
