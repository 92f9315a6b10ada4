package com.elrorel.utils;

/**
 * The R class of the utils module: the names its dialogs use, with the ids the basemodule R file
 * gives the same names; the PermissionDialog style, which that file lacks, has an id of its own.
 */
public final class R {
  private R() {
  }

  public static final class id {
    public static int btn_cancel = 0x7f0900de;

    public static int btn_confirm = 0x7f0900ed;

    public static int tv_content = 0x7f0907ba;

    public static int tv_title = 0x7f090913;

    private id() {
    }
  }

  public static final class layout {
    public static int dialog_forward_setting = 0x7f0c00a8;

    public static int dialog_permission = 0x7f0c00b5;

    private layout() {
    }
  }

  public static final class style {
    public static int PermissionDialog = 0x7f121300;

    private style() {
    }
  }
}
