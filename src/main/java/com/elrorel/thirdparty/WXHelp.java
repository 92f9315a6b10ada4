/*
 * Wraps the WeChat open SDK. register() lazily builds one static IWXAPI that every caller shares,
 * and both send methods send their request through it, so the SDK object is created on first use.
 * shareLink sends a web page card with a title, a description and the app logo as its thumbnail.
 * sendAppMessageToWX sends an app-extension message to a chat. isInstalled reads the static field
 * directly, so register() or a send call must run before it.
 */
package com.elrorel.thirdparty;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dormelor.AuxApp;
import com.elrorel.widget.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXHelp {

  //微信公众平台获取的APP_ID
  // 需申请
  public static String APP_ID = "YOUR_WX_APP_ID";

  public static IWXAPI api;

  public WXHelp() {
  }

  public static IWXAPI register() {
    if (api == null) {
      api = WXAPIFactory.createWXAPI(AuxApp.getApp(), APP_ID);
    }
    return api;
  }


  /* 分享链接
  timelineSupported ：  true为分享到朋友圈，false为分享给朋友
   */
  public static void shareLink(boolean timelineSupported) {
    WXWebpageObject webpage = new WXWebpageObject();
    webpage.webpageUrl = "https://iot.smarthome.example/app_down/index.html";
    WXMediaMessage msg = new WXMediaMessage(webpage);
    msg.title = "智家，创领智能生活";
    msg.description = "下载智家，让家人与你一起开启智能生活";
    Bitmap thumb = BitmapFactory.decodeResource(AuxApp.getApp().getResources(), R.mipmap.icon_app_logo);
    msg.setThumbImage(thumb);

    SendMessageToWX.Req req = new SendMessageToWX.Req();
    // The tag is a fixed prefix plus the current millisecond time, so two shares made in the same
    // millisecond get the same tag.
    req.transaction = "aa" + System.currentTimeMillis();
    req.message = msg;
    //scene 0 ：聊天 1 朋友圈 2 收藏
    if (timelineSupported) {
      req.scene = SendMessageToWX.Req.WXSceneTimeline;
    } else {
      req.scene = 0;
    }
    register().sendReq(req);
  }


  public static void sendAppMessageToWX() {
    WXAppExtendObject appData = new WXAppExtendObject();
    appData.extInfo = "this is ext info";

    WXMediaMessage msg = new WXMediaMessage();
    msg.title = "this is title";
    msg.description = "this is description";
    msg.mediaObject = appData;

    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = buildTransaction("appdata");
    req.message = msg;
    req.scene = SendMessageToWX.Req.WXSceneSession;

    register().sendReq(req);
  }

  private static String buildTransaction(String type) {
    // A null type yields just the millisecond time. Otherwise the type becomes a prefix, so
    // "appdata" is followed directly by the millis.
    return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
  }

  public static boolean isInstalled() {
    return api.isWXAppInstalled();
  }

}
