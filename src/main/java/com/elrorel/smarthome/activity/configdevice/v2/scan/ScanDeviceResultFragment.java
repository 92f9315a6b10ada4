/*
 * Lists nearby Bluetooth devices found by a scan view model shared with the activity. When one is
 * tapped, it connects over BLE and then either hands off to Wi-Fi provisioning or binds the device
 * to the account and opens a control page. Scan results arrive as sticky event-bus lists and reach
 * the adapter through the view model's deviceListLiveData. A tap stores currentClickDevice and
 * isControl, which every later step reads. The chain is tryBleConnect, then connectBle with a 10 s
 * watchdog, then the BLE bind callback, then bindBleComboDevice (control) or
 * onlyBindBleComboDevice/startBleConfig (provisioning). onBleControlSuccess and onBleControlFailed
 * both cancel the watchdog.
 */
package com.elrorel.smarthome.activity.configdevice.v2.scan;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dormelor.event.FineEventBus;
import com.dormelor.finefragment.MyIntent;
import com.dormelor.finefragment.anno.EventEnable;
import com.dormelor.postcard.MainLooper;
import com.dormelor.utils.SpHelper;
import com.elrorel.app.Constant;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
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
import com.elrorel.smarthome.activity.control.SubDeviceControlActivity;
import com.elrorel.smarthome.adapter.ScanDeviceAdapter;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork;
import com.elrorel.smarthome.auxacnetwork.bean.BleBindBean;
import com.elrorel.smarthome.auxacnetwork.bluetooth.BleManager;
import com.elrorel.smarthome.auxacnetwork.bluetooth.BleResultCallBack;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.smarthome.databinding.FragmentScanDeviceResultBinding;
import com.elrorel.smarthome.ui.control.ControlFragmentV2;
import com.elrorel.smarthome.utils.datatrans.NetDevice2VDeviceTrans;
import com.elrorel.utils.FastClickUtil;
import com.elrorel.utils.UUIDUtil;
import com.elrorel.widget.RefreshHeader;
import com.elrorel.widget.banner.itemdecoration.MarginDecoration;
import com.obvaren.config.fragment.wifi.InputWifiFragment;
import com.velrodex.rxlife1.RxLife;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zz.base.lib.log.Finelog;

@EventEnable
public class ScanDeviceResultFragment extends BaseAuxPage<NoViewModel, FragmentScanDeviceResultBinding> {

    /**
     * Scoped to the activity in onCreate, so the device list and state values are shared with
     * other fragments of the same activity.
     */
    private ScanNearByDeviceViewModel viewModel;

    /**
     * Recreated on each connectBle call; collects a timestamped log of raw BLE traffic and is
     * later put into the provisioning bundle as a Serializable.
     */
    private BleScanBean bleScanBean;

    private ScanDeviceAdapter recyclerAdapter;

