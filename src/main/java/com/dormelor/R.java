package com.dormelor;

public final class R {
  private R() {}

  public static final class color {
    public static int black = 0x7f060034;
    public static int black_de = 0x7f060036;
    public static int card_background = 0x7f060044;
    public static int card_shadow = 0x7f060045;
    public static int window_background = 0x7f06019e;

    private color() {}
  }

  public static final class dimen {
    public static int action_button_height = 0x7f070056;
    public static int action_button_min_width = 0x7f070057;
    public static int action_button_padding_horizontal = 0x7f070058;
    public static int action_button_text_size = 0x7f070059;
    public static int activity_horizontal_margin = 0x7f07005a;
    public static int activity_vertical_margin = 0x7f07005b;

    private dimen() {}
  }

  public static final class drawable {
    public static int background_toast = 0x7f080072;
    public static int bg_button_normal = 0x7f080075;
    public static int bg_button_pressed = 0x7f080076;
    public static int button = 0x7f0800e9;
    public static int footer_loading = 0x7f0801cb;
    public static int footer_loading_progress = 0x7f0801cc;
    public static int material_card = 0x7f0801ec;
    public static int material_dialog_window = 0x7f0801ee;

    private drawable() {}
  }

  public static final class id {
    public static int btn_1 = 0x7f0900cd;
    public static int btn_n = 0x7f090108;
    public static int btn_p = 0x7f090112;
    public static int buttonLayout = 0x7f09013a;
    public static int contentView = 0x7f090241;
    public static int headview = 0x7f090305;
    public static int loading_view = 0x7f090507;
    public static int mainView = 0x7f09050d;
    public static int material_background = 0x7f09051e;
    public static int message = 0x7f09053a;
    public static int message_content_root = 0x7f09053c;
    public static int message_content_view = 0x7f09053d;
    public static int recyclerview = 0x7f090605;
    public static int statusbar_view = 0x7f0906e0;
    public static int title = 0x7f090746;
    public static int titlebar = 0x7f09074c;
    public static int translucent_view = 0x7f090761;
    public static int tv_complete = 0x7f0907af;
    public static int tv_reload = 0x7f0908b0;
    public static int tv_toast_content = 0x7f09091f;

    private id() {}
  }

  public static final class layout {
    public static int base_recycler_page = 0x7f0c003a;
    public static int default_loading = 0x7f0c0075;
    public static int layout_material_dialog = 0x7f0c01d0;
    public static int toast_custom = 0x7f0c02a0;

    private layout() {}
  }

  public static final class string {
    public static int common_picture_selected_no_use = 0x7f11013e;
    public static int loading = 0x7f110363;
    public static int no_more_content = 0x7f1103be;
    public static int reload = 0x7f110436;

    private string() {}
  }

  public static final class style {
    public static int ActionButton = 0x7f120000;

    private style() {}
  }
}
