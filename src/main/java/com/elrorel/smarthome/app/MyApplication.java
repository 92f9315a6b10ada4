/*
 * Sets up app-wide libraries at startup, tracks the resumed activity, and connects the device
 * network SDK to the rest of the app. mNetworkListener, which initGizwit attaches to the SDK,
 * binds discovered devices to mDeviceListener, subscribes them and runs first status queries after
 * M2M login; it also turns push callbacks into event-bus events. mDeviceListener handles command,
 * query and power acks: it completes one-shot Rx emitters and subscribers held in public fields,
 * clears each after use, and posts LiveData events. The sendCommand methods add the MAC to macList
 * before sending; subscriberDidAllSendCommand completes once acks or removePendingMac have emptied
 * that list. Callers must set an emitter field, and currentControlMac where it applies, before the
 * matching request, because only the next matching result is delivered.
 */
package com.elrorel.smarthome.app;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.apis.utils.core.api.AMapUtilCoreApi;
import com.dormelor.AuxApp;
import com.dormelor.device.DeviceInfo;
import com.dormelor.device.MyToast;
import com.dormelor.event.FineEventBus;
import com.dormelor.finefragment.MyIntent;
import com.quadano.aftersale.dao.AfterSaleApi;
import com.quadano.aftersale.dao.AfterSaleApi_GetBaseInfo;
import com.quadano.aftersale.dao.AfterSaleApi_GetServiceOrderInfo;
import com.quadano.aftersale.dao.AfterSaleApi_GetWorkOrderInfo;
import com.elrorel.AuxBaseApplication;
import com.elrorel.app.AppInit;
import com.elrorel.app.Constant;
import com.elrorel.app.MyUser;
import com.elrorel.device.IAuxSDKCallback;
import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.event.DeviceOnlineAgainConfigEvent;
import com.elrorel.event.DeviceOnlineEvent;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyResponse;
import com.elrorel.http.MyThrowableAction1;
import com.elrorel.http.req.CommonControl;
import com.elrorel.http.req.ControlIntentRequest;
import com.elrorel.rpc.DeviceControlService;
import com.elrorel.rpc.DeviceListService;
import com.elrorel.rpc.MainPageService;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.activity.main.devicelist.event.AiCtlChangeEvent;
import com.elrorel.smarthome.activity.main.devicelist.event.AppBackgroundEvent;
import com.elrorel.smarthome.activity.main.devicelist.event.DeviceRefreshCronEvent;
import com.elrorel.smarthome.activity.main.devicelist.event.OTAFinishedEvent;
import com.elrorel.smarthome.activity.main.devicelist.event.OTAUpdateProgressEvent;
import com.elrorel.smarthome.activity.main.devicelist.event.PeriodChangeEvent;
import com.elrorel.smarthome.activity.main.devicelist.event.PetModeChangeEvent;
import com.elrorel.smarthome.activity.main.devicelist.event.RefreshFilterEvent;
import com.elrorel.smarthome.activity.main.devicelist.event.StateQueryThroughEvent;
import com.elrorel.smarthome.activity.passport.core.LogoutHandler;
import com.elrorel.smarthome.address.AddressComponent;
import com.elrorel.smarthome.amap.AmapComponent;
import com.elrorel.smarthome.app.callback.AuxActivityLifecycleCallbacks;
import com.elrorel.smarthome.app.sdk.GetPowerInfo;
import com.elrorel.smarthome.app.viewmodel.DidBleOtaLiveData;
import com.elrorel.smarthome.app.viewmodel.DidBleVersionLiveData;
import com.elrorel.smarthome.app.viewmodel.DidQueryDeviceEvent;
import com.elrorel.smarthome.app.viewmodel.DidQueryDeviceLiveData;
import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo;
import com.elrorel.smarthome.auxacnetwork.AUXACDevice;
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork;
import com.elrorel.smarthome.auxacnetwork.AUXACPeakValleyPower;
import com.elrorel.smarthome.auxacnetwork.AUXACSmartPower;
import com.elrorel.smarthome.auxacnetwork.MainLooper;
import com.elrorel.smarthome.auxacnetwork.bean.BleOtaNotifyBean;
import com.elrorel.smarthome.auxacnetwork.bean.FourSideEightHeatResp;
import com.elrorel.smarthome.auxacnetwork.bean.MqNotifyBean;
import com.elrorel.smarthome.auxacnetwork.bean.voice.MediaMqNotifyBean;
import com.elrorel.smarthome.auxacnetwork.bluetooth.BleManager;
import com.elrorel.smarthome.auxacnetwork.listener.AUXACDeviceListener;
import com.elrorel.smarthome.auxacnetwork.listener.AUXACNetworkListener;
import com.elrorel.smarthome.utils.DialogUtils;
import com.elrorel.smarthome.utils.NetDevice2VDeviceUtils;
import com.elrorel.smarthome.utils.RegisteredDeviceFoundDialog;
import com.elrorel.smarthome.utils.UniMPHelper;
import com.elrorel.smarthome.utils.WorldCupUniMPHelper;
import com.elrorel.viewmodel.UserInfoViewModel;
import com.jalvavan.auxlinksdk.AUXDevice;
import com.obvaren.config.manager.AppStoreManager;
import com.billy.cc.core.component.CC;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;

import zz.base.lib.log.Finelog;

/**
 * Reached through getInstance. Its fields are shared between UI code and SDK callbacks that may
 * run on other threads. That is why the emitter fields are volatile and are checked again inside a
 * block synchronized on this instance before being completed.
 */
