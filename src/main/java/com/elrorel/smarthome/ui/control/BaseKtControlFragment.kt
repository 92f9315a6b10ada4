/*
 * Base screen for controlling one air-conditioner device or a group, which subclasses extend by
 * overriding the onReceive hooks. onCreate reads the device from the arguments and classifies it
 * into a control type, which later decides the offline dialog and the device count. While the
 * fragment is resumed, it polls the device with a control-state query, followed by a run-status
 * query where the device needs one. It also observes replies from the view model and sends each
 * one to the matching hook. Bluetooth-verified and other links confirm commands differently, so
 * the acknowledgement hook fires on different reply types for each.
 */
package com.elrorel.smarthome.ui.control

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dormelor.device.MyToast
import com.dormelor.utils.FineNetUtils
import com.dormelor.utils.SpHelper
import com.elrorel.app.Constant
import com.elrorel.device.VDevice
import com.elrorel.device.VDeviceManager
import com.elrorel.dialog.CancelConfirmDialog
import com.elrorel.enumdata.FunctionEnum
import com.elrorel.model.BleScanBean
import com.elrorel.route.AuxRouter
import com.elrorel.smarthome.R
import com.elrorel.smarthome.activity.control.v2.component.ControlTypeHelper
import com.elrorel.smarthome.app.MyApplication
import com.elrorel.smarthome.app.viewmodel.DevicesViewModel
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork
import com.elrorel.smarthome.auxacnetwork.bluetooth.BleManager
import com.elrorel.smarthome.manager.GroupDeviceManager
import com.elrorel.smarthome.ui.BaseKtFragment
import com.elrorel.utils.UUIDUtil
import com.obvaren.config.fragment.wifi.InputWifiFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import zz.base.lib.log.Finelog

open class BaseKtControlFragment : BaseKtFragment() {

    /**
     * Set in onCreate from the arguments; every lifecycle method and helper below reads it, so it
     * must be set before onResume or onViewCreated run.
     */
    lateinit var vDevice: VDevice
    lateinit var from: String

    var isElderMode: Boolean = false // 适老模式

    // 设备是否最近被扫描到；为true时设备离线也不弹离线弹窗
    var recentScanned: Boolean = false
    val devicesViewModel by viewModels<DevicesViewModel>()
    /**
     * Starts as CONTROL_TYPE_GUA and is replaced in onCreate by getDeviceType(); it is one of the
     * companion constants.
     */
    var controlType: Int = CONTROL_TYPE_GUA
    /**
     * Starts at 2 and is recounted in onResume only when controlType is CONTROL_TYPE_CENTRAL.
     */
    var centralizedControlNum: Int = 2 // 集控设备数量
    /**
     * Per-instance flag, so the partial-offline toast appears at most once per fragment even
     * though the check runs on every resume.
     */
    private var hasShowGroupOfflinePrompt: Boolean = false // 群组部分离线提示是否已显示

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = arguments
        if (bundle == null) {
            // Returns early, so from, vDevice and controlType stay unset when arguments are
            // missing.
            onReceiveBadArgument()
            return
        }

        from = bundle.getString("from", "")
        // An explicit flag wins; otherwise it is derived from the caller, e.g. from="scanDevice"
        // with no flag gives true, and any other caller gives false.
        recentScanned = bundle.getBoolean("recentScanned", from == "scanDevice")

        // A null device from ControlTypeHelper also ends setup early, before the type, tags and
        // queries are touched.
        vDevice = ControlTypeHelper(bundle).getVDevice()
            ?: run {
                onReceiveBadArgument()
                return
            }

        controlType = getDeviceType()
        // 更新设备状态：已读
        MyApplication.getInstance().newDeviceTags.remove(vDevice.deviceId)

        // 没网络时，设备标记为不在广域网
        if (!FineNetUtils.isNetWorkConnected()
            && vDevice.auxACDevice.auxWifiDevice != null
        ) {
            vDevice.auxACDevice.auxWifiDevice.isWan = false
        }

