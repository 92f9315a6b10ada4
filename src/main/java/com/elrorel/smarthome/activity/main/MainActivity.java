/*
 * Hosts the main screen, starts background setup, and turns launch intents (home-screen shortcuts
 * and NFC tags) into actions such as running a scene or opening a device's state page. onCreate
 * adds MainFragment, registers the token-expiry hook, schedules an update check, and passes the
 * launch intent to handleIntent, which stores a shortcut device id and then calls runNfc.
 * State-page tags go through verify, which may require an SMS code, and then to goStateQuery.
 * mHandler carries the delayed posts, and onDestroy clears them.
 */
package com.elrorel.smarthome.activity.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.dormelor.AuxApp;
import com.dormelor.device.MyToast;
import com.dormelor.device.TextUtils;
import com.dormelor.logic.SystemBarHelper;
import com.dormelor.utils.FineNetUtils;
import com.dormelor.utils.SpHelper;
import com.elrorel.aes.AESCipher;
import com.elrorel.app.Constant;
import com.elrorel.app.MyUser;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.dialog.VerifyAuthDialog;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyBaseRetrofitService;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.UpdateServiceImpl;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.v2.setting.StateQueryWebPage;
import com.elrorel.smarthome.activity.passport.core.LogoutHandler;
import com.elrorel.smarthome.activity.passport.v2.index.LoginManager;
import com.elrorel.smarthome.app.InitializeSdkWorker;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.elrorel.utils.NfcUtils;
import com.velrodex.rxlife1.RxLife;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

import zz.base.lib.log.Finelog;

