/*
 * Turns taps on an air conditioner's function tiles into actions: a toggled value sent to the
 * device as a command, a server request, a dialog, or a jump to a detail page. execute dispatches
 * on the function label, and many branches first ask MutexProtocol.executeToastMutex whether the
 * label may run now; command branches then build a frame with executeFunction and hand its data to
 * the inherited sendCommand. The page learns results through the state flow: the onCommendSent
 * override sets Loading and onReceiveControlAck turns it into Success, server calls pass through
 * NetLoading to NetSuccess or NetError, and ToOtherPage asks the page to open a selector. A
 * one-second job started by onCommendReadyUpdateUI lets checkCanUpdate hold back status refreshes
 * for BLE-verified devices right after a command.
 */
package com.elrorel.smarthome.control

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import com.alibaba.android.arouter.launcher.ARouter
import com.dormelor.device.MyToast
import com.dormelor.device.TextUtils
import com.dormelor.utils.SpHelper
import com.elrorel.AuxBaseApplication
import com.elrorel.device.VDevice
import com.elrorel.dialog.CancelConfirmDialog
import com.elrorel.dialog.IProgressImpl
import com.elrorel.dialog.ProgressbarDialog
import com.elrorel.enumdata.FunctionEnum
import com.elrorel.enumdata.WindSpeedEnum
import com.elrorel.http.AuxApi
import com.elrorel.http.ComposeHelper
import com.elrorel.http.MyResponse
import com.elrorel.pages.web.BaseWebPage
import com.elrorel.pages.web.H5Config
import com.elrorel.protocol.MutexProtocol
import com.elrorel.route.AuxRouter
import com.elrorel.rpc.DeviceControlService
import com.elrorel.smarthome.R
import com.elrorel.smarthome.activity.control.economise.PeakEnergySavingActivity
import com.elrorel.smarthome.activity.control.economise.PowerLineChartActivity
import com.elrorel.smarthome.activity.control.economise.WisdomPowerActivity
import com.elrorel.smarthome.activity.control.featuredFunction.saveEnergyPlus.PeakValleySavingFragment
import com.elrorel.smarthome.activity.control.featuredFunction.smartPlus.ExaminationPage
import com.elrorel.smarthome.activity.control.featuredFunction.smartPlus.speechControl.SpeechControlFragment
import com.elrorel.smarthome.activity.control.featuredFunction.smartPlus.voiceprint.VoicePrintRecognitionFragment
import com.elrorel.smarthome.activity.control.v2.control.DeviceControlUtil
import com.elrorel.smarthome.activity.control.v2.control.clean.CleanVisiblePage
import com.elrorel.smarthome.activity.control.v2.control.eco.PowerSaveECOPage
import com.elrorel.smarthome.activity.control.v2.control.sleep.SleepDiyListPage
import com.elrorel.smarthome.activity.control.v2.setting.PowerOnPresetFragment
import com.elrorel.smarthome.app.MyApplication
import com.elrorel.smarthome.auxacnetwork.AUXTlvDataInfo
import com.elrorel.smarthome.auxacnetwork.bluetooth.BleManager
import com.elrorel.smarthome.repository.ApiRepository
import com.elrorel.smarthome.ui.clean.AICleanActivity
import com.elrorel.smarthome.ui.voice.VoiceMusicPage
import com.elrorel.smarthome.ui.zoned.ZonedWindActivity
import com.elrorel.smarthome.utils.FourSideWindDialog
import com.elrorel.utils.UmengDataTagManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import com.elrorel.smarthome.ui.control.OnceEvent
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import zz.base.lib.log.Finelog

/**
 * Holds one device and the Bundle its page was opened with; that Bundle is forwarded to several
 * pages and, in the peak-valley and smart-use paths, written into before being forwarded.
 */
class ExecuteViewModel(val vDevice: VDevice, private val arguments: Bundle?) : ExecuteBaseViewModel(vDevice) {

    /**
     * States the control page reacts to; the Net variants come from server calls made through the
     * repository, the others from device commands and navigation requests.
     */
    sealed class UIState {
        data object Empty : UIState()
        data object Loading : UIState()
        data object Success : UIState()
        data object Error : UIState()
        data class ToOtherPage(val label: String) : UIState()
        data class NetSuccess(val message: String) : UIState()
        data class NetError(val message: String) : UIState()
        data object NetLoading : UIState()
    }

    /**
     * StateFlow drops a value equal to the current one, and ToOtherPage is a data class, so
     * setting ToOtherPage("x") twice in a row emits once; callers that set ToOtherPage call
     * clearState first so a repeated tap is still seen.
     */
    private val _state = MutableStateFlow<UIState>(UIState.Empty)
    val state: StateFlow<UIState> = _state.asStateFlow()

    /** One-off events the control page shows once (the loading dialog of a command). */
    internal val _onceEventFlow = MutableSharedFlow<OnceEvent>(extraBufferCapacity = 1)
    val onceEventFlow: SharedFlow<OnceEvent> = _onceEventFlow.asSharedFlow()

    /**
     * A new repository instance per view model, used only by the AI control, AI sleep and AI
     * good-air requests below.
     */
    private val repository: ApiRepository = ApiRepository()

    /**
     * Kept as a Lazy object, not only as a delegate, so onFilterClear can ask isInitialized()
     * without creating the dialog. The dialog is bound to whatever activity is current on first
     * access, and its callback opens the reset confirmation in clearFilter.
     */
    private val filterRemainDialogLazy = lazy {
        ProgressbarDialog(MyApplication.getInstance().currentActivity, vDevice) {
            clearFilter()
        }
    }
    private val filterRemainDialog: ProgressbarDialog by filterRemainDialogLazy

    /**
     * Sets Empty so the next distinct state, such as ToOtherPage, is emitted even if the same
     * value was set before.
     */
    fun clearState() {
        _state.value = UIState.Empty
    }

