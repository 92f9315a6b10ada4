/*
 * Runs the device provisioning screen: it starts network configuration, spins a circle, shows a
 * progress number and opens a success, config-fail or bind-fail page. ConfigViewModel reports
 * through two LiveData streams, state messages that can start binding and the bind result. From
 * progress 33 on, the server is also polled every 5 seconds, and a hit starts binding too. A 600
 * ms ticker drives progress; for hardware type 2 it advances every other tick, switches to type 3
 * past 50 and restarts configuration at 53, and reaching 100 counts as a timeout. Outcomes that
 * arrive while paused are parked in isFinish and replayed in onResume.
 */
package com.elrorel.smarthome.activity.configdevice.v2.process;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.dormelor.finefragment.anno.EventEnable;
import com.dormelor.utils.SpHelper;
import com.elrorel.app.Constant;
import com.elrorel.app.MyUser;
import com.elrorel.device.VDeviceManager;
import com.elrorel.event.NetworkChangeEvent;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnDataFail;
import com.elrorel.http.req.ConfigIntentBean;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.configdevice.v2.result.ConfigFailFragment;
import com.elrorel.smarthome.activity.configdevice.v2.result.ConfigSuccessFragment;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.auxacnetwork.AUXACDevice;
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.smarthome.receiver.NetworkConnectChangedReceiver;
import com.elrorel.widget.supert.SuperTitlebar;
import com.velrodex.rxlife1.RxLife;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import zz.base.lib.log.Finelog;
import com.elrorel.utils.UUIDUtil;

