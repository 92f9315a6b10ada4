/*
 * Runs the nearby-device flow after a Bluetooth scan: it reads the scan view model's device list,
 * shows a single-device or multi-device dialog, and when the single-device dialog reports a choice
 * it connects over BLE under a 10-second timeout. After the BLE bind it either binds the device on
 * the server and opens the control page, or goes to Wi-Fi configuration. The steps share mutable
 * state: currentClickDevice (the first listed device), bleScanBean (a timestamped raw-data log),
 * the isControl flag and the timeout disposable. showNearbyDeviceDialog must have set
 * currentClickDevice and scanDeviceViewModel before tryBleConnect runs. After onDestory clears the
 * fragment, tryBleConnect and the failure dialog do nothing.
 */
package com.elrorel.smarthome.manager;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.dormelor.device.MyToast;
import com.dormelor.postcard.MainLooper;
import com.dormelor.utils.SpHelper;
import com.elrorel.app.Constant;
import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.dialog.CancelConfirmDialog;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.model.BleScanBean;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.configdevice.v2.scan.ScanNearByDeviceViewModel;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork;
import com.elrorel.smarthome.auxacnetwork.bean.BleBindBean;
import com.elrorel.smarthome.auxacnetwork.bluetooth.BleManager;
import com.elrorel.smarthome.auxacnetwork.bluetooth.BleResultCallBack;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.smarthome.ui.control.ControlFragmentV2;
import com.elrorel.smarthome.utils.FindNearbyMoreDeviceDialog;
import com.elrorel.smarthome.utils.FindNearbySingleDeviceDialog;
import com.elrorel.smarthome.utils.datatrans.NetDevice2VDeviceTrans;
import com.elrorel.utils.FastClickUtil;
import com.elrorel.utils.UUIDUtil;
import com.obvaren.config.fragment.wifi.InputWifiFragment;
import com.velrodex.rxlife1.RxLife;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import zz.base.lib.log.Finelog;

/**
 * Only the single-device dialog calls back into this class; the multi-device dialog reports to the
 * caller's OnMoreDeviceCallBack instead.
 */
public class FindNearbyDeviceManager implements FindNearbySingleDeviceDialog.OnSingleFindCallBack {
    private String TAG = "FindNearbyDeviceManager";
    /**
     * Host fragment, used for Context, strings and lifecycle binding; it is set to null in
     * onDestory, and the null checks that follow depend on that.
     */
    private Fragment context;
    private Dialog dialog;
    private IProgressImpl controlLoadingDialog;
    private BleScanBean bleScanBean;
    /**
     * Chosen by the single-device dialog: true means bind on the server and open control, false
     * means Wi-Fi configuration.
     */
    private boolean isControl;
    /**
     * Timeout countdown for the BLE attempt; null means no countdown is running, and connectBle
     * starts one only in that case.
     */
    private Disposable bleConnectDisposable;

    /**
     * Pending 5-second delay before the dialog appears for cloud-bind devices; null or
     * unsubscribed when none is pending.
     */
    private Subscription nearByDialogSub;
    /**
     * Always the first device in the scan list; the flow changes it in place (upper-case MAC,
     * passcode, did, transport, deviceId).
     */
    private BleBindBean.Request currentClickDevice;
    private ScanNearByDeviceViewModel scanDeviceViewModel;
    private FindNearbyMoreDeviceDialog.OnMoreDeviceCallBack onMoreDeviceCallBack;

    public FindNearbyDeviceManager(Fragment context) {
        this.context = context;
    }

    /**
     * Drops a pending delayed dialog so it never appears after the caller moves on.
     */
    public void cancleNearbyDialog() {
        if (nearByDialogSub != null && !nearByDialogSub.isUnsubscribed()) {
            nearByDialogSub.unsubscribe();
            nearByDialogSub = null;
        }
    }

