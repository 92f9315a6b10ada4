/*
 * Runs a Bluetooth provisioning page. It shows a web guide, gets scan permission and has Bluetooth
 * turned on, then scans for an unbound device whose product key is one of four fixed values. It
 * connects to and binds that device, then opens the Wi-Fi input page, the success page or the
 * not-found page. Control runs from onResume through tryBleScan, validateBLEEnabled and scanBle to
 * onDeviceFound and connectBle, then through the BleResultCallBack methods. The flag bleConnecting
 * and the bean bleScanBean carry state across these callbacks. A failed connect or bind clears the
 * flag and starts again at tryBleScan.
 */
package com.obvaren.config.fragment;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormelor.AuxApp;
import com.dormelor.finefragment.anno.EventEnable;
import com.dormelor.postcard.MainLooper;
import com.dormelor.utils.SpHelper;
import com.elrorel.app.Constant;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.dialog.CancelConfirmDialog;
import com.elrorel.event.BleStateChangeEvent;
import com.elrorel.event.CloseBleConfigPageEvent;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnDataFail;
import com.elrorel.model.BleScanBean;
import com.elrorel.permission.AuxPermissionManager;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.auxacnetwork.bean.BleBindBean;
import com.elrorel.smarthome.auxacnetwork.bluetooth.BleManager;
import com.elrorel.smarthome.auxacnetwork.bluetooth.BleResultCallBack;
import com.elrorel.smarthome.auxacnetwork.bluetooth.BleScanManager;
import com.obvaren.config.R;
import com.obvaren.config.callback.AndroidInterface;
import com.obvaren.config.databinding.FragmentApConfigGuideBinding;
import com.obvaren.config.fragment.wifi.InputWifiFragment;
import com.elrorel.smarthome.receiver.BleStateChangedReceiver;
import com.obvaren.config.util.BleUtil;
import com.obvaren.config.viewmodel.BleConfigGuideViewModel;
import com.obvaren.config.viewmodel.OneKeyConfigViewModel;
import com.bumptech.glide.Glide;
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