        // Started last, after vDevice and controlType are set, because each query reads vDevice.
        initDeviceQuery()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 等待500ms，再弹出弹窗，实现Fragment刚创建，延迟弹窗效果
        lifecycleScope.launch {
            // Uses the fragment lifecycle scope, so the dialog check is dropped if the fragment is
            // destroyed within the 500 ms.
            delay(500)
            showOfflineDialogIfNeeded()
        }
    }

    override fun onResume() {
        super.onResume()

        // Group online state is rechecked on every resume, so the WAN flag follows the current
        // group members.
        if (vDevice.isGroup) {
            // 检查群组设备在线情况
            checkGroupDeviceOnline()
        }
        if (controlType == CONTROL_TYPE_CENTRAL) {
            centralizedControlNum = getGroupDeviceNum()
        }

        // 原生NATIVE下达命令数据回来，更新UI
        devicesViewModel.didQueryDeviceLiveData.observe(this) { messageEvent ->
            if (vDevice.type == 1 || vDevice.type == 4) {
                // MAC match ignores case but the address must be equal, so replies for other
                // devices on the same link are ignored.
                if (messageEvent.mac.equals(vDevice.mac, true)
                    && messageEvent.address == vDevice.address
                ) {
                    // queryType 1 and 2 answer the queries sent by queryDevice; other values not
                    // listed here are ignored.
                    when (messageEvent.queryType) {
                        0 -> {
                            // 非蓝牙时，收到命令确认
                            if (!BleManager.getInstance()
                                    .isBleVerifyPassAndMac(vDevice.mac)
                            ) {
                                onReceiveControlAck()
                            }
                        }

                        11 -> {
                            onReceiveHeapNet()
                        }

                        2 -> {
                            Finelog.d(
                                "${this.printTag} 更新运行状态 " +
                                        "dst:${vDevice.address}"
                            )
                            onReceiveStatus()
                        }

                        1 -> {
                            Finelog.d(
                                "${this.printTag} 更新控制状态 " +
                                        "dst:${vDevice.address}"
                            )

                            // 蓝牙不会有确认收到命令，所以返回即已收到命令
                            if (BleManager.getInstance()
                                    .isBleVerifyPassAndMac(vDevice.mac)
                            ) {
                                onReceiveControlAck()
                            }
                            onReceiveControl()

                            // For old devices and type 4, a control reply triggers a follow-up
                            // run-status query 350 ms later. New single devices get it from
                            // queryDevice instead.
                            if (vDevice.isOldDevice || vDevice.type == 4) {
                                // 旧设备控制命令后再下发一条运行状态查询
                                lifecycleScope.launch {
                                    delay(350)
                                    Finelog.d(
                                        "${this@BaseKtControlFragment.printTag} 查询运行状态_旧设备 " +
                                                "dst:${vDevice.address}"
                                    )
                                    AUXACNetwork.getInstance().queryDevice(
                                        vDevice.auxACDevice, vDevice.address,
                                        2
                                    )
                                }
                            }
                        }

                        // Both 12 and 14 count as an acknowledgement on any link; over Bluetooth
                        // the control hook is skipped here and runs on queryType 1 instead.
                        12, 14 -> {
                            Finelog.d(
                                "${this.printTag} 更新通用控制 " +
                                        "dst:${vDevice.address}"
                            )
                            onReceiveControlAck()

                            // 非蓝牙时，通用控制回调也更新控制状态
                            if (!BleManager.getInstance()
                                    .isBleVerifyPassAndMac(vDevice.mac)
                            ) {
                                onReceiveControl()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Removes every observer this fragment registered, pairing with the observe call in
        // onResume.
        devicesViewModel.didQueryDeviceLiveData.removeObservers(this)
    }

    /**
     * 假装显示Loading效果
     */
    fun showFakeLoading() {
        // The spinner shows for a fixed 500 ms and is not tied to any device reply.
        iProgressImpl.showLoadingView()
        lifecycleScope.launch {
            delay(500)
            iProgressImpl.cancelLoadingView()
        }
    }

    /**
     * 界面处于RESUMED状态时查询设备状态
     */
    fun initDeviceQuery() {
        lifecycleScope.launch {
            // Runs queryDevice each time the fragment reaches RESUMED and cancels it when it
            // leaves that state, so one query round runs per resume.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                queryDevice()
            }
        }
    }

    /**
     * Sends a control-state query (type 1), waits 350 ms, then sends a run-status query (type 2)
     * only for a new, single device; replies arrive through the observer in onResume.
     */
    suspend fun queryDevice() {
        Finelog.d(
            "${this.printTag} 查询控制状态 " +
                    "dst:${vDevice.address}"
        )
        AUXACNetwork.getInstance().queryDevice(
            vDevice.auxACDevice, vDevice.address,
            1
        )

        delay(350)

        if (vDevice.isNewDevice && vDevice.isSingle) {
            Finelog.d(
                "${this.printTag} 查询运行状态 " +
                        "dst:${vDevice.address}"
            )
            AUXACNetwork.getInstance().queryDevice(
                vDevice.auxACDevice, vDevice.address,
                2
            )
        }
    }

    /**
     * 子类重写，收到控制状态
     */
    open fun onReceiveControl() {
    }

    /**
     * Subclass hook for run-status replies (queryType 2).
     */
    open fun onReceiveStatus() {
    }

    /**
     * Subclass hook for command acknowledgement; which reply types call it depends on whether the
     * MAC is Bluetooth-verified.
     */
    open fun onReceiveControlAck() {
    }

    /**
     * Subclass hook for queryType 11 replies.
     */
    open fun onReceiveHeapNet() {
    }

    /**
     * Checks run in order and the first match wins. A group is always central even if its model
     * matches a later rule, and a zoned-wind cabinet-style device returns CONTROL_TYPE_GUI_GOODAIR
     * before the plain CONTROL_TYPE_GUI check.
     */
    fun getDeviceType(): Int {
        if (vDevice.isGroup || vDevice.isGroupMulti) {
            return CONTROL_TYPE_CENTRAL
        }

        if (vDevice.netDevice.modelId == "5f3343b4-55fb-43cc-8724-f87a7e712fd6"
            || vDevice.netDevice.modelId == "m_zuodiaoji_1"
        ) {
            return CONTROL_TYPE_ZUODIAO
        }

        if (vDevice.netDevice.modelId == "4bf198c7-69a8-4aec-bc07-5103984810c4"
            || vDevice.netDevice.modelId == "m_tianhua_1"
        ) {
            return CONTROL_TYPE_CEILING
        }

        if (vDevice.netDevice.modelId == "cd816619-4b4a-410a-aa0c-7a623619c8ae"
            || vDevice.netDevice.modelId == "m_fengguan_1"
        ) {
            return CONTROL_TYPE_DUCT
        }

        // Matched on product key rather than model id, so any model under this key becomes
        // CONTROL_TYPE_MULTI.
        if (vDevice.netDevice.productKey == "00010004") {
            return CONTROL_TYPE_MULTI
        }

        if (!vDevice.isGuaDevice
            && vDevice.appSupportBean.isSupportZonedWind
        ) {
            return CONTROL_TYPE_GUI_GOODAIR
        }

        if (!vDevice.isGuaDevice) {
            return CONTROL_TYPE_GUI
        }

        return CONTROL_TYPE_GUA
    }

    /**
     * 判断是否需要展示离线弹窗；
     *
     * 适老：设备离线，一定要弹离线弹窗；
     * 非适老：设备离线且最近未扫描到时弹窗；
     *
     */
    fun showOfflineDialogIfNeeded() {
        // Elder mode skips both the recentScanned and control-type exemptions below.
        if (isElderMode && !vDevice.isNetOnline) {
            showOfflineDialog()
            return
        }

        // Example: an offline wall unit with recentScanned=false gets the dialog, while the same
        // unit opened from "scanDevice" does not.
        if (!vDevice.isNetOnline && !recentScanned) {
            // 一拖多和集中控制不弹离线弹窗
            if (controlType == CONTROL_TYPE_MULTI
                || controlType == CONTROL_TYPE_CENTRAL
            ) {
                return
            }
            showOfflineDialog()
        }
    }

    /**
     * A single confirm button with an empty handler; nothing else happens when the user closes it.
     */
    fun showOfflineDialog() {
        (CancelConfirmDialog(requireActivity()))
            .setTitle("设备已离线")
            .setContent(
                "当前无法与您的设备建立连接，请尝试以下操作：\n\n"
                        + "1、检查设备电源是否开启\n"
                        + "2、确保您的路由器工作正常\n"
                        + "3、尝试重启设备"
            )
            .setConfirm("我知道了") {}
            .onlyShowConfirm()
            .show()
    }

    /**
     * For a group, the count is the number of entries in the shared group map. For a multi-group,
     * it is the sum of each entry's sub-device sizes, e.g. entries with 3 and 2 give 5. Anything
     * else counts as 1.
     */
    private fun getGroupDeviceNum(): Int {
        if (vDevice.isGroup) {
            val groupDevices = GroupDeviceManager.getInstance().groupDevices
            return groupDevices.size
        }
        if (vDevice.isGroupMulti) {
            val groupDevices = GroupDeviceManager.getInstance().groupDevices
            var deviceCount = 0
            for ((_, subDevices) in groupDevices) {
                deviceCount += subDevices.size
            }
            return deviceCount
        }
        return 1
    }

    /**
     * 检查群组设备是否都在线，如部分不在线则提示
     */
    private fun checkGroupDeviceOnline() {
        val groupDevices = GroupDeviceManager.getInstance().groupDevices
        var offlineNum = 0
        for (deviceMac in groupDevices.keys) {
            // MACs with no known VDevice are not counted as offline.
            val device = VDeviceManager.getVDeviceByMac(deviceMac)
            if (device != null && !device.isOnLine) {
                offlineNum++
            }
        }
        if (offlineNum == 0) {
            Finelog.d("设备全部在线")
            // 群组设备全部在线时，设置为wan在线
            vDevice.auxacDevice.auxWifiDevice.isWan = true
        } else if (offlineNum in 1..<groupDevices.size) {
            Finelog.d("设备部分离线")
            // 群组设备部分离线时，设置为wan在线
            vDevice.auxacDevice.auxWifiDevice.isWan = true
            if (!hasShowGroupOfflinePrompt) {
                hasShowGroupOfflinePrompt = true
                MyToast.show(R.string.common_device_already_offline)
            }
        } else {
            Finelog.d("设备全部离线")
            // 群组设备全部离线时，设置为wan不在线
            vDevice.auxacDevice.auxWifiDevice.isWan = false
        }
    }


    /**
     * 跳配网绑定
     */
    fun farConnect() {
        // Three guards run in order: locked device, non-zero userTag, then Bluetooth not verified.
        // Each shows its own toast and aborts before any shared config is written.
        if (vDevice.isLock) {
            MyToast.show(R.string.common_device_control_lock_message)
            return
        }

        // 1. 是家庭用户
        if (vDevice.netDevice.userTag != 0) {
            MyToast.show(R.string.common_device_family_not_far_connect)
            return
        }

        // 2. 蓝牙已解锁
        if (!BleManager.getInstance().isBleVerifyPass) {
            MyToast.show(R.string.common_ble_unconnected_not_far_connect)
            return
        }

        val bundle = Bundle().apply {
            putString("from", "control")
            putString("deviceId", vDevice.deviceId)
            putString("did", vDevice.did)
            putString("passcode", vDevice.netDevice.password)
            putString("alias", vDevice.netDevice.alias)
            putString("mac", vDevice.mac)

            // The scan bean is built here with fixed ver and connection state instead of coming
            // from a real scan.
            putSerializable("bleScanBean", BleScanBean().also {
                it.setVer(2)
                it.setConnectionState(2)
            })
        }

        // Default category, kept only when the product key matches none of the branches below;
        // that fallback also leaves Constant.useType unchanged.
        Constant.configCategory = 2

        var modelId: String
        var modelName: String
        if (vDevice.netDevice.productKey == "00010001") {
            modelId = "340d46be-75c8-4018-81e1-4a72592cb403"
            modelName = "通用挂机"
            Constant.useType = 0
            Constant.configCategory = 0
        } else if (vDevice.netDevice.productKey == "00010002") {
            modelId = "2480e2de-5b6b-45c4-a023-765c29b6b09f"
            modelName = "通用柜机"
            Constant.useType = 1
            Constant.configCategory = 1
        } else if (vDevice.netDevice.productKey == "00010005") {
            modelId = "457bcb9f-8ea9-43f3-bb64-4808fb2d6d3f"
            modelName = "空气源热泵"
            Constant.useType = 1
            Constant.configCategory = 10
        } else {
            modelId = "340d46be-75c8-4018-81e1-4a72592cb403"
            modelName = "通用挂机"
        }
        // 设置型号id
        SpHelper.getInstance().putStringValue(
            "config_model_id", modelId
        )
        // 设置型号名称
        SpHelper.getInstance().putStringValue(
            "config_model_name", modelName
        )
        // 硬件型号类型
        SpHelper.getInstance().putIntValue(
            "config_hardware_type", 999
        )
        Constant.configEntry = "101"

        // Called before the route so a fresh UUID exists when the next screen opens.
        UUIDUtil.createUUID()

        // 跳二次配网
        AuxRouter.toAuxActivity(
            InputWifiFragment::class.java, bundle
        )

        // Set after the navigation call, not before it.
        BleManager.getInstance().setConfigState(true)
    }

    /**
     * Selected icon when powered on, unselected when off, for each of the five modes.
     */
    fun getIconByMode(
        mode: FunctionEnum, powerOn: Boolean,
    ): Int {
        when (mode) {
            FunctionEnum.MODECOOL -> {
                return if (powerOn) {
                    R.mipmap.icon_mode_cold_selected_v2
                } else {
                    R.mipmap.icon_mode_cold_unselected_v2
                }
            }

            FunctionEnum.MODEHEAT -> {
                return if (powerOn) {
                    R.mipmap.icon_mode_heat_selected_v2
                } else {
                    R.mipmap.icon_mode_heat_unselected_v2
                }
            }

            FunctionEnum.MODEFAN -> {
                return if (powerOn) {
                    R.mipmap.icon_mode_fan_selected_v2
                } else {
                    R.mipmap.icon_mode_fan_unselected_v2
                }
            }

            FunctionEnum.MODEWET -> {
                return if (powerOn) {
                    R.mipmap.icon_mode_dehumid_selected_v2
                } else {
                    R.mipmap.icon_mode_dehumid_unselected_v2
                }
            }

            FunctionEnum.MODEAUTO -> {
                return if (powerOn) {
                    R.mipmap.icon_mode_auto_selected_v2
                } else {
                    R.mipmap.icon_mode_auto_unselected_v2
                }
            }
        }
    }

    /**
     * getDeviceType returns only these values, and controlType stores them for the offline-dialog
     * and device-count checks.
     */
    companion object {
        const val CONTROL_TYPE_GUA = 1 // 挂机
        const val CONTROL_TYPE_GUI = 2  // 柜机
        const val CONTROL_TYPE_MULTI = 3  // 一拖多
        const val CONTROL_TYPE_DUCT = 4  // 风管机
        const val CONTROL_TYPE_CEILING = 5  // 吸顶机
        const val CONTROL_TYPE_ZUODIAO = 6  // 坐吊机
        const val CONTROL_TYPE_CENTRAL = 99 // 集中控制
        const val CONTROL_TYPE_GUI_GOODAIR = 60 // 支持分区送风的柜机
    }
}
