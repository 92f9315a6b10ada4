package com.elrorel.smarthome.device;

public final class R  {
    private R() {
    }
    public static final class color {
        public static int trans = 2131100046;

        private color() {
        }
    }

    public static final class drawable {
        public static int bg_corner_grey = 2131230881;
        public static int divider_function = 2131231165;
        public static int divider_list_item_18dp = 2131231166;
        public static int divider_list_item_1dp = 2131231167;
        public static int divider_list_item_1dp_1 = 2131231168;
        public static int divider_list_item_8dp = 2131231169;
        public static int grid_item_bg = 2131231185;

        private drawable() {
        }
    }

    public static final class id {
        public static int container_add_device = 2131302144;
        public static int container_info = 2131296742;
        public static int container_temp = 2131296800;
        public static int container_top = 2131296813;
        public static int device_multi_count = 2131296918;
        public static int img = 2131297076;
        public static int imv_add = 2131297089;
        public static int imv_minus = 2131297145;
        public static int imv_mode_dot = 2131297148;
        public static int imv_new_mark = 2131297160;
        public static int imv_on_off = 2131297166;
        public static int imv_select = 2131297201;
        public static int iv_wifi_lan = 2131297405;
        public static int ll_content = 2131297462;
        public static int ll_head = 2131297483;
        public static int modeName = 2131297607;
        public static int name = 2131297646;
        public static int pane_add = 2131297694;
        public static int pane_err = 2131297696;
        public static int pane_info = 2131297697;
        public static int pane_minus = 2131297698;
        public static int pane_ofoff = 2131297700;
        public static int recyclerview = 2131297797;
        public static int tv_device_info = 2131298275;
        public static int tv_mode = 2131298372;
        public static int tv_my_device = 2131298389;
        public static int tv_name = 2131298392;
        public static int tv_status = 2131298541;
        public static int tv_temp = 2131298556;
        public static int tv_temp_unit = 2131298563;
        public static int tv_temperature = 2131298564;

        private id() {
        }
    }

    public static final class layout {
        public static int device_body = 2131492997;
        public static int device_item_grid_add = 2131492999;
        public static int device_item_grid_multy = 2131493000;
        public static int device_item_grid_single = 2131493001;
        public static int device_item_list_add = 2131493002;
        public static int elder_device_body = 2131493073;
        public static int item_device_elder = 2131493242;
        public static int item_device_list = 2131493243;
        public static int item_multi_device_elder = 2131493269;
        public static int item_multi_device_list = 2131493270;
        public static int item_subdevice_control = 2131493304;
        public static int device_grid_layout = 2131498752;
        public static int v_device_one_empty_item = 2131498753;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int icon_add_device = 2131624520;
        public static int icon_add_device_elder_v2 = 2131624522;
        public static int icon_ble_v2 = 2131624568;
        public static int icon_bluetooth_elder_v2 = 2131624570;
        public static int icon_bluetooth_v2 = 2131624571;
        public static int icon_item_selected_v2 = 2131624658;
        public static int icon_item_unselected_v2 = 2131624659;
        public static int icon_malfunction_v2 = 2131624678;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131820623;

        private string() {
        }
    }

}