    /**
     * Runs the base behaviour first, then marks the page as waiting; only this Loading value lets
     * onReceiveControlAck report Success.
     */
    override fun onCommendSent() {
        super.onCommendSent()
        _state.value = UIState.Loading
    }

    override fun resetUIState() {
        _state.value = UIState.Empty
    }

    /**
     * Non-null only after onCommendReadyUpdateUI; while it is active, checkCanUpdate returns false
     * for BLE-verified devices.
     */
    private var blockUpdateJob: Job? = null

    /**
     * 发送命令后短暂阻塞设备更新
     */
    fun onCommendReadyUpdateUI() {
        // Cancelling the running job and starting a new one restarts the one-second window, so
        // quick taps keep updates blocked until one second after the last tap.
        blockUpdateJob?.let { job ->
            if (job.isActive) {
                job.cancel()
            }
        }
        // The job does no work; its only purpose is to stay active for 1000 ms so its isActive
        // flag can be checked.
        blockUpdateJob = viewModelScope.launch {
            delay(1000)
        }
    }

    /**
     * Decides whether incoming device status may overwrite the UI. Devices that are not
     * BLE-verified for this MAC always return true; for verified ones, false while the block job
     * or the inherited clickTempJob is still running.
     */
    fun checkCanUpdate(): Boolean {
        if (BleManager.getInstance().isBleVerifyPassAndMac(vDevice.mac)) {
            blockUpdateJob?.let { job ->
                if (job.isActive) {
                    return false
                }
            }
            // With no clickTempJob ever started, nothing holds the update back.
            if (clickTempJob == null) {
                return true
            }
            return !clickTempJob!!.isActive
        }
        return true
    }

    /**
     * Called when the device acknowledges a command. A change happens only from Loading, so an ack
     * arriving in any other state leaves the state as it is.
     */
    fun onReceiveControlAck() {
        if (_state.value == UIState.Loading) {
            _state.value = UIState.Success
            // After a successful ack, a filter dialog that is showing is told the reset went
            // through; when no dialog exists, nothing happens.
            onFilterClear()
        }
    }