public class MyApplication extends AuxBaseApplication {
    /**
     * One-shot emitter for didGetPowerInfo: set it before requesting power info. The callback
     * emits one GetPowerInfo, completes it and sets the field back to null.
     */
    public volatile Emitter<? super GetPowerInfo> getPowerInfo;
    /**
     * MAC whose next successful send or query ack goes to subscriberDidSendCommand. It is compared
     * case-insensitively and is cleared together with that emitter.
     */
    public String currentControlMac;
    private AUXACDevice currDevice;
    /**
     * Key into currDevice.controlMap used by getAuxControl. It starts at 1 until
     * setCurrentControlAddress changes it.
     */
    private int currentControlAddress = 1;
    private UserInfoViewModel userInfoViewModel;
    public List<String> newDeviceTags = new ArrayList<>();
    public String newSceneTag = "";
    public String launchDeviceTag = "";
    /**
     * Last resumed activity, used as the dialog host and as the target for IAuxSDKCallback
     * dispatch. It stays set while that activity is only paused or stopped and is cleared only
     * when that same activity is destroyed.
     */
    public Activity currentActivity = null;

    /**
     * MACs of sends still waiting for an ack; the list is synchronized because callers add and SDK
     * callbacks remove. Each send adds one entry and each ack removes one occurrence. Two sends to
     * one MAC therefore need two acks before the list empties and subscriberDidAllSendCommand
     * completes.
     */
    public List<String> macList = Collections.synchronizedList(new ArrayList<>());

    /**
     * Assigned in onCreate after super.onCreate. getInstance returns null before that, including
     * during the base class's own onCreate.
     */
    private static MyApplication instance;

    public static boolean needRestart;//需要重新启动
    /**
     * Gates sendFirstQueryControl. Only didConnectToM2M sets it here.
     */
    public static boolean isLoginM2M;//是否登录M2M
    /**
     * Read in didDeviceUnbind: the dialog's confirm action opens the main device list only when
     * this is 0.
     */
    public static int currentPosition = 0;

    public static boolean oneKeyEnvCheck;//是否一键环境检测


    //m2m控制成功
    public Emitter<MyResponse<String>> subscriberDidSendCommand;
    //m2m查询成功
    public volatile Emitter<MyResponse<String>> subscriberDidQueryStatus;

    //m2m全部发送成功
    public volatile Subscriber<? super MyResponse<String>> subscriberDidAllSendCommand;

    //m2m设置智能用电成功
    public volatile Subscriber<? super MyResponse<String>> subscriberSetSmartPower;

    //m2m设置峰谷用电成功
    public volatile Subscriber<? super MyResponse<String>> subscriberSetPeakValley;
    /**
     * While true, unbind and registered-device callbacks show nothing. requestQueryDevice also
     * posts DeviceOnlineAgainConfigEvent when the BLE manager reports a config state.
     */
    public static boolean isConfiguring;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AuxApp.init(this);
        // 高德隐私合规政策
        AMapUtilCoreApi.setCollectInfoEnable(false);

        // ARouter must be initialised before any navigation(...) service lookup used in the
        // listeners and sendFirstQueryControl.
        ARouter.init(this);
        AppInit.init(false);
        // The listener's toMain launches MainActivity through MyIntent.
        AppStoreManager.getInstance()
                .setAppVersion("7.2.8")
                .setAppBuild(439)
                .setOnAppStoreListener(new AppStoreManager.IAppConfigListener() {
                    @Override
                    public void toMain() {
                        MyIntent.buildIntent(MainActivity.class).start();
                    }

                    @Override
                    public void requestWeatherInfo() {
                    }
                });

        // Registering these components with CC lets other modules call them by component name.
        CC.registerComponent(new AddressComponent());
        CC.registerComponent(new AfterSaleApi_GetWorkOrderInfo());
        CC.registerComponent(new AfterSaleApi_GetBaseInfo());
        CC.registerComponent(new AfterSaleApi());
        CC.registerComponent(new AfterSaleApi_GetServiceOrderInfo());
        CC.registerComponent(new AmapComponent());

        // These callbacks keep AuxApp's activity list and currentActivity in step with the real
        // activity lifecycle.
        registerActivityLifecycleCallbacks(new AuxActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
                // Each created activity is added to AuxApp; onActivityDestroyed removes it again.
                AuxApp.addActivity(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);
                AuxApp.removeActivity(activity);
                // Identity check: an older activity that is destroyed after another one has
                // resumed must not clear the newer currentActivity.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });

        // ProcessLifecycleOwner reports ON_START and ON_STOP for the app as a whole, not for each
        // activity. That lets ApplicationLifecycleObserver react to the app moving to the
        // foreground or background.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new ApplicationLifecycleObserver());
    }

