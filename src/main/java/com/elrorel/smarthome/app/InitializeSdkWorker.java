/*
 * Runs SDK setup as a WorkManager job. doWork always performs the base setup, runs the
 * login-dependent setup only when a user is signed in, and reports success in either case. The
 * base setup configures the component bus, the LitePal database, the Tencent SDK and the AMap
 * privacy flags, and then initialises the login manager. The post-login part starts RUM tracking
 * and then push setup, and it skips the push setup when PushHelper reports it has already run.
 */
package com.elrorel.smarthome.app;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.tordenix.rum.AlibabaCloudRum;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapsInitializer;
import com.amap.apis.utils.core.api.AMapUtilCoreApi;
import com.elrorel.app.MyUser;
import com.elrorel.smarthome.activity.passport.v2.index.LoginManager;
import com.elrorel.smarthome.push.PushHelper;
import com.billy.cc.core.component.CC;
import com.tencent.tauth.Tencent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;

import org.litepal.LitePal;

import zz.base.lib.log.Finelog;

public class InitializeSdkWorker extends Worker {


    /**
     * The context handed to the worker goes to most SDK calls; RUM and parts of the push setup use
     * getApplicationContext() instead.
     */
    private final Context context;

    public InitializeSdkWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @Override
    public Result doWork() {
        initApplication();
        if (MyUser.isLogin()) {
            initAfterLogin();
        }
        return Result.success();
    }

    public void initApplication() {

        Finelog.i("init thirdParty context : " + context + Thread.currentThread().getName());

        CC.enableDebug(false);
        CC.enableVerboseLog(false);


        // 数据库
        LitePal.initialize(context);


        //腾讯
        Tencent.setIsPermissionGranted(true);

        AMapUtilCoreApi.setCollectInfoEnable(false);


        // Both the AMap map SDK and the location SDK record privacy-dialog state and consent; here
        // both are marked as shown and agreed.
        MapsInitializer.updatePrivacyShow(context, true, true);
        MapsInitializer.updatePrivacyAgree(context, true);
        AMapLocationClient.updatePrivacyShow(context, true, true);
        AMapLocationClient.updatePrivacyAgree(context, true);


        LoginManager.getInstance().init(MyApplication.getInstance());
    }

    public void initAfterLogin() {
        // 阿里云上报跟踪信息
        AlibabaCloudRum.withServiceId("YOUR_RUM_SERVICE_ID")
                .withWorkspace("YOUR_RUM_WORKSPACE")
                .withEndpoint("https://rum-endpoint.example")
                .start(getApplicationContext());

        // Prevents a second push setup, for example when the job runs again after login. The RUM
        // start above is not covered by this check and runs on every call.
        if (PushHelper.initialized) return;

        // 推送
        UMConfigure.setLogEnabled(true);
        PushAgent.getInstance(getApplicationContext()).setSmartEnable(false);
        PushHelper.preInit(context);
        PushHelper.initThirdChannel(context);
        PushHelper.click(context);
        // The final push init runs on its own thread, so doWork can return before it finishes.
        new Thread(() -> PushHelper.init(getApplicationContext())).start();
    }

}