    fun execute(label: String, name: String) {
        // An offline device stops every label here with a toast, before any mutex check or
        // navigation.
        if (!vDevice.isOnLine()) {
            MyToast.show(R.string.common_device_offline)
            return
        }
        // Labels not listed fall through with no action, and voice_recognition and remote_connect
        // are listed with empty bodies.
        when (label) {
            "anti_fungus" -> executeFunctionOnOff(label) //防霉
            "left_right_swing" -> { //左右摆风
                // A false result means the mutex check refused the label, so nothing is sent or
                // opened.
                if (MutexProtocol.getInstance().executeToastMutex(vDevice, "left_right_swing")) {
                    // Devices with several horizontal louvres use the four-side wind path; devices
                    // with fixed horizontal positions open a selector page; the rest toggle auto
                    // swing directly.
                    if (vDevice.appSupportBean.shouldShowMultiHorizontalSwing()) {
                        setFourSideLeftRightSwing(name)
                    } else if (vDevice.appSupportBean.shouldShowFixHorizontalSwing()) {
                        clearState()
                        _state.value = UIState.ToOtherPage("left_right_swing")
                    } else {
                        // Status 0 or 4 counts as off and sends 7 to switch swing on; any other
                        // status sends 0. For example, status 4 sends 7 and status 7 sends 0.
                        val swing = if (vDevice.statusLeftRightSwing() == 0 || vDevice.statusLeftRightSwing() == 4) {
                            7//开
                        } else {
                            0//关
                        }
                        UmengDataTagManager.onEventLeftRightAuto(if (swing == 0) 1 else 0)
                        // TA1 devices take the zoned label for the same swing value.
                        executeFunctionCustom(if (vDevice.shouldUseTA1()) "zoned_left_right_swing" else "left_right_swing", swing)
                    }
                }
            }
            "peak_valley" -> toPeakValleyPage() //峰谷节电
            "voice_print_setting" -> toFunctionPage(label, name)
            "air_con_func" -> {
                // Shows a mode picker built from the device's supported modes and sends a new mode
                // only when the choice differs from the current one.
                if (MutexProtocol.getInstance().executeToastMutex(vDevice, "air_con_func")) {
                    val modeFunctions = vDevice.getAllFunctionEnum()
                    val modeNames = vDevice.getSupportModeNames()
                    Finelog.d("modeFunctions: $modeFunctions , modeNames: $modeNames")
                    val mode = vDevice.mode
                    val icons = getSupportModeIcons(mode, modeNames)
                    // A current mode missing from the supported list preselects the first entry;
                    // for example, indexOf returns -1 and selectedIndex becomes 0.
                    var selectedIndex = modeFunctions.indexOf(vDevice.mode)
                    selectedIndex = if (selectedIndex == -1) 0 else selectedIndex
                    // The picker's index is used to read modeFunctions, so both lists must be
                    // non-empty and of equal length; otherwise a toast is shown and nothing opens.
                    if (modeFunctions.isEmpty() || modeNames.isEmpty() || modeFunctions.size != modeNames.size) {
                        MyToast.show("模式数据错误")
                        return
                    }

                    // The index chosen in the dialog is mapped to a response; a command is sent
                    // only when that response reports SDK success.
                    dialogModel
                        .showModeDialog(
                            MyApplication.getInstance().currentActivity, modeNames,
                            icons, selectedIndex, vDevice.mode
                        )
                        .map { index ->
                            val functionEnum = modeFunctions[index]
                            // For enum constants, identity and equality agree, so this compares
                            // the chosen mode with the current one.
                            val response = if (vDevice.mode !== functionEnum) { //选中的模式与当前模式不同时才下发
                                UmengDataTagManager.onEventMode(functionEnum.value)
                                MutexProtocol.getInstance().executeFunction(vDevice, "air_con_func", functionEnum.value)
                            } else {
                                MyResponse(1, "", null)
                            }
                            response
                        }
                        .subscribe { response ->
                            if (response.isSdkSuccess) {
                                sendCommand(response.data)
                            }
                        }

                }
            }
            "smart_use" -> toSmartUsePage()  //智能用电
            "ai_ctl" -> setAICtl(name) //AI 控制
            "ai_eco" -> toEcoPage(label, name)       //智能节电
            "ai_clean" -> toAICleanPage()
            "ai_sleep" -> setAiSleep(name) //睡眠AI
            "ultra_silence" -> sendTlvControl(label, name) //超静音
            "wind_far" -> executeFunctionOnOff(label) //远距离送风
            "zero_wind_feeling" -> executeFunctionOnOff(label) //零风感
            "purify" -> toOtherPage(label)
            "screen" -> {
                // Screen type "1" opens a selector; any other type toggles the screen function on
                // or off.
                if (vDevice.appSupportBean.screenType == "1") {
                    showBottomSelectDialog(label, name)
                } else {
                    executeFunctionOnOff(label)
                }
            } //屏显
            "speech" -> toFunctionPage(label, name)
            "ventilate" -> toOtherPage(label)
            "zoned_wind" -> toFunctionPage(label, name) //分区独立送风
            "sleep_mode" -> executeFunctionOnOff(label) //睡眠
            "wind_flow" -> {
                //风随人行
                showBottomSelectDialog(label, name)
            }
            "wind_ring" -> {
                //风圈大小
                showBottomSelectDialog(label, name)
            }
            "wind_wide" -> sendTlvControl(label, name) //宽幅
            "eco" -> toEcoPage(label, name)            //智能节电
            "uvc" -> executeFunctionOnOff("healthy")
            "air_light" -> executeFunctionOnOff(label)
            "comfort_wind" -> executeFunctionOnOff(label) //舒适风
            "up_down_swing" -> { //上下摆风
                if (MutexProtocol.getInstance().executeToastMutex(vDevice, "up_down_swing")) {
                    if (vDevice.appSupportBean.shouldShowMultiVerticalSwing()) {
                        setFourSideUpDownSwing(name)
                    } else if (vDevice.appSupportBean.shouldShowFixVerticalSwing()) {
                        clearState()
                        _state.value = UIState.ToOtherPage("up_down_swing")
                    } else {
                        // Unlike the left-right branch, only status 0 counts as off here; 0 sends
                        // 7 and any other status sends 0.
                        val swing = if (vDevice.statusUpDownSwing() == 0) {
                            7//开
                        } else {
                            0//关
                        }
                        UmengDataTagManager.onEventUpDownAuto(if (swing == 7) 1 else 0)
                        executeFunctionCustom(if (vDevice.shouldUseTA1()) "zoned_up_down_swing" else "up_down_swing", swing)
                    }
                }
            }
            "clean" -> toCleanPage() //自清洁
            "speech_control" -> toFunctionPage(label, name) //语音控制
            "wind_light2" -> showBottomSelectDialog(label, name) //风感
            "temperature" -> toOtherPage(label)   //温度调节
            "power_limit" -> showBottomSelectDialog(label, name) //  功率限制
            "healthy" -> executeFunctionOnOff(label) //健康
            "zoned_wind_light" -> sendZonedWindLight(label, name) //分区风轻风
            "voice_recognition" -> {}
            "eight_heat" -> sendTlvControl(label, name) //八度制热
            "electric_heating" -> executeFunctionOnOff(label) //电辅加热
            "humidity_control" -> sendTlvControl(label, name) // 湿度控制
            "wind_child" -> executeFunctionOnOff(label) //子母风
            "wind_light" -> showBottomSelectDialog(label, name) //风感
            "wind_proof" -> {
                //防直吹
                showBottomSelectDialog(label, name)
            }
            "wind_smart" -> executeFunctionOnOff(label)
            "wind_speed" -> toOtherPage(label) // 风速
            "electric_lock" -> executeFunctionOnOff(label)
            "people_away_save" -> sendCommandPeopleAwaySave(name) //无人节能
            "ceiling_carpet" -> showBottomSelectDialog(label, name)
            "old_comfort_wind" -> executeFunctionOnOff(label) //老舒适风
            "remote_connect" -> {}
        }
    }

    /**
     * Asks the mutex check for wind speed, which may show its own toast; returns its result
     * unchanged.
     */
    fun checkCanExecuteWindSpeed(): Boolean {
        if (MutexProtocol.getInstance().executeToastMutex(vDevice, "wind_speed")) {
            return true
        }
        return false
    }

    /**
     * Same check as checkCanExecuteWindSpeed, for the temperature label.
     */
    fun checkCanExecuteTemperature(): Boolean {
        if (MutexProtocol.getInstance().executeToastMutex(vDevice, "temperature")) {
            return true
        }
        return false
    }

    /**
     * Sends the chosen wind speed using its network value after the offline and mutex checks.
     */
    fun setWindSpeed(windSpeedEnum: WindSpeedEnum) {
        if (!vDevice.isOnLine()) {
            MyToast.show(R.string.common_device_offline)
            return
        }
        if (MutexProtocol.getInstance().executeToastMutex(vDevice, "wind_speed")) {
            val response =
                MutexProtocol.getInstance().executeFunction(vDevice, "wind_speed", windSpeedEnum.netValue)
            if (response.isSdkSuccess) {
                // Saved only after the frame was built successfully, and as the enum's value
                // rather than its netValue.
                SpHelper.getInstance().putIntValue("before_wind_speed", windSpeedEnum.value)
                UmengDataTagManager.onEventWindSpeed(windSpeedEnum)
                sendCommand(response.data)
            }
        }
    }