    /**
     * 弹窗 设备激活回调
     */
    public boolean showFoundDevicePrompt = true;
    /**
     * Network-level SDK listener. It is attached only by initGizwit, so none of these callbacks
     * run before that call.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private final AUXACNetworkListener mNetworkListener = new AUXACNetworkListener() {
        //未激活到找到弹窗
        RegisteredDeviceFoundDialog registeredDeviceFoundDialog;
        // Activity that hosts registeredDeviceFoundDialog. Once it is destroyed, the dialog is
        // rebuilt on the current activity.
        Activity registeredDeviceFoundActivity;

        /**
         * 发现设备
         */
        @Override
        public void didDiscoveredDeviceList(int resultCode, String desc, List<AUXACDevice> deviceList) {
            super.didDiscoveredDeviceList(resultCode, desc, deviceList);
            // Returns before any binding or subscription while no user is logged in, and then also
            // skips sendFirstQueryControl.
            if (!MyUser.isLogin()) return;
            // Discovered devices are matched to app devices by upper-cased MAC. A MAC with no
            // VDevice is neither bound nor subscribed.
            for (AUXACDevice auxacDevice : deviceList) {
                String mac = auxacDevice.getMac().toUpperCase(); // 统一 MAC 地址为大写
                VDevice vDevice = VDeviceManager.getVDeviceByMac(mac);
                Finelog.d("发现本地设备 vDevice ：" + vDevice);
                if (vDevice != null) {
                    if (vDevice.isNewDevice()) {
                        Finelog.d("vDevice 判断1 设备是否为空：" + (vDevice.getAuxACDevice() == null));
                        if (vDevice.getAuxACDevice() != null) {
                            Finelog.d("vDevice 判断3  设备的lisener是否为空：" + vDevice.getAuxACDevice().getListener());
                            Finelog.d("vDevice 判断3 全局liserner  ：" + mDeviceListener);
                        }
                        // New devices are rebound when they have no SDK device yet, when its
                        // listener is missing, or when the discovered object differs by hashCode.
                        // Rebinding attaches mDeviceListener, so that device's acks reach this
                        // class. Old devices keep their current object.
                        if (vDevice.getAuxACDevice() == null
                                || vDevice.getAuxACDevice().getListener() == null
                                || vDevice.auxacDevice.hashCode() != auxacDevice.hashCode()) {
                            Finelog.d("vDevice auxdevice 初始化  ：" + mac);
                            // For suit type 1 devices, the flags ask the SDK to fetch the
                            // sub-device list and aliases again.
                            if (vDevice.getSuitType() == 1) { //多联机
                                auxacDevice.setNeedUpdateSubDevice();       // 标记需要获取子设备列表
                                auxacDevice.setNeedUpdateSubDeviceAliases();// 标记需要获取子设备别名列表
                            }
                            auxacDevice.setListener(mDeviceListener);//设置监听
                            vDevice.auxacDevice = auxacDevice;
                        }
                    } else {
                        Finelog.d("vDevice 是旧设备  ：" + vDevice);
                    }
                    Finelog.d("订阅设备 ：" + mac);
                    // Both new and old matched devices are subscribed; didSubscribeDevice then
                    // issues the first control query.
                    AUXACNetwork.getInstance().subscribeDevice(auxacDevice);//订阅
                }
            }
            // Runs after every discovery batch. It does nothing until isLoginM2M is true, so
            // discovery and login can arrive in either order.
            sendFirstQueryControl(); //发送查询
        }

        /**
         * 控制设备
         */
        @Override
        public void didSendControlCmd(String id, int resultCode) {
            super.didSendControlCmd(id, resultCode);
        }

        /**
         * 登录成功
         */
        @Override
        public void didConnectToM2M(int resultCode, String desc) {
            super.didConnectToM2M(resultCode, desc);
            isLoginM2M = true;
            // Discovery may already have bound devices before login, so the first queries are sent
            // here as well.
            sendFirstQueryControl(); // 登陆M2M后首次发送查询控制
        }

        /**
         * 登录出现错误
         */
        @Override
        public void didM2MLoginOut(int resultCode, String desc) {
            super.didM2MLoginOut(resultCode, desc);
            // No logout while Constant.isJustLogin is set. Otherwise result code 1 shows the
            // kick-out message and any other code shows the cache-expired message.
            if (!Constant.isJustLogin) {
                if (resultCode == 1) {
                    LogoutHandler.logoutAndShowTips(R.string.common_account_kickout_message);
                } else {
                    LogoutHandler.logoutAndShowTips(R.string.common_account_cache_expired_message);
                }
            }
        }

        /**
         * 设备解绑
         */
        @Override
        public void didDeviceUnbind(String mac, String message) {
            super.didDeviceUnbind(mac, message);
            if (isConfiguring) {
                return;
            }
            // The dialog work is posted to the UI thread, and currentActivity is checked when it
            // runs, not when the callback arrives.
            MainLooper.postOnUiThread(() -> {
                if (currentActivity == null || currentActivity.isFinishing()) {
                    return;
                }
                DialogUtils.showDialog(currentActivity, "确认", message, () -> {
                    // currentPosition is read when the user confirms, not when the dialog is
                    // shown.
                    if (currentPosition == 0) {
                        ARouter.getInstance().navigation(MainPageService.class).goMainDeviceList(currentActivity);
                    }
                });
            });
        }

        @Override
        public void didRegisteredDeviceFound(AUXDevice device) {
            super.didRegisteredDeviceFound(device);
            if (isConfiguring) {
                return;
            }

            MainLooper.postOnUiThread(() -> {
                // The dialog needs a live window, so finishing or destroyed activities are
                // skipped.
                if (currentActivity == null || currentActivity.isFinishing() || currentActivity.isDestroyed()) {
                    return;
                }

                // One dialog is reused while the activity it was created with is alive; a new
                // prompt is shown only if it isn't already on screen.
                if (registeredDeviceFoundDialog == null || registeredDeviceFoundActivity.isDestroyed()) {
                    registeredDeviceFoundDialog = new RegisteredDeviceFoundDialog(currentActivity);
                    registeredDeviceFoundActivity = currentActivity;
                    registeredDeviceFoundDialog.setDeviceInfo(device).show();
                    return;
                }

                // If the dialog is already on screen, this newly found device is not shown.
                if (!registeredDeviceFoundDialog.isShowing()) {
                    registeredDeviceFoundDialog.setDeviceInfo(device).show();
                }
            });
        }

        @Override
        public void didDeviceRefreshDevCron(String mac) {
            super.didDeviceRefreshDevCron(mac);
            Finelog.d("设备倒计时刷新");
            // Subscribers receive the MAC and filter by device themselves.
            FineEventBus.post(new DeviceRefreshCronEvent(mac));
        }

        @Override
        public void didOTAUpdate(String mac, boolean isFullUpdate) {
            super.didOTAUpdate(mac, isFullUpdate);
            OTAFinishedEvent event = new OTAFinishedEvent(mac, isFullUpdate);
            FineEventBus.post(event);
        }

