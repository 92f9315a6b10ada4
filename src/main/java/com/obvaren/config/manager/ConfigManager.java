/*
 * Runs one device network setup session for a fragment. It observes the fragment's lifecycle,
 * shows a progress dialog, sends Wi-Fi credentials through AUXACNetwork and records every progress
 * event in a ConfigNotifyBean report. Success can arrive by three routes: the SDK's
 * configured-device callback, a server poll every 5 seconds after a 20-second delay, and BLE
 * callbacks. The SDK callback and the poll push a BindDevice into a throttled emitter that
 * requests binding. A tick timer fails the session at its 100th tick, and for hardware type 2 it
 * switches to type 3 at tick 50. The shared AppStoreManager isConfiguring flag gates sending and
 * event recording; stopConfig and onDestroy release the timers, listeners and BLE link.
 */
package com.obvaren.config.manager;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.MyToast;
import com.dormelor.postcard.MainLooper;
import com.dormelor.utils.SpHelper;
import com.elrorel.app.Constant;
import com.elrorel.app.MyUser;
import com.elrorel.device.VDeviceManager;
import com.elrorel.dialog.CancelConfirmDialog;
import com.elrorel.dialog.ImageCancelConfirmDialog;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.model.BleScanBean;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.ConfigDeviceService;
import com.elrorel.smarthome.auxacnetwork.AUXACDevice;
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork;
import com.elrorel.smarthome.auxacnetwork.bean.BleOtaVersionBean;
import com.elrorel.smarthome.auxacnetwork.bluetooth.BleManager;
import com.elrorel.smarthome.auxacnetwork.bluetooth.BleResultCallBack;
import com.elrorel.smarthome.auxacnetwork.bluetooth.BleScanManager;
import com.elrorel.smarthome.auxacnetwork.listener.AUXConfigDeviceCallBack;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.utils.UUIDUtil;
import com.elrorel.utils.WIFIUtil;
import com.jalvavan.auxlinksdk.AUXDevice;
import com.jalvavan.auxlinksdk.AUXProtocolType;
import com.obvaren.config.R;
import com.obvaren.config.dialog.ConfigFailCheckDialog;
import com.obvaren.config.dialog.ConfigProcessDialog;
import com.obvaren.config.fragment.ConfigSuccessFragment;
import com.obvaren.config.model.ConfigNotifyBean;
import com.obvaren.config.process.ConfigInfoBean;
import com.obvaren.config.util.ConfigHelp;
import com.obvaren.config.util.Str2MD5;
import com.velrodex.rxlife1.RxLife;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import zz.base.lib.log.Finelog;

/**
 * Adds itself as a lifecycle observer in the constructor, so network and Bluetooth observation
 * start in onCreate and everything is released in onDestroy.
 */
public class ConfigManager implements DefaultLifecycleObserver {

    /**
     * Instance constants passed to onConfigStateChanged; only CONFIGURING, CONFIG_SUCCESS,
     * BIND_SUCCESS and CONFIG_FAILED have branches there, so STATE_DEFAULT changes nothing.
     */
    public final int STATE_DEFAULT = 0;
    public final int STATE_CONFIGURING = 2;
    public final int STATE_CONFIG_SUCCESS = 3;
    public final int STATE_BIND_SUCCESS = 4;
    public final int STATE_CONFIG_FAILED = 5;

    protected final Fragment fragment;

    /**
     * Copied from the scan bean's version in both update methods.
     */
    protected int bleVer;

    /**
     * Starts from the "isBleConnected" argument and is set true by both update methods. It selects
     * hardware type 999 in sendConfigData, allows a BLE reconnect in configDevice, and turns on
     * the MAC match in queryConfigResult.
     */
    public boolean isBleConnected;
    /**
     * Both counters are reset to 0 by startInterval; showRate counts ticks and drives the type
     * switch at 50 and the failure at 100.
     */
    private long currentTime = 0;
    private long showRate = 0;
    /**
     * Last known device MAC, set by the BLE prepared callback, the router-connection callback and
     * each bind attempt; the server poll sends it and filters results by it.
     */
    public String currentConfigMac;

    private ConfigProcessDialog configProcessDialog;

    /**
     * Each disposable is disposed in disposeAll, which both stopConfig and onDestroy run.
     */
    private Disposable loopDisposable;
    private Disposable configDisposable;
    private Disposable countDownDisposable;
    private Disposable bindDeviceDisposable;

    private ConfigFailCheckDialog configFailCheckDialog;
    private ImageCancelConfirmDialog imageCancelConfirmDialog;

    /**
     * Seconds left on the countdown shown in the progress dialog; startInterval sets it to 90, or
     * 120 for hardware type 2.
     */
    private int remainingTime;
    /**
     * When true, the SDK success callback is ignored, bind success finishes the activity with
     * RESULT_OK, and failures are reported with is_reconfig = 1.
     */
    public boolean againConfig;