    /**
     * Asks the page to open a bottom selector for the label once the checks pass.
     */
    fun showBottomSelectDialog(label: String, name: String) {
        // Only wind_flow and wind_proof go through the Bluetooth control filter first; other
        // labels skip it.
        if (listOf("wind_flow", "wind_proof").contains(label)) {
            val controlUtil = DeviceControlUtil(MyApplication.getInstance().currentActivity, vDevice)
            if (!controlUtil.bleControlFilter(name)) {
                return
            }
        }
        // The mutex check runs on the label returned by getExecuteLabel, while ToOtherPage still
        // carries the original label.
        val executeLabel = getExecuteLabel(label)
        if (MutexProtocol.getInstance().executeToastMutex(vDevice, executeLabel)) {
            clearState()
            _state.value = UIState.ToOtherPage(label)
        }
    }

    /**
     * Sends a zoned swing value together with extra per-zone fields; the label is passed both as
     * the function label and as the second argument.
     */
    fun sendZonedSwing(label: String, value: Int, extraInfo: Map<String, Int>) {
        if (MutexProtocol.getInstance().executeToastMutex(vDevice, label)) {
            val response = MutexProtocol.getInstance().executeFunction(vDevice, label, label, value, null, extraInfo)
            if (response.isSdkSuccess) {
                sendCommand(response.data)
            }
        }
    }

    /**
     * Lets callers run the mutex check, with its toast, before acting on a label themselves.
     */
    fun canExecuteFunction(label: String) = MutexProtocol.getInstance().executeToastMutex(vDevice, label)


    /**
     * Entry point from execute: after the Bluetooth filter, flips the breeze state between 3 and
     * 0.
     */
    private fun sendZonedWindLight(label: String, name: String) {
        val controlUtil = DeviceControlUtil(MyApplication.getInstance().currentActivity, vDevice)
        if (!controlUtil.bleControlFilter(name)) {
            return
        }
        // Breeze status 3 sends 0; any other status, such as 0 or 1, sends 3.
        sendZonedWindLight(label, if (vDevice.statusBreezeWind() == 3) 0 else 3)
    }

    /**
     * Sends an explicit zoned light-wind value after the mutex check; used by the toggle above and
     * callable with any value.
     */
    fun sendZonedWindLight(label: String, value: Int) {
        if (MutexProtocol.getInstance().executeToastMutex(vDevice, label)) {
            val response = MutexProtocol.getInstance().executeFunction(vDevice, label, value)
            if (response.isSdkSuccess) {
                sendCommand(response.data)
            }
        }
    }

    /**
     * Toggles a TLV-backed function between two values read from the device's current TLV state.
     */
    private fun sendTlvControl(functionTag: String, name: String) {
        val controlUtil = DeviceControlUtil(MyApplication.getInstance().currentActivity, vDevice)
        if (!controlUtil.bleControlFilter(name)) {
            return
        }
        if (MutexProtocol.getInstance().executeToastMutex(vDevice, functionTag)) {
            val status = vDevice.getTlvValue(functionTag)
            // Stored value 1 sends 2; anything else, including 0 or 2, sends 1. So a function at 1
            // goes to 2 and back to 1 on the next tap.
            val value: Int = if (status == 1) 2 else 1
            val response = MutexProtocol.getInstance().executeFunction(vDevice, functionTag, value)
            if (response.isSdkSuccess) {
                sendCommand(response.data)
            }
        }
    }


    /**
     * After the mutex check, asks the device for fresh data and opens the filter dialog at once
     * without waiting for the reply; the page is expected to call updateFilterProgress when data
     * arrives.
     */
    fun showFilterRemainDialog(label: String) {
        if (!MutexProtocol.getInstance().executeToastMutex(vDevice, label)) {
            return
        }
        // The reply is not read here; the query only prompts the device to report, with the
        // progress transformer applied while the request runs.
        ARouter.getInstance().navigation(DeviceControlService::class.java!!)
            .sendQueryDevice(vDevice.getAuxACDevice(), vDevice.address, 0x000B)
            .compose(ComposeHelper.progress(null))
            .subscribe()

        // The first call creates the dialog through the lazy holder on the activity current at
        // that moment.
        filterRemainDialog.show()
    }

    /**
     * Pushes the latest heapRate from the device's air info into the dialog's progress bar;
     * calling it creates the dialog if it does not exist yet.
     */
    fun updateFilterProgress() {
        filterRemainDialog.setProgress(vDevice.getSelfAirInfo().heapRate)
    }

    /**
     * Reached from the dialog's callback; asks for confirmation before sending the frame that
     * clears the filter data.
     */
    private fun clearFilter() {
        val activity = MyApplication.getInstance().currentActivity
        CancelConfirmDialog(activity)
            .setTitle("您家空调的新风滤芯已到期，进行【重置】操作后，数据将被清零")
            .setConfirm("确认") {
                // The ack for this command later reaches onReceiveControlAck, which calls
                // onFilterClear while the state is Loading.
                val response = vDevice.clearHeapNetTip()
                response.data.hasA1Frame = true   // the frame carries the reset, as the old frame path marks it
                sendCommand(response.data)
            }
            .setCancel("取消", null)
            .show()
    }

    /**
     * The isInitialized check keeps an ack from creating a dialog that was never opened.
     */
    private fun onFilterClear() {
        if (filterRemainDialogLazy.isInitialized() && filterRemainDialog.isShowing) {
            filterRemainDialog.onFilterCleared()
        }
    }

