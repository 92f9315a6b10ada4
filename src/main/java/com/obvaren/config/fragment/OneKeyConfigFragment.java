/*
 * Runs a one-key setup screen that shows a web guide page, counts down before the next button
 * unlocks, and in the background asks for Bluetooth permission, scans, connects and binds one
 * matching device. onResume registers a Bluetooth state receiver and calls tryBleScan, whose
 * permission grant leads to validateBLEEnabled and then scanBle. onDeviceFound filters scan
 * results and passes the first match to connectBle, whose listener fills the shared bleScanBean
 * and hands it to configManager. The web page reports infrared state through onShow, and
 * setBtnNextState combines that flag with the countdown value remainingTime and hasClick to decide
 * whether the next button is enabled. onPause stops the scan, unregisters the receiver and clears
 * the BLE listener, so every resume registers them again.
 */
package com.obvaren.config.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.dormelor.AuxApp;
import com.dormelor.postcard.MainLooper;
import com.dormelor.utils.SpHelper;
import com.elrorel.app.Constant;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.event.BleStateChangeEvent;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.model.BleScanBean;
import com.elrorel.permission.AuxPermissionManager;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.auxacnetwork.bean.BleBindBean;
import com.elrorel.smarthome.auxacnetwork.bluetooth.BleManager;
import com.elrorel.smarthome.auxacnetwork.bluetooth.BleResultCallBack;
import com.elrorel.smarthome.auxacnetwork.bluetooth.BleScanManager;
import com.elrorel.utils.FastClickUtil;
import com.obvaren.config.R;
import com.obvaren.config.callback.AndroidInterface;
import com.obvaren.config.databinding.FragmentOnekeyConfigBinding;
import com.obvaren.config.manager.OneKeyConfigManager;
import com.elrorel.smarthome.receiver.BleStateChangedReceiver;
import com.obvaren.config.util.BleUtil;
import com.obvaren.config.viewmodel.OneKeyConfigViewModel;
import com.velrodex.rxlife1.RxLife;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zz.base.lib.log.Finelog;

public class OneKeyConfigFragment extends BaseAuxPage<OneKeyConfigViewModel, FragmentOnekeyConfigBinding> implements AndroidInterface.OnShowCallback {

