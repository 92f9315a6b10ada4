/*
 * Wraps the Umeng push and analytics SDK, plus launcher badge clearing, in static helpers. preInit
 * reports the privacy policy as not granted and turns off IMEI, IMSI and ICCID collection. init
 * reports the grant, fully starts the SDK and registers for push. A successful registration sets
 * initialized, uploads the device token to the app's backend and binds the logged-in user's uid as
 * the push alias. The remaining helpers register vendor push channels, switch push on or off,
 * install message and notification-click handlers, and reset the app icon badge.
 */
package com.elrorel.smarthome.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.dormelor.device.TextUtils;
import com.elrorel.app.MyUser;
import com.elrorel.http.AuxApi;
import com.elrorel.smarthome.utils.PushOpenActivityManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.api.UPushSettingCallback;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Map;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

import zz.base.lib.log.Finelog;

public class PushHelper {
    public static final  String TAG           = "友盟推送";
    private static final String XIAOMI_ID     = "YOUR_XIAOMI_APP_ID";
    private static final String XIAOMI_KEY    = "YOUR_XIAOMI_APP_KEY";
    private static final String channel       = "aplus";
    private static final String appKey        = "YOUR_UMENG_APP_KEY";
    private static final String messageSecret = "YOUR_UMENG_MESSAGE_SECRET";
    /**
     * Set to true only in the registration success callback and never reset here, so it stays
     * false if registration fails.
     */
    public static        boolean initialized;

    /**
     * 预初始化
     */
    public static void preInit(Context context) {
        UMConfigure.enableImeiCollection(false);
        UMConfigure.enableImsiCollection(false);
        UMConfigure.enableIccidCollection(false);//屏蔽iccid信息
        UMConfigure.submitPolicyGrantResult(context, false);
        UMConfigure.preInit(context, appKey, channel);
    }

    /**
     * 初始化
     */
    public static void init(Context context) {
        // Reports the policy as granted before UMConfigure.init, reversing the false result
        // reported in preInit.
        UMConfigure.submitPolicyGrantResult(context, true);
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, messageSecret);
        // Page collection is manual, so pages are recorded only where the app reports them itself.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);//设置Page的采集模式为手动调用模式
        PushAgent.getInstance(context).setPackageListenerEnable(false);
        PushAgent.getInstance(context).register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Finelog.e(TAG, "注册成功 deviceToken:" + deviceToken);
                initialized = true;
                // Token upload and alias binding happen only here, after a successful
                // registration. A failed registration is just logged.
                updateDeviceToken(deviceToken);
                setAlias(context);
            }

            @Override
            public void onFailure(String s, String s1) {
                Finelog.e(TAG, "注册失败 code:" + s + ", desc:" + s1);
            }
        });
    }

    public static void updateDeviceToken(String deviceToken) {
        // Sends the token as the single field deviceToken. Success and failure are only logged,
        // with no retry.
        Map<String, String> params = new HashMap<>();
        params.put("deviceToken", deviceToken);
        AuxApi.getApi()
                .uploadUmDeviceToken(params)
                .subscribe(response -> {
                    Finelog.e(TAG, "上报 deviceToken-成功=" + deviceToken);
                }, e -> {
                    Finelog.e(TAG, "上报 deviceToken-失败=" + e);
                });
    }

    public static void setAlias(Context context) {
        // Skips alias binding when no user is logged in or the uid is empty. The alias type passed
        // is the channel constant.
        if (MyUser.getAppUser() == null || TextUtils.isEmpty(MyUser.getAppUser().getUid())) {
            return;
        }
        String account = MyUser.getAppUser().getUid();
        PushAgent.getInstance(context)
                .setAlias(account, channel, (success, message) -> {
                    if (success) {
                        Finelog.i(TAG, "别名设置成功, message +" + message);
                    } else {
                        Finelog.e(TAG, "别名设置失败, message + " + message);
                    }
                });
    }

    public static void initThirdChannel(Context context) {
        // Registers the vendor push channels through the agoo registrars. The first registrar
        // takes the app id and key constants, and its final false argument is passed as given.
        MiPushRegistar.register(context, XIAOMI_ID, XIAOMI_KEY, false);
        HuaWeiRegister.register(context);
        VivoRegister.register(context);
    }

    public static void enablePush(Context context) {
        // Both callbacks are empty, so the caller never learns whether enabling succeeded.
        PushAgent.getInstance(context).enable(new UPushSettingCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
    }

    public static void disablePush(Context context) {
        // As with enablePush, both callbacks are empty, so a failure to disable goes unreported.
        PushAgent.getInstance(context).disable(new UPushSettingCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
    }

    public static void click(Context context) {
        // Custom, non-notification messages are only logged.
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(Context context, final UMessage message) {
                Finelog.e(TAG, "upush, dealWithCustomMessage" + message);
            }
        };

        PushAgent.getInstance(context).setMessageHandler(messageHandler);
        UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler() {

            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                Finelog.e(TAG, "upush, dealWithCustomAction");
            }

            @Override
            public void openActivity(Context context, UMessage msg) {
                Finelog.e(TAG, "upush, openActivity");
            }

            // Of the click callbacks, only launchApp acts: it hands the message to
            // PushOpenActivityManager to open the target page. The other callbacks only log.
            @Override
            public void launchApp(Context context, UMessage msg) {
                Finelog.e(TAG, "upush, launchApp");
                PushOpenActivityManager.openPageFromUmengNotion(msg);
            }

            @Override
            public void dismissNotification(Context context, UMessage msg) {
                Finelog.e(TAG, "upush, dismissNotification");
            }
        };
        PushAgent.getInstance(context).setNotificationClickHandler(clickHandler);
    }


    public static void clearAppBadge(Context context) {
        try {
            // On API 26 and above this goes through setBadgeCount. Below that, it sends a
            // badge-update broadcast with count 0 for this package. Exceptions from either path
            // are swallowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                setBadgeCount(context);
            else {
                Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
                intent.putExtra("badge_count", 0);
                intent.putExtra("badge_count_package_name", context.getPackageName());
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            // clearing the badge is best effort
        }
        // Runs after either branch, even after a swallowed exception, because it handles its own
        // failures.
        clearHuaweiMsg(context);
    }

    private static void setBadgeCount(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Acts only on API 26 and above, where it removes all dynamic shortcuts through
            // ShortcutManager. A null service is skipped.
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            if (shortcutManager != null) {
                shortcutManager.removeAllDynamicShortcuts();
            }
        }
    }


    /**
     * Resets the badge count through the Huawei launcher's content provider.
     */
    public static void clearHuaweiMsg(Context context) {
        try {
            // Passes this package, the splash activity class name and a badge number of 0 to the
            // provider's change_badge method. Any exception, such as the provider being absent, is
            // caught and ignored.
            Bundle bunlde = new Bundle();
            bunlde.putString("package", context.getPackageName());
            bunlde.putString("class", "com.elrorel.smarthome.activity.appstart.SplashActivity");
            bunlde.putInt("badgenumber", 0);
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, bunlde);
        } catch (Exception e) {
            // not a Huawei launcher
        }
    }

}