    /**
     * Opens the pet-mode web page with the room temperature, the outdoor temperature from the
     * shared user data when present, and a first-visit flag for this device.
     */
    fun toPetModePage(label: String, name: String) {
        if (!checkDeviceBeforeExecution(label, name)) {
            return
        }
        val application = MyApplication.getInstance() as AuxBaseApplication
        val userInfoViewModel = application.userInfoViewModel
        var temperature = ""
        // Outdoor temperature stays an empty string when the user data, its air entry or its
        // temperature is missing or empty.
        userInfoViewModel?.airLiveData?.value?.let { air ->
            if (!TextUtils.isEmpty(air.temperature)) {
                temperature = air.temperature
            }
        }
        val pettype = SpHelper.getInstance().getIntValue("type_pet_mode_device_first" + vDevice.mac, 1)
        val scanSwing = if (vDevice.appSupportBean.isSupportUpDownFixSwing) "1" else "0"
        var ftemperature = vDevice.getRoomTemperatureArray()
        // Passes 1 - useType; for example, useType 0 gives 1 and useType 1 gives 0. The swing flag
        // is built as "1" or "0" and passed as an Int.
        val rv1url = H5Config.getPetMode(vDevice.getDeviceId(), "${ftemperature[0]}", temperature, pettype, 1 - vDevice.netDevice.useType, scanSwing.toInt())
        // The page URL is encoded so it can travel as the url parameter of the bridge route
        // without its own query characters breaking that route.
        val h5 = "&url=" + Uri.encode(rv1url)
        AuxRouter.toAuxWebActivity("/fragment/webpage/bridge$h5")
        SpHelper.getInstance().putIntValue("type_pet_mode_device_first${vDevice.mac}", 0)
    }


    /// MARK: 智能节电
    private fun toEcoPage(label: String, name: String) {
        if (!vDevice.isOnLine()) {
            MyToast.show(R.string.common_device_offline)
            return
        }
        if (MutexProtocol.getInstance().executeToastMutex(vDevice, label)) {
            // Falls back to a new Bundle when the page was opened without arguments; otherwise the
            // title is written into the view model's own arguments.
            val args = arguments ?: Bundle()
            args.putString("title", name)
            AuxRouter.toAuxActivity(PowerSaveECOPage::class.java, args)
        }
    }

    /// 峰谷节电
    private fun toPeakValleyPage() {
        //锁
        if (vDevice.isLock) {
            MyToast.show(R.string.common_device_control_lock_message)
            return
        }
        // Runs after the lock check and before the virtual and power checks, so a locked device
        // stops here before the Bluetooth filter is asked.
        val controlUtil = DeviceControlUtil(MyApplication.getInstance().currentActivity, vDevice)
        if (!controlUtil.bleControlFilter("峰谷节电")) {
            return
        }

        //虚拟
        if (vDevice.isVirtual) {
            MyToast.show(R.string.common_device_control_virtual_alert_message)
            return
        }

        // The function needs the unit switched on; a powered-off device only gets a toast.
        if (!vDevice.isPowerOn) {
            MyToast.show(R.string.common_device_control_open_use_function)
            return
        }

        // Writes device id, address and flags into the shared arguments Bundle, so these keys stay
        // in it for later pages that receive arguments.
        val  args = arguments ?: Bundle()
        args.putString("deviceId", vDevice.deviceId)
        args.putInt("dst", vDevice.address)
        args.putBoolean("isVirtualMode", vDevice.isVirtual)
        args.putBoolean("isPowerOn", vDevice.isPowerOn)

        // New-protocol devices open the fragment page through the router; others start the older
        // activity directly with the same extras.
        if(vDevice.isNewDevice){
            AuxRouter.toAuxActivity(PeakValleySavingFragment::class.java, args)
        }else{
            val intent = Intent(MyApplication.getInstance().currentActivity, PeakEnergySavingActivity::class.java)
            MyApplication.getInstance().currentActivity.startActivity(intent.putExtras(args))
        }
    }


    /// 智能用电

    private fun toSmartUsePage() {
        //锁
        if (vDevice.isLock) {
            MyToast.show(R.string.common_device_control_lock_message)
            return
        }
        // Same lock, Bluetooth, virtual and power gate order as the peak-valley page, then the
        // same four extras.
        val controlUtil = DeviceControlUtil(MyApplication.getInstance().currentActivity, vDevice)
        if (!controlUtil.bleControlFilter("智能用电")) {
            return
        }

        //虚拟
        if (vDevice.isVirtual) {
            MyToast.show(R.string.common_device_control_virtual_alert_message)
            return
        }

        if (!vDevice.isPowerOn) {
            MyToast.show(R.string.common_device_control_open_use_function)
            return
        }

        val  args = arguments ?: Bundle()
        args.putString("deviceId", vDevice.deviceId)
        args.putInt("dst", vDevice.address)
        args.putBoolean("isVirtualMode", vDevice.isVirtual)
        args.putBoolean("isPowerOn", vDevice.isPowerOn)
        val intent = Intent(MyApplication.getInstance().currentActivity, WisdomPowerActivity::class.java)
        MyApplication.getInstance().currentActivity.startActivity(intent.putExtras(args))
    }

    /**
     * clearState runs before the mutex check, so a refused label still leaves the state at Empty.
     */
    fun toOtherPage(label: String) {
        clearState()
        if (!MutexProtocol.getInstance().executeToastMutex(vDevice, label)) {
            return
        }
        _state.value = UIState.ToOtherPage(label)
    }

