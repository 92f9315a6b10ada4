/*
 * Adds Bluetooth LE control to a device-control fragment, used when the device is offline or the
 * network is unavailable. After a permission check and an adapter check, it connects over BLE,
 * either directly to a known address or after scanning by MAC. One BleResultCallBack per connect
 * attempt handles the results: failures trigger a rescan and reconnect, bind or verification
 * success starts device queries, and incoming payloads are wrapped with device identity and
 * forwarded to the SDK and the device listener. While the fragment is resumed, a receiver for
 * adapter state changes is registered, and the EventBus handler reconnects when Bluetooth turns on
 * or disconnects otherwise.
 */
package com.elrorel.smarthome.ui.control

import android.app.Activity
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.dormelor.device.MyToast
import com.dormelor.event.FineEventBus
import com.dormelor.utils.FineNetUtils
import com.elrorel.event.BleConnectionEvent
import com.elrorel.event.BleOtaOfflineEvent
import com.elrorel.event.BleStateChangeEvent
import com.elrorel.http.AuxApi
import com.elrorel.http.ComposeHelper
import com.elrorel.http.OnToastDataFail
import com.elrorel.permission.AuxPermissionManager
import com.elrorel.smarthome.R
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork
import com.elrorel.smarthome.auxacnetwork.MainLooper
import com.elrorel.smarthome.auxacnetwork.bean.BleBindBean
import com.elrorel.smarthome.auxacnetwork.bean.PureBleUploadDataBean
import com.elrorel.smarthome.auxacnetwork.bluetooth.BleManager
import com.elrorel.smarthome.auxacnetwork.bluetooth.BleResultCallBack
import com.elrorel.smarthome.auxacnetwork.bluetooth.BleScanManager
import com.elrorel.smarthome.auxacnetwork.bluetooth.GTransformer
import com.elrorel.smarthome.receiver.BleStateChangedReceiver
import com.elrorel.smarthome.utils.BleUtil
import com.elrorel.smarthome.utils.DialogNewUtils
import com.jalvavan.auxlinksdk.ObvaRenManager
import com.google.gson.Gson
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zz.base.lib.log.Finelog
import java.io.UnsupportedEncodingException
import java.util.Locale

/**
 * Subclasses override onBleConnectResult to learn each connection outcome.
 */
open class BaseKtBleFragment : BaseKtControlFragment() {
    /**
     * Non-null only between registerBleStateReceiver and unregisterBleStateReceiver, so
     * unregistering can tell whether a receiver is present.
     */
    private var bleStateChangedReceiver: BleStateChangedReceiver? = null
    /**
     * Kept so the adapter-state handler can dismiss it when Bluetooth turns on, and so
     * showBleTipDialog does not open a second one.
     */
    private var bleTipDialog: Dialog? = null
    /**
     * Reset at the start of connectBleIfPossible and set once a connect path has started; the
     * STATE_OFF branch shows the enable prompt only when it is true.
     */
    private var isBleControlPossible = false

