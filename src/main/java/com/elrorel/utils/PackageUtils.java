/*
 * Checks app installation. isPackageInstalled asks the PackageManager for the package and treats
 * NameNotFoundException as not installed. isWXInstalled goes through WXHelp.register(), so the
 * shared SDK object is created first if it does not exist yet.
 */
package com.elrorel.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.elrorel.thirdparty.WXHelp;

public class PackageUtils {

  public static final String QQ = "com.tencent.mobileqq";

  public PackageUtils() {
  }


  public static boolean isPackageInstalled(Context context, String packageName) {
    PackageManager pm = context.getPackageManager();
    boolean installed = false;
    try {
      PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
      if (packageInfo != null) {
        installed = true;
      } else {
        installed = false;
      }
    } catch (PackageManager.NameNotFoundException e) {
      installed = false;
      e.printStackTrace();
    }
    return installed;
  }


  //判断微信是否安装
  public static boolean isWXInstalled() {
    return WXHelp.register().isWXAppInstalled();
  }

}