public class MainActivity extends AppCompatActivity {
    /**
     * Time of the last back press that only showed the exit hint. It starts at 0, so the first
     * press is always compared against the full epoch time and only shows the hint.
     */
    private long backPressedTime = 0L;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Finelog.i(this + " onCreate");
        setContentView(R.layout.activity_main);
        SystemBarHelper.immersiveStatusBar(this, 0.0f);
        SystemBarHelper.setStatusBarDarkMode(this);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container_fragment, new MainFragment())
                .commit();

        // Third-party SDK setup runs only after the privacy flag is set; see initThirdPartySDK.
        initThirdPartySDK();

        // http 请求 token 过期的监听
        MyBaseRetrofitService.setTokenTimeoutRunnable(() -> {
            // Logout is forced only for a logged-in user with a working network, so an offline
            // failure does not log the user out.
            if (MyUser.isLogin()) {
                if (FineNetUtils.isNetWorkConnected()) {
                    LogoutHandler.logoutAndShowTips(R.string.common_account_cache_expired_message);
                }
            }
        });

        // The update check is posted with a one-second delay on mHandler, so onDestroy cancels it
        // if the activity is gone first.
        mHandler.postDelayed(() -> new UpdateServiceImpl().checkForUpdate(this), 1000);
        new NfcUtils(this);//NFC 初始化
        handleIntent(getIntent());
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackCalled();
            }
        };
        // Registering with this activity as the lifecycle owner sends every back press to
        // onBackCalled instead of the default finish.
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    private void handleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // 使用 shortcut 进入
            if(bundle.getString("launch_mode","").equals("shortcut")){
                String deviceId = bundle.getString("deviceId","");
                if(!deviceId.isEmpty()){
                    // The shortcut's device id is stored on the application object for other
                    // screens to pick up; an empty id leaves any earlier value in place.
                    MyApplication.getInstance().launchDeviceTag = deviceId;
                }
            }
            //NFC 主界面
            runNfc(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later intents are handled only after the privacy flag is set, while the launch intent in
        // onCreate is handled without this check.
        if (SpHelper.getInstance().getBooleanValue("KNOW_PRIVACY",false)){
            handleIntent(intent);
        }
    }

    private void runNfc(Intent intent) {
        String tagData = null;
        try {
            // A read failure is logged and leaves tagData null, so the empty check below ends
            // processing.
            tagData = NfcUtils.readNFCFromTag(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Finelog.d("NFC tag: " + tagData);
        if (TextUtils.isNotEmpty(tagData)) {
            if (!MyUser.isLogin()) {
                // Without a login, the tag is dropped after starting one-key login 200 ms later;
                // the user must scan it again after logging in.
                mHandler.postDelayed(() -> LoginManager.getInstance().oneKeyLogin(this), 200);
                return;
            }
            //app_download
            if (tagData.endsWith("app_download")) {
                MyToast.show(R.string.common_nfc_no_set_scene);
            } else {//去场景控制
                if (tagData.contains("state_look")) {
                    // The tag is parsed as a URI and its query parameters are read; a tag without
                    // a deviceId parameter is ignored.
                    Map<String, String> sceneMapParam = com.alibaba.android.arouter.utils.TextUtils.splitQueryParameters(Uri.parse(tagData));
                    if (sceneMapParam.containsKey("deviceId")) {
                        verify(sceneMapParam.get("deviceId"));
                    }
                } else {
                    Map<String, String> sceneMapParam = com.alibaba.android.arouter.utils.TextUtils.splitQueryParameters(Uri.parse(tagData));
                    Finelog.d("收到的结果：", sceneMapParam);
                    if (sceneMapParam.containsKey("id")) {
                        String sceneId = sceneMapParam.get("id");
                        // Any other tag is treated as a scene trigger that uses its id parameter;
                        // failures are handled by OnToastDataFail, and the error callback only
                        // logs.
                        AuxApi.getApi().scenes_nfc(sceneId, 0)
                                .compose(ComposeHelper.response(new IProgressImpl(this), new OnToastDataFail()))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aBoolean -> {
                                    MyToast.show(R.string.common_device_control_success);
                                }, Finelog::d);
                    }
                }
            }
        }
    }

    private void verify(String deviceId) {
        AuxApi.getApi().isSafeLookState(deviceId)
                .compose(ComposeHelper.response(new IProgressImpl(this), new OnToastDataFail()))
                .compose(RxLife.with(this).bindToLifecycle())
                .subscribe(map -> {
                    // An auth value of 1 opens the state page directly, 2 requires an SMS check,
                    // and 3 shows a no-permission toast; any other value does nothing.
                    if (!map.containsKey("auth") || map.get("auth") == null) return;
                    Integer auth = map.get("auth");
                    if (auth == null) return;
                    if (auth == 1) {//免密码
                        goStateQuery(deviceId);
                    } else if (auth == 2) {//需要验证短信验证码
                        // The SMS check needs a bound phone number, so without one only a notice
                        // dialog is shown and the flow stops.
                        if (android.text.TextUtils.isEmpty(MyUser.getPhone())) {
                            DialogNewUtils.showDialogLatest(this, "", getString(R.string.common_pls_bind_phone), "我知道了", false, () -> {
                            });
                            return;
                        }
                        Finelog.d("MyUser.getPhone(): " + MyUser.getPhone());
                        // The first callback requests an SMS code, and the second sends the
                        // entered code; only a successful check closes the dialog and opens the
                        // page.
                        VerifyAuthDialog.show(this, MyUser.getPhone(),
                                () -> AuxApi.getApi().getAuthSmsCode()
                                        .compose(ComposeHelper.response(new IProgressImpl(this), null))
                                        .compose(RxLife.with(this).bindToLifecycle())
                                        .subscribe(),
                                (dialog, code) -> {
                                    HashMap params = new HashMap<>();
                                    params.put("smsCode", code);
                                    AuxApi.getApi().checkAuthSmsCode(params)
                                            .compose(ComposeHelper.response(new IProgressImpl(this), new OnToastDataFail()))
                                            .compose(RxLife.with(this).bindToLifecycle())
                                            .subscribe(integerResult -> {
                                                dialog.dismiss();
                                                goStateQuery(deviceId);
                                            });
                                });
                    } else if (auth == 3) {//无权查看
                        MyToast.show("无权查看");
                    }
                });
    }

    private void goStateQuery(String deviceId) {
        // The stored token is kept encrypted; a null value becomes an empty string before
        // decryption.
        String Phpsessid = SpHelper.getInstance().getStringValue("token");
        if (Phpsessid == null) {
            Phpsessid = "";
        }
        String token = "";
        try {
            token = AESCipher.aesDecryptString(Phpsessid);
        } catch (Exception e) {
            e.printStackTrace();
            // If decryption fails, the raw stored value is used as the token.
            token = SpHelper.getInstance().getStringValue("token");
        }
        // The device id and token are appended without URL encoding; suitType is fixed at 1.
        String url = "https://app.example/state100/index.html#commercial?deviceId=" + deviceId + "&token=" + token + "&suitType=1";
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("deviceId", deviceId);
        AuxRouter.toAuxWebActivity(StateQueryWebPage.class, bundle);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message code is read but not otherwise used; in practice this handler only runs
            // posted Runnables.
            int tag = msg.what;
        }
    };

    @Override
    protected void onDestroy() {
        Finelog.i(getClass().getSimpleName() + " onDestroy");
        // Removes the pending update check and the delayed login post so they do not run against a
        // destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Constant.isVirtual = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Finelog.i(getClass().getSimpleName() + " onStop");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A non-default system font scale triggers getResources, which resets the scale.
        if (newConfig.fontScale != 1) {
            getResources();
        }
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // The font scale is forced back to defaults whenever it differs from 1, so the layout
        // ignores the system font-size setting. For example, a scale of 1.3 is reset to 1.0 before
        // the resources are returned.
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    private void initThirdPartySDK() {
        boolean knowPrivacy = SpHelper.getInstance().getBooleanValue("KNOW_PRIVACY");
        if (knowPrivacy) {
            // The SDK setup runs as a one-off WorkManager job rather than on the main thread
            // during onCreate.
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(InitializeSdkWorker.class).build();
            WorkManager.getInstance(this).enqueue(request);
        }
    }

    private void onBackCalled() {
        long lastPressedTime = System.currentTimeMillis();
        // Two presses less than 2000 ms apart exit the app. For example, presses at 10000 and
        // 11500 are 1500 ms apart and exit; presses at 10000 and 12500 are 2500 ms apart and only
        // show the hint again.
        if (lastPressedTime - backPressedTime < 2000) {
            // The restart flag is set before the task moves to the back and AuxApp.exitApp runs.
            MyApplication.needRestart = true;
            moveTaskToBack(true);
            AuxApp.exitApp();
        } else {
            MyToast.show("再按一次退出应用");
            backPressedTime = lastPressedTime;
        }
    }


}