    /**
     * Returns from the permission settings screen; RESULT_OK re-runs the adapter check rather than
     * connecting directly.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            validateBLEEnabled()
        }
    }

    /**
     * Launched with ACTION_REQUEST_ENABLE; on RESULT_OK it connects to the stored thirdDid with
     * connect=false, and a declined request does nothing.
     */
    private val bleEnableLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            startBleConnect(vDevice.netDevice.thirdDid, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportEventBus(true)
        
        // 检查网络状态
        val isNetworkAvailable = FineNetUtils.isNetworkAvailable(requireContext())
        Finelog.d("type: ${vDevice.type}, isBle: ${vDevice.isBle} , online: ${vDevice.isNetOnline}, networkAvailable: $isNetworkAvailable")
        
        // 设备离线或网络不可用时，延时后尝试蓝牙连接
        if ((vDevice.type == 1 || vDevice.type == 4) &&
            recentScanned && (!vDevice.isNetOnline || !isNetworkAvailable)
        ) {
            // Launched in lifecycleScope, so the delayed attempt is cancelled if the fragment is
            // destroyed within that second.
            lifecycleScope.launch {
                delay(1000) // 延时一秒
                Finelog.d("尝试连接蓝牙")
                connectBleIfPossible()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPause, so a fresh receiver exists only while the fragment is in the
        // foreground.
        registerBleStateReceiver()
    }

    override fun onPause() {
        super.onPause()
        unregisterBleStateReceiver()
        // Stops any scan started by the connect or retry paths when the fragment leaves the
        // foreground.
        BleScanManager.getInstance().stopScan()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resets the shared AUXACNetwork controlling flags and MAC when this view goes away.
        AUXACNetwork.getInstance().onSubDeviceControlling = false
        AUXACNetwork.getInstance().onSubDeviceMacAddress = ""
        AUXACNetwork.getInstance().onMultiDeviceControlling = false
        // Only single devices drop the BLE link here.
        if (vDevice.isSingle) {
            BleManager.getInstance().disconnectBle()
        }
    }

    private fun registerBleStateReceiver() {
        bleStateChangedReceiver = BleStateChangedReceiver()
        val intentFilter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        requireActivity().registerReceiver(bleStateChangedReceiver, intentFilter)
    }

    private fun unregisterBleStateReceiver() {
        // The null check makes a repeated call harmless; an IllegalArgumentException from an
        // already-unregistered receiver is logged, and the field is still cleared.
        bleStateChangedReceiver?.let {
            try {
                requireActivity().unregisterReceiver(it)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
            bleStateChangedReceiver = null
        }
    }

    private fun connectBleIfPossible() {
        isBleControlPossible = false
        // Coming from "scanDevice" skips the permission and adapter checks and connects at once
        // with connect=true. Any other origin goes requestBlePermission, then validateBLEEnabled,
        // then startBleConnect with connect=false.
        if (TextUtils.equals("scanDevice", from)) {
            startBleConnect(vDevice.netDevice.thirdDid, true)
            isBleControlPossible = true
        } else {
            requestBlePermission()
            isBleControlPossible = true
        }
    }

    private fun startBleConnect(bleAddress: String?, connect: Boolean) {
            Finelog.d("startBleConnect: $bleAddress")
        val netDevice = vDevice.netDevice
        // The cached control and status maps are cleared unless the device is both far-connect
        // capable and online.
        if (!vDevice.isFarConnect || !vDevice.isNetOnline) {
            vDevice.auxACDevice.controlMap.clear()
            vDevice.auxACDevice.statusMap.clear()
        }
        val bleManager = BleManager.getInstance()
        val bleScanManager = BleScanManager.getInstance()
        // With no known address, it scans by MAC first. The scan callback stops the scan, waits
        // 500 ms, then connects to the thirdDid from the scan result, always with connect=false
        // whatever the argument.
        if (bleAddress == null) {
            bleScanManager.init(requireContext()) { request ->
                bleScanManager.stopScan()
                lifecycleScope.launch {
                    delay(500)
                    bleManager.init(context)
                    bleManager.setBleListener(createBleResultCallback(connect))
                    bleManager.connectBle(
                        vDevice.mac, netDevice.password, request.thirdDid,
                        2, false
                    )
                }
            }
            bleScanManager.startScan(vDevice.mac)
        } else {
            Finelog.i("开始连接蓝牙设备, bleAddress: $bleAddress")
            // With a known address, it inits the manager, attaches a new callback and connects
            // directly, passing on the caller's connect flag.
            bleManager.init(context)
            bleManager.setBleListener(createBleResultCallback(connect))
            bleManager.connectBle(
                vDevice.mac, netDevice.password, bleAddress,
                2, connect
            )
        }
    }

    /**
     * Each call builds a new callback that captures the connect flag and the current netDevice;
     * every handler checks isFragmentActive before touching the fragment.
     */
    fun createBleResultCallback(connect: Boolean): BleResultCallBack {
        val bleManager = BleManager.getInstance()
        val bleScanManager = BleScanManager.getInstance()
        val netDevice = vDevice.netDevice
        return object : BleResultCallBack() {
            override fun onError(e: Exception) {
                if (isFragmentActive()) {
                    Finelog.e(e)
                    onBleConnectResult(false)
                }
            }

            override fun onConnectResult(ret: Boolean) {
                Finelog.d("onConnectResult: $ret")
                // On failure, subclasses are told, a BleOtaOfflineEvent is posted, and a MAC scan
                // starts whose result reconnects with the same connect flag.
                if (!ret) {
                    if (isFragmentActive()) {
                        onBleConnectResult(false)
                        Finelog.e("ble 连接失败一次")
                        EventBus.getDefault().post(BleOtaOfflineEvent())
                        bleScanManager.init(
                            requireContext()
                        ) { request ->
                            bleScanManager.stopScan()
                            bleManager.connectBle(
                                vDevice.mac,
                                netDevice.password,
                                request.thirdDid,
                                2,
                                connect
                            )
                        }
                        bleScanManager.startScan(vDevice.mac)
                    }
                }
            }

            override fun onBindVerifySuccess() {
                if (isFragmentActive()) {
                    // Verification success takes the same path as a completed bind: queries start
                    // and subclasses are notified.
                    onBleControlResult(true);
                }
            }

            override fun onReceivePayloadData(data: ByteArray, msgId: Int) {
                if (isFragmentActive()) {
                    Finelog.d("收到应答 onReceivePayloadData: ${GTransformer.bytes2HexString(data)}")
                    // Binary replies are hex-encoded and tagged dev2app_bin before forwarding; the
                    // raw bytes also go to the device's Wi-Fi listener with fixed 0 and -1
                    // arguments.
                    val uploadDataBean = buildUploadDataBean(netDevice, msgId)
                    uploadDataBean.data = GTransformer.bytes2HexString(data)
                    uploadDataBean.cmdType = "dev2app_bin"
                    forwardPayload(uploadDataBean)
                    vDevice.auxACDevice.auxWifiDevice.listener.onReceivePayloadData(0, data, -1)
                }
            }

            override fun onReceivePayloadJson(dataJson: String, msgId: Int) {
                if (isFragmentActive()) {
                    Finelog.d("收到应答 onReceivePayloadJson : $dataJson")
                    val uploadDataBean = buildUploadDataBean(netDevice, msgId)
                    uploadDataBean.data = dataJson
                    uploadDataBean.cmdType = "dev2app_json"
                    Finelog.d("uploadDataBean.getTs:" + uploadDataBean.ts)
                    forwardPayload(uploadDataBean)
                    vDevice.auxACDevice.auxWifiDevice.listener.onReceivePayloadJson(0, dataJson, -1)
                }
            }

            /**
             * A failed bind (ret false) is ignored; a successful one registers the device with the
             * server.
             */
            override fun onBleBindResult(ret: Boolean, randomNumber: String, did: String) {
                if (!isFragmentActive()) return
                if (ret) {
                    val request = BleBindBean.Request().apply {
                        alias = vDevice.alias
                        mac = vDevice.mac.uppercase(Locale.getDefault())
                        productKey = netDevice.productKey
                        this.did = did
                        // Transport 5 is kept; any other value, or null, becomes 2.
                        transport = netDevice.transport?.let {
                            if (it == 5) 5
                            else 2
                        } ?: 2
                        passCode = randomNumber
                        thirdDid = netDevice.thirdDid
                    }
                    AuxApi.getApi().bindBleComboDevice(request)
                        .compose(ComposeHelper.response(null, object : OnToastDataFail() {}))
                        .subscribe({
                            netDevice.deviceId = it.deviceId
                            netDevice.password = randomNumber
                            onBleControlResult(true)
                        }) {
                            Finelog.e(it)
                        }
                }
            }
        }
    }

    /**
     * All fields come from vDevice.netDevice; ts is the epoch milliseconds at the moment the reply
     * arrives.
     */
    private fun buildUploadDataBean(netDevice: Any, msgId: Int): PureBleUploadDataBean {
        val device = vDevice.netDevice
        val uploadDataBean = PureBleUploadDataBean()
        uploadDataBean.pk = device.productKey
        uploadDataBean.passcode = device.passCode
        uploadDataBean.did = device.did
        uploadDataBean.msgId = msgId
        uploadDataBean.ts = System.currentTimeMillis()
        return uploadDataBean
    }

    private fun forwardPayload(uploadDataBean: PureBleUploadDataBean) {
        // Serializes the bean with Gson and hands it to the SDK with the Wi-Fi device; an
        // UnsupportedEncodingException is logged and the payload is dropped.
        try {
            ObvaRenManager.getInstance()
                .sendJsonToSer(Gson().toJson(uploadDataBean), vDevice.auxACDevice.auxWifiDevice, 0)
        } catch (e: UnsupportedEncodingException) {
            Finelog.e(e)
        }
    }

    private fun onBleControlResult(result: Boolean) {
        if (result) {
            Finelog.i("ble 蓝牙闪控开始，发送查询控制")
            // Runs on the UI thread in this order: post BleConnectionEvent(2), start the device
            // query, then report connected to subclasses.
            MainLooper.postOnUiThread {
                FineEventBus.post(BleConnectionEvent(2))
                initDeviceQuery()
                onBleConnectResult(true)
            }
        } else {
            Finelog.i("ble 蓝牙闪控超时，提示不在附近")
            // On failure it drops the link and at once starts a MAC rescan, whose result
            // reconnects with connect=false.
            BleManager.getInstance().disconnectBle()
            BleScanManager.getInstance().init(
                requireContext()
            ) { request ->
                BleScanManager.getInstance().stopScan()
                BleManager.getInstance()
                    .connectBle(
                        vDevice.mac,
                        vDevice.netDevice.password,
                        request.thirdDid,
                        2,
                        false
                    )
            }
            BleScanManager.getInstance().startScan(vDevice.mac)
            MainLooper.postOnUiThread {
                // The toast appears only when no other route exists: the device is BLE-only
                // without far connect, or it is offline.
                if (vDevice.isBleNoFarConnect || !vDevice.isNetOnline) {
                    MyToast.show(R.string.device_not_use)
                }
            }
        }
    }

    private fun requestBlePermission() {
        // Android S and above need the BLUETOOTH_SCAN and BLUETOOTH_CONNECT runtime permissions;
        // older versions need fine location. Each case has its own dialog texts.
        val permission: Array<out String>
        val descriptionPermission: String
        val promptContent: String
        val refuseContent: String
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permission = arrayOf("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT")
            descriptionPermission = getString(R.string.description_ble_permission)
            promptContent = getString(R.string.prompt_content_permission_ble_control_2)
            refuseContent =
                getString(R.string.common_refuse_ble_permission_to_use_ble_device)
        } else {
            permission = arrayOf("android.permission.ACCESS_FINE_LOCATION")
            descriptionPermission = getString(R.string.description_location_permission)
            promptContent = getString(R.string.prompt_content_permission_ble_control)
            refuseContent =
                getString(R.string.common_refuse_location_permission_to_use_ble_device)
        }
        // A grant leads to validateBLEEnabled; a refusal opens a settings dialog, and the return
        // from settings comes back through permissionLauncher.
        AuxPermissionManager(this)
            .setPermission(*permission)
            .setDescriptionDialog(descriptionPermission, promptContent)
            .setActionGrant { validateBLEEnabled() }
            .setForwardSettingDialog(refuseContent)
            .setForwardSettingLauncher(permissionLauncher)
            .requestPermission()
    }

    private fun validateBLEEnabled() {
        val bluetoothManager = requireContext().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        // If the adapter is disabled, it asks the system to enable it and continues in
        // bleEnableLauncher; if enabled, it connects now to the stored thirdDid.
        if (!bluetoothManager.adapter.isEnabled) {
            val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            bleEnableLauncher.launch(intent)
        } else {
            startBleConnect(vDevice.netDevice.thirdDid, false)
        }
    }

    /**
     * Runs on the main thread. STATE_ON dismisses the tip dialog and reconnects only if permission
     * is already held. Any other state disconnects and reports failure, and only STATE_OFF after a
     * connect attempt shows the tip dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBleAdapterChanged(bleStateChangeEvent: BleStateChangeEvent) {
        Finelog.i(" ble 监听到蓝牙状态改变，state : ${bleStateChangeEvent.state}")
        when (bleStateChangeEvent.state) {
            BluetoothAdapter.STATE_ON -> {
                if (bleTipDialog != null && bleTipDialog!!.isShowing) {
                    bleTipDialog!!.dismiss()
                }
                if (BleUtil.hasBlePermission()) {
                    connectBleIfPossible()
                }
            }
            else -> {
                BleManager.getInstance().disconnectBle()
                onBleConnectResult(false)
                if (bleStateChangeEvent.state == BluetoothAdapter.STATE_OFF && isBleControlPossible) {
                    showBleTipDialog()
                }
            }
        }
    }

    private fun showBleTipDialog() {
        // Returns early if the dialog is already showing. It only opens when the adapter exists
        // and is still disabled; the positive button launches the enable request and the negative
        // one just logs.
        if (bleTipDialog != null && bleTipDialog!!.isShowing) {
            return
        }
        val bluetoothAdapter = (requireContext().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled) {
            bleTipDialog = DialogNewUtils.showCommonDialog(requireActivity(),
                R.string.common_device_config_pls_open_ble_first,
                "去开启", "取消", false, {
                    val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                    bleEnableLauncher.launch(intent)
                }, {
                    Finelog.d("用户未前往打开蓝牙")
                })
        }
    }

    /**
     * Called with true after a successful bind or verification, and with false on errors, failed
     * connects or adapter changes other than STATE_ON; the default does nothing.
     */
    open fun onBleConnectResult(connected: Boolean) {}
}
