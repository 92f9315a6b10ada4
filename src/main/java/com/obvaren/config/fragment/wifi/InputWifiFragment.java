/*
 * Collects the SSID and password of the Wi-Fi network a device will join, then hands off to one of
 * several configuration flows. Wi-Fi state from the WifiScanFragment base arrives through two
 * LiveData observers set in onCreate: onWifiSsidUpdate fills the name and any cached password, and
 * updateViewByWifiScan checks band, name and password to set the next button, and may offer a
 * switch to a 2.4GHz sibling network through tryConnectAP. A next click passes a fast-click guard,
 * a Bluetooth permission check and ValidateBLEManger, which is given goNext. goNext and
 * showConfigDialog validate the input before gotoConfig stores it and picks a route from the
 * arguments and configHardwareType. A network request made for switching is held in
 * apNetworkCallback and released on destroy or before a new request.
 */
package com.obvaren.config.fragment.wifi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.MacAddress;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.dormelor.device.MyToast;
import com.dormelor.event.FineEventBus;
import com.dormelor.utils.FineNetUtils;
import com.dormelor.utils.SpHelper;
import com.elrorel.AuxBaseApplication;
import com.elrorel.app.Constant;
import com.elrorel.dialog.CancelConfirmDialog;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.event.CloseWifiPageEvent;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.model.BleScanBean;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.permission.AuxPermissionManager;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.auxacnetwork.bluetooth.BleManager;
import com.elrorel.utils.FastClickUtil;
import com.elrorel.viewmodel.UserInfoViewModel;
import com.obvaren.config.R;
import com.obvaren.config.databinding.InputWifiFragmentBinding;
import com.obvaren.config.fragment.ApConfigGuideFragment;
import com.obvaren.config.fragment.OneKeyConfigFragment;
import com.obvaren.config.fragment.SoftApConfigFragment;
import com.obvaren.config.manager.BleConfigManager;
import com.obvaren.config.manager.ValidateBLEManger;
import com.obvaren.config.manager.WiFiCacheManager;
import com.obvaren.config.util.Str2MD5;

import org.greenrobot.eventbus.Subscribe;

import zz.base.lib.log.Finelog;

/**
 * 填写AP的SSID和密码
 */
