/*
 * Assigns fixed integer ids from 0 to 31 to the bindable property names of this module, in
 * alphabetical order after _all, so binding code can refer to a property by a constant rather than
 * by its name.
 */
package com.elrorel.smarthome.myprofile;

public class BR {
  /**
   * Id 0 is used in data binding to mean that every property changed, not one in particular.
   */
  public static final int _all = 0;

  public static final int airLevel = 1;

  public static final int appUser = 2;

  public static final int bindInfo = 3;

  public static final int btnText = 4;

  public static final int chooseImage = 5;

  public static final int deviceDisplayStyle = 6;

  public static final int elderModeOn = 7;

  public static final int hasError = 8;

  public static final int hasFilter = 9;

  public static final int hasVerificationCode = 10;

  public static final int humidity = 11;

  public static final int isClose = 12;

  public static final int isElderMode = 13;

  public static final int isEntered = 14;

  public static final int isLogin = 15;

  public static final int isSmsLogin = 16;

  public static final int modeOn = 17;

  public static final int name = 18;

  public static final int nearbyImage = 19;

  public static final int promptText = 20;

  public static final int scanImage = 21;

  public static final int selectCustom = 22;

  public static final int selectEveryday = 23;

  public static final int selectNoRepeat = 24;

  public static final int selectWeekend = 25;

  public static final int selectWorkday = 26;

  public static final int selectedIdx = 27;

  public static final int supportIndoorAirQuality = 28;

  public static final int supportPurify = 29;

  public static final int testModeOn = 30;

  public static final int voiceLock = 31;
}
