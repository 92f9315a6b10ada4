package com.elrorel.smarthome.eshop;

public final class R {
  private R() {
  }

  public static final class id {
    private id() {
    }

    public static int btn1 = 0x7f0900c7;

    public static int btn2 = 0x7f0900c8;

    public static int btn4 = 0x7f0900c9;

    public static int cancel = 0x7f09013d;

    public static int cart = 0x7f090142;

    public static int contentPanel = 0x7f090240;

    public static int ll_content = 0x7f0904b6;

    public static int search_edit = 0x7f09066e;

    public static int search_pane = 0x7f090672;

    public static int tb_moreBtn = 0x7f090715;

    public static int titleSearch = 0x7f090749;

    public static int titlebar = 0x7f09074c;

    public static int wv = 0x7f0909a9;
  }

  public static final class layout {
    private layout() {
    }

    public static int eshop_home = 0x7f0c00d6;

    public static int eshop_search = 0x7f0c00d7;

    public static int eshop_webpage = 0x7f0c00d8;

    public static int shop_index_menu1 = 0x7f0c0280;

    public static int shop_index_menu2 = 0x7f0c0281;
  }

  public static final class mipmap {
    private mipmap() {
    }

    public static int shop_icon_classification_3x = 0x7f0e049a;

    public static int shop_icon_order_3x = 0x7f0e049b;

    public static int shop_icon_shopcar_3x = 0x7f0e049c;

    public static int shop_icon_user_3x = 0x7f0e049d;

    public static int shop_nav_btn_menu_3x = 0x7f0e049e;

    public static int shop_nav_btn_shopcar_3x = 0x7f0e049f;

    public static int shop_nav_icon_off_3x = 0x7f0e04a0;
  }

  public static final class string {
    private string() {
    }

    public static int app_name = 0x7f11004f;

    public static int common_refuse_camare_permission_to_take_photo = 0x7f110157;

    public static int description_camera_permission = 0x7f1102d3;

    public static int prompt_content_permission_avatar = 0x7f111f00;
  }
}