    /**
     * Stays null until configDevice subscribes its Observable; every onNext on it becomes a bind
     * request.
     */
    public ObservableEmitter<BindDevice> bindDeviceEmitter;
    public ConfigInfoBean configInfo;

    public ConfigNotifyBean configNotify;

    /**
     * Set at tick 50 for hardware type 2; while true, sendConfigData uses a 60-second timeout
     * instead of 90.
     */
    private boolean MXToAux;

    /**
     * The saved hardware type at construction. configInfo.hardwareType can change from 2 to 3
     * mid-session, so failure handling reads this value to restore 2.
     */
    private int initialHardwareType;

    /**
     * Requires fragment arguments: a null Bundle throws on the first getString.
     */
    public ConfigManager(Fragment fragment) {
        this.fragment = fragment;
        fragment.getLifecycle().addObserver(this);
        Bundle arguments = fragment.getArguments();

        String deviceId = arguments.getString("deviceId");
        String alias = arguments.getString("alias");

        isBleConnected = arguments.getBoolean("isBleConnected");

        // Falls back to hardware type 3 when no value has been saved.
        initialHardwareType = SpHelper.getInstance().getIntValue("config_hardware_type", 3);

        // Ssid and password come from Constant when the object is built; updateFutureConfigInfo
        // re-reads them later.
        configInfo = new ConfigInfoBean(Constant.lastConfigWifi, Constant.password, initialHardwareType, Constant.isSoftAp, Constant.appCode, deviceId, alias);
        configNotify = new ConfigNotifyBean();
    }

    /**
     * Marks scan, connect and scan-or-AP success even when the bean is null; only the per-device
     * fields depend on the bean.
     */
    public void updateBleBindState(BleScanBean bleScanBean) {
        isBleConnected = true;
        configNotify.ble_scan_success = true;
        configNotify.notify_scanBle_or_connectAp_success = true;
        configNotify.ble_connect_success = true;
        if (bleScanBean != null) {
            configNotify.setConnectionState(bleScanBean.getConnectionState());
            configNotify.setBleMac(bleScanBean.getMac());
            configNotify.setBlePasscode(bleScanBean.getPasscode());
            configNotify.setBle_ver(bleScanBean.getVer());
            bleVer = bleScanBean.getVer();
            configNotify.ble_connect_fail_reason = bleScanBean.getFailReason();
            configNotify.setThirdDid(bleScanBean.getThirdDid());
            configNotify.setBleRawDataMap(bleScanBean.getRawDataMap());
        }
    }

    /**
     * Unlike updateBleBindState, refreshes ssid and password from Constant and leaves
     * ble_connect_success, the connection state and the raw data map untouched.
     */
    public void updateFutureConfigInfo(BleScanBean bleScanBean) {
        configInfo.ssid = Constant.lastConfigWifi;
        configInfo.password = Constant.password;
        isBleConnected = true;
        configNotify.ble_scan_success = true;
        configNotify.notify_scanBle_or_connectAp_success = true;
        if (bleScanBean != null) {
            configNotify.setBleMac(bleScanBean.getMac());
            configNotify.setBlePasscode(bleScanBean.getPasscode());
            configNotify.setBle_ver(bleScanBean.getVer());
            bleVer = bleScanBean.getVer();
            configNotify.ble_connect_fail_reason = bleScanBean.getFailReason();
            configNotify.setThirdDid(bleScanBean.getThirdDid());
        }
    }

