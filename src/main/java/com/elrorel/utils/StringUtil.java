/*
 * String helpers for two-digit zero padding, ASCII letter and digit checks by regular expression,
 * and "HH:mm" time formatting. The validators return false when TextUtils.isEmpty reports the word
 * empty.
 */
package com.elrorel.utils;

import com.dormelor.device.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

  public static String getNumStr(int num) {
    // Only 0 to 9 are padded: 7 gives "07", while 12 gives "12" and -3 gives "-3".
    return num < 10 && num >= 0 ? "0" + num : num + "";
  }


  public static boolean isNumericAndLetter(String word) {
    if (TextUtils.isEmpty(word)) {
      return false;
    }

    Pattern pattern = Pattern.compile("^[A-Za-z0-9]+$");
    Matcher isNum = pattern.matcher(word);
    if (!isNum.matches()) {
      return false;
    }
    return true;
  }

  public static boolean isDigits(String word) {
    if (TextUtils.isEmpty(word)) {
      return false;
    }
    final String regex = "^[0-9]+$";
    Pattern pattern = Pattern.compile(regex);
    // String.matches requires the whole word to match. Only ASCII 0 to 9 qualify, so full-width
    // digits fail.
    return word.matches(pattern.pattern());
  }

  public static boolean isDigitsAndAsterisk(String word) {
    if (TextUtils.isEmpty(word)) {
      return false;
    }
    final String regex = "^[0-9*]+$";
    Pattern pattern = Pattern.compile(regex);
    return word.matches(pattern.pattern());
  }


  /**
   * Pads each part below 10 with a leading zero, so (9, 5) gives "09:05". The values are not
   * range-checked, so 123 is written out as is.
   */
  public static String getFormatTime(int hour, int minute) {
    StringBuilder result = new StringBuilder();
    if (hour < 10) {
      result.append("0").append(hour);
    } else {
      result.append(hour);
    }

    result.append(":");

    if (minute < 10) {
      result.append("0").append(minute);
    } else {
      result.append(minute);
    }

    return result.toString();
  }

}