        @Override
        public void onStateQueryThrough(String mac, String data) {
            super.onStateQueryThrough(mac, data);
            // Empty MACs and unknown devices are dropped. The event carries the app device ID
            // rather than the MAC.
            if (!TextUtils.isEmpty(mac)) {
                VDevice vDevice = VDeviceManager.getVDeviceByMac(mac);
                if (vDevice != null) {
                    StateQueryThroughEvent event = new StateQueryThroughEvent(vDevice.getDeviceId(), data);
                    FineEventBus.post(event);
                }
            }
        }

        @Override
        public void onOTAProgress(String mac, int version, int progress) {
            super.onOTAProgress(mac, version, progress);
            OTAUpdateProgressEvent otaUpdateProgressEvent =
                    new OTAUpdateProgressEvent(mac, version, progress);
            FineEventBus.post(otaUpdateProgressEvent);
        }

        @Override
        public void onRefreshFilter(String mac, Integer useHour) {
            super.onRefreshFilter(mac, useHour);
            RefreshFilterEvent refreshFilterEvent =
                    new RefreshFilterEvent(mac, useHour);
            FineEventBus.post(refreshFilterEvent);
        }

        @Override
        public void onPetModeChange(MqNotifyBean mqtt) {
            super.onPetModeChange(mqtt);
            // The event needs a device ID, so incomplete notifications are ignored.
            if (mqtt == null || mqtt.getData() == null || TextUtils.isEmpty(mqtt.getData().getDeviceId())) {
                return;
            }
            PetModeChangeEvent petModeChangeEvent =
                    new PetModeChangeEvent(mqtt.getData().getDeviceId(), mqtt.getData().getOn());
            FineEventBus.post(petModeChangeEvent);
        }

        @Override
        public void onAiCtlChange(String mac, int data) {
            super.onAiCtlChange(mac, data);
            AiCtlChangeEvent petModeChangeEvent =
                    new AiCtlChangeEvent(mac, data);
            FineEventBus.post(petModeChangeEvent);
        }

        @Override
        public void didMediaStatusChanged(MediaMqNotifyBean mediaMqNotifyBean) {
            super.didMediaStatusChanged(mediaMqNotifyBean);
            // The bean itself is posted as the event.
            FineEventBus.post(mediaMqNotifyBean);
        }

