/*
 * Tests whether the current local clock time lies strictly inside an "HH:mm-HH:mm" window,
 * including windows that wrap past midnight. Input without a hyphen yields false.
 */
package com.elrorel.utils;

import java.util.Date;

public class DateUtil {

  /**
   * 判断指定时间是否在某个时间段内(如：23:00-07:00)
   *
   * @param sceneTime 时间表达式 HH24:mm
   * @return 当前时间在时间段内返回true
   */
  public static boolean isValidSceneTime(String sceneTime) {
    //系统现在的时间
    Date nowTime = new Date();
    int nowHours = nowTime.getHours();
    int nowMinute = nowTime.getMinutes();
    // Encodes the time as an HHmm number, so 09:05 becomes 905, matching the bounds once their
    // colons are stripped.
    int nowTimeMin = nowHours * 100 + nowMinute;       //将现在日期的小时和分钟相加
    // 2300(23:00)-7:00
    if (sceneTime.contains("-")) {
      String[] split = sceneTime.split("-");
      String beginTime = split[0];
      String endTime = split[1];
      //取出开始时间小时和分钟的
      beginTime = beginTime.replace(":", "");
      endTime = endTime.replace(":", "");
      int beginTimes = Integer.parseInt(beginTime);
      int endTimes = Integer.parseInt(endTime);
      // Wrapping case, e.g. 23:00-07:00 checked at 01:30: end 700 becomes 3100, now 130 becomes
      // 2530, and 2300 < 2530 < 3100 gives true.
      if (endTimes < beginTimes) {
        //结束时间小于开始时间，进行时间叠加变成第二天
        endTimes = endTimes + 2400;
        if (nowTimeMin < beginTimes) {
          //当前时间已过零点，同样叠加到第二天
          nowTimeMin = nowTimeMin + 2400;
        }
      }
      // Both bounds are exclusive, so the exact start or end minute returns false.
      if (nowTimeMin > beginTimes && nowTimeMin < endTimes) {
        return true;
      }
    }
    return false;
  }
}
