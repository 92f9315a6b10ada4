/*
 * Debounces clicks with one static timestamp shared by both methods. A call returns true when at
 * least the given interval has passed since the previous call (500 ms for the no-argument form).
 * Every call resets the timestamp, whether it is accepted or not.
 */
package com.elrorel.utils;

public class FastClickUtil {

  //最小点击间隔时间
  public static final int ONE_SECOND = 1000;

  //最小点击间隔时间
  public static final int MILLIS_500 = 500;

  private static final int MIN_CLICK_DELAY_TIME = 1000;

  /**
   * Starts at 0, so the first call returns true.
   */
  private static long lastClickTime;

  public static boolean fastClick(int time) {
    boolean isNotFastClick;
    long currentTime = System.currentTimeMillis();
    long timeD = currentTime - lastClickTime;
    isNotFastClick = timeD >= time;

    lastClickTime = currentTime;
    return isNotFastClick;
  }

  public static boolean fastClick() {
    boolean isNotFastClick;
    long currentTime = System.currentTimeMillis();
    long timeD = currentTime - lastClickTime;
    isNotFastClick = timeD >= MILLIS_500;

    lastClickTime = currentTime;
    return isNotFastClick;
  }
}