    public void showNearbyDeviceDialog(ScanNearByDeviceViewModel model,
                                       FindNearbyMoreDeviceDialog.OnMoreDeviceCallBack back) {
        // Cancels any earlier delay first, so repeated calls cannot stack several dialogs.
        cancleNearbyDialog();
        List<BleBindBean.Show> list = model.deviceListLiveData.getValue();
        if (list == null || list.size() == 0) {
            return;
        }

        // Only the first device's cloud-bind flag decides the delay; the other devices in the list
        // are not checked.
        if (list.get(0).getRequest().isCloudBind()) {
            nearByDialogSub = Observable.timer(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(timer -> {
                        // The list is read again after the delay, so a list emptied in the
                        // meantime shows nothing.
                        showFindNearbyDeviceDialog(model, back);
                    }, throwable -> {

                    });
        } else {
            showFindNearbyDeviceDialog(model, back);
        }
    }

    /**
     * 显示发现设备dialog
     *
     * @param scanDeviceViewModel
     * @param onMoreDeviceCallBack
     */
    private void showFindNearbyDeviceDialog(ScanNearByDeviceViewModel scanDeviceViewModel,
                                            FindNearbyMoreDeviceDialog.OnMoreDeviceCallBack onMoreDeviceCallBack) {
        // Only one dialog at a time: a call while one is showing is ignored.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        if (scanDeviceViewModel == null) {
            return;
        }
        List<BleBindBean.Show> list = scanDeviceViewModel.deviceListLiveData.getValue();
        if (list == null || list.size() == 0) {
            return;
        }
        int size = list.size();
        Finelog.i(TAG, "附近设备数量：" + size);
        if (size == 0) {
            return;
        }

        // Stored for later steps: onCancle uses the callback, and the failure and success paths
        // reset the model.
        this.scanDeviceViewModel = scanDeviceViewModel;
        this.onMoreDeviceCallBack = onMoreDeviceCallBack;
        // Even with several devices the first one becomes the BLE target; the multi-device dialog
        // receives only the callback, not the list.
        currentClickDevice = list.get(0).getRequest();
        Finelog.i(TAG, "currentClickDevice：" + currentClickDevice);

        // For example, 3 devices give the multi-device dialog and 1 device gives the single-device
        // dialog, with this class as its callback.
        if (size > 1) {
            // 超过一个设备
            dialog = new FindNearbyMoreDeviceDialog(context.getContext(), onMoreDeviceCallBack);
        } else {
            // 只有一个设备
            dialog = new FindNearbySingleDeviceDialog(context.getContext(), list, this);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    @Override
    public void onSingleControl() {
        // Control path: after the BLE bind, bindBleComboDevice runs and then the control page
        // opens.
        isControl = true;
        tryBleConnect();
    }

    @Override
    public void onSingleConnect() {
        // Connect path: after the BLE bind the flow continues into Wi-Fi configuration.
        isControl = false;
        tryBleConnect();
    }

    @Override
    public void onCancle() {
        // A cancel on the single-device dialog is forwarded as the multi-device "no" answer.
        if (onMoreDeviceCallBack != null) {
            onMoreDeviceCallBack.onMoreNo();
        }
    }

    /**
     * Stops the timeout; the null context then stops tryBleConnect and the failure dialog.
     */
    public void onDestory() {
        cancleTimeOutTimer();
        context = null;
    }

    public void tryBleConnect() {
        if (context == null) {
            return;
        }

        BluetoothManager bluetoothManager =
                (BluetoothManager) context.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        // With Bluetooth off, only a toast is shown and no timer or connection starts.
        if (bluetoothManager.getAdapter().isEnabled()) {
            // 蓝牙已开启
            connectBle();
        } else {
            MyToast.show("请先开启蓝牙");
        }
    }

    private void connectBle() {
        // The loading view stays up until dismissLoadingDialog runs on the success, failure or
        // timeout path.
        showLoadingDialog();

        Finelog.i(TAG, "connectBle");

        // A second call while a countdown runs keeps the existing countdown instead of restarting
        // it.
        if (bleConnectDisposable == null) {
            Finelog.i("ble 蓝牙闪控10s倒计时开始");
            bleConnectDisposable = io.reactivex.Observable.timer(10, TimeUnit.SECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(aLong -> {
                        Finelog.i("ble 蓝牙闪控10s倒计时结束");
                        // Cleared before dismissLoadingDialog so cancleTimeOutTimer does not
                        // dispose the finished timer; onBleControlFailed then reports the timeout.
                        bleConnectDisposable = null;
                        dismissLoadingDialog();
                        onBleControlFailed();
                    });
        }

        BleManager.getInstance().init(MyApplication.getInstance());
        // A fresh log for each attempt, first holding the device's scanned raw data.
        bleScanBean = new BleScanBean();

        Map<Long, String> map = new LinkedHashMap<>();
        // Keys are millisecond timestamps in a LinkedHashMap, so insertion order is kept, but two
        // entries in the same millisecond overwrite each other.
        map.put(System.currentTimeMillis(), currentClickDevice.getRaw());
        bleScanBean.setRawDataMap(map);


        // 开始蓝牙闪控
        BleManager.getInstance().connectBle(
                currentClickDevice.getMac(),
                currentClickDevice.getPassCode(),
                currentClickDevice.getThirdDid(),
                currentClickDevice.getVer(),
                false);

        // 设置回调
        BleManager.getInstance().setBleListener(new BleResultCallBack() {
            @Override
            public void onConnectionStateChange(int status, int newState) {
                super.onConnectionStateChange(status, newState);
                // Records the MAC on every state change; the stored state is STATE_CONNECTED or -1
                // for any other state.
                bleScanBean.setMac(currentClickDevice.getMac());
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    bleScanBean.setConnectionState(newState);
                } else {
                    bleScanBean.setConnectionState(-1);
                }
            }

            @Override
            public void onConnectResult(boolean isSuccess) {
                // Only failure is handled here; a successful connection waits for onBleBindResult.
                if (!isSuccess) {
                    Finelog.e("ble onConnectResult");
                    onBleControlFailed();
                }
            }

            @Override
            public void onBleBindResult(boolean isSuccess, String passcode, String did) {
                Finelog.i("onBleBindResult");
                // A failed bind does nothing here, so the 10-second timeout reports the failure.
                if (isSuccess) {
                    if (isControl) {
                        // 控制
                        currentClickDevice.setPassCode(passcode);
                        currentClickDevice.setDid(did);
                        // The server bind is posted to the UI thread through MainLooper.
                        MainLooper.runOnUiThread(() -> {
                            bindBleComboDevice();
                        });
                    } else {
                        // 绑定
                        if (currentClickDevice.getVer() == 1) {
                            // Version 1 skips the server bind and goes straight to Wi-Fi
                            // configuration with isV1 true; the BLE passcode and did are not
                            // stored in this case.
                            startBleConfig(currentClickDevice.getVer() == 1, currentClickDevice.getProductKey());
                            return;
                        }
                        // Other versions store the BLE passcode and did, bind on the server, and
                        // then start configuration.
                        currentClickDevice.setPassCode(passcode);
                        currentClickDevice.setDid(did);
                        MainLooper.runOnUiThread(() -> {
                            onlyBindBleComboDevice();
                        });
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                Finelog.e("ble onError e: ");
                e.printStackTrace();
                // Keeps the error message on BleManager before running the shared failure path.
                BleManager.getInstance().connectFailReason = e.getMessage();
                onBleControlFailed();
            }

            @Override
            public void onReceiveRawData(String receiveRawData) {
                // A null or empty log is replaced by a new map before the entry is added.
                Map<Long, String> rawDataMap = bleScanBean.getRawDataMap();
                if (rawDataMap == null || rawDataMap.size() == 0) {
                    rawDataMap = new LinkedHashMap<>();
                }
                rawDataMap.put(System.currentTimeMillis(), receiveRawData);
                bleScanBean.setRawDataMap(rawDataMap);
            }

            @Override
            public void onSendRawData(String sendRawData) {
                Map<Long, String> rawDataMap = bleScanBean.getRawDataMap();
                if (rawDataMap == null || rawDataMap.size() == 0) {
                    rawDataMap = new LinkedHashMap<>();
                }
                rawDataMap.put(System.currentTimeMillis(), sendRawData);
                bleScanBean.setRawDataMap(rawDataMap);
            }

            @Override
            public void onGetSessKey(String sessKey) {
                Map<Long, String> rawDataMap = bleScanBean.getRawDataMap();
                if (rawDataMap == null || rawDataMap.size() == 0) {
                    rawDataMap = new LinkedHashMap<>();
                }
                // The session key is stored one second earlier than now, for example at 4000
                // instead of 5000, so key-sorted readers place it ahead of same-moment traffic and
                // it does not overwrite an entry from the same millisecond.
                rawDataMap.put(System.currentTimeMillis() - 1000, sessKey);
                bleScanBean.setRawDataMap(rawDataMap);
            }

            @Override
            public void onBindVerifySuccess() {

            }
        });

    }

    private void showLoadingDialog() {
        // Created once and reused for every attempt.
        if (controlLoadingDialog == null) {
            controlLoadingDialog = new IProgressImpl(context.getContext());
        }
        controlLoadingDialog.showLoadingView();
    }

    private void dismissLoadingDialog() {
        if (controlLoadingDialog != null) {
            controlLoadingDialog.cancelLoadingView();
        }
        // Hiding the loading view always stops the timeout as well.
        cancleTimeOutTimer();
    }

    private void cancleTimeOutTimer() {
        if (bleConnectDisposable != null) {
            bleConnectDisposable.dispose();
            bleConnectDisposable = null;
        }
    }

    @SuppressLint("CheckResult")
    private void onBleControlFailed() {
        // Posted to the UI thread; BLE is disconnected before the dialog, and the dialog is
        // skipped once the fragment is gone.
        MainLooper.runOnUiThread(() -> {
            dismissLoadingDialog();
            BleManager.getInstance().disconnectBle();
            if (context == null) {
                return;
            }

            new CancelConfirmDialog(context.getContext())
                    .setContent(context.getString(R.string.connect_failed_confirm_to_scan))
                    .setConfirm(context.getString(R.string.confirm), () -> {
                        // Confirm clears the list, sets state 2 and scans again; the dialog offers
                        // no cancel button.
                        scanDeviceViewModel.deviceListLiveData.postValue(new ArrayList<>());
                        scanDeviceViewModel.stateLiveData.postValue(2);
                        scanDeviceViewModel.scanBle();
                    })
                    .onlyShowConfirm().show();
        });
    }

    /**
     * 绑定 蓝牙复合体
     */
    @SuppressLint("CheckResult")
    private void bindBleComboDevice() {
        // BLE is done, so the countdown stops here; the loading view stays until
        // onBleControlSuccess.
        cancleTimeOutTimer();
        // The MAC is upper-cased before it is sent, and later comparisons ignore case.
        currentClickDevice.setMac(currentClickDevice.getMac().toUpperCase());
        // Transport codes: cloud bind 2, pure 5, otherwise 1; cloud is checked first, so a device
        // with both flags gets 2.
        if (currentClickDevice.isCloudBind()) {
            this.currentClickDevice.setTransport(2);
        } else if (currentClickDevice.isPure()) {
            this.currentClickDevice.setTransport(5);
        } else {
            this.currentClickDevice.setTransport(1);
        }
        AuxApi.getApi()
                .bindBleComboDevice(currentClickDevice)
                .compose(RxLife.with(context).bindToLifecycle())
                .compose(ComposeHelper.response(null, new OnToastDataFail() {
                    @Override
                    public void onFail(String desc) {
                        super.onFail(desc);
                        Finelog.d("是否在这");
                        onBleControlFailed();
                    }
                }))
                .subscribe(response -> {
                    // On success the loading view is hidden, the server's did and deviceId are
                    // stored, and then the device list is fetched.
                    onBleControlSuccess();
                    currentClickDevice.setDid(response.getDid());
                    currentClickDevice.setDeviceId(response.getDeviceId());
                    requestDeviceList();
                }, throwable -> {
                    Finelog.d("难道在这");
                    onBleControlFailed();
                });
    }

    /**
     * 只绑定 蓝牙复合体（绑定获取did和deviceID）
     */
    @SuppressLint("CheckResult")
    private void onlyBindBleComboDevice() {
        // Uses the same transport rules as bindBleComboDevice, but is not bound to the lifecycle,
        // and errors are only logged; success continues into configuration with the new ids.
        currentClickDevice.setMac(currentClickDevice.getMac().toUpperCase());
        if (currentClickDevice.isCloudBind()) {
            this.currentClickDevice.setTransport(2);
        } else if (currentClickDevice.isPure()) {
            this.currentClickDevice.setTransport(5);
        } else {
            this.currentClickDevice.setTransport(1);
        }
        AuxApi.getApi()
                .bindBleComboDevice(currentClickDevice)
                .compose(ComposeHelper.response(null, new OnToastDataFail() {
                    @Override
                    public void onFail(String desc) {
                        super.onFail(desc);
                    }
                }))
                .subscribe(response -> {
                    currentClickDevice.setDid(response.getDid());
                    currentClickDevice.setDeviceId(response.getDeviceId());
                    startBleConfig(currentClickDevice.getVer() == 1, currentClickDevice.getProductKey());
                }, throwable -> {
                    Finelog.d("难道在这");
                });
    }

    /**
     * 开始配置wifi
     *
     * @param isV1 是否1.0协议
     */
    private void startBleConfig(boolean isV1, String productKey) {
        // Returns without any effect when FastClickUtil.fastClick() reports false.
        if (!FastClickUtil.fastClick()) {
            return;
        }

        // Ends the loading view and timeout and clears the scan list before navigation.
        onBleControlSuccess();

        // Defaults, kept when the product key matches none of the four keys below.
        String modelName = "通用挂机";
        String modelId = "340d46be-75c8-4018-81e1-4a72592cb403";
        Constant.configCategory = 2;

        Constant.configEntry = "100";
        SpHelper.getInstance().putStringValue("config_sn", "");

        Constant.isSoftAp = false;
        Constant.configType = 1;


        Constant.configSuitType = 0;

        UUIDUtil.createUUID();
        // Each known key sets useType, model id and name; for example "00010004" gives useType 1
        // and configCategory 1, and "00010002" keeps configCategory 2.
        if (TextUtils.equals("00010001", productKey)) {
            Constant.useType = 0;
            modelId = "340d46be-75c8-4018-81e1-4a72592cb403";
            modelName = "通用挂机";
            Constant.configCategory = 0;
        } else if (TextUtils.equals("00010002", productKey)) {
            Constant.useType = 1;
            modelId = "2480e2de-5b6b-45c4-a023-765c29b6b09f";
            modelName = "通用柜机";
        } else if (TextUtils.equals("00010004", productKey)) {
            Constant.useType = 1;
            modelId = "e493f989-3c53-4c1f-8b22-ac372558c00e";
            modelName = "多联机";
            Constant.configCategory = 1;
        } else if (TextUtils.equals("00010005", productKey)) {
            Constant.useType = 1;
            modelId = "m_00010005_1";
            modelName = "空气源热泵";
            Constant.configCategory = 10;
        }

        SpHelper.getInstance().putStringValue("config_model_id", modelId);
        SpHelper.getInstance().putStringValue("config_model_name", modelName);

        // The log bean carries the MAC, passcode and version to the Wi-Fi page along with the
        // raw-data log.
        bleScanBean.setMac(currentClickDevice.getMac());
        bleScanBean.setPasscode(currentClickDevice.getPassCode());
        bleScanBean.setVer(currentClickDevice.getVer());

        Bundle bundle = new Bundle();
        bundle.putString("from", "scanDevice");
        bundle.putString("deviceId", currentClickDevice.getDeviceId());
        bundle.putSerializable("bleScanBean", bleScanBean);
        // Hardware type 6 applies to version 1 or key "00010005"; any other device gets 999, and
        // only then is the MAC added to the bundle.
        int hardwareType = 6;
        if (isV1 || TextUtils.equals(currentClickDevice.getProductKey(), "00010005")) {
        } else {
            hardwareType = 999;
            bundle.putString("mac", currentClickDevice.getMac());
        }
        SpHelper.getInstance().putIntValue("config_hardware_type", hardwareType);
        AuxRouter.toAuxActivity(InputWifiFragment.class, bundle);
        // Configuration state is set on BleManager after the Wi-Fi page is opened.
        BleManager.getInstance().setConfigState(true);
    }

    private void onBleControlSuccess() {
        MainLooper.runOnUiThread(() -> {
            dismissLoadingDialog();
            // Disposes the countdown if it is still live, so the failure dialog cannot follow a
            // success.
            if (bleConnectDisposable != null && !bleConnectDisposable.isDisposed()) {
                Finelog.i("ble 蓝牙闪控成功，结束倒计时");
                bleConnectDisposable.dispose();
                bleConnectDisposable = null;
            }
            // Resets the list and state to 2 as the failure path does, but without scanning again.
            if (scanDeviceViewModel != null) {
                scanDeviceViewModel.deviceListLiveData.postValue(new ArrayList<>());
                scanDeviceViewModel.stateLiveData.postValue(2);
            }
        });
    }

    /**
     * 获取绑定后的设备列表， （为了获取设备状态）
     */
    @SuppressLint("CheckResult")
    private void requestDeviceList() {
        // Fetches the bound devices and converts them to VDevices to learn whether the new device
        // is already known.
        AuxApi.getApi()
                .getBindDevices1(Constant.isGetDeviceStatus)
                .compose(ComposeHelper.response(null, null))
                .map(new NetDevice2VDeviceTrans())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vDeviceList -> {
                    Finelog.d(vDeviceList);
                    if (vDeviceList != null) {
                        for (VDevice vDevice : vDeviceList) {
                            // MACs are compared ignoring case because currentClickDevice holds the
                            // upper-case form; a match opens the control page directly.
                            if (vDevice.getMac().equalsIgnoreCase(currentClickDevice.getMac())) {
                                // 绑定后的新设备
                                Bundle bundle = new Bundle();
                                bundle.putString("mac", currentClickDevice.getMac());
                                bundle.putInt("address", 1);
                                bundle.putInt("type", 1);
                                bundle.putString("from", "scanDevice");
                                AuxRouter.toAuxActivity(ControlFragmentV2.class, bundle);
                                return;
                            }
                        }
                        goControlPage();
                    } else {
                        goControlPage();
                    }
                }, throwable -> {
                    // A failed fetch falls back to building the device locally, as does a list
                    // without a match.
                    goControlPage();
                });
    }

    /**
     * 进入控制页面
     */
    private void goControlPage() {
        // Builds a local, offline device record from the bound request; the stored MAC is lower
        // case.
        VDevice vDevice = new VDevice(currentClickDevice.getMac());
        BindDevice device = new BindDevice();
        device.setAlias(currentClickDevice.getAlias());
        device.setDeviceId(currentClickDevice.getDeviceId());
        device.setSource(1);
        device.setDid(currentClickDevice.getDid());
        device.setThirdDid(currentClickDevice.getThirdDid());
        device.setTransport(currentClickDevice.getTransport());
        device.setMac(currentClickDevice.getMac().toLowerCase());
        device.setProductKey(currentClickDevice.getProductKey());
        device.setPassword(currentClickDevice.getPassCode());
        device.setOnline(false);
        // useType is 0 only for "00010001"; suit type is 1 only for "00010004".
        device.useType = TextUtils.equals(currentClickDevice.getProductKey(), "00010001") ? 0 : 1;
        device.setSuitType(TextUtils.equals(currentClickDevice.getProductKey(), "00010004") ? 1 : 0);
        vDevice.setNetDevice(device);

        // The device is registered with VDeviceManager and subscribed on AUXACNetwork before the
        // control page opens.
        NetDevice2VDeviceTrans.createAUXACDevice(vDevice);
        VDeviceManager.addVDevice(vDevice);
        Finelog.d("订阅设备 ：" + vDevice.getMac());
        AUXACNetwork.getInstance().subscribeDevice(vDevice.getAuxACDevice());

        // Same arguments as the matched-device path in requestDeviceList.
        Bundle bundle = new Bundle();
        bundle.putString("mac", currentClickDevice.getMac());
        bundle.putInt("address", 1);
        bundle.putInt("type", 1);
        bundle.putString("from", "scanDevice");
        AuxRouter.toAuxActivity(ControlFragmentV2.class, bundle);
    }

}
