package com.elrorel.smarthome.aftersale;

// Aapt tool
public final class R {
	private R() {
	}

	public static final class layout {
		private layout() {
		}

		public static int device_select_page = 2131493006;
		public static int device_item_select = 2131493003;
		public static int device_item_select_with_gou = 2131493004;
		public static int address_list_page = 2131492912;
		public static int address_empty_page = 2131492910;
		public static int address_list_item = 2131492911;

		public static int address_add_page = 2131492909;
		public static int repair_page = 2131493457;
		public static int work_list_page = 2131493561;
		public static int work_list_empty_page = 2131493559;
		public static int work_list_item = 2131493560;

		public static int work_detail_page = 2131493558;
		public static int track_page = 2131493538;
		public static int track_item = 2131493537;
		public static int after_sale_service_page = 2131492913;
		public static int install_page = 2131493221;
		public static int evaluate_info_page = 2131493081;
		public static int progress_bar_five = 2131493454;
		public static int progress_bar_five_item = 2131493455;

		public static int charge_chind_page = 2131492927;
		public static int dialog_buy_date = 2131493011;
		public static int img_pane = 2131493217;
		public static int service_pane = 2131493500;
		public static int item_after_sale = 2131493226;
		public static int custom_activity = 2131492947;
	}

	public static final class id {
		private id() {
		}

		public static int address = 2131296355;
		public static int phone = 2131297717;
		public static int contact = 2131296675;
		public static int edit = 2131296953;
		public static int editPane = 2131296955;
		public static int defaultFlag = 2131296900;
		public static int defaultFlagPane = 2131296901;
		public static int addressPane = 2131296359;
		public static int addressDefaultPane = 2131296357;
		public static int addressDefaultImg = 2131296356;
		public static int address_info1 = 2131296360;
		public static int address_info2 = 2131296361;
		public static int headPane = 2131297026;
		public static int addressListView = 2131296358;
		public static int delPane = 2131296903;
		public static int addPane = 2131296352;
		public static int contentView = 2131296833;
		public static int productPane = 2131297750;
		public static int productLinePane = 2131297749;
		public static int areaPane = 2131296386;
		public static int statueTextPane = 2131298013;
		public static int info1 = 2131297243;
		public static int brand = 2131296453;
		public static int date = 2131296855;

		public static int top_line = 2131298133;
		public static int desiredTimePane = 2131296913;
		public static int titlebar = 2131298124;

		public static int scrollView = 2131297896;
		public static int progress_bar_five = 2131297757;
		public static int progressPane = 2131297755;
		public static int rightArrow = 2131297841;

		public static int container_title_dialog = 2131296812;
		public static int btnok = 2131296569;
		public static int container_window = 2131296830;
		public static int trackView = 2131298136;
		public static int surfaceView = 2131298032;
		public static int viewfinderView = 2131298699;
		public static int tradeDetailPane = 2131298137;
		public static int imageSelectView = 2131297066;
		public static int imgPaneAdd = 2131297077;
		public static int channelTypePane = 2131296603;
		public static int LogisticsTypePane = 2131296271;
		public static int RequireinstalTimePane = 2131296278;
		public static int amapContainer = 2131296378;
		public static int BuyDatePane = 2131296262;
		public static int attachPane = 2131296389;
		public static int tv_mao = 2131298365;
		public static int recyclerview = 2131297797;
		public static int img = 2131297076;
		public static int tv_address_1 = 2131298166;
		public static int tv_address_2 = 2131298167;
		public static int imgPaneAddText = 2131297078;
		public static int imgPaneContainer = 2131297079;
		public static int tv_ok = 2131298419;
		public static int tv_cancle = 2131298209;
		public static int img_icon = 2131297086;

		public static int iv_item = 2131297349;
		public static int tv_item = 2131298353;
		public static int container_after_sale = 2131296683;
		public static int info = 2131297242;
		public static int top_line1 = 2131298134;
		public static int bottom_line = 2131296448;
		public static int evaluation_pane = 2131296979;
		public static int evaluation = 2131296978;
		public static int starContainder = 2131298005;
		public static int info2 = 2131297244;
		public static int info3 = 2131297245;
		public static int info4 = 2131297246;
		public static int img_circle1 = 2131297080;
		public static int img_circle2 = 2131297081;
		public static int tv_head_info = 2131298329;
		public static int img_del = 2131297082;
		public static int flag = 2131297000;
		public static int tv_product_1 = 2131298458;
		public static int tv_product_2 = 2131298459;
		public static int tv_product_3 = 2131298460;
		public static int tv_progress_1 = 2131298463;
		public static int tv_progress_2 = 2131298464;
		public static int tv_progress_3 = 2131298465;
		public static int left_pane = 2131297428;
		public static int titleBar = 2131298119;
		public static int workListView = 2131298725;
		public static int ll_content = 2131297462;
		public static int btn_date_modification = 2131296499;
		public static int btn_cancel_work_order = 2131296479;

		public static int service_pane = 2131297919;
		public static int ll_light = 2131297491;
		public static int tv_album = 2131298174;

		public static int iv_type = 2131297395;
		public static int tv_light_tip = 2131298358;
		public static int flikerbar = 2131297001;

		public static int tv_title = 2131298579;
	}

	public static final class drawable {
		private drawable() {
		}
		public static int item_home_scan_text = 2131231207;

	}



	public static final class mipmap {
		private mipmap() {
		}
		public static int service_address_icon_delete_2x = 2131625104;

		public static int service_address_icon_edit_2x = 2131625106;
		public static int service_bg_addpic_2x = 2131625107;
		public static int service_bg_progress_2x = 2131625108;
		public static int service_icon_record_dot_2x = 2131625109;

		public static int mine_service_list_btn_star_unselected_3x = 2131625006;
		public static int mine_service_list_btn_star_selected_3x = 2131625005;
	}
}