    /**
     * Runs the shared device check, then opens the page matching the label; labels not listed do
     * nothing after the check.
     */
    fun toFunctionPage(label: String, name: String) {
        if (!checkDeviceBeforeExecution(label, name)) {
            return
        }
        when (label) {
            "speech" -> {
                AuxRouter.toAuxFineActivity(VoiceMusicPage::class.java, arguments)
            }

            "voice_print_setting" -> {
                // Only userTag 0 may open voiceprint settings; any other value shows a toast
                // instead.
                if (vDevice.netDevice.userTag != 0) {
                    MyToast.show(R.string.common_device_family_not_show_voice_print)
                    return
                }
                AuxRouter.toAuxActivity(VoicePrintRecognitionFragment::class.java, arguments)
            }

            "zoned_wind" -> {
                val activity = MyApplication.getInstance().currentActivity
                val intent = Intent(activity, ZonedWindActivity::class.java)
                // This page gets a fresh Bundle holding only the MAC, not the view model's
                // arguments.
                val bundle = Bundle()
                bundle.putString("mac", vDevice.mac)
                intent.putExtras(bundle)
                activity.startActivity(intent)
            }

            "speech_control" -> {
                AuxRouter.toAuxActivity(SpeechControlFragment::class.java, arguments)
            }
        }
    }

    /// MARK: 空气清洗
    private fun toCleanPage() {
        // Virtual, then offline, then mutex on clean; both clean pages share the clean mutex
        // label.
        if (vDevice.isVirtual) {
            MyToast.show(R.string.common_device_control_virtual_alert_message)
            return
        }
        if (!vDevice.isOnLine()) {
            MyToast.show(R.string.common_device_offline)
            return
        }
        if (!MutexProtocol.getInstance().executeToastMutex(vDevice, "clean")) {
            return
        }
        AuxRouter.toAuxFineActivity(CleanVisiblePage::class.java, arguments)
    }

    /**
     * Same checks as toCleanPage, but starts the AI clean activity directly with the MAC as its
     * only extra.
     */
    fun toAICleanPage() {
        if (vDevice.isVirtual) {
            MyToast.show(R.string.common_device_control_virtual_alert_message)
            return
        }
        if (!vDevice.isOnLine()) {
            MyToast.show(R.string.common_device_offline)
            return
        }
        if (!MutexProtocol.getInstance().executeToastMutex(vDevice, "clean")) {
            return
        }

        MyApplication.getInstance().currentActivity.startActivity(
            Intent(MyApplication.getInstance().currentActivity, AICleanActivity::class.java)
                .putExtra("mac", vDevice.mac)
        )
    }

    /// MARK: 电量统计
    fun toElectricStatisticsPage(label: String, name: String) {
        // Virtual devices are stopped; no online or mutex check is made on this path.
        if (vDevice.isVirtual) {
            MyToast.show(R.string.common_device_control_virtual_alert_message)
            return
        }

        // New-protocol devices get a web page whose URL comes from the device did; others get the
        // chart activity.
        if (vDevice.isNewDevice) {
            val bundle = Bundle()
            bundle.putString("url", H5Config.getPowerConsumption(vDevice.did))
            AuxRouter.toAuxWebActivity(BaseWebPage::class.java, bundle)
            return
        }
        val intent = Intent(MyApplication.getInstance().currentActivity, PowerLineChartActivity::class.java)
        // Extras are copied only when arguments exist; otherwise the chart starts with an empty
        // intent.
        arguments?.let { intent.putExtras(it) }
        MyApplication.getInstance().currentActivity.startActivity(intent)
    }

    /// MARK: 开机预设
    fun toPowerOnPresetPage(label: String, name: String) {
        // After the shared check, the preset page receives a fresh Bundle with just the address
        // and device id.
        if (!checkDeviceBeforeExecution(label, name)) {
            return
        }
        val bundle = Bundle()
        bundle.putInt("dst", vDevice.address)
        bundle.putString("deviceId", vDevice.deviceId)
        AuxRouter.toAuxActivity(PowerOnPresetFragment::class.java, bundle)
    }

    /// MARK: 空调体检
    fun toAcExaminationPage(label: String, name: String) {
        if (!checkDeviceBeforeExecution(label, name)) {
            return
        }
        AuxRouter.toAuxFineActivity(ExaminationPage::class.java, arguments)
    }

    /**
     * Needs the shared device check and the unit switched on before the sleep list opens.
     */
    fun toSleepDiyPage(label: String, name: String) {
        if (!checkDeviceBeforeExecution(label, name)) {
            return
        }
        if (!vDevice.isPowerOn) {
            MyToast.show(R.string.common_device_control_open_use_function)
            return
        }
        AuxRouter.toAuxFineActivity(SleepDiyListPage::class.java, arguments)
    }

    /**
     * Toggles automatic energy saving when nobody is detected, sending the request straight to the
     * server.
     */
    private fun sendCommandPeopleAwaySave(name: String) {
        val controlUtil = DeviceControlUtil(MyApplication.getInstance().currentActivity, vDevice)
        if (!controlUtil.bleControlFilter(name)) {
            return
        }

        if (vDevice.isLock) {
            MyToast.show(R.string.common_device_control_lock_message)
            return
        }

        // Without human-detection data there is nothing to toggle, so the tap is ignored silently.
        if (vDevice.selfTlvInfo == null || vDevice.selfTlvInfo.human_detection == null) {
            return
        }
        val autoEco = vDevice.selfTlvInfo.human_detection.auto_eco
        // auto_eco 1 sends 2; null or any other value sends 1. The subscriber ignores the result,
        // so local state is not changed here.
        val value = if (autoEco != null && autoEco == 1) 2 else 1
        AuxApi.getInstance().controlHumanDetectionAutoEco(
            MyApplication.getInstance().currentActivity, vDevice.deviceId, vDevice.address, value
        ).subscribe { }
        UmengDataTagManager.onEventAutoEco(if (value == 2) 1 else 0)
    }