@EventEnable
@TitlebarStyle("white")
public class ConfigProcessFragment extends AuxFineFragment {
    private TextView progressInfo, tvDeviceConnecting, tvDeviceConnected, tvDeviceBound;
    private ObjectAnimator rotation;
    private View imgConfigCircle;
    private ConfigViewModel viewModel;
    /**
     * Despite the name, also set true when configuration succeeds (status 0 or a poll hit);
     * configFail is its only reader, so once set no config-fail page opens.
     */
    private boolean isConfigFail = false;
    private boolean isPause = false;//配网时页面是否可见
    /**
     * Written only while the page is paused; onResume reads it to replay the deferred outcome.
     */
    private int isFinish = 0;//0:配网还未结束 1:配网失败 2:绑定成功 3：绑定失败
    /**
     * Count of 600 ms ticks since the ticker started.
     */
    private long currentTime = 0;
    /**
     * Shown progress; once it reaches 100 it is pinned back to 99.
     */
    private long showRate = 0;
    /**
     * Starts as configInfo.hardwareType; a type 2 run switches it to 3 past progress 50.
     */
    private int currentConfigHardware;//当前配网模组类型
    private NetworkConnectChangedReceiver mNetWorkChangReceiver;
    /**
     * Keeps polling to a single subscription.
     */
    private boolean isStartQuery = false;


    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        viewModel = getViewModel(ConfigViewModel.class);
        viewModel.initConfig();
        // Both observers are tied to this fragment's lifecycle, so callbacks stop once it is
        // destroyed.
        viewModel.configStateLiveData.observe(this, message -> dealConfigNotify(message));
        viewModel.bindResultLiveData.observe(this, aBoolean -> configResult(aBoolean));
        currentConfigHardware = viewModel.configInfo.hardwareType;
        initView();
        networkListener();
        startConfig();
        // Fire-and-forget report of type 6 with the saved model id and Constant.configSn; its
        // result is not used.
        ConfigIntentBean bean = new ConfigIntentBean();
        bean.setType(6);
        bean.setModelId(SpHelper.getInstance().getStringValue("configModelId"));
        bean.setSn(Constant.configSn);
        AuxApi.getApi()
                .uploadConfigDesire(bean)
                .compose(ComposeHelper.response(null, new OnDataFail()))
                .subscribe();
    }

    //初始化
    private void initView() {
        progressInfo = (TextView) findViewById(R.id.progressInfo);
        imgConfigCircle = findViewById(R.id.iv_circle);
        tvDeviceConnecting = (TextView) findViewById(R.id.tv_device_connecting);
        tvDeviceConnected = (TextView) findViewById(R.id.tv_device_connected);
        tvDeviceBound = (TextView) findViewById(R.id.tv_device_binded);
        SuperTitlebar titlebar = (SuperTitlebar) findViewById(R.id.titlebar);
        // The back key is swallowed, so this button and the result pages are the only ways out;
        // the configure listener is closed first.
        titlebar.getLeftPane().setOnClickListener(v -> {
            AUXACNetwork.getInstance().closeConfigureListener();
            finish();
        });
    }

    //网络状态变化监听
    private void networkListener() {
        mNetWorkChangReceiver = new NetworkConnectChangedReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the context and paired with unregisterReceiver in onDestroy.
        context.registerReceiver(mNetWorkChangReceiver, intentFilter);
    }

    //网络状态变化事件
    @Subscribe
    public void Subscribe(NetworkChangeEvent event) {
        Finelog.d(event);
        // A connectivity change retries binding, but only once a device to bind exists.
        if (viewModel.bindDevice != null) viewModel.bindDevice(viewModel.bindDevice);
    }

    //开始配网
    private void startConfig() {
        MyApplication.getInstance().initGizwit();
        // Bluetooth is set up only for non-soft-AP runs, and server login happens only if not
        // already logged in; configuration starts last, after the animation and ticker.
        if (!viewModel.configInfo.softAp) {
            AUXACNetwork.getInstance().initBluetooth();
        }
        if (!MyApplication.isLoginM2M)
            AUXACNetwork.getInstance().loginServer(MyUser.getUid(), MyUser.getOpenApiToken());
        startAnimation();//动画
        startInterval();//倒计时
        viewModel.configDevice(context, currentConfigHardware);
    }

    //开启动画
    private void startAnimation() {
        // One full turn every 3000 ms; a repeat count of -1 loops until ended in onPause or
        // cancelled in onStop.
        rotation = ObjectAnimator.ofFloat(imgConfigCircle, "rotation",
                new float[]{0f, 360f});
        rotation.setDuration(3000);
        rotation.setRepeatMode(ValueAnimator.RESTART);
        rotation.setRepeatCount(-1);
        rotation.start();
    }

    //开启倒计时
    private void startInterval() {
        // The first tick fires at 0 ms and the stream ends when the page is destroyed.
        Observable.interval(0, 600, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLife.with(page).bindOnDestroy())
                .subscribe(aLong -> {
                    // For type 2, odd ticks return early, so showRate n is reached on tick 2n.
                    // Timeout (100) then comes on tick 200, about 120 s, versus about 60 s for
                    // other types.
                    currentTime++;
                    //硬件类型为2时每两次计时才推进一次进度
                    if (viewModel.configInfo.hardwareType == 2 && currentTime % 2 != 0) {
                        return;
                    }
                    showRate++;
                    //进度到33时开始查询配网结果
                    if (showRate == 33) {
                        // showRate equals 33 at most once per run, so polling starts on that tick.
                        startTimerQueryConfigResult();
                    }
                    //进度超过50时切换模组
                    if (showRate > 50 && currentConfigHardware == 2) {
                        //1.取消配网
                        AUXACNetwork.getInstance().closeConfigureListener();
                        //2.切换模组
                        currentConfigHardware = 3;
                    }
                    //切换模组后重新配网
                    if (showRate == 53) {
                        // The switch to type 3 happens at 51, after which its condition no longer
                        // matches. At 53 configuration restarts only if the original type was 2,
                        // so a run that started as type 3 is not restarted.
                        if (viewModel.configInfo.hardwareType == 2
                                && currentConfigHardware == 3) {
                            viewModel.configDevice(context, currentConfigHardware);
                        }
                    }
                    //进度到100仍未完成，视为超时，显示99
                    if (showRate >= 100) {
                        // Pinned at 99, the next tick reaches 100 again and calls configFail
                        // again. Repeats do nothing once isConfigFail is set, and while paused
                        // they keep setting isFinish to 1.
                        showRate = 99;
                        Finelog.d("配置超时");
                        configFail();
                    }
                    progressInfo.setText(String.valueOf(showRate));
                });
    }

    //处理配网返回的结果
    private void dealConfigNotify(Message msg) {
        Finelog.d("dealConfigNotify: " + msg.what);
        // Code 1 with status 0 carries the device in obj and starts binding. Codes 3 and 4 darken
        // the first one or two step labels. Other codes and nonzero statuses are only logged.
        if (msg.what == 1) {
            int status = msg.arg1;
            AUXACDevice vDevice = (AUXACDevice) msg.obj;
            if (status == 0) {
                isConfigFail = true;//设置为已成功
                //开始绑定
                viewModel.bindDevice(vDevice);
            }
        } else if (msg.what == 3) {
            tvDeviceConnecting.setTextColor(Color.BLACK);
        } else if (msg.what == 4) {
            tvDeviceConnecting.setTextColor(Color.BLACK);
            tvDeviceConnected.setTextColor(Color.BLACK);
        }
    }

    //配网结果
    private void configResult(Boolean result) {
        // Success darkens all three step labels. While paused, success or failure is parked as
        // isFinish 2 or 3 instead of navigating.
        if (result) {
            tvDeviceConnecting.setTextColor(Color.BLACK);
            tvDeviceConnected.setTextColor(Color.BLACK);
            tvDeviceBound.setTextColor(Color.BLACK);
            if (!isPause) {
                configSuccess();
            } else {
                isFinish = 2;
            }
        } else {
            if (!isPause) bindFail();
            else isFinish = 3;
        }
    }

    //定时查询配网结果
    private void startTimerQueryConfigResult() {
        //查询只启动一次
        if (!isStartQuery) {
            // Set before subscribing; this stream is bound to the fragment lifecycle, unlike the
            // ticker's destroy binding.
            isStartQuery = true;
            Observable.interval(0, 5000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLife.with(this).bindToLifecycle())
                    .subscribe(aLong -> queryConfigResult());
        }
    }

    //查询配网结果
    private void queryConfigResult() {
        // Any non-null result marks the run done, removes the cached virtual device with that MAC,
        // converts it to a BindDevice and binds it. The poller keeps running after a hit, so later
        // polls can bind again while the page lives.
        AuxApi.getApi()
                .getConfigInfo(viewModel.configInfo.appCode, viewModel.mac, UUIDUtil.getUUID())
                .compose(ComposeHelper.response(null, null))
                .compose(RxLife.with(page).bindOnDestroy())
                .subscribe(configResult -> {
                    if (configResult != null) {
                        isConfigFail = true;//设置为已成功
                        VDeviceManager.removeVDeviceByMac(configResult.getMac());
                        BindDevice device = viewModel.getAuxBindDevice(configResult);
                        viewModel.bindDevice(device);
                    }
                });
    }

    //页面不可见，停止动画
    @Override
    public void onPause() {
        super.onPause();
        if (rotation != null && rotation.isRunning()) {
            rotation.end();
        }
        // From here, outcomes are parked in isFinish instead of opening another page.
        isPause = true;
    }

    //页面出现，开始动画
    @Override
    public void onResume() {
        super.onResume();
        if (rotation != null) {
            // start() plays the rotation from the beginning.
            rotation.start();
        }
        isPause = false;
        // Replays the parked outcome. Cases 2 and 3 fall back to the config-fail page when
        // viewModel.bindDevice is null, because both target pages read its MAC.
        switch (isFinish) {
            case 0:
                break;
            case 1:
                configFail();
                break;
            case 2:
                if (viewModel.bindDevice != null) {
                    configSuccess();
                } else {
                    configFail();
                }
                break;
            case 3:
                if (viewModel.bindDevice != null) {
                    bindFail();
                } else {
                    configFail();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (rotation != null) {
            rotation.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from networkListener and stops the configure listener.
        context.unregisterReceiver(mNetWorkChangReceiver);
        AUXACNetwork.getInstance().closeConfigureListener();
    }

    //配网成功
    private void configSuccess() {
        Bundle bundle;
        // Reuses the page's own arguments when present, so incoming extras pass on with the added
        // mac and configNotify.
        if (getArguments() != null) {
            bundle = getArguments();
        } else {
            bundle = new Bundle();
        }
        bundle.putString("mac", viewModel.bindDevice.getMac());
        bundle.putSerializable("configNotify", viewModel.configNotify);
        //跳转到配网成功页面
        AuxRouter.toAuxFineActivity(ConfigSuccessFragment.class, (bundle));
        finish();
    }

    //配网失败
    private void configFail() {
        // The flag is set before navigating so later timeout ticks cannot open the fail page
        // twice.
        if (!isConfigFail) {
            if (!isPause) {
                isConfigFail = true;
                Finelog.d("配置失败");
                Bundle bundle;
                if (getArguments() == null) {
                    bundle = new Bundle();
                } else {
                    bundle = getArguments();
                }
                bundle.putSerializable("configNotify", viewModel.configNotify);
                //跳转到配网失败页面
                AuxRouter.toAuxFineActivity(ConfigFailFragment.class, (bundle));
                finish();
            } else {
                isFinish = 1;
            }
        }
    }

    //绑定失败
    private void bindFail() {
        //跳转到绑定失败页面
        AuxRouter.buildRouter("/msg/config/fail")
                .withSerializable("bindDevice", viewModel.bindDevice)
                .withString("mac", viewModel.bindDevice.getMac())
                .withSerializable("configNotify", viewModel.configNotify)
                .navigation();
        // Needs viewModel.bindDevice to be non-null, since its MAC is read for the route extras.
        finish();
    }

    @Override
    public int getlayout() {
        return R.layout.fragment_config_process;
    }

    /**
     * Returning true consumes every back press.
     */
    @Override
    public boolean onBackPressedSupport() {
        //返回键直接拦截
        return true;
    }

}
