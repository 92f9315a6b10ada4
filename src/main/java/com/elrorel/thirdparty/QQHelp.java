/*
 * Lazily creates one Tencent SDK instance per QQHelp object, built with the application context
 * and the configured app id, and caches it in that object.
 */
package com.elrorel.thirdparty;

import com.dormelor.AuxApp;
import com.tencent.tauth.Tencent;

public class QQHelp {

  //QQ分配的APPID
  public static String APP_ID = "YOUR_QQ_APP_ID";

  public Tencent mTencent;

  public QQHelp() {
  }

  public Tencent register() {
    //Context 一般使用getApplicationContext()，不要是用this；
    if (mTencent == null) {
      mTencent = Tencent.createInstance(APP_ID, AuxApp.getApp());
    }
    return mTencent;
  }
}