    /**
     * Toggles vertical four-side swing: mode 0 does nothing, mode 1 toggles one shared swing
     * value, and other modes open the per-side dialog.
     */
    private fun setFourSideUpDownSwing(name: String) {
        val controlUtil = DeviceControlUtil(MyApplication.getInstance().currentActivity, vDevice)
        if (!controlUtil.bleControlFilter(name)) {
            return
        }

        if (vDevice.isLock) {
            MyToast.show(R.string.common_device_control_lock_message)
            return
        }
        // Missing swing data shows a short fake loader instead of sending anything.
        if (vDevice.selfTlvInfo == null || vDevice.selfTlvInfo.four_side_wind == null || vDevice.selfTlvInfo.four_side_wind.up_down_swing == null) {
            showFakeProgress()
            return
        }
        if (vDevice.appSupportBean.verticalSwingMode == 0) {
            return
        }
        if (vDevice.appSupportBean.verticalSwingMode == 1) {
            val arr = vDevice.selfTlvInfo.four_side_wind.up_down_swing.swing_arr
            val swingArrBeans: MutableList<AUXTlvDataInfo.FourSwingArrBean> = ArrayList()
            // Takes the first entry with id 1 or 255 and stops. For example, [id 2 swing 0, id 255
            // swing 5] yields one bean with id 1 and swing 0, because 5 is not 0.
            for (i in arr.indices) {
                if (arr[i].getId() == 1 || arr[i].getId() == 255) {
                    val swing = if (arr[i].getSwing() == 0) 7 else 0
                    val bean = AUXTlvDataInfo.FourSwingArrBean(1, swing)
                    swingArrBeans.add(bean)
                    break
                }
            }
            if (swingArrBeans.isNotEmpty()) {
                // true selects the vertical direction here; the horizontal method passes false in
                // the same position.
                AuxApi.getInstance().controlFourSideState(
                    MyApplication.getInstance().currentActivity, vDevice.deviceId, vDevice.address, true, true, swingArrBeans
                ).subscribe {
                    // On each emission from the request, the cached array is replaced with the
                    // sent bean so the next tap reads the new state.
                    vDevice.selfTlvInfo.four_side_wind.up_down_swing.swing_arr.clear()
                    vDevice.selfTlvInfo.four_side_wind.up_down_swing.swing_arr.addAll(swingArrBeans)
                }
            }
        } else {
            // Other modes pass the current mode value and the full four-side data to the dialog,
            // which makes its own requests.
            FourSideWindDialog(
                MyApplication.getInstance().currentActivity,
                vDevice.deviceId,
                vDevice.address, true,
                vDevice.mode.getValue(),
                vDevice.selfTlvInfo.four_side_wind,
                vDevice.appSupportBean.verticalSwingMode
            ).show()
        }
    }

    /**
     * Mirror of setFourSideUpDownSwing for the horizontal louvres, reading left_right_swing and
     * horizontalSwingMode.
     */
    private fun setFourSideLeftRightSwing(name: String) {
        val controlUtil = DeviceControlUtil(MyApplication.getInstance().currentActivity, vDevice)
        if (!controlUtil.bleControlFilter(name)) {
            return
        }

        if (vDevice.isLock) {
            MyToast.show(R.string.common_device_control_lock_message)
            return
        }

        // Missing horizontal swing data shows the fake loader and sends nothing.
        if (vDevice.selfTlvInfo == null || vDevice.selfTlvInfo.four_side_wind == null || vDevice.selfTlvInfo.four_side_wind.left_right_swing == null) {
            showFakeProgress()
            return
        }
        if (vDevice.appSupportBean.horizontalSwingMode == 0) {
            return
        }
        // Same first-match rule as the vertical path: an id 1 or 255 entry with swing 0 sends 7,
        // otherwise 0, always under id 1.
        if (vDevice.appSupportBean.horizontalSwingMode == 1) {
            val arr = vDevice.selfTlvInfo.four_side_wind.left_right_swing.swing_arr
            val swingArrBeans: MutableList<AUXTlvDataInfo.FourSwingArrBean> = ArrayList()
            for (i in arr.indices) {
                if (arr[i].getId() == 1 || arr[i].getId() == 255) {
                    val swing = if (arr[i].getSwing() == 0) 7 else 0
                    val bean = AUXTlvDataInfo.FourSwingArrBean(1, swing)
                    swingArrBeans.add(bean)
                    break
                }
            }
            if (swingArrBeans.isNotEmpty()) {
                AuxApi.getInstance().controlFourSideState(
                    MyApplication.getInstance().currentActivity, vDevice.deviceId, vDevice.address, false, true, swingArrBeans
                ).subscribe {
                    vDevice.selfTlvInfo.four_side_wind.left_right_swing.swing_arr.clear()
                    vDevice.selfTlvInfo.four_side_wind.left_right_swing.swing_arr.addAll(swingArrBeans)
                }
            }
        } else {
            // false selects the horizontal direction for the dialog.
            FourSideWindDialog(
                MyApplication.getInstance().currentActivity,
                vDevice.deviceId,
                vDevice.address, false,
                vDevice.mode.getValue(),
                vDevice.selfTlvInfo.four_side_wind,
                vDevice.appSupportBean.horizontalSwingMode
            ).show()
        }
    }


