/*
 * Tints an activity's status bar through SystemBarHelper, using a fixed color or a color resource,
 * and sets the icon mode to match. The blue variant applies light mode through the window, the
 * white and grey variants apply dark mode through the activity, and the resource-id variant leaves
 * the mode as it is.
 */
package com.elrorel.statusbar;

import android.app.Activity;

import com.dormelor.logic.SystemBarHelper;
import com.elrorel.widget.R;

public class StatusBarHelp {

  public static void tintStatusBarBlue(Activity activity) {
    int accentColor = 0xff1489E7;
    SystemBarHelper.tintStatusBar(activity, accentColor, 0f);
    SystemBarHelper.setStatusBarLightModeForM(activity.getWindow());
  }

  public static void tintStatusBarWhite(Activity activity) {
    int accentColor = activity.getResources().getColor(R.color.color_primary_white);
    SystemBarHelper.tintStatusBar(activity, accentColor, 0f);
    // 状态栏变黑
    SystemBarHelper.setStatusBarDarkMode(activity);
  }

  public static void tintStatusBarGrey(Activity activity) {
    int accentColor = activity.getResources().getColor(R.color.color_primary_grey_background);
    SystemBarHelper.tintStatusBar(activity, accentColor, 0f);
    // 状态栏变黑
    SystemBarHelper.setStatusBarDarkMode(activity);
  }

  /**
   * resId is resolved to a color int, as the other variants pass.
   */
  public static void tintStatusBar(Activity activity, int resId) {
    int accentColor = activity.getResources().getColor(resId);
    SystemBarHelper.tintStatusBar(activity, accentColor, 0f);
  }
}