    /**
     * Created in onCreate; startConfigProcess runs it from the next button, and the BLE listener
     * reports bind results and the device id to it.
     */
    private OneKeyConfigManager configManager;
    private BleStateChangedReceiver bleStateChangedReceiver;
    private AgentWeb mAgentWeb;
    /**
     * One launcher serves both the permission settings page and the Bluetooth enable request; the
     * result code is read and not used, so the next step comes from onResume or from the Bluetooth
     * state event.
     */
    ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            (ActivityResult result) -> result.getResultCode());
    /**
     * Replaced on each connectBle call and filled by the listener callbacks with mac, pass code,
     * version, connection state and a time-keyed log of raw messages.
     */
    private BleScanBean bleScanBean;
    private boolean irShow = false;//红外状态
    /**
     * Seconds left on the countdown; it starts one above the shown count because the interval's
     * first tick arrives at once and decrements it. Example: a count of 5 stores 6, ticks take it
     * to 5, 4, 3, 2, 1, 0, and at 0 setBtnNextState unlocks the button.
     */
    private int remainingTime;
    private Disposable nextBtnCountDownDisposable;
    private boolean hasClick = false;//是否点击过复位红外按钮
    private boolean firstVisit = true;


    @Override
    protected int getLayout() {
        return R.layout.fragment_onekey_config;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData rejects the arguments and onReceiveBadArgument runs, but the manager below is
        // created either way.
        if (!viewModel.initData(getArguments())) {
            onReceiveBadArgument();
        }
        configManager = new OneKeyConfigManager(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindingView.btnNext.setOnClickListener(v -> onClickNext());
        bindingView.btnBack.setOnClickListener(v -> {
            requireActivity().finish();
        });
        bindingView.btnIrReset.setOnClickListener(v -> {
            sendIrCode();
        });
        initConfigGuideView();
        // Started here rather than in onCreate because each tick writes to bindingView.
        initNextButtonCountDown();
    }


    @Override
    protected void onBackCalled() {
        super.onBackCalled();
        // Disconnects the device before finishing, so leaving by back does not keep the BLE link
        // open.
        BleManager.getInstance().disconnectBle();
        requireActivity().finish();
        MainLooper.removePendingPost();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }

        //注册广播
        bleStateChangedReceiver = new BleStateChangedReceiver();

        IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered on every resume and unregistered in onPause, so the registrations stay
        // paired.
        requireActivity().registerReceiver(bleStateChangedReceiver, intentFilter);

        // The first resume always goes through the permission request and the enable prompt; later
        // ones scan only when permission is held and Bluetooth is on, else wait for a state event.
        if (firstVisit || BleUtil.hasBlePermission() && BleUtil.isBleEnabled()) {
            firstVisit = false;
            tryBleScan();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }

        // Scanning and the listener are torn down on pause; onResume or a STATE_ON event starts
        // them again.
        BleScanManager.getInstance().stopScan();
        //反注册
        requireActivity().unregisterReceiver(bleStateChangedReceiver);
        MainLooper.removePendingPost();
        // Clearing the listener stops connection and raw data callbacks from reaching this
        // fragment while it is paused.
        BleManager.getInstance().setBleListener(null);
    }

    @Override
    public void onDestroyView() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The countdown may still be running if the fragment is destroyed before it reaches 0.
        if (nextBtnCountDownDisposable != null && !nextBtnCountDownDisposable.isDisposed()) {
            nextBtnCountDownDisposable.dispose();
        }
        super.onDestroy();
    }


    private void initConfigGuideView() {
        // The web view and its bridge are built only once per fragment instance.
        if (mAgentWeb == null) {
            AgentWeb.PreAgentWeb preAgentWeb = AgentWeb.with(this).setAgentWebParent(
                            bindingView.layoutWebview,
                            new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT)
                    )
                    .useDefaultIndicator(Constant.progressBarColor, Constant.progressBarHeight)
                    .setWebViewClient(new WebViewClient())
                    .setWebChromeClient(new WebChromeClient())
                    .setSecurityType(AgentWeb.SecurityType.DEFAULT_CHECK)
                    .createAgentWeb();

            // The bridge is added before the page loads so the page can call back into onShow
            // through the object named AndroidInterface.
            preAgentWeb.get().getJsInterfaceHolder().addJavaObject("AndroidInterface", new AndroidInterface(this));
            mAgentWeb = preAgentWeb.go(viewModel.configGuideUrl);
        }
    }

    private void initNextButtonCountDown() {
        int count = 5;
        remainingTime = count + 1;
        bindingView.btnNext.setText(String.format("倒计时%s秒", count));
        // interval(0, 1) emits at once and then every second, and take(6) stops after the emission
        // that brings remainingTime to 0.
        nextBtnCountDownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(remainingTime)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((aLong) -> {
                    remainingTime--;
                    setBtnNextState();
                });
    }

    private void onClickNext() {
        if (FastClickUtil.fastClick()) {
            // Proceeds only when fastClick() returns true; scanning is stopped once the process
            // has started.
            configManager.startConfigProcess();
            BleScanManager.getInstance().stopScan();
        }
    }

    private void tryBleScan() {
        String[] permission;
        String descriptionContent;
        String promptContent;
        String forwardSettingContent;
        // On Android 12 and above Bluetooth scanning needs the BLUETOOTH_SCAN and
        // BLUETOOTH_CONNECT permissions; earlier versions need fine location to receive scan
        // results.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permission = new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
            descriptionContent = getString(R.string.description_ble_permission);
            promptContent = getString(R.string.prompt_content_permission_ble_scan);
            forwardSettingContent = getString(R.string.common_refuse_ble_permission_scan_ble);
        } else {
            permission = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
            descriptionContent = getString(R.string.description_location_permission);
            promptContent = getString(R.string.prompt_content_permission_ble_scan);
            forwardSettingContent = getString(R.string.common_refuse_location_permission_scan_ble);
        }
        // On grant validateBLEEnabled runs; on refusal the settings dialog opens through the
        // shared launcher.
        new AuxPermissionManager(this).setPermission(permission)
                .setDescriptionDialog(descriptionContent, promptContent)
                .setActionGrant(this::validateBLEEnabled)
                .setForwardSettingDialog(forwardSettingContent)
                .setForwardSettingLauncher(launcher)
                .requestPermission();
    }

    public void validateBLEEnabled() {
        BluetoothManager manager = (BluetoothManager) AuxApp.getApp().getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager.getAdapter();
        // With the adapter off, the enable request is shown and scanning waits for the STATE_ON
        // event handled in onBleAdapterChanged.
        if (!adapter.isEnabled()) {
            Intent bleGpsIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            launcher.launch(bleGpsIntent);
            return;
        }
        scanBle();
    }

    public void scanBle() {
        BleScanManager.getInstance().init(AuxApp.getApp(), this::onDeviceFound);
        // The scan callback is registered at once, but startScan is posted to the UI thread 5000
        // ms later.
        MainLooper.runOnUiThread(5000, () -> BleScanManager.getInstance().startScan());
    }

    /**
     * 扫描蓝牙设备回调
     */
    private void onDeviceFound(BleBindBean.Request bleBindBean) {
        // Accepts only devices not yet bound whose product key is one of four fixed values.
        if (!bleBindBean.isBleBind() && ("00010001".equals(bleBindBean.getProductKey())
                || "00010002".equals(bleBindBean.getProductKey())
                || "00010004".equals(bleBindBean.getProductKey())
                || "00010005".equals(bleBindBean.getProductKey()))) {
            Finelog.i("onDeviceFound " + bleBindBean.getDeviceName());
            //这里判断是否过滤productkey
            if (TextUtils.isEmpty(Constant.configProductKey) || TextUtils.equals(Constant.configProductKey, bleBindBean.getProductKey())) {
                // The scan stops at the first match so only one device is connected, and the
                // connect call is posted to the UI thread.
                BleScanManager.getInstance().stopScan();
                MainLooper.runOnUiThread(() -> connectBle(bleBindBean));
            }
        }
    }


    private void connectBle(BleBindBean.Request bleBindBean) {

        BleManager.getInstance().init(AuxApp.getApp());

        bleScanBean = new BleScanBean();
        Map<Long, String> rawDataMap = new LinkedHashMap<>();
        // The log starts with the scanned advertisement data; LinkedHashMap keeps entries in
        // insertion order.
        rawDataMap.put(System.currentTimeMillis(), bleBindBean.getRaw());
        bleScanBean.setRawDataMap(rawDataMap);

        BleManager.getInstance().connectBle(bleBindBean.getMac(), bleBindBean.getPassCode(), bleBindBean.getThirdDid(), bleBindBean.getVer(), false);
        // The listener is set after connectBle is called, and every callback writes into the
        // bleScanBean created above.
        BleManager.getInstance().setBleListener(new BleResultCallBack() {
            @Override
            public void onConnectionStateChange(int status, int newState) {
                super.onConnectionStateChange(status, newState);

                bleScanBean.setMac(bleBindBean.getMac());
                // Only STATE_CONNECTED is stored as is; every other state is recorded as -1.
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    bleScanBean.setConnectionState(newState);
                } else {
                    bleScanBean.setConnectionState(-1);
                }
            }

            @Override
            public void onBleBindResult(boolean isSuccess, String passCode, String did) {
                super.onBleBindResult(isSuccess, passCode, did);
                // A failed bind changes nothing here.
                if (isSuccess) {
                    bleBindBean.setPassCode(passCode);
                    bleBindBean.setDid(did);

                    bleScanBean.setMac(bleBindBean.getMac());
                    bleScanBean.setPasscode(bleBindBean.getPassCode());
                    bleScanBean.setVer(bleBindBean.getVer());
                    // Version 1 devices go straight to the process dialog; other versions are
                    // first registered with the server in bindBleComboDevice.
                    if (bleBindBean.getVer() == 1) {
                        configManager.updateBleBindState(bleScanBean);
                        configManager.showConfigProcessDialog();
                    } else {
                        configManager.updateBleBindState(bleScanBean);
                        bindBleComboDevice(bleBindBean);
                    }
                }
            }

            @Override
            public void onReceiveRawData(String data) {
                //蓝牙原始数据
                Finelog.e("onReceiveRawData " + data);
                Map<Long, String> rawDataMap = bleScanBean.getRawDataMap();
                // A missing or empty log is replaced with a new map before the message is added
                // under the current time.
                if (rawDataMap == null || rawDataMap.size() == 0) {
                    rawDataMap = new LinkedHashMap<>();
                }
                rawDataMap.put(System.currentTimeMillis(), data);
                bleScanBean.setRawDataMap(rawDataMap);
            }

            @Override
            public void onSendRawData(String data) {
                Finelog.e("onReceiveRawData1 " + data);
                Map<Long, String> rawDataMap = bleScanBean.getRawDataMap();
                if (rawDataMap == null || rawDataMap.size() == 0) {
                    rawDataMap = new LinkedHashMap<>();
                }
                rawDataMap.put(System.currentTimeMillis(), data);
                bleScanBean.setRawDataMap(rawDataMap);
            }

            @Override
            public void onGetSessKey(String data) {
                Finelog.e("onReceiveRawData2");
                Map<Long, String> rawDataMap = bleScanBean.getRawDataMap();
                if (rawDataMap == null || rawDataMap.size() == 0) {
                    rawDataMap = new LinkedHashMap<>();
                }
                // The session key entry is stamped 1000 ms before the current time.
                rawDataMap.put(System.currentTimeMillis() - 1000, data);
                bleScanBean.setRawDataMap(rawDataMap);
            }
        });
    }

    /**
     * 绑定蓝牙聚和款设备
     */
    @SuppressLint("CheckResult")
    private void bindBleComboDevice(BleBindBean.Request request) {

        // The MAC is upper-cased before it is sent to the server.
        request.setMac(request.getMac().toUpperCase());

        // Transport is 2 for cloud bind, with the model id read from the preference key
        // config_model_id, 5 for pure devices and 1 otherwise.
        if (request.isCloudBind()) {
            request.setTransport(2);
            request.setModelId(SpHelper.getInstance().getStringValue("config_model_id"));
        } else if (request.isPure()) {
            request.setTransport(5);
        } else {
            request.setTransport(1);
        }

        AuxApi.getApi().bindBleComboDevice(request)
                .compose(ComposeHelper.response(null, new OnToastDataFail()))
                .subscribe(response -> {
                    // Cloud binds go to the success page with mac, alias and deviceId and close
                    // this screen; other binds keep the device id in configManager and show the
                    // process dialog.
                    if (request.isCloudBind()) {
                        Bundle arguments = new Bundle();
                        arguments.putString("mac", response.getMac());
                        arguments.putString("alias", response.getAlias());
                        arguments.putString("deviceId", response.getDeviceId());
                        AuxRouter.toAuxFineActivity(ConfigSuccessFragment.class, arguments);
                        requireActivity().finish();
                    } else {
                        configManager.configInfo.deviceId = response.getDeviceId();
                        configManager.showConfigProcessDialog();
                    }
                }, (e) -> {

                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleAdapterChanged(BleStateChangeEvent event) {
        Finelog.i(simpleName + "监听到蓝牙状态改变，state : " + event.getState());
        // Bluetooth turning on restarts the scan only when permission is already held; any other
        // state stops it.
        if (event.getState() == BluetoothAdapter.STATE_ON) {
            if (BleUtil.hasBlePermission()) {
                scanBle();
            }
        } else if (event.getState() != BluetoothAdapter.STATE_ON) {
            BleScanManager.getInstance().stopScan();
        }
    }

    /**
     * 根据红外的状态设置按钮的状态
     */
    @Override
    public void onShow(boolean irShow) {
        if (requireActivity() == null) {
            return;
        }
        // The flag is stored before the post because setBtnNextState reads the field; the button
        // work runs on the UI thread since the caller's thread is not fixed.
        this.irShow = irShow;
        requireActivity().runOnUiThread(() -> {
            bindingView.btnIrReset.setVisibility(irShow ? View.VISIBLE : View.GONE);
            setBtnNextState();
        });
    }

    /**
     * 根据红外的状态信号设置下一步按钮的状态
     */
    private void setBtnNextState() {
        // At 0 the countdown is stopped and the button shows the finish text. It is then enabled
        // unless the infrared prompt is shown and the reset button has not been pressed: irShow
        // true with hasClick false leaves it disabled.
        if (remainingTime == 0) {
            nextBtnCountDownDisposable.dispose();
            bindingView.btnNext.setText(getString(R.string.complete_and_next));
            bindingView.btnNext.setEnabled(true);
            if (irShow) {
                if (hasClick) {
                    bindingView.btnNext.setEnabled(true);
                } else {
                    bindingView.btnNext.setEnabled(false);
                }
            } else {
                bindingView.btnNext.setEnabled(true);
            }
        } else {
            // While counting, the button shows the seconds left and stays disabled whatever the
            // infrared state.
            bindingView.btnNext.setText(String.format("倒计时%s秒", remainingTime));
            bindingView.btnNext.setEnabled(false);
        }
    }

    /**
     * 发送红外复位码
     */
    public void sendIrCode() {
        // hasClick is set at once, and the button state is checked again after 1000 ms; RxLife
        // ends that timer if the fragment is destroyed first.
        OneKeyConfigViewModel.sendResetEz(0);
        hasClick = true;
        rx.Observable.timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(RxLife.with(this).bindOnDestroy())
                .subscribe((timerNum) -> setBtnNextState());
    }

    @Override
    protected boolean handleBackCallBack() {
        return true;
    }
}