    /**
     * Network and Bluetooth observers are registered here and removed in onDestroy, so the two
     * stay paired with the fragment's lifecycle.
     */
    @Override
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
        observeNetwork();
        observeBleAdapter();
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
        Finelog.i(getClass().getSimpleName() + "  onPause " + AppStoreManager.getInstance().isConfiguring);
    }

    /**
     * Resuming while a session is running means the app went to the background during setup, which
     * the report records as is_enter_background = 1.
     */
    @Override
    public void onResume(LifecycleOwner owner) {
        Finelog.i(getClass().getSimpleName() + "  onResume " + AppStoreManager.getInstance().isConfiguring);
        DefaultLifecycleObserver.super.onResume(owner);
        if (configNotify != null) {
            if (AppStoreManager.getInstance().isConfiguring) {
                configNotify.is_enter_background = 1;
            }
        }
    }

    /**
     * Clears the global configuring flag first, so any callback still pending sees the session as
     * ended.
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
        AppStoreManager.getInstance().isConfiguring = false;
        cancelObserveNetwork();
        cancelObserveBleAdapter();
        disposeAll();
        BleManager.getInstance().setBleListener(null);
        AUXACNetwork.getInstance().closeConfigureListener();
        WIFIUtil.turnOffMulticastLock();
    }

    /**
     * Does nothing in this class, so any behavior has to come from an override.
     */
    public void startConfigProcess() {

    }

    /**
     * Used by the exit confirmation and by the failure dialog's failed-page action.
     */
    public void stopConfigProcess() {
        stopConfig();
    }

    /**
     * Empty here; the failure dialog's guide action calls it, so behavior has to come from an
     * override.
     */
    public void toConfigGuidePage() {

    }

    /**
     * Empty here; the failure dialog's Wi-Fi action calls it.
     */
    public void toInputWifiPage() {

    }

    /**
     * Empty here; the failure dialog calls it right after stopConfigProcess.
     */
    public void toConfigFailedPage() {

    }

    /**
     * 二次确认 未装入灯
     */
    public void showConfirmWifiLightDialog() {
        // Built once and reused; confirming opens the progress dialog and starts setup, cancelling
        // does nothing.
        if (imageCancelConfirmDialog == null) {
            imageCancelConfirmDialog = new ImageCancelConfirmDialog(fragment.requireActivity())
                .setContent(fragment.getString(R.string.confirm_wifi_light_no_step))
                .setConfirm(fragment.getString(R.string.tv_positive), this::showConfigProcessDialog)
                .setCancel(fragment.getString(R.string.tv_negative), () -> {
                });
        }
        imageCancelConfirmDialog.show();
    }

    /**
     * 显示配置过程动画
     */
    public void showConfigProcessDialog() {
        // Posted to the UI thread. The three guards stop a second session while one is running, a
        // second progress dialog, and a dialog on a detached fragment.
        MainLooper.runOnUiThread(() -> {
            if (AppStoreManager.getInstance().isConfiguring) {
                return;
            }
            if (configProcessDialog != null && configProcessDialog.isShowing()) {
                return;
            }
            if (!fragment.isAdded()) {
                return;
            }

            // Closing the progress dialog asks for confirmation first; only the confirm button
            // stops setup.
            configProcessDialog = new ConfigProcessDialog(fragment.requireActivity())
                .setCloseAction(() -> new CancelConfirmDialog(fragment.requireActivity())
                    .setContent(fragment.getString(R.string.confirm_exit_config))
                    .setConfirm(fragment.getString(R.string.confirm), this::stopConfigProcess)
                    .show());
            configProcessDialog.show();
            // The flag must be set before startConfig, because sendConfigData returns without
            // sending while it is false.
            AppStoreManager.getInstance().isConfiguring = true;
            startConfig();
        });
    }

    /**
     * Order matters: SDK init and timer reset come before configDevice, so the session's first
     * send runs with MXToAux false and the countdown already running.
     */
    private void startConfig() {
        WIFIUtil.turnOnMulticastLock(fragment.requireContext());
        AppStoreManager.getInstance().initSDK();
        MXToAux = false;
        startInterval();

        // The server poll first fires after 20 seconds and then every 5 seconds until disposeAll.
        loopDisposable = Observable.interval(20, 5, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(t -> queryConfigResult());

        configNotify.startTimestamp = new Date().getTime();
        configDevice();
    }

    /**
     * Expects configProcessDialog to exist, because the first three branches call it without a
     * null check.
     */
    public void onConfigStateChanged(int state) {
        if (state == STATE_CONFIGURING) {
            configProcessDialog.isConfiguring();
        } else if (state == STATE_CONFIG_SUCCESS) {
            configProcessDialog.isConfigSuccess();
        } else if (state == STATE_BIND_SUCCESS) {
            // Stopping first disposes the tick timer, so a late tick cannot report a failure after
            // the bind succeeded.
            stopConfig();
            configProcessDialog.isBindSuccess();
            // Reconfiguring returns to the caller with RESULT_OK and a fault report of type 1,
            // then shows a toast after 500 ms instead of opening the success screen.
            if (againConfig) {
                fragment.requireActivity().setResult(Activity.RESULT_OK);
                fragment.requireActivity().finish();
                configNotify.is_reconfig = 1;
                configNotify.endTimestamp = new Date().getTime();
                ConfigHelp.reportConnectFault(1, null, configNotify);
                Observable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> MyToast.show("操作成功"), throwable -> {
                    });
                return;
            }
            configNotify.endTimestamp = new Date().getTime();

            // Reuses the fragment's own Bundle when there is one, adding the MAC, alias, device id
            // and report for the success screen.
            Bundle arguments;
            if (fragment.getArguments() != null) {
                arguments = fragment.getArguments();
            } else {
                arguments = new Bundle();
            }

            arguments.putString("mac", currentConfigMac);
            arguments.putString("alias", configInfo.alias);
            arguments.putString("deviceId", configInfo.deviceId);
            arguments.putSerializable("configNotify", configNotify);

            AuxRouter.toAuxFineActivity(ConfigSuccessFragment.class, arguments);
            fragment.requireActivity().finish();
        } else if (state == STATE_CONFIG_FAILED) {
            // Failure stops everything, stamps the end time and sends the report with type 2.
            stopConfig();
            configNotify.endTimestamp = new Date().getTime();
            if (againConfig){
                configNotify.is_reconfig = 1;
            }
            ConfigHelp.reportConnectFault(2, null, configNotify);
            // For an initial hardware type of 2 and an all-Chinese SSID, adds one to a per-SSID
            // failure count in preferences under a key built from the SSID.
            if (initialHardwareType == 2 && com.dormelor.device.TextUtils.isAllChinese(configInfo.ssid)) {
                String confFailKey = "MX_CONFIG_FAILED&ssid:" + configInfo.ssid;
                int confFailCount = SpHelper.getInstance().getIntValue(confFailKey);
                SpHelper.getInstance().putIntValue(confFailKey, confFailCount + 1);
            }

            // A fresh bean receives the failure dialog's answers, because the lambdas below write
            // to the field and not to the bean that was just reported.
            configNotify = new ConfigNotifyBean();

            // If a failure dialog is already showing, no new one is built, but the password-check
            // switch below still applies to the existing one.
            if (configFailCheckDialog == null || !configFailCheckDialog.isShowing()) {
                configFailCheckDialog = new ConfigFailCheckDialog(fragment.requireActivity())
                    .setSsid(configInfo.ssid)
                    .setPassword(configInfo.password)
                    .setActionIsFlash(() -> {
                        //灯闪烁了,报表上传fail_flash=2
                        configNotify.fail_flash = 2;
                    })
                    .setActionNotFlash(() -> {
                        //灯未闪烁,报表上传fail_flash=1
                        configNotify.fail_flash = 1;
                    })
                    .setActionPwdRight(() -> configNotify.fail_ssid1_right = 2)
                    .setActionPwdNotRight(() -> configNotify.fail_ssid1_right = 1)
                    .setActionToConfigGuidePage(this::toConfigGuidePage)
                    .setActionToWifiPage(this::toInputWifiPage)
                    .setActionToConfigFailPage(() -> {
                        stopConfigProcess();
                        toConfigFailedPage();
                    });
                configFailCheckDialog.show();
                // On dismiss, and only when not reconfiguring, uploads the two answers as a report
                // update and starts a new bean.
                configFailCheckDialog.executeOnDismiss(() -> {
                    if (!againConfig) {
                        Map<String, Object> stringIntegerMap = new HashMap<>();
                        stringIntegerMap.put("fail_flash", configNotify.fail_flash);
                        stringIntegerMap.put("fail_ssid1_right", configNotify.fail_ssid1_right);
                        ConfigHelp.updateReport(stringIntegerMap);
                        configNotify = new ConfigNotifyBean();
                    }
                });
            }

            // Password-only checking applies to hardware types 0 and 1, to an initial type of 2,
            // and to any reconfiguration.
            if (configInfo.hardwareType == 0 || configInfo.hardwareType == 1 || initialHardwareType == 2 || againConfig) {
                configFailCheckDialog.showCheckPasswordView();
                configFailCheckDialog.onlyCheckPassword();
            }
            // Restores type 2 after the tick-50 switch to type 3, so the next attempt starts with
            // type 2 again.
            if (initialHardwareType == 2) {
                configInfo.hardwareType = 2;
            }
        }
    }

    /**
     * Subscribing stores the emitter, and throttleFirst drops any device that arrives within 5
     * seconds of an accepted one. A failed bind re-emits the same device, which is accepted only
     * after that window.
     */
    public void configDevice() {
        Observable<BindDevice> observable = Observable.create(emitter -> bindDeviceEmitter = emitter);
        Consumer<BindDevice> consumer = bindDevice -> {
            // A BLE version of 2 makes the bind request use transport 2.
            if (configNotify.getBle_ver() != null && configNotify.getBle_ver() == 2) {
                bindDevice.setTransport(2);
            }
            currentConfigMac = bindDevice.getMac();
            ARouter.getInstance().navigation(ConfigDeviceService.class)
                .requestBindDevice(bindDevice, configInfo.deviceId, (success, message) -> {
                    if (success) {
                        onConfigStateChanged(STATE_BIND_SUCCESS);
                    } else {
                        bindDeviceEmitter.onNext(bindDevice);
                    }
                });
        };

        // The subscription comes before the credential check, so the emitter exists even when
        // nothing is sent.
        bindDeviceDisposable = observable.throttleFirst(5, TimeUnit.SECONDS).subscribe(consumer);
        // Returns only when the ssid is empty and the password is null; an empty ssid with an
        // empty password still proceeds.
        if (TextUtils.isEmpty(configInfo.ssid) && configInfo.password == null) {
            return;
        }

        // Replaces any earlier BLE listener, so only this session's callbacks write to the report.
        BleManager.getInstance().setBleListener(new BleResultCallBack() {
            @Override
            public void onConnectionStateChange(int status, int newState) {
                super.onConnectionStateChange(status, newState);
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    configNotify.setConnectionState(newState);
                } else {
                    configNotify.setConnectionState(-1);
                }
            }

            @Override
            public void onReceivePayloadJson(String json, int type) {
                onReceiveBleJson(json);
            }

            @Override
            public void onReceiveRawData(String data) {
                Finelog.e("onReceiveRawData1 " + data);
                Map<Long, String> bleRawDataMap = configNotify.getBleRawDataMap();
                // A null or empty map is replaced by a LinkedHashMap, which keeps insertion order;
                // two entries in the same millisecond share a key and the later one wins.
                if (bleRawDataMap == null || bleRawDataMap.size() == 0) {
                    bleRawDataMap = new LinkedHashMap<>();
                }
                bleRawDataMap.put(System.currentTimeMillis(), data);
                configNotify.setBleRawDataMap(bleRawDataMap);
            }

            @Override
            public void onSendRawData(String data) {
                Finelog.e("onReceiveRawData2");
                Map<Long, String> bleRawDataMap = configNotify.getBleRawDataMap();
                if (bleRawDataMap == null || bleRawDataMap.size() == 0) {
                    bleRawDataMap = new LinkedHashMap<>();
                }
                bleRawDataMap.put(System.currentTimeMillis(), data);
                configNotify.setBleRawDataMap(bleRawDataMap);
            }

            @Override
            public void onGetSessKey(String sessKey) {
                Finelog.e("onReceiveRawData3");
                Map<Long, String> bleRawDataMap = configNotify.getBleRawDataMap();
                if (bleRawDataMap == null || bleRawDataMap.size() == 0) {
                    bleRawDataMap = new LinkedHashMap<>();
                }
                // Keyed one second earlier than now, so the session key's timestamp sorts before
                // data logged at the same moment.
                bleRawDataMap.put(System.currentTimeMillis() - 1000, sessKey);
                configNotify.setBleRawDataMap(bleRawDataMap);
            }

            @Override
            public void onBindVerifySuccess() {
                configNotify.ble_connect_success = true;
                Finelog.i("重新配网-重连成功-发送配网信息-onBindVerifySuccess");
                // A verified bind resends the configuration with isBindVerify true, which selects
                // hardware type 900.
                sendConfigData(true);
            }

            @Override
            public void onBleBindResult(boolean success, String code, String message) {
                if (success) {
                    Finelog.i("重新配网-重连成功-发送配网信息-onBleBindResult");
                    sendConfigData(true);
                }
            }
        });

        Finelog.i("start bleconfig, isBleConnected: " + isBleConnected + "mac: " + !TextUtils.isEmpty(BleManager.getInstance().currentMac) + "connection: " + !BleManager.getInstance().getCurrentBleConnection());
        // With a known MAC and a dropped link, it only reconnects, and sending waits for
        // onBindVerifySuccess or onBleBindResult; otherwise it sends now.
        if (isBleConnected && !TextUtils.isEmpty(BleManager.getInstance().currentMac) && !BleManager.getInstance().getCurrentBleConnection()) {
            Finelog.i("重新配网-蓝牙重连");
            BleManager.getInstance().reconnect();
        } else {
            Finelog.i("重新配网-发送配网数据");
            sendConfigData(false);
        }
    }

    private void sendConfigData(boolean isBindVerify) {
        // Callbacks that arrive after stopConfig cannot start a new send.
        if (!AppStoreManager.getInstance().isConfiguring) {
            return;
        }

        int timeout;
        if (MXToAux) {
            timeout = 60;
        } else {
            timeout = 90;
        }
        // Priority order: for example, a verified bind gives 900, a BLE-connected session gives
        // 999, and otherwise the configured type (3 by default) is used.
        int hardwareType = isBindVerify ? 900 : isBleConnected ? 999 : configInfo.hardwareType;
        // An empty app code falls back to the current user's id.
        String appId = TextUtils.isEmpty(configInfo.appCode) ? MyUser.getUid() : configInfo.appCode;
        AUXACNetwork.getInstance()
            .configureDevice(configInfo.ssid, configInfo.password, hardwareType, appId, timeout, Constant.configProductKey, new AUXConfigDeviceCallBack() {

                @Override
                public void didConfiguredDevice(int errorCode, AUXACDevice device) {
                    Finelog.e("重新配网-收到MQ配网成功通知");
                    // Reconfiguration ignores this SDK success, so only the server poll can
                    // produce its bind.
                    if (againConfig){
                        return;
                    }
                    onReceiveConfigSuccess(device);
                }

                @Override
                public void didDevicePrepared(boolean isMatch, String passcode, String currentConfigMac) {
                    onReceiveBleDeviceConfigData(passcode, currentConfigMac);
                }

                @Override
                public void didGetPasscodeResult(String value, boolean success) {
                    if (success) {
                        configNotify.setPasscode(value);
                        // A 10-character passcode is trimmed to its last four characters, e.g.
                        // "0123456789" becomes "6789".
                        if (!TextUtils.isEmpty(value) && value.length() == 10) {
                            configNotify.setPasscode(value.substring(6));
                        }
                    } else {
                        configNotify.notify_get_passcode_fail = true;
                    }
                }

                @Override
                public void didNewDeviceConnectToRouter(String mac) {
                    onReceiveDeviceConnectToRouter(mac);
                }

                @Override
                public void didBLEMessageReceived(String message, Integer relVer, boolean isBleConnect) {
                    onReceiveBLEConfigInfo(message, relVer, isBleConnect);
                }

                @Override
                public void didBLEConnectFail(String connectError) {
                    // 蓝牙连接失败
                    Finelog.e("蓝牙配网", "蓝牙连接失败" + connectError);
                    // Records both the failure flag and its reason for the fault report.
                    configNotify.ble_connect_fail = true;
                    configNotify.ble_connect_fail_reason = connectError;
                }

                @Override
                public void didSendConfigInfo(String infoIdentify, String bssid) {
                    onSendConfigInfo(infoIdentify, bssid);
                }

                @Override
                public void didConfigInfoReceived(String infoIdentify, AUXDevice device) {
                    onReceiveConfigInfo(infoIdentify, device);
                }

                @Override
                public void didBLEDataReceived(String deviceMAC, String identify) {
                    // The last reported module progress identifier replaces any earlier one.
                    configNotify.modules_progress = identify;
                }

                @Override
                public void onConfigRawData(String data) {
                    // LAN raw data goes into its own time-keyed map, built the same way as the BLE
                    // one.
                    Map<Long, String> lanRawDataMap = configNotify.getLanRawDataMap();
                    if (lanRawDataMap == null || lanRawDataMap.size() == 0) {
                        lanRawDataMap = new LinkedHashMap<>();
                    }
                    lanRawDataMap.put(System.currentTimeMillis(), data);
                    configNotify.setLanRawDataMap(lanRawDataMap);
                }

            });

    }

    private void onReceiveConfigSuccess(AUXACDevice device) {
        // MAC and did are recorded only when the Wi-Fi device carries a non-empty did.
        if (device.getAUXWifiDevice() != null && !TextUtils.isEmpty(device.getAUXWifiDevice().did)) {
            configNotify.setMac(device.getAUXWifiDevice().mac);
            configNotify.did = device.getAUXWifiDevice().did;
        }

        // noPasscode is true when a did exists but the passcode is empty. In that case the report
        // flags that no passcode came.
        boolean noPasscode = device.getAUXWifiDevice() != null
            && !TextUtils.isEmpty(device.getAUXWifiDevice().did)
            && TextUtils.isEmpty(device.getAUXWifiDevice().passcode);
        if (noPasscode) {
            configNotify.notify_no_passcode = true;
        }

        boolean hasGotBLEDevice = device.getBLWifiDevice() != null;
        boolean isGizDevice = device.getAUXWifiDevice() != null && device.getAUXWifiDevice().protType == AUXProtocolType.AUXProtocolTypeGiz;
        boolean ever_result_auxdevice = device.getAUXWifiDevice() != null
            && !TextUtils.isEmpty(device.getAUXWifiDevice().did)
            && !TextUtils.isEmpty(device.getAUXWifiDevice().passcode)
            && device.getAUXWifiDevice().protType == AUXProtocolType.AUXProtocolTypeAUX;
        // Success needs a non-empty device MAC and one of three cases: a BL Wi-Fi device is
        // present, the protocol is Giz, or the protocol is AUX with both did and passcode.
        if (!TextUtils.isEmpty(device.getMac()) && (hasGotBLEDevice || isGizDevice || ever_result_auxdevice)) {
            onConfigStateChanged(STATE_CONFIG_SUCCESS);
            BindDevice bindDevice = ARouter.getInstance().navigation(ConfigDeviceService.class).getMQBindDevice(device);
            // The network hash is the MD5 of the ssid joined with the cached Wi-Fi password for
            // that ssid.
            bindDevice.setNetHash(Str2MD5.md5((configInfo.ssid + WiFiCacheManager.getInstance().getWifiPassCode(configInfo.ssid)).getBytes()));
            bindDeviceEmitter.onNext(bindDevice);
        }
    }

    private void onReceiveBleDeviceConfigData(String passcode, String currentConfigMac) {
        Finelog.i(getClass().getSimpleName() + "onReceiveBleDeviceConfigData , " + passcode);
        // Exactly one of the two flags is set, depending on whether a passcode came with the MAC.
        if (TextUtils.isEmpty(passcode)) {
            configNotify.ble_received_mac_no_passcode = true;
        } else {
            configNotify.ble_received_passcode_and_mac = true;
        }

        if (!TextUtils.isEmpty(passcode) && passcode.length() == 10) {
            configNotify.setBlePasscode(passcode.substring(6));
        }

        this.currentConfigMac = currentConfigMac;
        configNotify.setBleMac(currentConfigMac);

        // The progress dialog moves to its configuring state once the device reports over BLE.
        onConfigStateChanged(STATE_CONFIGURING);
    }

    /**
     * Only payloads containing both "mcu" and "config_progress" are parsed; a parse error just
     * prints a stack trace.
     */
    private void onReceiveBleJson(String data) {
        Finelog.e( "onReceiveBlePayloadData  data: " + data);
        try {
            if (data != null) {
                if (data.contains("mcu") && data.contains("config_progress")) {
                    Gson gson = new Gson();
                    BleOtaVersionBean.Response response = gson.fromJson(data, BleOtaVersionBean.Response.class);
                    if (response.getType().equals("config_progress")) {
                        configNotify.modules_progress = response.getData().toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onReceiveDeviceConnectToRouter(String mac) {
        configNotify.notify_device_connect_to_wlan = true;
        // Stored as whole epoch seconds, truncated to int.
        configNotify.time_device_connect_to_wlan = (int) (System.currentTimeMillis() / 1000);
        configNotify.setMac(mac);
        this.currentConfigMac = mac;

        onConfigStateChanged(STATE_CONFIGURING);
    }

    /**
     * Neither branch does anything, but infoIdentify must be non-null because equals is called on
     * it.
     */
    private void onSendConfigInfo(String infoIdentify, String bssid) {
        if (infoIdentify.equals("sendAddress")) {

        } else if (infoIdentify.equals("getPasscode")) {

        }
    }

    private void onReceiveConfigInfo(String infoIdentify, AUXDevice device) {
        // This local shadows the tick counter field: here it is wall-clock milliseconds, stored as
        // seconds in the time_* fields.
        long currentTime = System.currentTimeMillis();
        if ("wlanNotificationSuccess".equals(infoIdentify)) {
            configNotify.notify_wlan_config_success = true;
            configNotify.time_wlan_config = (int) (currentTime / 1000);
            // Requires a non-null device for this identifier; a 10-character passcode keeps its
            // last four characters.
            if (device.passcode != null && device.passcode.length() == 10) {
                configNotify.setPasscode(device.passcode.substring(6));
            }
        } else if ("remoteNotification".equals(infoIdentify)) {
            configNotify.notify_server_config_success = true;
            configNotify.time_server_config = (int) (currentTime / 1000);
            configNotify.wan_rsp_time = new Date().getTime();
        } else if ("blDeviceFound".equals(infoIdentify)) {
            configNotify.bl_rsp_device_time = new Date().getTime();
        } else if ("blDeviceNotFound".equals(infoIdentify)) {
            configNotify.notify_bl_config_no_device = true;
        } else if ("NotificationNoDid".equals(infoIdentify)) {
            configNotify.notify_no_did = true;
        } else if ("sendAddressFailed".equals(infoIdentify)) {
            // nothing is recorded for a failed address send
        } else if ("sendAddressSuccess".equals(infoIdentify)) {
            configNotify.notify_send_address_success = true;
        } else if ("getPasscodeSuccess".equals(infoIdentify)) {
            configNotify.notify_get_passcode_success = true;
        } else if ("notify_old_bl_config".equals(infoIdentify)){
            configNotify.notify_old_bl_config = true;
        }
    }

    private void onReceiveBLEConfigInfo(String message, Integer relVer, boolean isBleConnect) {
        // A scan marks both scan flags; a connection message sets success or failure from
        // isBleConnect, and both record the version.
        if ("deviceScanned".equals(message)) {
            Finelog.e("蓝牙配网", "扫描到AUX或AC开头设备");
            configNotify.ble_scan_success = true;
            configNotify.notify_scanBle_or_connectAp_success = true;
            configNotify.setBle_ver(relVer);
        } else if ("deviceConnected".equals(message)) {
            if (isBleConnect) {
                Finelog.e("蓝牙配网", "蓝牙连接成功");
                configNotify.ble_connect_success = true;
            } else {
                configNotify.ble_connect_fail = true;
            }
            configNotify.setBle_ver(relVer);
        }
    }

    public void queryConfigResult() {
        // Each poll sends the app code, the current MAC and a UUID; a null response is skipped.
        AuxApi.getApi().getConfigInfo(configInfo.appCode, currentConfigMac, UUIDUtil.getUUID()).compose(ComposeHelper.response(null, null)).subscribe(configResultRep -> {
            if (configResultRep != null) {
                String mac = configResultRep.getMac();
                // Accepts a result when not BLE-connected, when no MAC is known yet, or when the
                // MACs match ignoring case, e.g. "aa:bb" and "AA:BB"; the response MAC must be
                // non-null to reach that comparison.
                if (!isBleConnected || TextUtils.isEmpty(currentConfigMac) || TextUtils.equals(currentConfigMac.toUpperCase(), mac.toUpperCase())) {
                    VDeviceManager.removeVDeviceByMac(mac);
                    BindDevice bindDevice = ARouter.getInstance().navigation(ConfigDeviceService.class).getAuxBindDevice(configResultRep);
                    // The emitter's throttle stops repeated polls from sending a bind request
                    // every 5 seconds.
                    bindDeviceEmitter.onNext(bindDevice);

                    configNotify.setMac(bindDevice.mac);
                    configNotify.did = bindDevice.did;

                    if (!TextUtils.isEmpty(bindDevice.passCode) && bindDevice.passCode.length() == 10) {
                        configNotify.setPasscode(bindDevice.passCode.substring(6));
                    }
                    configNotify.notify_network_request_cycle = true;
                    configNotify.runloop_rsp_time = new Date().getTime();
                }
            }
        });
    }

    /**
     * The tick timer and the countdown are separate: ticks come every 900 ms by default, and every
     * 1200 ms for hardware type 2.
     */
    private void startInterval() {
        remainingTime = 90;
        showRate = 0;
        currentTime = 0;
        int sec = 900;
        if (configInfo.hardwareType == 2) {
            remainingTime = 120;
            sec = 1200;
        }
        // The first tick fires at once, so the 100th comes at 99 × 900 ms ≈ 89 s, or 99 × 1200 ms
        // ≈ 119 s for type 2.
        configDisposable = Observable.interval(0, sec, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(t -> {
                currentTime += 1;
                showRate += 1;
                // At tick 50 of a type 2 session, about 59 s in, closes the SDK listener and after
                // 4 seconds retries as type 3 if the session is still running.
                if (showRate == 50 && configInfo.hardwareType == 2) {
                    MXToAux = true;
                    AUXACNetwork.getInstance().closeConfigureListener();
                    rx.Observable.timer(4, TimeUnit.SECONDS)
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .compose(RxLife.with(fragment).bindToLifecycle())
                        .subscribe(aLong -> {
                            if (!AppStoreManager.getInstance().isConfiguring) {
                                return;
                            }
                            configInfo.hardwareType = 3;
                            configDevice();
                        });
                }

                if (showRate >= 100) {
                    // Disposes its own timer before reporting, so the failure branch runs once.
                    configDisposable.dispose();
                    onConfigStateChanged(STATE_CONFIG_FAILED);
                }
            });
        // take(remainingTime + 1) allows 91 emissions for 90 seconds. The first emission shows
        // "01:29", and the counter reaches 0 on the 90th, where it disposes itself.
        countDownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(remainingTime + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                    remainingTime--;
                    if (configProcessDialog != null && configProcessDialog.isShowing()) {
                        String time = String.format(Locale.getDefault(), "%02d:%02d", remainingTime / 60, remainingTime % 60);
                        configProcessDialog.setProgress(time);
                    }
                    if (remainingTime == 0) {
                        countDownDisposable.dispose();
                    }
                });
    }

    private void disposeAll() {
        // Null and disposed checks let this run before startConfig, as it does from onDestroy.
        if (configProcessDialog != null && configProcessDialog.isShowing()) {
            configProcessDialog.dismiss();
        }
        if (configDisposable != null && !configDisposable.isDisposed()) {
            configDisposable.dispose();
        }
        if (loopDisposable != null && !loopDisposable.isDisposed()) {
            loopDisposable.dispose();
        }
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
        if (bindDeviceDisposable != null && !bindDeviceDisposable.isDisposed()) {
            bindDeviceDisposable.dispose();
        }
    }

    private void stopConfig() {
        // Clearing the flag first makes pending sends and the type-3 retry return without acting.
        AppStoreManager.getInstance().isConfiguring = false;
        disposeAll();
        BleManager.getInstance().disconnectBle();
        Finelog.i("蓝牙断开连接-重新配网");
        BleManager.getInstance().setBleListener(null);
        // Also stops scanning and closes the SDK listener, so no more configuration callbacks
        // reach this session.
        BleScanManager.getInstance().stopScan();
        AUXACNetwork.getInstance().closeConfigureListener();
    }

    /**
     * Has an empty onReceive; the field below overrides it with the real handling.
     */
    static class BleStateChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    private ConnectivityManager connectivityManager;

    private void observeNetwork() {
        // Watches only Wi-Fi networks; the callback is unregistered in onDestroy.
        connectivityManager = (ConnectivityManager) fragment.requireContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        connectivityManager.registerNetworkCallback(builder.build(), networkCallback);
    }

    private void cancelObserveNetwork() {
        connectivityManager.unregisterNetworkCallback(networkCallback);
    }


    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {

        @Override
        public void onLost(@NonNull Network network) {
            super.onLost(network);
            Finelog.d("onLost " + network.toString());
            if (AppStoreManager.getInstance().isConfiguring) {
                configNotify.is_change_wifi = 1;
            }
        }
    };

    private void observeBleAdapter() {
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered on the activity, so cancelObserveBleAdapter must use the same activity to
        // unregister.
        fragment.requireActivity().registerReceiver(bleStateChangedReceiver, filter);
    }

    private void cancelObserveBleAdapter() {
        fragment.requireActivity().unregisterReceiver(bleStateChangedReceiver);
    }

    private final BroadcastReceiver bleStateChangedReceiver = new BleStateChangeReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Defaults to STATE_ON, so a missing extra never counts as Bluetooth turned off.
            final int blueToothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON);
            if (BluetoothAdapter.STATE_OFF == blueToothState) {
                // Only a Bluetooth shutdown during a running session is recorded, as is_close_ble
                // = 1.
                if (AppStoreManager.getInstance().isConfiguring) {
                    configNotify.is_close_ble = 1;
                }
            }
        }
    };
}
