/*
 * Ends the signed-in session across the app's services. It logs out of the device SDK, stops AC
 * device queries, clears cached devices and the after-sale login flag, removes the push alias and
 * the stored user, stops location, drops session cookies and posts a shop reload event.
 * logoutAndShowTips runs the same teardown, then shows a toast and opens the device list if a live
 * activity exists.
 */
package com.elrorel.smarthome.activity.passport.core;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.AuxApp;
import com.dormelor.device.MyToast;
import com.dormelor.event.FineEventBus;
import com.dormelor.postcard.MainLooper;
import com.quadano.aftersale.dao.AfterSaleConstant;
import com.elrorel.app.MyUser;
import com.elrorel.device.VDeviceManager;
import com.elrorel.event.ReLoadEshopEvent;
import com.elrorel.rpc.MainPageService;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.auxacnetwork.AUXACDeviceManager;
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork;
import com.elrorel.smarthome.push.PushHelper;
import com.jalvavan.auxlinksdk.ObvaRenManager;
import com.umeng.message.PushAgent;

import zz.base.lib.log.Finelog;

/**
 * 该类提供退出登录的方法
 */
public class LogoutHandler {

    /**
     * 退出登录，并弹出提示
     *
     * @param messageResId 弹出提示
     */
    public static void logoutAndShowTips(int messageResId) {
        // Logout always runs; only the tip and the navigation depend on a current activity that is
        // not finishing.
        logout();
        if (MyApplication.getInstance().currentActivity == null) return;
        if (MyApplication.getInstance().currentActivity.isFinishing()) return;
        // Posted through MainLooper so the toast and the navigation run on the UI thread,
        // whichever thread called this method.
        MainLooper.postOnUiThread(() -> {
            MyToast.show(messageResId);
            ARouter.getInstance().navigation(MainPageService.class).goMainDeviceList();
        });
    }

    /**
     * 退出操作
     */
    public static void logout() {
        ObvaRenManager.getInstance().logoutServer();
        AUXACDeviceManager.getInstance().finishQueryForLoginOut();
        VDeviceManager.clear();
        AfterSaleConstant.isSaleLogined = false;
        // The uid is read before MyUser.delUser below, because after that the stored user is gone
        // and the alias set at login could no longer be named.
        String uid = "";
        if (MyUser.getAppUser() != null) {
            uid = MyUser.getAppUser().getUid();
        }
        PushHelper.initialized = false;
        PushAgent mPushAgent = PushAgent.getInstance(MyApplication.getInstance());
        mPushAgent.deleteAlias(uid, "aplus", (isSuccess, message) -> {
            if (isSuccess) {
                Finelog.i("删除别名成功");
            } else {
                Finelog.e("删除别名失败, message + " + message);
            }
        });
        MyUser.delUser();
        AUXACNetwork.getInstance().setInitialized(false);

        /* 发送停止定位广播 */
        Intent intentLocation = new Intent("com.norvidor.quadano.action.mylocation_stop");
        AuxApp.getApp().sendBroadcast(intentLocation);
        // CookieSyncManager is created before its getInstance calls; the sync after removing the
        // session cookies pushes that removal through.
        CookieSyncManager.createInstance(AuxApp.getApp());
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();// 移除
        CookieSyncManager.getInstance().sync();
        // This is the same event LoginHandler posts, so shop pages reload for the logged-out
        // state.
        FineEventBus.post(new ReLoadEshopEvent());
    }

}
