/*
 * Runs one-time app setup off the main thread. start sends an intent carrying ACTION_INIT to this
 * IntentService. onHandleIntent runs on the worker thread, checks the action and calls
 * initApplication. That method turns off CC debug and verbose logging, initializes LitePal, sets
 * up crash reporting with the stored guid, records the Tencent consent flags, configures the
 * location manager and then initializes LoginManager.
 */
package com.elrorel.smarthome.app;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.dormelor.utils.SpHelper;
import com.elrorel.smarthome.activity.passport.v2.index.LoginManager;
import com.billy.cc.core.component.CC;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.tauth.Tencent;
import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer;

import org.litepal.LitePal;

import zz.base.lib.log.Finelog;

public class InitializeService extends IntentService {
    /**
     * Shared by start and onHandleIntent; an intent carrying any other action is ignored.
     */
    private static final String ACTION_INIT = "initApplication";

    public static void start(Context context) {
        Intent intent = new Intent(context, InitializeService.class);
        intent.setAction(ACTION_INIT);
        context.startService(intent);
    }

    public InitializeService() {
        // The name passed to IntentService labels its worker thread.
        super("InitializeService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // Calling equals on the constant means a null action yields false instead of throwing.
            if (ACTION_INIT.equals(intent.getAction())) {
                initApplication();
            }
        }
    }

    private void initApplication() {
        CC.enableDebug(false);
        CC.enableVerboseLog(false);
        // 使用 litepal 第三方的数据库做项目数据存储
        LitePal.initialize(this);
        // The same guid becomes the device ID for both the crash report strategy and the location
        // manager below.
        String guid = SpHelper.getInstance().getStringValue("guid");
        // 设置 SDK 初始化策略
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        //设置设备 ID
        strategy.setDeviceID(guid);
        //设置是否为开发设备
        CrashReport.setIsDevelopmentDevice(getApplicationContext(), false);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false,strategy);
        // All three consent flags are set before the location manager instance is fetched below.
        Tencent.setIsPermissionGranted(true);
        TencentMapInitializer.setAgreePrivacy(true);
        TencentLocationManager.setUserAgreePrivacy(true);
        TencentLocationManager mTencentLocationManager = TencentLocationManager.getInstance(this);
        mTencentLocationManager.setDeviceID(this, guid);
        mTencentLocationManager.setCoordinateType(1);
        // Uses the application object rather than this service, because the service stops itself
        // once its queued intents are handled.
        LoginManager.getInstance().init(MyApplication.getInstance());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Finelog.d("InitializeService onDestroy");
    }
}