    /**
     * Registered as a field initializer because registerForActivityResult has to be called before
     * the fragment is created. Only RESULT_OK continues to connectBle; if the user declines, the
     * tapped device stays selected and nothing else happens.
     */
    ActivityResultLauncher<Intent> bleLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            connectBle();
        }
    });

    /**
     * Must be set before connectBle runs. connectBle, the BLE callbacks and every bind/navigation
     * step dereference it without a null check.
     */
    private BleBindBean.Request currentClickDevice;

    /**
     * Assigned only in requestDeviceList, when the server's bound-device list contains the tapped
     * MAC.
     */
    private VDevice vDevice;
    /**
     * true sends a successful BLE bind to the server bind and control page; false sends it to
     * Wi-Fi provisioning through startBleConfig.
     */
    private boolean isControl;
    /**
     * Non-null while the 10 s connect watchdog is pending. connectBle checks it so repeated
     * connects do not start a second timer.
     */
    private Disposable bleConnectDisposable;

    @Override
    protected boolean hasContainer() {
        return false;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_scan_device_result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.viewModel = new ViewModelProvider(requireActivity()).get(ScanNearByDeviceViewModel.class);
        // Registered in onCreate although the adapter is only created in onViewCreated. LiveData
        // delivers only once the owner is at least STARTED, which comes after onViewCreated, so
        // recyclerAdapter is set by then.
        viewModel.deviceListLiveData.observe(this, deviceList -> {
            recyclerAdapter.setData(deviceList);
        });

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindingView.refreshLayout.setRefreshHeader(new RefreshHeader(context));
        bindingView.refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Clears the shown list before rescanning so stale devices disappear.
            // finishRefresh(1000) closes the header after one second whether or not the scan has
            // finished.
            viewModel.deviceListLiveData.setValue(new ArrayList<>());
            bindingView.refreshLayout.finishRefresh(1000);

            viewModel.tryStartBLEScan (this, null);
        });

        bindingView.rvScanResult.setHasFixedSize (true);
        bindingView.rvScanResult.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        MarginDecoration marginDecoration = new MarginDecoration(requireContext(), 8, true);
        bindingView.rvScanResult.addItemDecoration(marginDecoration);

        recyclerAdapter = new ScanDeviceAdapter();
        bindingView.rvScanResult.setAdapter(recyclerAdapter);
        // Every row tap goes through clickScannedBleDevice, which decides between control and
        // provisioning.
        recyclerAdapter.setOnItemClickListener(this::clickScannedBleDevice);
    }

    private void clickScannedBleDevice(BleBindBean.Show scanData) {
        BleBindBean.Request currentDevice = scanData.getRequest ();

        String mac = currentDevice.getMac();
        // The stored value is a full regular expression with a built-in fallback, tested with
        // matches() against the whole MAC. The fallback's (?i) and trailing .* make it a
        // case-insensitive prefix test. A stored value that is not a valid pattern makes
        // Pattern.compile throw.
        String voiceControlMac = SpHelper.getInstance().getStringValue("voice_control_mac", "(?i)^(c0cbf1e|0c8b952|e89f6dd|e05a1ba|9015641).*");

        final Pattern patternOfVoiceControlMac = Pattern.compile(voiceControlMac);
        final Matcher matcherOfMac = patternOfVoiceControlMac.matcher(mac);
        final boolean isVoiceControl = matcherOfMac.matches();

        Finelog.i("match voice device, mac: " + mac + ", voiceControlMac: "
            + voiceControlMac + ", isVoiceControl: " + isVoiceControl);

        // ver为1，或语音设备且版本为2，或产品为00010005/00010006时，直接连接
        if (currentDevice.getVer() == 1 || (isVoiceControl && currentDevice.getVer() == 2)
            || TextUtils.equals(currentDevice.getProductKey(), "00010005")
            || TextUtils.equals(currentDevice.getProductKey(), "00010006")) {
            // Direct-connect branch. isControl is true only for a ver 2 device already bound in
            // the cloud, so ver 1 devices always go to provisioning. Example: ver 2, voice-control
            // match, not cloud-bound gives isControl false, so a server bind then provisioning
            // follows.
            currentClickDevice = currentDevice;
            isControl = currentDevice.getVer() == 2 && currentDevice.isCloudBind();
            tryBleConnect ();
        } else
        {
            // 分析是否是已经在云端绑定过了
            boolean isSupportBleControl = SpHelper.getInstance().getBooleanValue("support_nearby_ble_control", false);
            // For all other devices: cloud-bound goes to control. Not bound with the
            // support_nearby_ble_control preference off goes to provisioning. Not bound with it on
            // asks the user.
            if (currentDevice.isCloudBind())
            {
                // 云端已经配网的，直接走蓝牙控制流程
                Finelog.d("clickScannedBleDevice 已连云");
                this.currentClickDevice = currentDevice;
                isControl = true;
                tryBleConnect ();
            } else if (!isSupportBleControl)
            {
                Finelog.d("clickScannedBleDevice 去控制");
                this.currentClickDevice = currentDevice;
                isControl = false;
                tryBleConnect ();
            }else
            {
                // 由用户选择连接WiFi或马上控制
                Spanned charSequence = HtmlCompat.fromHtml(SpHelper.getInstance().getStringValue("nearby_device_dialog_content", getString(R.string.device_select_control_or_config)), HtmlCompat.FROM_HTML_MODE_LEGACY);
                // Dialog texts come from preferences with local fallbacks, and the content is
                // parsed as legacy-mode HTML. Confirm selects provisioning (isControl false) and
                // cancel selects control (isControl true).
                String confirm  = SpHelper.getInstance().getStringValue("nearby_device_dialog_confirm", "连接WiFi(推荐)");
                String cancel  = SpHelper.getInstance().getStringValue("nearby_device_dialog_cancel", "马上控制");
                new CancelConfirmDialog(requireContext()).setTitle("温馨提示")
                    .setContent(charSequence)
                    .setConfirm(confirm, () -> {
                        this.currentClickDevice = currentDevice;
                        isControl = false;
                        tryBleConnect();
                    })
                    .setCancel(cancel, () -> {
                        this.currentClickDevice = currentDevice;
                        isControl = true;
                        tryBleConnect();
                    })
                    .show();
            }
        }
    }

    private void connectBle() {
        // 连接设备，开启10s倒计时
        viewModel.showLoadingAnimateWithTimeout(requireContext(), 10 * 1000);

        // If an earlier timer is still pending, for example after the Bluetooth-enable round trip,
        // it keeps its original deadline. The timer clears the field before reporting failure, so
        // the next connectBle can start a fresh one.
        if (bleConnectDisposable == null)
        {

            Finelog.i("ble 蓝牙闪控10s倒计时开始");
            bleConnectDisposable = Observable.timer(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    Finelog.i("ble 蓝牙闪控10s倒计时结束");
                    bleConnectDisposable = null;
                    onBleControlFailed();
                });
        }

        // BleManager is initialised with the application before every connect. The connect call
        // takes the MAC, passcode, third-party id and protocol version of the tapped device.
        BleManager.getInstance().init (MyApplication.getInstance());
        BleManager.getInstance().connectBle(currentClickDevice.getMac(), currentClickDevice.getPassCode(),
            currentClickDevice.getThirdDid(), currentClickDevice.getVer(), false);

        // Each attempt gets a new bean seeded with the advertisement raw data. Keys are
        // millisecond timestamps in insertion order, so two entries logged in the same millisecond
        // overwrite each other.
        bleScanBean = new BleScanBean();
        Map<Long, String> rawDataMap = new LinkedHashMap<>();
        rawDataMap.put(System.currentTimeMillis(), currentClickDevice.getRaw());
        bleScanBean.setRawDataMap(rawDataMap);

        // Replaces any previous listener, so only the latest attempt receives callbacks. UI work
        // started from these callbacks is posted through MainLooper.runOnUiThread.
        BleManager.getInstance().setBleListener(new BleResultCallBack() {
            @Override
            public void onConnectionStateChange(int status, int newState) {
                super.onConnectionStateChange(status, newState);
                bleScanBean.setMac(currentClickDevice.getMac());
                // Only STATE_CONNECTED is stored as-is; any other new state is recorded as -1.
                if (newState == BluetoothProfile.STATE_CONNECTED){
                    bleScanBean.setConnectionState(newState);
                } else {
                    bleScanBean.setConnectionState(-1);
                }
            }

            @Override
            public void onConnectResult(boolean connected) {
                // Only a failed connect ends the attempt here. A successful one waits for
                // onBleBindResult or for the watchdog.
                if (!connected) {
                    Finelog.e("ble onConnectResult");
                    onBleControlFailed();
                }
            }

            @Override
            public void onBindVerifySuccess() {
            }

            @Override
            public void onBleBindResult(boolean result, String passCode, String did) {
                // A false bind result is ignored here, so the failure dialog appears only when the
                // 10 s watchdog fires.
                if (result){
                    if (isControl) {
                        currentClickDevice.setPassCode(passCode);
                        currentClickDevice.setDid(did);
                        MainLooper.runOnUiThread(() -> bindBleComboDevice ());
                    } else {
                        // Ver 1 devices go straight to provisioning without storing the returned
                        // passcode/did or binding on the server. Other versions store both and
                        // bind first through onlyBindBleComboDevice.
                        if (currentClickDevice.getVer() == 1) {
                            startBleConfig(currentClickDevice.getVer() == 1, currentClickDevice.getProductKey());
                        } else {
                            currentClickDevice.setPassCode (passCode);
                            currentClickDevice.setDid (did);
                            MainLooper.runOnUiThread(() -> onlyBindBleComboDevice ());
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                Finelog.e("ble onError e: "  );
                e.printStackTrace ();
                // Keeps the exception message on BleManager before the shared failure handling
                // runs.
                BleManager.getInstance().connectFailReason = e.getMessage();
                onBleControlFailed();
            }

            @Override
            public void onReceiveRawData(String raw) {
                // Append step shared by the three traffic callbacks. A missing or empty map is
                // replaced by a new LinkedHashMap, and the result is written back to the bean.
                Map<Long, String> rawDataMap = bleScanBean.getRawDataMap();
                if (rawDataMap == null || rawDataMap.size() == 0){
                    rawDataMap = new LinkedHashMap<>();
                }
                rawDataMap.put(System.currentTimeMillis(), raw);
                bleScanBean.setRawDataMap(rawDataMap);
            }

            @Override
            public void onSendRawData(String raw) {
                Map<Long, String> rawDataMap = bleScanBean.getRawDataMap();
                if (rawDataMap == null || rawDataMap.size() == 0){
                    rawDataMap = new LinkedHashMap<>();
                }
                rawDataMap.put(System.currentTimeMillis(), raw);
                bleScanBean.setRawDataMap(rawDataMap);
            }

            @Override
            public void onGetSessKey(String sessKey) {
                Map<Long, String> rawDataMap = bleScanBean.getRawDataMap();
                if (rawDataMap == null || rawDataMap.size() == 0){
                    rawDataMap = new LinkedHashMap<>();
                }
                // Backdating by 1000 ms changes only the stored timestamp, because LinkedHashMap
                // still iterates in insertion order. It also keeps the session key from sharing a
                // key with a raw entry logged in the same millisecond.
                rawDataMap.put(System.currentTimeMillis() - 1000, sessKey);
                bleScanBean.setRawDataMap(rawDataMap);
            }
        });
    }

    private void startBleConfig(boolean isVer1, String productKey) {
        // When FastClickUtil.fastClick() returns false, the whole hand-off is skipped, including
        // onBleControlSuccess, so the loading animation and watchdog are left as they were.
        if (!FastClickUtil.fastClick())
        {
            return;
        }

        // 成功处理，包括关闭loading、结束倒计时
        onBleControlSuccess();
        // 配网
        Constant.configCategory = 2;
        // configCategory starts at 2 and is changed only for product keys 00010001, 00010003,
        // 00010002 and 00010005; 00010004 keeps 2 but sets useType 1. Each call creates a new UUID
        // via UUIDUtil.
        Constant.configEntry = "100";
        SpHelper.getInstance().putStringValue("config_sn", "");
        Constant.isSoftAp = false;
        Constant.configType = 1;
        Constant.configSuitType = 0;
        UUIDUtil.createUUID();

        // The device's own modelId is kept for 00010001/00010003 or unknown keys. The branches
        // below overwrite it for 00010002, 00010004 and 00010005 even when the device reported
        // one.
        String modelId = currentClickDevice.getModelId() != null ? currentClickDevice.getModelId() : "340d46be-75c8-4018-81e1-4a72592cb403";
        String modelName = "通用挂机";

        if (TextUtils.equals("00010001", productKey)
            || TextUtils.equals("00010003", productKey)) {
            Constant.useType = 0;
            Constant.configCategory = 0;
        } else if (TextUtils.equals("00010002", productKey)) {
            Constant.useType = 1;
            Constant.configCategory = 1;
            modelName ="通用柜机";
            modelId = "2480e2de-5b6b-45c4-a023-765c29b6b09f";
        } else if (TextUtils.equals("00010004", productKey)) {
            Constant.useType = 1;
            modelName ="多联机";
            modelId = "e493f989-3c53-4c1f-8b22-ac372558c00e";
        } else if (TextUtils.equals("00010005", productKey)) {
            Constant.useType = 1;
            Constant.configCategory = 10;
            modelName ="空气源热泵";
            modelId = "m_00010005_1";
        }

        // A model name reported by the device always wins over the branch default. Example: key
        // 00010002 with model "X" stores the branch's id but the name "X".
        modelName = currentClickDevice.getModel() != null ? currentClickDevice.getModel() : modelName;

        SpHelper.getInstance().putStringValue("config_model_id", modelId);
        SpHelper.getInstance().putStringValue("config_model_name", modelName);

        // Fills the bean created in connectBle with the device identity before it is serialized
        // into the bundle.
        bleScanBean.setMac(currentClickDevice.getMac());
        bleScanBean.setPasscode(currentClickDevice.getPassCode());
        bleScanBean.setVer(currentClickDevice.getVer());

        Bundle bundle = new Bundle();
        bundle.putString("from", "scanDevice");
        bundle.putString("deviceId", currentClickDevice.getDeviceId());
        bundle.putSerializable("bleScanBean", bleScanBean);

        int hardwareType;
        // Hardware type 6 is used for ver 1 or product key 00010005. Every other device gets 999,
        // and only then is its MAC added to the bundle.
        if (isVer1 || TextUtils.equals(currentClickDevice.getProductKey(), "00010005")) {
            hardwareType = 6;
        } else {
            hardwareType = 999;
            bundle.putString("mac", currentClickDevice.getMac());
        }

        SpHelper.getInstance().putIntValue ("config_hardware_type", hardwareType);
        AuxRouter.toAuxActivity (InputWifiFragment.class, bundle);
        // Flagged on BleManager only after the navigation call has been issued.
        BleManager.getInstance().setConfigState(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending watchdog so it cannot call onBleControlFailed after the fragment is
        // destroyed.
        if (bleConnectDisposable != null && !bleConnectDisposable.isDisposed())
        {
            bleConnectDisposable.dispose();
            bleConnectDisposable = null;
        }
    }

    private void onBleControlSuccess() {
        // Runs on the UI thread, so it can be called from BLE or network callbacks. Clears the
        // list and posts state 2 after cancelling the watchdog.
        MainLooper.runOnUiThread(() -> {

            viewModel.hideLoadingAnimate();

            if (bleConnectDisposable != null && !bleConnectDisposable.isDisposed())
            {
                Finelog.i("ble 蓝牙闪控成功，结束倒计时");
                bleConnectDisposable.dispose();
                bleConnectDisposable = null;
            }

            viewModel.deviceListLiveData.postValue(new ArrayList<>());

            viewModel.stateLiveData.postValue(2);
        });
    }

    /**
     * The watchdog is disposed on the calling thread. The dialog is shown only while the fragment
     * is still added, and its confirm action clears the list, posts state 2 and starts scanBle.
     */
    private void onBleControlFailed() {

        if (bleConnectDisposable != null && !bleConnectDisposable.isDisposed())
        {
            bleConnectDisposable.dispose();
            bleConnectDisposable = null;
        }

        // The isAdded check happens when the failure is reported, not when the posted runnable
        // runs, so requireContext still relies on the fragment being attached at that later point.
        if (isAdded())
        {
            MainLooper.runOnUiThread (() -> {
                viewModel.hideLoadingAnimate();
                BleManager.getInstance().disconnectBle();

                new CancelConfirmDialog(requireContext())
                    .setContent(getString(R.string.connect_failed_confirm_to_scan))
                    .setConfirm(getString(R.string.confirm), () -> {
                        viewModel.deviceListLiveData.postValue(new ArrayList<>());
                        viewModel.stateLiveData.postValue(2);
                        viewModel.scanBle();
                    })
                    .onlyShowConfirm()
                    .show();
            });
        }

    }

    /**
     * Provisioning path for versions other than 1. The MAC is uppercased in place. Transport is 2
     * for cloud-bound, 5 for pure, otherwise 1. There is no progress dialog or lifecycle binding.
     * On success the server's did/deviceId replace the local ones and provisioning starts with
     * isVer1 false.
     */
    private void onlyBindBleComboDevice() {
        currentClickDevice.setMac(currentClickDevice.getMac().toUpperCase());
        if (currentClickDevice.isCloudBind()){
            currentClickDevice.setTransport(2);
        }else if(currentClickDevice.isPure()){
            currentClickDevice.setTransport(5);
        }else {
            currentClickDevice.setTransport(1);
        }

        Finelog.e("bindBleComboDevice " + currentClickDevice.getProductKey());

        AuxApi.getApi ().bindBleComboDevice(currentClickDevice)
            .compose(ComposeHelper.response(null, new OnToastDataFail() {
                @Override
                public void onFail(String msg) {
                    super.onFail(msg);
                    onBleControlFailed();
                }
            }))
            .subscribe(bleBindRsp -> {
                currentClickDevice.setDid(bleBindRsp.getDid());
                currentClickDevice.setDeviceId(bleBindRsp.getDeviceId());
                startBleConfig(currentClickDevice.getVer() == 1, currentClickDevice.getProductKey());
            }, e -> {
                Finelog.d("难道在这");
                onBleControlFailed();
            });
    }

    /**
     * Control path. It uses the same transport rule as onlyBindBleComboDevice, but shows a
     * progress dialog and is bound to the activity lifecycle. Loading and the watchdog end before
     * the device list is fetched.
     */
    private void bindBleComboDevice() {
        currentClickDevice.setMac(currentClickDevice.getMac().toUpperCase());
        if (currentClickDevice.isCloudBind()){
            currentClickDevice.setTransport(2);
        }else if(currentClickDevice.isPure()){
            currentClickDevice.setTransport(5);
        }else {
            currentClickDevice.setTransport(1);
        }

        AuxApi.getApi().bindBleComboDevice(currentClickDevice)
            .compose(RxLife.with(requireActivity()).bindToLifecycle())
            .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail(){
                @Override
                public void onFail(String msg) {
                    super.onFail(msg);
                    Finelog.d("是否在这");
                    onBleControlFailed();
                }
            }))
            .subscribe(bleBindRsp -> {

                    onBleControlSuccess();

                    currentClickDevice.setDid(bleBindRsp.getDid());
                    currentClickDevice.setDeviceId(bleBindRsp.getDeviceId());
                    // The transport chosen above is passed on so the matched server device carries
                    // the same value.
                    requestDeviceList(currentClickDevice.getTransport());
            }, e -> {
                Finelog.d("难道在这");

                onBleControlFailed();
            });
    }

    private void requestDeviceList(int transport) {
        // Looks up the tapped MAC case-insensitively in the bound-device list, and the first match
        // wins. A single device opens ControlFragmentV2 with type 1. Otherwise it becomes the
        // application's current device and SubDeviceControlActivity opens. A null list, no match
        // or an error falls back to goControlPage.
        AuxApi.getApi().getBindDevices1 (Constant.isGetDeviceStatus)
            .compose(ComposeHelper.response(null, null))
            .map(new NetDevice2VDeviceTrans())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread ())
            .subscribe(devices -> {
                Finelog.d(devices);
                if (devices != null) {
                    for (VDevice device: devices) {
                        if (device.getMac().equalsIgnoreCase(currentClickDevice.getMac())) {
                            vDevice = device;

                            vDevice.netDevice.setTransport(transport);
                            Bundle bundle = new Bundle();
                            bundle.putString("mac", currentClickDevice.getMac());
                            bundle.putInt("address", 1);
                            bundle.putString("from", "scanDevice");
                            if (device.isSingle()) {
                                bundle.putInt("type", 1);
                                AuxRouter.toAuxActivity(ControlFragmentV2.class, bundle);
                            } else {
                                MyApplication.getInstance().setCurrDevice(vDevice.getAuxACDevice());
                                MyIntent.buildIntent(SubDeviceControlActivity.class).put(bundle).start();
                            }
                            return;
                        }
                    }

                    // 没有找到匹配的设备时，直接进入控制页面
                    goControlPage();
                } else {
                    goControlPage();
                }
            }, exception -> {
                goControlPage();
            });
    }

    private void goControlPage() {
        // Builds a local device from the tap data alone, with the MAC lowercased and online false.
        // useType is 0 only for product key 00010001 (00010003 gives 1), and suit type is 1 only
        // for 00010004. The device is registered and subscribed before the control page opens.
        VDevice vDevice = new VDevice(currentClickDevice.getMac());
        BindDevice netDevice = new BindDevice ();
        netDevice.setAlias (currentClickDevice.getAlias());
        netDevice.setDeviceId (currentClickDevice.getDeviceId());
        netDevice.setSource (1);
        netDevice.setDid (currentClickDevice.getDid());
        netDevice.setThirdDid (currentClickDevice.getThirdDid());
        netDevice.setTransport(currentClickDevice.getTransport());
        netDevice.setMac (currentClickDevice.getMac().toLowerCase ());
        netDevice.setProductKey (currentClickDevice.getProductKey ());
        netDevice.setPassword(currentClickDevice.getPassCode ());
        netDevice.setOnline (false);
        netDevice.useType = !TextUtils.equals(currentClickDevice.getProductKey(),"00010001") ? 1 : 0;
        netDevice.setSuitType(TextUtils.equals(currentClickDevice.getProductKey(), "00010004") ? 1 : 0);

        vDevice.setNetDevice (netDevice);
        NetDevice2VDeviceTrans.createAUXACDevice(vDevice);
        VDeviceManager.addVDevice (vDevice);
        Finelog.d ("订阅设备 ：" + vDevice.getMac());
        AUXACNetwork.getInstance ().subscribeDevice (vDevice.getAuxACDevice ());

        Bundle bundle = new Bundle();
        bundle.putString("mac", currentClickDevice.getMac());
        bundle.putInt("address", 1);
        bundle.putInt("type", 1);
        bundle.putString("from", "scanDevice");
        AuxRouter.toAuxActivity(ControlFragmentV2.class, bundle);
    }

    public void tryBleConnect() {

        // If Bluetooth is off, the system enable request is launched and connectBle runs later
        // from bleLauncher on RESULT_OK. Otherwise it connects at once.
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();

        // 判断是否打开蓝牙
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            bleLauncher.launch(enableBtIntent);
        } else {
            connectBle ();
        }
    }

    /**
     * Sticky, so a list posted before registration is still delivered, on the main thread. A
     * non-empty list is removed from the sticky store and shown with state 3; an empty list is
     * ignored and stays sticky.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onScanDeviceUpdate(List<BleBindBean.Show> deviceList) {

        Finelog.i("onScanDeviceUpdate" + deviceList.size());
        if (deviceList.size() > 0)
        {
            FineEventBus.remoteSticky(deviceList);
            viewModel.stateLiveData.postValue(3);
            viewModel.deviceListLiveData.setValue(deviceList);
        }
    }
}