    /**
     * Toggles AI control on the server with room, weather and environment data attached.
     */
    private fun setAICtl(name: String) {
        val controlUtil = DeviceControlUtil(MyApplication.getInstance().currentActivity, vDevice)
        if (!controlUtil.bleControlFilter(name)) {
            return
        }

        // The request map always holds device id, address, first room temperature and environment
        // data; weather fields are added only when humidity is non-empty.
        val map: MutableMap<String, Any> = HashMap()
        map["deviceId"] = vDevice.deviceId
        map["dst"] = vDevice.address
        map["roomTemperature"] = vDevice.getRoomTemperatureArray()[0]
        val application = MyApplication.getInstance() as AuxBaseApplication
        application.userInfoViewModel?.weatherLiveData?.value?.let { weather ->
            val humidity = weather.humidity
            if (TextUtils.isNotEmpty(humidity)) {
                map["humidity"] = humidity
                map["latitude"] = weather.latitude
                map["longitude"] = weather.longitude
            }
        }
        map["environmentData"] = getEnvironmentParams()
        // aiCtl 1 sends 0; any other value, including 0, sends 1.
        val value = if (vDevice.aiCtl == 1) 0 else 1
        UmengDataTagManager.onEventAIControl(if (value == 1) 1 else 0)

        // Runs in viewModelScope, so the request stops when the view model is cleared; each
        // repository response is turned into a Net state.
        viewModelScope.launch {
            repository.setAICtl(map, value).collect { response ->
                when (response) {
                    is ApiRepository.Response.Loading -> {
                        _state.value = UIState.NetLoading
                    }

                    is ApiRepository.Response.Success -> {
                        // The local flag changes only on Success, so a failed request leaves the
                        // next tap computing the same value.
                        vDevice.aiCtl = value
                        _state.value = UIState.NetSuccess("")
                    }

                    is ApiRepository.Response.Error -> {
                        _state.value = UIState.NetError(response.message)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Same pattern as setAICtl for AI sleep, with only device id and address in the map.
     */
    private fun setAiSleep(name: String) {
        val controlUtil = DeviceControlUtil(MyApplication.getInstance().currentActivity, vDevice)
        if (!controlUtil.bleControlFilter(name)) {
            return
        }
        val map: MutableMap<String, Any> = HashMap()
        map["deviceId"] = vDevice.deviceId
        map["dst"] = vDevice.address
        // aiSleep 1 sends 0; anything else sends 1.
        val value = if (vDevice.aiSleep == 1) 0 else 1

        viewModelScope.launch {
            repository.setAISleep(map, value).collect { response ->
                when (response) {
                    is ApiRepository.Response.Loading -> {
                        _state.value = UIState.NetLoading
                    }

                    is ApiRepository.Response.Success -> {
                        vDevice.aiSleep = value
                        _state.value = UIState.NetSuccess("")
                    }

                    is ApiRepository.Response.Error -> {
                        _state.value = UIState.NetError(response.message)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Sends the AI good-air switch after the shared device check; unlike the other AI calls, no
     * local field is updated on Success.
     */
    fun setAiGoodAir() {
        val functionLabel = "ai_good_air"
        if (!checkDeviceBeforeExecution(functionLabel, "AI好空气")) {
            return
        }
        val map: MutableMap<String, Any> = HashMap()
        map["deviceId"] = vDevice.deviceId
        // Sends 1 when ai_good_air is present and not 2, otherwise 0. For example, 2 sends 0, null
        // sends 0, and 1 sends 1.
        val value = if (vDevice.selfTlvInfo != null && vDevice.selfTlvInfo.ai_good_air != null && vDevice.selfTlvInfo.ai_good_air != 2) {
            1
        } else {
            0
        }
        map["on"] = value
        viewModelScope.launch {
            repository.setAIGoodAir(map).collect { response ->
                when (response) {
                    is ApiRepository.Response.Loading -> {
                        _state.value = UIState.NetLoading
                    }

                    is ApiRepository.Response.Success -> {
                        _state.value = UIState.NetSuccess("")
                    }

                    is ApiRepository.Response.Error -> {
                        _state.value = UIState.NetError(response.message)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Shows a loading view on the current activity for 500 ms with no request behind it, so a tap
     * without swing data still gives visible feedback.
     */
    private fun showFakeProgress() {
        val fakeDialog = IProgressImpl(MyApplication.getInstance().currentActivity)
        fakeDialog.showLoadingView()
        Finelog.d("show fakeDialog")
        viewModelScope.launch {
            delay(500)
            fakeDialog.cancelLoadingView()
        }
    }

    /**
     * Builds one icon per mode name, choosing the selected variant for the current mode; names
     * outside the five known modes get no icon, so the list can be shorter than modeNames.
     */
    private fun getSupportModeIcons(mode: FunctionEnum, modeNames: ArrayList<String>): ArrayList<Int> {
        val icons: ArrayList<Int> = ArrayList()
        for (modeName: String in modeNames) {
            if (modeName == FunctionEnum.MODECOOL.modeName) {
                icons.add(if (mode == FunctionEnum.MODECOOL) R.mipmap.icon_mode_cold_selected_v2 else R.mipmap.icon_mode_cold_unselected_v2)
            } else if (modeName == FunctionEnum.MODEHEAT.modeName) {
                icons.add(if (mode == FunctionEnum.MODEHEAT) R.mipmap.icon_mode_heat_selected_v2 else R.mipmap.icon_mode_heat_unselected_v2)
            } else if (modeName == FunctionEnum.MODEWET.modeName) {
                icons.add(if (mode == FunctionEnum.MODEWET) R.mipmap.icon_mode_dehumid_selected_v2 else R.mipmap.icon_mode_dehumid_unselected_v2)
            } else if (modeName == FunctionEnum.MODEFAN.modeName) {
                icons.add(if (mode == FunctionEnum.MODEFAN) R.mipmap.icon_mode_fan_selected_v2 else R.mipmap.icon_mode_fan_unselected_v2)
            } else if (modeName == FunctionEnum.MODEAUTO.modeName) {
                icons.add(if (mode == FunctionEnum.MODEAUTO) R.mipmap.icon_mode_auto_selected_v2 else R.mipmap.icon_mode_auto_unselected_v2)
            }
        }
        return icons
    }


    /**
     * Supplies the device and the opening Bundle, which the default ViewModelProvider construction
     * cannot pass.
     */
    class ExecuteViewModelFactory(val device: VDevice, private val arguments: Bundle?) : ViewModelProvider.Factory {
        /**
         * The default implementation in ViewModelProvider.Factory forwards to create(modelClass),
         * so both overloads build the same view model.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
            return super.create(modelClass, extras)
        }

        /**
         * modelClass is not checked; an ExecuteViewModel is always returned and cast to T.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return ExecuteViewModel(device, arguments) as T
        }
    }
}