        @Override
        public void onPeriodChange(MqNotifyBean mqtt) {
            super.onPeriodChange(mqtt);
            // Both the device ID and the mode must be present before a PeriodChangeEvent is
            // posted.
            if (mqtt == null || mqtt.getData() == null || TextUtils.isEmpty(mqtt.getData().getDeviceId())
                    || TextUtils.isEmpty(mqtt.getData().getMode())) {
                return;
            }
            PeriodChangeEvent periodChangeEvent =
                    new PeriodChangeEvent(mqtt.getData().getDeviceId(), mqtt.getData().getMode());
            FineEventBus.post(periodChangeEvent);
        }
    };

    /**
     * Per-device SDK listener. didDiscoveredDeviceList attaches it to each new device it binds.
     */
    public final AUXACDeviceListener mDeviceListener = new AUXACDeviceListener() {
        @Override
        public void didSendCommand(int resultCode, String mac, int address, String msg, int type, Object data) {
            super.didSendCommand(resultCode, mac, address, msg, type, data);
            Finelog.d("控制设备 resultCode = " + resultCode + ", mac = " + mac + ", address = " + address + ", msg = "
                    + msg);
            // Any ack, whatever its result, clears one pending entry for the MAC. When the list
            // becomes empty, the all-send subscriber is completed without an onNext.
            macList.remove(mac);
            if (macList.isEmpty() && subscriberDidAllSendCommand != null) {
                // Re-checking under the lock means only one thread completes and clears the
                // subscriber, even if two acks empty the list at once.
                synchronized (MyApplication.this) {
                    if (subscriberDidAllSendCommand != null) {
                        subscriberDidAllSendCommand.onCompleted();
                        subscriberDidAllSendCommand = null;
                    }
                }
            }
            // Failed acks stop after the pending-list bookkeeping; the control emitter is not
            // completed.
            if (resultCode == 0) {
                MyResponse<String> response = new MyResponse<>(resultCode, msg, mac);
                if (response.isSdkSuccess()) {
                    Finelog.e(getClass().getSimpleName() + " event sentCommand");
                    // On SDK success, a query event with empty message and null data is posted for
                    // this MAC, address and type.
                    DidQueryDeviceLiveData.get().postValue(new DidQueryDeviceEvent(0, mac, address, type, "", null));
                }
                // Example: currentControlMac "ab12" matches an ack for "AB12". The response is
                // emitted and completed, then both fields are cleared, so later acks for that MAC
                // are not delivered.
                if (subscriberDidSendCommand != null && currentControlMac != null
                        && TextUtils.equals(currentControlMac.toUpperCase(), mac.toUpperCase())) {
                    synchronized (MyApplication.this) {
                        if (subscriberDidSendCommand != null && currentControlMac != null
                                && TextUtils.equals(currentControlMac.toUpperCase(), mac.toUpperCase())) {
                            Finelog.d(response);
                            subscriberDidSendCommand.onNext(response);
                            subscriberDidSendCommand.onCompleted();
                            subscriberDidSendCommand = null;
                            currentControlMac = null;
                        }
                    }
                }
                VDevice vDevice = VDeviceManager.getVDeviceByMac(mac);
                // After a type 0 ack, a fresh control query is sent for old suit devices (suit
                // type 1, version 0) and for new single devices (suit type 0).
                if (vDevice != null && type == 0) {
                    boolean oldSuitDevice = vDevice.getSuitType() == 1 && vDevice.getAuxACDevice().version == 0;
                    boolean newSingleDevice = vDevice.getSuitType() == 0 && vDevice.isNewDevice();
                    if (oldSuitDevice || newSingleDevice) {
                        AUXACNetwork.getInstance().queryControl(vDevice.auxacDevice, vDevice.address, null);
                    }
                }
            }
        }

        @Override
        public void requestQueryDevice(String mac) {
            super.requestQueryDevice(mac);
            Finelog.d("上线请求查询设备状态");
            // Both conditions must hold for the online-again event; the status query below still
            // runs.
            if (isConfiguring && BleManager.getInstance().getConfigState()) {
                FineEventBus.post(new DeviceOnlineAgainConfigEvent(mac, true));
            }
            VDevice vDevice = VDeviceManager.getVDeviceByMac(mac);
            if (vDevice == null) {
                return;
            }
            // Hump devices get a status query now and a settings query 2000 ms later, and then
            // return before the generic queries.
            if (vDevice.isHumpDevice()) {
                DeviceControlService service = ARouter.getInstance().navigation(DeviceControlService.class);
                service.sendQueryHeatHumpStatus(vDevice, vDevice.address)
                        .compose(ComposeHelper.progress(null)).subscribe(response -> {
                        }, new MyThrowableAction1());
                // 延时查询设置
                Observable.just(1).delay(2000L, TimeUnit.MILLISECONDS)
                        .subscribe(tick -> service.sendQueryHeatHumpSettings(vDevice, vDevice.address)
                                .compose(ComposeHelper.progress(null)).subscribe(response -> {
                                }, new MyThrowableAction1()));
                return;
            }
            // Example: a new suit-type-1 device with 8 aliases only posts DeviceOnlineEvent. With
            // 9 aliases it skips this branch and the single-device branch, and reaches queryDevice
            // below.
            if (vDevice.getSuitType() == 1 && vDevice.isNewDevice()
                    && vDevice.getAuxACDevice().aliasMap.size() <= 8) {
                FineEventBus.post(new DeviceOnlineEvent());
                return;
            }
            if (vDevice.getSuitType() == 0) {
                // Single devices are queried through the routed DeviceControlService instead of
                // the SDK directly.
                ARouter.getInstance().navigation(DeviceControlService.class).sendCommonQuery(vDevice);
                return;
            }
            // Any other device gets the same SDK query that sendFirstQueryControl uses for
            // multi-split devices.
            AUXACNetwork.getInstance().queryDevice(vDevice.getAuxACDevice(), 0, 9);
        }

        @Override
        public void didQueryDevice(int resultCode, String mac, int address, int type, String msg, Object data) {
            super.didQueryDevice(resultCode, mac, address, type, msg, data);
            Finelog.d("查询设备ack" + resultCode + " 查询类型:" + type + " 地址:" + address
                    + " 信息" + msg + " mac" + mac);
            // Same pending-list bookkeeping as in didSendCommand, so a query ack also counts
            // toward subscriberDidAllSendCommand.
            macList.remove(mac);
            if (macList.size() == 0 && subscriberDidAllSendCommand != null) {
                synchronized (MyApplication.this) {
                    if (subscriberDidAllSendCommand != null) {
                        subscriberDidAllSendCommand.onCompleted();
                        subscriberDidAllSendCommand = null;
                    }
                }
            }
            if (resultCode == 0) {
                // The control emitter is completed by whichever successful ack for
                // currentControlMac arrives first, send or query.
                if (subscriberDidSendCommand != null && currentControlMac != null
                        && TextUtils.equals(currentControlMac.toUpperCase(), mac.toUpperCase())) {
                    synchronized (MyApplication.this) {
                        if (subscriberDidSendCommand != null && currentControlMac != null
                                && TextUtils.equals(currentControlMac.toUpperCase(), mac.toUpperCase())) {
                            MyResponse<String> response = new MyResponse<>(resultCode, msg, mac);
                            subscriberDidSendCommand.onNext(response);
                            subscriberDidSendCommand.onCompleted();
                            subscriberDidSendCommand = null;
                            currentControlMac = null;
                        }
                    }
                }
                VDevice vDevice = VDeviceManager.getVDeviceByMac(mac);
                // A successful query that returns data marks the device's network record as
                // online.
                if (vDevice != null && vDevice.netDevice != null && data != null) {
                    vDevice.netDevice.online = true;
                }
                // LiveData.postValue hands the value to the main thread. If several are posted
                // before it runs, observers see only the last.
                DidQueryDeviceLiveData.get().postValue(new DidQueryDeviceEvent(resultCode, mac, address, type, msg, data));
                // Type 14 data goes to the event bus as well, but only when Constant.swingAround
                // is 1 and the data is a FourSideEightHeatResp.StatusBean.
                if (type == 14 && Constant.swingAround == 1 && data instanceof FourSideEightHeatResp.StatusBean) {
                    FineEventBus.post(data);
                }
            }
            // A per-MAC emitter held by AUXACNetwork is completed and removed only on success.
            // After a failed ack it stays in the map.
            Emitter<Object> emitter = AUXACNetwork.getInstance().queryControlMap.get(mac);
            if (emitter != null && resultCode == 0) {
                emitter.onNext("");
                emitter.onCompleted();
                AUXACNetwork.getInstance().queryControlMap.remove(mac);
            }
        }

        @Override
        public void didQueryWifiState(int resultCode, String mac, String msg, String info) {
            super.didQueryWifiState(resultCode, mac, msg, info);
            // Wi-Fi state is reported as a DidQueryDeviceEvent with address 1 and type 1, so
            // observers tell it apart by type.
            DidQueryDeviceEvent event = new DidQueryDeviceEvent(resultCode, mac, 1, 1, msg, null);
            DidQueryDeviceLiveData.get().postValue(event);
        }

        @Override
        public void didSetSubDeviceAlis(int resultCode, String mac, int address, String msg) {
            super.didSetSubDeviceAlis(resultCode, mac, address, msg);
            // Alias results share the query LiveData and are tagged with type 8.
            DidQueryDeviceEvent event = new DidQueryDeviceEvent(resultCode, mac, address, 8, msg, null);
            DidQueryDeviceLiveData.get().postValue(event);
        }

        @Override
        public void didSetSmartPower(int resultCode, String mac, String msg) {
            super.didSetSmartPower(resultCode, mac, msg);
            Finelog.d("智能用电" + resultCode + " mac" + mac + " msg:" + msg);
            // The instanceof check also excludes null. The current activity gets the result
            // directly, in addition to any waiting subscriber.
            if (currentActivity != null && currentActivity instanceof IAuxSDKCallback) {
                ((IAuxSDKCallback) currentActivity).did4ActivitySetSmartPowerInfo(resultCode, mac, msg);
            }
            if (subscriberSetSmartPower != null) {
                synchronized (MyApplication.this) {
                    if (subscriberSetSmartPower != null) {
                        MyResponse<String> response = new MyResponse<>(resultCode, msg, mac);
                        subscriberSetSmartPower.onNext(response);
                        subscriberSetSmartPower.onCompleted();
                        subscriberSetSmartPower = null;
                    }
                }
            }
        }

        @Override
        public void didSetPeakValleyPower(int resultCode, String mac, String msg) {
            // The peak-valley result reaches the current activity and the one-shot subscriber, in
            // the same way as smart power.
            super.didSetPeakValleyPower(resultCode, mac, msg);
            Finelog.d("峰谷节电" + resultCode + " mac" + mac + " msg:" + msg);
            if (currentActivity != null && currentActivity instanceof IAuxSDKCallback) {
                ((IAuxSDKCallback) currentActivity).did4ActivitySetPeakValleyPower(resultCode, mac, msg);
            }
            if (subscriberSetPeakValley != null) {
                synchronized (MyApplication.this) {
                    if (subscriberSetPeakValley != null) {
                        MyResponse<String> response = new MyResponse<>(resultCode, msg, mac);
                        subscriberSetPeakValley.onNext(response);
                        subscriberSetPeakValley.onCompleted();
                        subscriberSetPeakValley = null;
                    }
                }
            }
        }

        @Override
        public void didGetPowerInfo(int resultCode, String mac, String msg, AUXACPeakValleyPower peakValleyPower,
                                    AUXACSmartPower smartPower) {
            super.didGetPowerInfo(resultCode, mac, msg, peakValleyPower, smartPower);
            // -20001 按成功处理
            int code = resultCode == -20001 ? 0 : resultCode;
            if (getPowerInfo != null) {
                synchronized (MyApplication.this) {
                    if (getPowerInfo != null) {
                        getPowerInfo.onNext(new GetPowerInfo(code, mac, msg, peakValleyPower, smartPower));
                        getPowerInfo.onCompleted();
                        getPowerInfo = null;
                    }
                }
            }
            if (currentActivity != null && currentActivity instanceof IAuxSDKCallback) {
                ((IAuxSDKCallback) currentActivity).did4ActivityPowerInfo(code, mac, msg, peakValleyPower, smartPower);
            }
        }

        @Override
        public void didSubscribeDevice(AUXACDevice device, int resultCode) {
            super.didSubscribeDevice(device, resultCode);
            Finelog.d("SubscribeDevice 订阅结果  mac= " + device.getMac() + ",  resultCode  = " + resultCode);
            VDevice vDevice = VDeviceManager.getVDeviceByMac(device.getMac());
            // Needs a bound SDK device and a network record. Suit type 0 uses the single-device
            // old-control query; every other suit type uses the multi-split one.
            if (vDevice != null && vDevice.getAuxACDevice() != null && vDevice.netDevice != null) {
                if (vDevice.getSuitType() == 0) {
                    AUXACNetwork.getInstance().queryOldControl(device, 1);
                    return;
                }
                AUXACNetwork.getInstance().queryDuoOldControl(device);
            }
        }

        @Override
        public void didBleVersion(int version) {
            super.didBleVersion(version);
            // The BLE version goes to LiveData observers without filtering.
            DidBleVersionLiveData.get().postValue(version);
        }

        @Override
        public void didBleOta(int resultCode, BleOtaNotifyBean bean) {
            super.didBleOta(resultCode, bean);
            // Only successful BLE OTA notifications reach observers.
            if (resultCode == 0) {
                DidBleOtaLiveData.get().postValue(bean);
            }
        }

        @Override
        public void didSubDeviceNumChanged(String mac) {
            super.didSubDeviceNumChanged(mac);
            VDevice vDevice = VDeviceManager.getVDeviceByMac(mac);
            // The sub-device list for the matching app device is loaded again through
            // DeviceListService.
            ARouter.getInstance().navigation(DeviceListService.class).requestSubDevice(vDevice, null);
        }
    };

    /**
     * 初始化SDK
     */
    public void initGizwit() {
        // Calling it more than once is harmless: the listener and SDK are set up only while the
        // SDK reports it is not initialised.
        boolean initialized = AUXACNetwork.getInstance().isInitialized();
        Finelog.d("sdk AUXACNetwork  initialized  " + initialized);
        if (!initialized) {
            AUXACNetwork.getInstance().setNetworkListener(mNetworkListener); //设置网络监听
            // The listener is set before initSDK, so callbacks raised during initialisation
            // already reach mNetworkListener.
            AUXACNetwork.getInstance().initSDK(getApplicationContext(), DeviceInfo.getDeviceId());//初始化SDK
            Finelog.d("sdk AUXACNetwork initialized  " + AUXACNetwork.getInstance().isInitialized());
        }
    }

    /**
     * M2M登录后，对已有设备首次发送查询
     */
    private void sendFirstQueryControl() {
        // Walks every app device once M2M is logged in. Devices without a bound SDK device are
        // skipped.
        List<VDevice> vDevices = VDeviceManager.getAllVDevice();
        Finelog.d(vDevices);
        Finelog.d("当前线程 " + Thread.currentThread());
        Finelog.d("M2M是否登录？  " + isLoginM2M);
        if (isLoginM2M && vDevices.size() > 0) {
            for (VDevice vDevice : vDevices) {
                AUXACDevice auxacDevice = vDevice.getAuxACDevice();
                if (auxacDevice == null) {
                    Finelog.d("设备auxacDevice ：null");
                    continue;
                }
                /**
                 * 离线状态处理
                 */
                HashMap auxDeviceOfflineMap = AUXACNetwork.getInstance().auxDeviceOfflineMap;
                // An offline payload cached for this Wi-Fi device's did is replayed to its
                // listener and then dropped. If the listener is null, the entry stays for a later
                // pass.
                if (auxacDevice.getAUXWifiDevice() != null
                        && auxDeviceOfflineMap.containsKey(auxacDevice.getAUXWifiDevice().did)) {
                    if (auxacDevice.getAUXWifiDevice().listener != null) {
                        auxacDevice.getAUXWifiDevice().listener.onReceivePayloadData(
                                0,
                                (byte[]) auxDeviceOfflineMap.get(auxacDevice.getAUXWifiDevice().did),
                                0);
                        auxDeviceOfflineMap.remove(auxacDevice.getAUXWifiDevice().did);
                    }
                }
                // 蓝牙通道不处理
                if (!vDevice.isBleNoFarConnect()) {
                    if (vDevice.isSingle()) {
                        // For online single devices, data already fetched from the server is
                        // copied onto the device before any query.
                        if (vDevice.netDevice.online) {
                            if (vDevice.netDevice.data != null) {
                                NetDevice2VDeviceUtils.saveNetDataToDevice(vDevice);
                            }
                        }
                        // Hump devices are left out here; requestQueryDevice handles them with its
                        // own queries.
                        if (vDevice.isNewDevice() && !vDevice.isHumpDevice()) {
                            ARouter.getInstance().navigation(DeviceControlService.class).sendCommonQuery(vDevice);//普通设备
                        }
                    } else {//多联
                        // Old multi-split devices are also flagged so the SDK fetches their
                        // sub-devices and aliases again.
                        if (vDevice.isOldDevice()) {
                            AUXACNetwork.getInstance().queryDevice(auxacDevice, 0, 9);//老版设备
                            auxacDevice.setNeedUpdateSubDevice();       // 标记需要获取子设备列表
                            auxacDevice.setNeedUpdateSubDeviceAliases();// 标记需要获取子设备别名列表
                        } else {
                            AUXACNetwork.getInstance().queryDevice(auxacDevice, 0, 9);//其他设备
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the control info for currentControlAddress on the current device. Returns null when
     * no device or map is set, or when the address has no entry.
     */
    public AUXACControlInfo getAuxControl() {
        if (currDevice != null && currDevice.controlMap != null) {
            return currDevice.controlMap.get(currentControlAddress);
        }
        return null;
    }

    public void setCurrentControlAddress(int currentControlAddress) {
        this.currentControlAddress = currentControlAddress;
    }

    public void setCurrDevice(AUXACDevice currDevice) {
        Finelog.d("setCurrDevice" + currDevice);
        this.currDevice = currDevice;
    }

    public AUXACDevice getCurrDevice() {
        Finelog.d("getCurrDevice" + currDevice);
        return currDevice;
    }

    @Override
    public UserInfoViewModel getUserInfoViewModel() {
        // Created lazily with AndroidViewModelFactory outside any ViewModelStore, so one instance
        // lives as long as the application.
        if (userInfoViewModel == null) {
            userInfoViewModel = new ViewModelProvider.AndroidViewModelFactory(this).create(UserInfoViewModel.class);
        }
        return userInfoViewModel;
    }

    /**
     * Example: version 2, no common controls, hasA1Frame false. sendControlControlCmd returns
     * early because the map is empty, and the SDK command is then sent to vDevice.address.
     */
    public void sendCommand(VDevice vDevice, AUXACControlInfo controlInfo) {
        macList.add(vDevice.auxacDevice.getMac());

        int version = vDevice.auxacDevice.version;
        boolean hasCommon = vDevice.getSelfControlInfo().commonControls != null
                && !vDevice.getSelfControlInfo().commonControls.isEmpty();
        // Buzzer tag: 1 when the frame has no A1 part, 3 when it has one.
        boolean sendBuzzer = hasCommon || version == 2;
        if (sendBuzzer) {
            sendControlControlCmd(vDevice, !controlInfo.hasA1Frame);
        }

        // With only common controls and no A1 frame, no SDK ack will come, so the pending MAC is
        // removed here.
        if (!controlInfo.hasA1Frame && hasCommon) {
            removePendingMac(vDevice.auxacDevice.getMac());
            return;
        }

        if (hasCommon) {// 如果不是A1帧，但是有控制区域就需要等待
            try {
                // Blocks the calling thread for 300 ms between the HTTP common-control request and
                // the SDK command.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                // The interrupt is swallowed and the send goes ahead.
                ignoreError(e);
            }
        }

        // The SDK command is sent first, then the intent is uploaded.
        AUXACNetwork.getInstance().sendCommand(vDevice.getAuxACDevice(), vDevice.address, controlInfo);
        uploadControlIntent(vDevice, vDevice.address, controlInfo);
    }

    private static void ignoreError(Exception e) {
    }

    /**
     * Same completion rule as the ack handlers, for sends that will never get an SDK ack.
     */
    private void removePendingMac(String mac) {
        macList.remove(mac);
        if (macList.isEmpty() && subscriberDidAllSendCommand != null) {
            synchronized (this) {
                if (subscriberDidAllSendCommand != null) {
                    subscriberDidAllSendCommand.onCompleted();
                    subscriberDidAllSendCommand = null;
                }
            }
        }
    }

    /**
     * Example: no actions and common controls present. Only the common-control request goes out
     * with buzzer tag 1, and the MAC is removed at once. With actions it uses tag 3, waits 300 ms,
     * then sends to the given address.
     */
    public void sendCommand(VDevice vDevice, int address, AUXACControlInfo controlInfo) {
        macList.add(vDevice.auxacDevice.getMac());

        // getAction() must be non-null here, since size() is called on it.
        boolean hasDevice = controlInfo.getAction().size() > 0;

        boolean isCommon = vDevice.getSelfControlInfo() != null
                && vDevice.getSelfControlInfo().commonControls != null
                && !vDevice.getSelfControlInfo().commonControls.isEmpty();

        if (isCommon) {
            sendControlControlCmd(vDevice, !hasDevice);
        }

        if (hasDevice) {
            if (isCommon) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    ignoreError(e);
                }
            }

            AUXACNetwork.getInstance().sendCommand(vDevice.getAuxACDevice(), address, controlInfo);
            uploadControlIntent(vDevice, address, controlInfo);
        } else {
            // Without actions no SDK ack will arrive, so the pending entry is cleared now.
            removePendingMac(vDevice.auxacDevice.getMac());
        }
    }

    /**
     * 上报控制意图
     */
    private void uploadControlIntent(VDevice vDevice, int address, AUXACControlInfo controlInfo) {
        // The upload is fire-and-forget: subscribe() has no handlers and the request is marked
        // needControl false.
        if (controlInfo.getAction() != null) {
            ControlIntentRequest request = new ControlIntentRequest();
            request.setDeviceId(vDevice.getDeviceId());
            request.setDid(vDevice.getDid());
            request.setDst(address);
            request.setIntent(controlInfo.getAction());
            request.setNeedControl(false);
            // The user's phone number is reported when present; otherwise the nickname.
            request.setNickName(TextUtils.isEmpty(MyUser.getUser().appUser.getPhone()) ? MyUser.getUser().appUser.getNickName() : MyUser.getUser().appUser.getPhone());
            request.setType("app");
            request.setUid(MyUser.getUid());
            AuxApi.getApi().uploadControlIntent(request).compose(ComposeHelper.response(null, null)).subscribe();
        }
    }

    /**
     * Example: commonControls {wind_flow:1, auto_eco:0, k:2}, buzzer true, gives tags {buzzer:1,
     * human_detection:{wind_flow:1, auto_eco:0}, k:2}. The device's map is left as {k:2}, so the
     * moved keys are not sent again on a later call.
     */
    private void sendControlControlCmd(VDevice vDevice, boolean buzzer) {
        if (vDevice.getSelfControlInfo() == null) {
            return;
        }
        int version = vDevice.auxacDevice.version;
        Map<String, Integer> commonControls = vDevice.getSelfControlInfo().commonControls;
        if (commonControls == null || commonControls.isEmpty()) {
            return;
        }

        CommonControl commonControl = new CommonControl();
        commonControl.setDeviceId(vDevice.getDeviceId());
        commonControl.setDst(vDevice.address);
        // Only wind_flow and auto_eco are grouped under human_detection; that entry is added only
        // when one of them was present.
        HashMap<String, Integer> human = new HashMap<>();
        if (commonControls.containsKey("wind_flow")) {
            human.put("wind_flow", commonControls.get("wind_flow"));
            commonControls.remove("wind_flow");
        }
        if (commonControls.containsKey("auto_eco")) {
            human.put("auto_eco", commonControls.get("auto_eco"));
            commonControls.remove("auto_eco");
        }

        commonControl.tags = new HashMap<>();
        commonControl.tags.put("buzzer", buzzer ? 1 : 3);
        if (!human.isEmpty()) {
            commonControl.tags.put("human_detection", human);
        }
        // putAll runs after the buzzer entry, so a "buzzer" key in commonControls would replace
        // the computed value.
        commonControl.tags.putAll(commonControls);

        // The response is ignored and errors are only logged.
        AuxApi.getInstance().commonControl(null, commonControl).subscribe(response -> {
        }, Finelog::e);
    }

    /**
     * Keeps AUXACNetwork.appOnPauseState in step with whether the app is in the foreground.
     */
    private class ApplicationLifecycleObserver implements LifecycleObserver {
        //应用从后台转到前台
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        private void onAppForeground() {
            Finelog.d("ApplicationObserver: app moved to foreground");
            // Clears the pause flag each time the app returns to the foreground.
            AUXACNetwork.getInstance().appOnPauseState = false;
        }

        //应用从前台转到后台
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        private void onAppBackground() {
            Finelog.d("ApplicationObserver: app moved to background");
            // While either mini-program helper reports it is open, background handling is skipped
            // entirely: no toast, and the pause flag stays false.
            if (!UniMPHelper.INSTANCE.isOpened() && !WorldCupUniMPHelper.INSTANCE.isOpened()) {
                MyToast.show(R.string.common_app_already_background);
                AUXACNetwork.getInstance().appOnPauseState = true;
                // 发送页面切换到后台的事件
                if (BleManager.getInstance().isBleVerifyPass() && !BleManager.getInstance().getConfigState()) {
                    AppBackgroundEvent appBackgroundEvent = new AppBackgroundEvent();
                    FineEventBus.post(appBackgroundEvent);
                }
            }
        }
    }
}