@TitlebarStyle("white")
public class InputWifiFragment extends WifiScanFragment {
    private UserInfoViewModel userInfoViewModel;
    /**
     * MD5 of SSID followed by password, computed in gotoConfig only for reconfiguration and
     * compared with the netHash argument.
     */
    private String currentHash;
    private ValidateBLEManger validateBLEManger;
    private BleConfigManager configManager;
    private BleScanBean bleScanBean;
    private CancelConfirmDialog choose24GWifiDialog;
    /**
     * Read from SpHelper key config_hardware_type with default 3; values 0 to 3 lead to the
     * one-key route and 4 to the soft AP route in gotoConfig.
     */
    private int configHardwareType;
    /**
     * Holds the origin extra returned by the soft AP screen; once it equals apConfig, later soft
     * AP attempts open ApConfigGuideFragment instead.
     */
    private String origin;
    /**
     * Handed to the permission manager for its settings dialog; the result is ignored, so the
     * permission flow does not resume when the user comes back.
     */
    private final ActivityResultLauncher<Intent> forwardToSettingsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
            }
    );
    /**
     * Result of the SoftApConfigFragment launch: only an OK result with a non-empty origin extra
     * updates origin, anything else leaves it unchanged.
     */
    private final ActivityResultLauncher<Intent> toApConfigLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK && null != result.getData()) {
                    String stringExtra = result.getData().getStringExtra("origin");
                    if (!TextUtils.isEmpty(stringExtra)) {
                        origin = stringExtra;
                    }
                }
            }
    );
    /**
     * Read from the arguments; when true, back press disconnects Bluetooth, goBack asks for
     * confirmation and gotoConfig takes the Bluetooth branch.
     */
    boolean fromBleConfig = false;
    /**
     * True for hardware types 0 to 3; in that case a network seen on both bands is still rejected
     * by updateViewByWifiScan.
     */
    private boolean isOneKeyConfig = false;
    /**
     * Set when the user cancels the 2.4GHz switch dialog; it is never reset, so the dialog stays
     * hidden afterwards.
     */
    private boolean hasCancelChoose24GDialog = false;
    /**
     * True when the from argument equals againConfig; enables the unchanged-credentials check and
     * the reconfiguration branch in gotoConfig.
     */
    private boolean againConfig = false;
    private String mac = null;
    /**
     * Callback of the current requestNetwork call in connectApHighApi; non-null means a request is
     * outstanding and the process may be bound to its network, which releaseApNetwork undoes.
     */
    private ConnectivityManager.NetworkCallback apNetworkCallback;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Created in onAttach so it exists before any click; ValidateBLEManger is given goNext as
        // the step to run.
        validateBLEManger = new ValidateBLEManger(this, this::goNext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application must be an AuxBaseApplication, as the cast has no check.
        AuxBaseApplication app = (AuxBaseApplication) requireActivity().getApplication();
        userInfoViewModel = app.getUserInfoViewModel();
        // SSID changes and scan results from the base class drive the two view-update methods
        // below.
        wifiSsidLiveData.observe(this, this::onWifiSsidUpdate);
        wifiScanUpdateLiveData.observe(this, this::updateViewByWifiScan);
        if (getArguments() != null) {
            fromBleConfig = getArguments().getBoolean("fromBleConfig", false);
            bleScanBean = (BleScanBean) getArguments().getSerializable("bleScanBean");
            againConfig = TextUtils.equals(getArguments().getString("from"), "againConfig");
        }
        // With no stored value the type defaults to 3, which counts as a one-key type.
        configHardwareType = SpHelper.getInstance().getIntValue("config_hardware_type", 3);
        isOneKeyConfig = configHardwareType == 3 ||
                configHardwareType == 0 ||
                configHardwareType == 1 ||
                configHardwareType == 2;
        // Only in the Bluetooth flow: back press disconnects Bluetooth and finishes the activity
        // directly, and the callback is tied to this fragment's lifecycle.
        if (fromBleConfig) {
            // 使用 OnBackPressedCallback 拦截返回事件
            OnBackPressedCallback callback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    BleManager.getInstance().disconnectBle();
                    requireActivity().finish();
                }
            };
            requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
        }
        // Registered here and unregistered in onDestroy, so a CloseWifiPageEvent can finish the
        // host activity while the page exists.
        FineEventBus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FineEventBus.unregister(this);
        // Drops any pending network request and process binding from connectApHighApi so they do
        // not outlive the page.
        releaseApNetwork();
    }

    /**
     * Unbinds the process from any network before unregistering the callback; exceptions are
     * logged and the field is cleared either way, so a second call returns at once.
     */
    private void releaseApNetwork() {
        if (apNetworkCallback == null) return;
        ConnectivityManager connectivityManager = (ConnectivityManager) requireContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            connectivityManager.bindProcessToNetwork(null);
            connectivityManager.unregisterNetworkCallback(apNetworkCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        apNetworkCallback = null;
    }

    @Subscribe
    public void Subscribe(CloseWifiPageEvent event) {
        Finelog.d("接收关闭wifi页事件");
        requireActivity().finish();
    }

    @Override
    protected void goBack() {
        super.goBack();
        if (Constant.isSoftAp || fromBleConfig || againConfig) {
            new CancelConfirmDialog(requireContext()).setContent(getString(R.string.confirm_exit_config))
                    .setConfirm(getString(R.string.reconfirm), () -> {
                        requireActivity().finish();
                    })
                    .show();
        } else {
            requireActivity().finish();
        }
    }

    @Override
    protected void onClickNext() {
        // The click is handled only when FastClickUtil.fastClick returns true.
        if (FastClickUtil.fastClick()) {
            checkBlePermission();
        }
    }

    private void checkBlePermission() {
        // From API 31 the Bluetooth scan and connect runtime permissions must be granted before
        // validation; older versions go straight to validation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            String[] permissionName = new String[]{
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT,
            };
            String descriptionTitle = getString(R.string.description_ble_permission);
            String descriptionContent = getString(R.string.prompt_content_permission_ble_scan);
            String forwardSettingText = getString(R.string.common_refuse_ble_permission_scan_ble);
            new AuxPermissionManager(this).setPermission(permissionName).setDescriptionDialog(descriptionTitle, descriptionContent).setActionGrant(() -> {
                // 蓝牙完全权限赋予
                validateBLEManger.validateBLE();
            }).setForwardSettingDialog(forwardSettingText).setForwardSettingLauncher(forwardToSettingsLauncher).requestPermission();
        } else {
            validateBLEManger.validateBLE();
        }
    }

    @Override
    protected void onLocationPermissionGranted() {
        super.onLocationPermissionGranted();
        // Location and weather are requested only when either stored coordinate is empty.
        String latitude = SpHelper.getInstance().getStringValue("latitude", "");
        String longitude = SpHelper.getInstance().getStringValue("longitude", "");
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            return;
        }
        userInfoViewModel.requestLocationAndWeather();
    }

    /**
     * Runs on each SSID change; ssid must not be null, as equals is called on it. A match with the
     * shown name returns early, so hint and cached password are not reapplied. An empty SSID shows
     * the no-Wi-Fi state and prompts for GPS if location is off, otherwise for Wi-Fi settings.
     */
    protected void onWifiSsidUpdate(String ssid) {
        String currentSsid = ((InputWifiFragmentBinding) bindingView).tvWifiName.getText().toString();
        Finelog.d(simpleName, "wifiSsidUpdate ssid:" + ssid + ", currentSsid:" + currentSsid);
        if (ssid.equals(currentSsid)) return;
        ((InputWifiFragmentBinding) bindingView).tvWifiName.setText(ssid);
        ((InputWifiFragmentBinding) bindingView).passwordPane.getEdit1().setHint(getString(R.string.input_wifi_pwd));
        ((InputWifiFragmentBinding) bindingView).passwordPane.getEdit1().setEnabled(true);
        if (TextUtils.isEmpty(ssid)) {
            updateNoWifiView();
            if (!FineNetUtils.isLocationEnabled(context)) {
                showGPSSettingDialog();
            } else {
                showWifiSettingDialog();
            }
        } else {
            updateWifiView();
            // -1 leaves the view as set above, 0 switches to the unencrypted view, any other value
            // may prefill the password.
            int encrypType = WiFiCacheManager.getInstance().isCurrentWifiEncrypted(context);
            if (encrypType == -1) {
                return;
            }
            if (encrypType == 0) {
                updateUnencryptedView();
                return;
            }
            String savePassword = WiFiCacheManager.getInstance().getWifiPassCode(ssid);
            // A cached password for this SSID is posted only while the base-class flag
            // hasCopyPassword is false.
            if (!TextUtils.isEmpty(savePassword) && !hasCopyPassword) {
                ((InputWifiFragmentBinding) bindingView).passwordPane.data.postValue(savePassword);
            }
        }
    }

    /**
     * Acts only on SSIDs ending in _5G: the base name drops those three characters, so Home_5G
     * gives Home, and the first other scanned SSID starting with it that reports 2.4GHz, such as
     * Home or Home_2.4G, is offered. The iteration order of wifiDataMap decides which match wins
     * when several exist.
     */
    private void checkAndPromptFor24GHzWifi(String currentSSID) {
        if (TextUtils.isEmpty(currentSSID)) return;
        if (!currentSSID.endsWith("_5G")) {
            return;
        }
        // 提取基础名称（去掉 "_5G" 部分）
        String baseName = currentSSID.substring(0, currentSSID.length() - 3); // 去掉 "_5G"

        // 查找匹配的 2.4GHz 热点
        for (String otherSSID : wifiDataMap.keySet()) {
            if (!otherSSID.startsWith(baseName) || otherSSID.equals(currentSSID))
                continue;
            WifiData wifiData2G = wifiDataMap.get(otherSSID);
            if (null == wifiData2G || !wifiData2G.isHas24GHz()) continue;
            // The dialog is rebuilt for the current networks unless it is showing. After the user
            // cancels it, it is never shown again for the life of this fragment.
            if (choose24GWifiDialog == null || !choose24GWifiDialog.isShowing()) {
                choose24GWifiDialog = new CancelConfirmDialog(requireContext());
                choose24GWifiDialog.setContent("当前选择的WiFi【" + currentSSID + "】暂不支持配网，请切换为【" + otherSSID + "】")
                        .setContentGravity(Gravity.CENTER_HORIZONTAL)
                        .setConfirm(getString(R.string.common_now_switch), () -> {
                            tryConnectAP(otherSSID, wifiData2G.getBssid());
                        })
                        .setCancel(getString(R.string.cancel), () -> hasCancelChoose24GDialog = true);
            }
            // Shown only while not already showing and never after a cancel; the return ends the
            // search at the first 2.4GHz match even when the dialog stays hidden.
            if (!choose24GWifiDialog.isShowing() && !hasCancelChoose24GDialog) {
                choose24GWifiDialog.show();
            }
            return;
        }
    }

    /**
     * Called on each scan update with the current SSID. Clears the password tip and checks for a
     * 2.4GHz switch, then, only when the SSID is in the scan map, applies checks in order:
     * repeated failures, band, name pattern, password. An SSID missing from the map leaves the
     * next button as it was.
     */
    private void updateViewByWifiScan(String ssid) {
        showWiFiPassTip(false);
        checkAndPromptFor24GHzWifi(ssid);
        // 检查 ssid 是否存在出现在集合中
        if (wifiDataMap.containsKey(ssid)) {
            WifiData wifiData = wifiDataMap.get(ssid);
            if (configHardwareType == 2) {
                // 该ssid配网失败次数过多时提示修改名称
                String key = "MX_CONFIG_FAILED&ssid:" + ssid;
                int count = SpHelper.getInstance().getIntValue(key);
                if (count >= 2) {
                    ((InputWifiFragmentBinding) bindingView).tvTip5G.setText("纯中文名称可能导致配网失败，请使用字母+数字命名");
                    showWifiNameTip(true);
                    return;
                }
            }
            if (null != wifiData) {
                boolean has24GHz = wifiData.isHas24GHz();
                boolean has5GHz = wifiData.isHas5GHz();
                Finelog.d("has24GHz: " + has24GHz + ", has5GHz: " + has5GHz + ", isOneKeyConfig: " + isOneKeyConfig);
                // A network seen only on 5GHz is always rejected; one seen on both bands is
                // rejected only for one-key types.
                if (has5GHz && !has24GHz) {
                    ((InputWifiFragmentBinding) bindingView).tvTip5G.setText("这可能是一个5GHz WiFi，请选择2.4GHz WiFi");
                    showWifiNameTip(true);
                    ((InputWifiFragmentBinding) bindingView).btnNext.setEnabled(false);
                    return;
                } else if (has5GHz && has24GHz && isOneKeyConfig) {
                    ((InputWifiFragmentBinding) bindingView).tvTip5G.setText("这可能是一个5GHz WiFi，请选择2.4GHz WiFi");
                    showWifiNameTip(true);
                    ((InputWifiFragmentBinding) bindingView).btnNext.setEnabled(false);
                    return;
                }
                String curWifiSsid = ((InputWifiFragmentBinding) bindingView).tvWifiName.getText().toString().trim();
                // Checks the shown name, not the ssid argument: names containing aux- or AC- are
                // refused. Otherwise next is enabled here and may be disabled again by the
                // password check below.
                if (!TextUtils.isEmpty(curWifiSsid) && (curWifiSsid.contains("aux-") || curWifiSsid.contains("AC-"))) {
                    ((InputWifiFragmentBinding) bindingView).tvTip5G.setText("该WiFi不支持配网，请切换其它WiFi");
                    showWifiNameTip(true);
                    ((InputWifiFragmentBinding) bindingView).btnNext.setEnabled(false);
                } else {
                    showWifiNameTip(false);
                    ((InputWifiFragmentBinding) bindingView).btnNext.setEnabled(true);
                }
                // Password rules apply only to a positive encryption type; -1 or 0 keep the button
                // state just set.
                if (WiFiCacheManager.getInstance().isCurrentWifiEncrypted(context) <= 0) return;
                String password = ((InputWifiFragmentBinding) bindingView).passwordPane.getEdit1().getText().toString();
                // Fewer than 8 characters disables next, so 7 characters keep it off and 8 turn it
                // on; a password with a space still enables next but shows a warning.
                if (TextUtils.isEmpty(password) || password.length() < 8) {
                    ((InputWifiFragmentBinding) bindingView).btnNext.setEnabled(false);
                } else {
                    ((InputWifiFragmentBinding) bindingView).btnNext.setEnabled(true);
                    if (password.contains(" ")) {
                        ((InputWifiFragmentBinding) bindingView).tvTipPassword.setText(getString(R.string.common_wifi_space));
                        showWiFiPassTip(true);
                    } else {
                        showWiFiPassTip(false);
                    }
                }
            }
        }
    }

    /**
     * Runs after Bluetooth validation; with no SSID shown, the user is sent to Wi-Fi settings
     * instead of configuration.
     */
    private void goNext() {
        if (TextUtils.isEmpty(((InputWifiFragmentBinding) bindingView).tvWifiName.getText().toString())) {
            showWifiSettingDialog();
            return;
        }
        showConfigDialog();
    }

    private void showConfigDialog() {
        // Either value longer than 32 characters stops with a toast, so a 33-character password is
        // refused and 32 passes; passwordPane.data must hold a value here, as its length is read
        // directly.
        if (((InputWifiFragmentBinding) bindingView).passwordPane.data.getValue().length() > 32 || ((InputWifiFragmentBinding) bindingView).tvWifiName.length() > 32) {
            MyToast.show("wifi名称或密码长度不能超过32位");
            return;
        }
        // A blank or whitespace-only password asks for confirmation before configuring; cancel
        // runs no action.
        if (((InputWifiFragmentBinding) bindingView).passwordPane.data.getValue().trim().isEmpty()) {
            new CancelConfirmDialog(requireActivity()).setContent(getString(R.string.common_confirm_wifi_no_pwd))
                    .setConfirm("确认", this::gotoConfig)
                    .setCancel("取消", () -> {

                    }).show();
        } else {
            gotoConfig();
        }
    }

    /**
     * Saves SSID, password and encryption type into Constant, caches the password per SSID and
     * stores SSID and frequency in SpHelper, then takes at most one route in this order:
     * Bluetooth, soft AP, reconfiguration, one-key. fromBleConfig or a control or scanDevice
     * origin therefore wins over the hardware type.
     */
    public void gotoConfig() {
        // This looks up the info for the newly chosen SSID after lastConfigWifi is set on the line
        // before, so the stored frequency belongs to that SSID.
        Constant.lastConfigWifi = ((InputWifiFragmentBinding) bindingView).tvWifiName.getText().toString();
        WifiInfo wifiInfo = WiFiCacheManager.getInstance().getWifiInfo(Constant.lastConfigWifi);
        Constant.password = ((InputWifiFragmentBinding) bindingView).passwordPane.data.getValue();
        Constant.ssidEncrypType = WiFiCacheManager.getInstance().isCurrentWifiEncrypted(context);
        WiFiCacheManager.getInstance().putWifiPassCode(Constant.lastConfigWifi, Constant.password);
        SpHelper.getInstance().putStringValue("config_ssid", ((InputWifiFragmentBinding) bindingView).tvWifiName.getText().toString());
        // The cache must hold a WifiInfo for this SSID, as its frequency is read without a null
        // check.
        SpHelper.getInstance().putStringValue("config_frequency", String.valueOf(wifiInfo.getFrequency()));
        String from = (String) getData("from");
        // For reconfiguration, an online device whose netHash equals the MD5 of SSID plus password
        // stops the flow with a toast; SSID Home with password 12345678 hashes the string
        // Home12345678.
        if (againConfig) {
            boolean online = (boolean) getData("online");
            String hash = (String) getData("netHash");
            currentHash = Str2MD5.md5((((InputWifiFragmentBinding) bindingView).tvWifiName.getText().toString() + ((InputWifiFragmentBinding) bindingView).passwordPane.data.getValue()).getBytes());
            if (online && TextUtils.equals(hash, currentHash)) {
                MyToast.show("原WiFi密码仍有效，设备联网正常，无需重新配网！");
                return;
            }
        }
        // Marks the arguments as Bluetooth-connected and fetches an identifier into
        // Constant.appCode under a progress dialog. BleConfigManager is created on the first
        // attempt and refreshed on later ones before starting; errors go to Finelog.d.
        if (fromBleConfig || TextUtils.equals(from, "control") || TextUtils.equals(from, "scanDevice")) {
            getArguments().putBoolean("fromBleConfig", true);
            getArguments().putBoolean("isBleConnected", true);
            AuxApi.getApi().getIdentifier().compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail())).subscribe(identityEncry -> {
                Constant.appCode = identityEncry;
                if (configManager == null) {
                    configManager = new BleConfigManager(this);
                    configManager.updateBleBindState(bleScanBean);
                    configManager.startConfigProcess();
                } else {
                    configManager.updateFutureConfigInfo(bleScanBean);
                    configManager.startConfigProcess();
                }
            }, Finelog::d);
        } else if (configHardwareType == 4 || Constant.isSoftAp) {
            if (!TextUtils.isEmpty(origin) && origin.equals("apConfig")) {
                Bundle bundle = getArguments();
                if (bundle != null) {
                    bundle.putString("origin", "apConfig");
                }
                AuxRouter.toAuxActivity(ApConfigGuideFragment.class, bundle);
            } else {
                AuxRouter.toAuxActivityForResult(SoftApConfigFragment.class, getArguments(), toApConfigLauncher);
            }
        } else if (againConfig) {
            getArguments().putBoolean("isBleConnected", true);
            mac = (String) getData("mac");
            if (configManager == null) {
                configManager = new BleConfigManager(this);
                configManager.updateBleBindState(bleScanBean);
                configManager.isBleConnected = true;
                configManager.againConfig = true;
            }
            configManager.configInfo.password = Constant.password;
            configManager.startConfigProcess();
        } else if (configHardwareType == 3 || configHardwareType == 0 || configHardwareType == 1 || configHardwareType == 2) {
            // The identifier is fetched into Constant.appCode before OneKeyConfigFragment opens
            // with the same arguments.
            AuxApi.getApi().getIdentifier().compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail())).subscribe(identityEncry -> {
                Constant.appCode = identityEncry;
                AuxRouter.toAuxActivity(OneKeyConfigFragment.class, getArguments());
            }, Finelog::d);
        }
    }

    /**
     * Switches the phone to the given network. The encryption type comes from
     * isCurrentWifiEncrypted(context), which is not given the target SSID: -1 does nothing, 0
     * connects without a password, any other value needs a cached password for the target or opens
     * Wi-Fi settings. Android 10 and later use a network request, older versions a saved
     * configuration.
     */
    public void tryConnectAP(String ssid, String bssid) {
        int encrypType = WiFiCacheManager.getInstance().isCurrentWifiEncrypted(context);
        if (encrypType == -1) return;
        if (encrypType == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                connectApHighApi(ssid, bssid, "");
            } else {
                connectApLowApi(ssid);
            }
            return;
        }
        String savePassword = WiFiCacheManager.getInstance().getWifiPassCode(ssid);
        if (TextUtils.isEmpty(savePassword)) {
            toWifiSettingPage();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                connectApHighApi(ssid, bssid, savePassword);
            } else {
                connectApLowApi(ssid);
            }
        }
    }

    /**
     * Requests the exact SSID and BSSID, adding WPA2 only for a non-empty password, and returns
     * quietly when Wi-Fi is off. On availability the whole process is bound to that network. The
     * previous request is released first so one callback is held at a time, and the request times
     * out after 15000 ms. Exceptions, such as a malformed BSSID, are logged and nothing is
     * requested.
     */
    private void connectApHighApi(String curSSID, String bssid, String password) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (!wifiManager.isWifiEnabled()) return;
            WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder();
            builder.setSsid(curSSID).setBssid(MacAddress.fromString(bssid));
            if (!password.isEmpty()) builder.setWpa2Passphrase(password);
            WifiNetworkSpecifier wifiNetworkSpecifier = builder.build();
            NetworkRequest networkRequest = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED)
                    .setNetworkSpecifier(wifiNetworkSpecifier).build();
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(@NonNull Network network) {
                    super.onAvailable(network);
                    try {
                        connectivityManager.bindProcessToNetwork(network);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
            };
            releaseApNetwork();
            connectivityManager.requestNetwork(networkRequest, networkCallback, 15000);
            apNetworkCallback = networkCallback;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables Wi-Fi if off and adds a configuration whose SSID is wrapped in double quotes, so
     * Home becomes "Home"; it then disconnects, enables the new id with others disabled and
     * reconnects. The password comes from the cache, not from the caller.
     */
    public void connectApLowApi(String ssid) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) wifiManager.setWifiEnabled(true);
        WifiConfiguration conf = new WifiConfiguration();
        String wifiSSID = String.format("\"%s\"", ssid);

        conf.SSID = wifiSSID;
        // A saved password is applied as a WPA passphrase; otherwise key management NONE adds an
        // open network.
        String savePassword = WiFiCacheManager.getInstance().getWifiPassCode(ssid);
        if (!TextUtils.isEmpty(savePassword)) {
            conf.preSharedKey = String.format("\"%s\"", savePassword);
            conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else {
            conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        int id = wifiManager.addNetwork(conf);
        wifiManager.disconnect();
        wifiManager.enableNetwork(id, true);
        wifiManager.reconnect();
    }

}