@EventEnable
public class BleConfigFragment extends BaseAuxPage<BleConfigGuideViewModel, FragmentApConfigGuideBinding>
        implements AndroidInterface.OnShowCallback {
    /**
     * A new receiver is created and registered on each onResume and unregistered in onPause, so
     * the two calls stay paired.
     */
    private BleStateChangedReceiver bleStateChangedReceiver;
    /**
     * Is true only until the first onResume. That resume always runs tryBleScan, so the permission
     * prompt appears even when nothing is granted. Later resumes rescan only when permission and
     * Bluetooth are already available.
     */
    private boolean firstVisit = true;
    /**
     * Set once in onCreate from the arguments. Only decides whether onViewCreated shows the
     * power-cycle dialog.
     */
    private boolean isBleV1ConfigFailed; // 是否是老蓝牙设备跳转过来的
    /**
     * Handle for the 90-second not-found timer. It is replaced on every scanBle and disposed in
     * onDestroy.
     */
    private Disposable scanCountdownDisposable;
    /**
     * Guard against a second connect while one is running. connectBle sets it. A failed connect or
     * a failed bind clears it.
     */
    private boolean bleConnecting;
    /**
     * Built fresh on each connectBle. Stays null if the timer fires before any device was found,
     * so the not-found page can receive null.
     */
    private BleScanBean bleScanBean;
    private AgentWeb mAgentWeb;

    /**
     * Serves both the settings page opened after a refused permission and the system request to
     * enable Bluetooth. Work after returning comes from onResume and onBleAdapterChanged, not from
     * this callback.
     */
    ActivityResultLauncher<Intent> launcher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> result.getResultCode());

    @Override
    protected int getLayout() {
        return R.layout.fragment_ap_config_guide;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel.init();
        // 配网失败后，重新进入蓝牙配网
        if (getArguments() != null) {
            String from = getArguments().getString("from", "");
            int bleVer = getArguments().getInt("bleVer", 0);
            // For example, from "configFailed" with bleVer 1 gives true, and bleVer 2 gives false.
            // A missing "from" reads as "", which also gives false.
            isBleV1ConfigFailed = from.equals("configFailed") && bleVer == 1;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindingView.btnIrReset.setOnClickListener(v -> OneKeyConfigViewModel.sendResetEz(1));
        initConfigGuideView();//加载配网指引页面
        // Plays the scanning GIF in the scan image view.
        Glide.with(requireContext()).asGif().load(com.elrorel.widget.R.drawable.ic_scan_device).into(bindingView.ivScan);

        // 老蓝牙设备配网失败后，提示重新上电
        if (isBleV1ConfigFailed) {
            // The dialog has only a confirm button and its action is empty, so tapping it just
            // closes the dialog.
            new CancelConfirmDialog(requireActivity())
                    .setTitle("配网提示")
                    .setContent("为提高配网成功率，建议断开设备电源，重新上电后再进行配网")
                    .setConfirm("知道了", () -> {
                    })
                    .onlyShowConfirm()
                    .show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }

        bleStateChangedReceiver = new BleStateChangedReceiver();
        IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        requireActivity().registerReceiver(bleStateChangedReceiver, intentFilter);
        // Updates the permission/Bluetooth view before any scan starts, so the view matches the
        // current state even while the permission dialog is open.
        updateBleView();
        //每次首次进入页面需要重新扫描一次ble，第二次后，根据是ble是否开启，是否有权限进攻扫描
        if (firstVisit) {
            firstVisit = false;
            tryBleScan();
        } else {
            if (BleUtil.hasBlePermission() && BleUtil.isBleEnabled()) {
                tryBleScan();
            }
        }
    }

    @Override
    protected void onBackCalled() {
        // Drops the BLE link and the pending delayed startScan before closing the activity, so
        // neither outlives the page.
        BleManager.getInstance().disconnectBle();
        MainLooper.removePendingPost();
        requireActivity().finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        // Stopping the scan and clearing pending posts also cancels a startScan still waiting out
        // its 5-second delay. Without this, scanning could begin while the page is paused.
        requireActivity().unregisterReceiver(bleStateChangedReceiver);

        BleScanManager.getInstance().stopScan();
        MainLooper.removePendingPost();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        // Disposing the timer stops it from opening the not-found page and finishing the activity
        // after destroy.
        if (scanCountdownDisposable != null && !scanCountdownDisposable.isDisposed()) {
            scanCountdownDisposable.dispose();
        }
        // Clears the listener on the BleManager singleton so its callbacks no longer reach this
        // fragment.
        BleManager.getInstance().setBleListener(null);
    }

    private void initConfigGuideView() {
        // The web guide is built only once per fragment instance. Later calls keep the existing
        // AgentWeb.
        if (mAgentWeb == null) {
            AgentWeb.PreAgentWeb build = AgentWeb.with(this)//加载fragment 一定要传入 this
                    .setAgentWebParent(bindingView.layoutWebview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                    .useDefaultIndicator(Constant.progressBarColor, Constant.progressBarHeight)
                    .setWebViewClient(new WebViewClient())
                    .setWebChromeClient(new WebChromeClient())
                    .setSecurityType(AgentWeb.SecurityType.DEFAULT_CHECK)
                    .createAgentWeb();
            // Gives the page's JavaScript an object named "AndroidInterface". Its onShow callback
            // toggles the IR reset button.
            build.get().getJsInterfaceHolder().addJavaObject("AndroidInterface", new AndroidInterface(this));
            // The guide URL is chosen by the current value of Constant.configCategory.
            mAgentWeb = build.go(viewModel.getConfigGuideUrl(Constant.configCategory));
        }
    }

    /**
     * 如果扫描90s后不能连接蓝牙，跳转未发现设备页面
     */
    private void intiScanCountdown() {
        // Disposing any earlier timer means each scanBle restarts the 90-second window instead of
        // adding a second timer.
        if (scanCountdownDisposable != null && !scanCountdownDisposable.isDisposed()) {
            scanCountdownDisposable.dispose();
        }
        scanCountdownDisposable = Observable.timer(90, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // The fragment's own arguments are reused, so the extras this page was opened
                    // with reach the next page too.
                    Bundle bundle = getArguments() != null ? getArguments() : new Bundle();
                    bundle.putBoolean("fromBleConfig", true);
                    bundle.putSerializable("bleScanBean", bleScanBean);
                    AuxRouter.toAuxActivity(NotFindConfigDeviceFragment.class, bundle);
                    requireActivity().finish();
                });
    }

    private void updateBleView() {
        // Maps the current state onto the three view states: 0 means no permission, 1 means
        // Bluetooth is off, 2 means ready to scan.
        if (!BleUtil.hasBlePermission()) {
            updatePermissionView(0);
        } else if (!BleUtil.isBleEnabled()) {
            updatePermissionView(1);
        } else {
            updatePermissionView(2);
        }
    }

    private void tryBleScan() {
        String permissionDescription;
        String permissionTip;
        String refuseScanBleDescription;
        String[] permission;
        // Android 12 (API S) and later need BLUETOOTH_SCAN and BLUETOOTH_CONNECT. Earlier versions
        // need fine location before BLE scan results are delivered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permission = new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
            permissionDescription = getString(R.string.description_ble_permission);
            permissionTip = getString(R.string.prompt_content_permission_ble_scan);
            refuseScanBleDescription = getString(R.string.common_refuse_ble_permission_scan_ble);
        } else {
            permission = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
            permissionDescription = getString(R.string.description_location_permission);
            permissionTip = getString(R.string.prompt_content_permission_ble_scan);
            refuseScanBleDescription = getString(R.string.common_refuse_location_permission_scan_ble);
        }
        // A grant continues in validateBLEEnabled. A refusal shows the settings dialog and opens
        // the settings page through the shared launcher.
        new AuxPermissionManager(this)
                .setPermission(permission)
                .setDescriptionDialog(permissionDescription, permissionTip)
                .setActionGrant(this::validateBLEEnabled)
                .setForwardSettingDialog(refuseScanBleDescription)
                .setForwardSettingLauncher(launcher)
                .requestPermission();
    }

    public void validateBLEEnabled() {
        BluetoothAdapter bluetoothAdapter = ((BluetoothManager) AuxApp.getApp().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // If Bluetooth is off (or the phone has none), the system enable prompt is shown instead of
        // scanning. Scanning then starts from onBleAdapterChanged once the state becomes STATE_ON.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            launcher.launch(enableBtIntent);
        } else {
            scanBle();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleAdapterChanged(BleStateChangeEvent event) {
        Finelog.i(simpleName + "监听到蓝牙状态改变，state : " + event.getState());
        // STATE_ON starts a scan only when permission is already held. Any other state stops the
        // scan. The view is refreshed in every case.
        if (event.getState() == BluetoothAdapter.STATE_ON) {
            // BluetoothAdapter.STATE_ON
            if (BleUtil.hasBlePermission()) {
                scanBle();
            }
        } else if (event.getState() != BluetoothAdapter.STATE_ON) {
            BleScanManager.getInstance().stopScan();
        }
        updateBleView();
    }

    private void updatePermissionView(int state) {
        Finelog.e("ApGuideViewModel", "showWifiSate=" + state);
        if (state == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                bindingView.tvWifiTip.setText(getString(R.string.authorise_ble_to_search_device));
            } else {
                bindingView.tvWifiTip.setText(getString(R.string.authorise_location_to_search_device));
            }
            showScanView(false);
            bindingView.btnWifiOpen.setText(getString(R.string.now_authorise));
            // In the no-permission state the button runs the permission flow again.
            bindingView.btnWifiOpen.setOnClickListener(view -> tryBleScan());
        } else if (state == 1) {
            showScanView(false);
            bindingView.tvWifiTip.setText("未开启蓝牙开关，无法扫描添加智能设备");
            bindingView.btnWifiOpen.setText("开启蓝牙");
            // In the Bluetooth-off state the button asks the system to turn Bluetooth on, or scans
            // if it is already on.
            bindingView.btnWifiOpen.setOnClickListener(view -> validateBLEEnabled());
        } else if (state == 2) {
            showScanView(true);
        }
    }

    private void showScanView(boolean showScan) {
        // The scan layout and the tip layout are never both visible.
        bindingView.layoutBlueScan.setVisibility(showScan ? View.VISIBLE : View.GONE);
        bindingView.layoutWifiTip.setVisibility(showScan ? View.GONE : View.VISIBLE);
    }

    public void scanBle() {
        // Each call re-registers onDeviceFound as the callback for scan results.
        BleScanManager.getInstance().init(AuxApp.getApp(), this::onDeviceFound);
        // The scan starts 5000 ms after this call. onPause and onBackCalled remove it if it has
        // not run yet.
        MainLooper.runOnUiThread(5000, () -> {
            BleScanManager.getInstance().startScan();
        });
        // The countdown starts now, not when scanning starts. That leaves about 90 - 5 = 85
        // seconds of real scanning before the not-found page opens.
        intiScanCountdown();
    }

    // 匹配productKey成功后，停止扫描
    private void onDeviceFound(BleBindBean.Request bleBindBean) {
        // Accepts only devices that are not yet bound and whose product key equals one of these
        // four strings. Every other device is ignored and scanning goes on.
        if (!bleBindBean.isBleBind()
                && ("00010001".equals(bleBindBean.getProductKey())
                || "00010002".equals(bleBindBean.getProductKey())
                || "00010004".equals(bleBindBean.getProductKey())
                || "00010005".equals(bleBindBean.getProductKey()))) {
            Finelog.i("onDeviceFound " + bleBindBean.getDeviceName());
            // An empty Constant.configProductKey accepts any of the four keys. Otherwise the key
            // must match exactly. For example, with "00010002" configured, a device reporting
            // "00010004" is skipped and the scan keeps running.
            if (TextUtils.isEmpty(Constant.configProductKey)
                    || TextUtils.equals(Constant.configProductKey, bleBindBean.getProductKey())) {
                BleScanManager.getInstance().stopScan();//扫描到设备后，停止扫描
                // Scanning stops at the first match, and connectBle is run on the UI thread.
                MainLooper.runOnUiThread(() -> connectBle(bleBindBean));
            }
        }
    }

    // 连接蓝牙并绑定
    private void connectBle(BleBindBean.Request bleBindBean) {

        // 如果正在连接，不再连接
        if (bleConnecting) {
            return;
        }
        BleManager.getInstance().init(AuxApp.getApp());
        bleConnecting = true;
        // Each attempt starts a new bean, seeded with the advertised raw data keyed by the current
        // time in milliseconds. LinkedHashMap keeps the entries in insertion order.
        bleScanBean = new BleScanBean();
        Map<Long, String> rawDataMap = new LinkedHashMap<>();
        rawDataMap.put(System.currentTimeMillis(), bleBindBean.getRaw());
        bleScanBean.setRawDataMap(rawDataMap);
        // 连接蓝牙设备
        BleManager.getInstance().connectBle(bleBindBean.getMac(), bleBindBean.getPassCode(), bleBindBean.getThirdDid(), bleBindBean.getVer(), false);
        // The listener is set right after the connect call and replaces any listener from an
        // earlier attempt.
        BleManager.getInstance().setBleListener(new BleResultCallBack() {
            @Override
            public void onConnectionStateChange(int status, int newState) {
                super.onConnectionStateChange(status, newState);
                bleScanBean.setMac(bleBindBean.getMac());
                bleScanBean.setVer(bleBindBean.getVer());
                // Only newState 2 is stored as it is. Every other state is recorded as -1.
                if (newState == 2) {
                    bleScanBean.setConnectionState(newState);
                } else {
                    bleScanBean.setConnectionState(-1);
                }
            }

            @Override
            public void onConnectResult(boolean isConnected) {
                super.onConnectResult(isConnected);
                // On a lost connection the guard and fail reason are reset. If the fragment is
                // still attached, the whole flow restarts from the permission check.
                if (!isConnected) {
                    bleConnecting = false;
                    bleScanBean.setFailReason("连接断开");
                    if (isAdded()) {
                        MainLooper.runOnUiThread(() -> tryBleScan());
                    }
                }
            }

            @Override
            public void onBleBindResult(boolean bindSuccess, String passCode, String deviceId) {
                super.onBleBindResult(bindSuccess, passCode, deviceId);
                if (bindSuccess) {
                    bleBindBean.setPassCode(passCode);
                    bleBindBean.setDid(deviceId);
                    bleScanBean.setMac(bleBindBean.getMac());
                    bleScanBean.setPasscode(bleBindBean.getPassCode());
                    bleScanBean.setVer(bleBindBean.getVer());
                    bleScanBean.setThirdDid(bleBindBean.getThirdDid());
                    // Version 1 devices go straight to the Wi-Fi input page with the bean. Every
                    // other version is first bound through the server in bindBleComboDevice.
                    if (bleBindBean.getVer() == 1) {
                        Bundle bundle = getArguments() != null ? getArguments() : new Bundle();
                        bundle.putBoolean("fromBleConfig", true);
                        bundle.putBoolean("isBleConnected", true);
                        bundle.putSerializable("bleScanBean", bleScanBean);
                        AuxRouter.toAuxActivity(InputWifiFragment.class, bundle);
                        requireActivity().finish();
                    } else {
                        bindBleComboDevice(bleBindBean);
                    }
                }
            }

            @Override
            public void onReceiveRawData(String rawData) {
                // This method and the two after it log each exchange in the bean's map, keyed by
                // time. A null or empty map is replaced by a new one first.
                Map<Long, String> rawDataMap = bleScanBean.getRawDataMap();
                if (rawDataMap == null || rawDataMap.size() == 0) {
                    rawDataMap = new LinkedHashMap<>();
                }
                rawDataMap.put(System.currentTimeMillis(), rawData);
                bleScanBean.setRawDataMap(rawDataMap);
            }

            @Override
            public void onSendRawData(String rawData) {
                Map<Long, String> rawDataMap = bleScanBean.getRawDataMap();
                if (rawDataMap == null || rawDataMap.size() == 0) {
                    rawDataMap = new LinkedHashMap<>();
                }
                rawDataMap.put(System.currentTimeMillis(), rawData);
                bleScanBean.setRawDataMap(rawDataMap);
            }

            @Override
            public void onGetSessKey(String sessKey) {
                Map<Long, String> rawDataMap = bleScanBean.getRawDataMap();
                if (rawDataMap == null || rawDataMap.size() == 0) {
                    rawDataMap = new LinkedHashMap<>();
                }
                // The session key is stored under a time one second before its receipt. Its place
                // in the map still follows insertion order, because the map is a LinkedHashMap.
                rawDataMap.put(System.currentTimeMillis() - 1000, sessKey);
                bleScanBean.setRawDataMap(rawDataMap);
            }
        });
    }

    private void bindBleComboDevice(BleBindBean.Request request) {
        // The MAC is sent in upper case. The server request is built by filling in transport and
        // model id.
        request.setMac(request.getMac().toUpperCase());
        // Transport is chosen as follows. A cloud bind uses 2, with the model id saved under
        // "config_model_id". A local bind uses 5 when pure and 1 otherwise.
        if (request.isCloudBind()) {
            request.setTransport(2);
            request.setModelId(SpHelper.getInstance().getStringValue("config_model_id"));
        } else {
            if (request.isPure()) {
                request.setTransport(5);
            } else {
                request.setTransport(1);
            }
        }
        AuxApi.getApi().bindBleComboDevice(request)
                .compose(ComposeHelper.response(null, new OnDataFail() {
                    @Override
                    public void onFail(String msg) {
                        // ComposeHelper.response reports a failed bind here and passes nothing on.
                        bleConnecting = false;
                        bleScanBean.setFailReason("绑定失败");
                        if (isAdded()) {
                            tryBleScan();
                        }
                    }
                }))
                .subscribe(bleBindDeviceInfoBean -> {
                    // The response can arrive after the fragment is detached. requireActivity
                    // would then throw, so that case returns early.
                    if (!isAdded()) {
                        return;
                    }
                    Bundle bundle = getArguments() == null ? new Bundle() : getArguments();
                    // A cloud bind ends at the success page with mac, alias and deviceId. Any
                    // other bind goes to Wi-Fi input with the deviceId and the scan bean.
                    if (request.isCloudBind()) {// 如果是蓝牙云配绑定，跳转配网成功页面
                        bundle.putString("mac", bleBindDeviceInfoBean.getMac());
                        bundle.putString("alias", bleBindDeviceInfoBean.getAlias());
                        bundle.putString("deviceId", bleBindDeviceInfoBean.getDeviceId());
                        AuxRouter.toAuxFineActivity(ConfigSuccessFragment.class, bundle);
                    } else {
                        bundle.putString("deviceId", bleBindDeviceInfoBean.getDeviceId());
                        bundle.putBoolean("fromBleConfig", true);//蓝牙绑定完成，跳转到选择wifi界面，不需要再重新绑定
                        bundle.putBoolean("isBleConnected", true);//蓝牙绑定完成，跳转到选择wifi界面，不需要再重新绑定
                        bundle.putSerializable("bleScanBean", bleScanBean);
                        AuxRouter.toAuxActivity(InputWifiFragment.class, bundle);
                    }
                    requireActivity().finish();
                }, throwable -> {
                });
    }
    
    @Subscribe
    public void Subscribe(CloseBleConfigPageEvent event) {
        requireActivity().finish();
    }

    @Override
    public void onShow(boolean flag) {
        // The view change is posted to the UI thread because the page's JavaScript can call this
        // from another thread.
        requireActivity().runOnUiThread(() -> bindingView.btnIrReset.setVisibility(flag ? View.VISIBLE : View.GONE));
    }

    @Override
    protected boolean handleBackCallBack() {
        return true;
    }

}
