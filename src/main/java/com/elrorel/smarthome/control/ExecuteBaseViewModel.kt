/*
 * Turns user actions on an air-conditioner control screen into commands for one VDevice: toggling
 * or setting feature labels, switching power, changing temperature, and building the option lists
 * shown for multi-choice features. Feature and temperature actions first pass
 * MutexProtocol.executeToastMutex, then get control data from MutexProtocol or the device, and
 * hand it to sendCommand. sendCommand routes to the group manager or the device control service,
 * then calls the onCommendSent hook. Power changes for devices outside the group, old, virtual and
 * limited-connection cases go through ApiRepository.remoteControl with environment readings
 * attached instead. Both temperature methods share one cancellable job, so rapid taps are
 * debounced, and subclasses customise behaviour through resetUIState and onCommendSent.
 */
package com.elrorel.smarthome.control

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alibaba.android.arouter.launcher.ARouter
import com.dormelor.device.MyToast
import com.dormelor.utils.SpHelper
import com.elrorel.device.VDevice
import com.elrorel.enumdata.FunctionEnum
import com.elrorel.enumdata.PowerLimitEnum
import com.elrorel.protocol.DeviceProtocol
import com.elrorel.protocol.MutexProtocol
import com.elrorel.rpc.DeviceControlService
import com.elrorel.smarthome.R
import com.elrorel.smarthome.activity.control.v2.component.DialogModel
import com.elrorel.smarthome.activity.control.v2.component.FunctionModel
import com.elrorel.smarthome.activity.control.v2.control.DeviceControlUtil
import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork
import com.elrorel.smarthome.manager.GroupDeviceManager
import com.elrorel.smarthome.repository.ApiRepository
import com.elrorel.utils.UmengDataTagManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import zz.base.lib.log.Finelog

/**
 * Open base for control-screen view models. Every command is issued for the single vDevice given
 * at construction, and the work runs in viewModelScope, so pending delayed sends are cancelled
 * when the view model is cleared.
 */
open class ExecuteBaseViewModel(private val vDevice: VDevice) : ViewModel() {
    val dialogModel by lazy { DialogModel() } //弹窗
    /**
     * Starts false and is set to true at the start of each pending temperature send from either
     * setTemperature overload.
     */
    val tempLiveData: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Pending delayed temperature send, shared by both setTemperature overloads, so a new request
     * from either one cancels the previous one before it sends.
     */
    var clickTempJob: Job? = null

    /**
     * Flips a switch-style feature: the current value is read from MutexProtocol, an analytics
     * event is logged for the labels matched below, and the flipped value goes to
     * executeFunctionCustom.
     */
    fun executeFunctionOnOff(label: String){
        // Only a current value of exactly 1 counts as on; for example 1 gives 0, while 0 or any
        // other value such as 2 gives 1.
        val status = if (MutexProtocol.getInstance().getValueByKey(vDevice, label) == 1) 0 else 1
        when{
            TextUtils.equals("healthy",label) -> UmengDataTagManager.onEventHealth(status)
            TextUtils.equals("sleep_mode",label) -> UmengDataTagManager.onEventSleep(status)
            TextUtils.equals("anti_fungus",label) -> UmengDataTagManager.onEventAntifungus(status)
            TextUtils.equals("electric_heating",label) -> UmengDataTagManager.onEventElecHeat(status)
            TextUtils.equals("screen",label) -> UmengDataTagManager.onEventScreen(status)
            TextUtils.equals("wind_smart",label) -> UmengDataTagManager.onEventSmartWind(status)
            TextUtils.equals("electric_lock",label) -> UmengDataTagManager.onEventElecLock(status)
            TextUtils.equals("wind_child",label) -> UmengDataTagManager.onEventChildWind(status)
            TextUtils.equals("wind_far",label) -> UmengDataTagManager.onEventFarWind(status)
            TextUtils.equals("comfort_wind",label) -> UmengDataTagManager.onEventComfortWind(status)
            TextUtils.equals("zero_wind_feeling",label) -> UmengDataTagManager.onEventZeroWind(status)
            TextUtils.equals("air_light",label) -> UmengDataTagManager.trackAirLevelLight(status)
        }
        // Labels not matched above skip analytics but are still sent.
        executeFunctionCustom(label,status)
    }

    /**
     * Sends value for label asynchronously. The mutex check runs inside the coroutine, so a
     * rejected label simply sends nothing, and the caller gets no result either way.
     */
    fun executeFunctionCustom(label:String,value:Int){
        viewModelScope.launch {
            if (MutexProtocol.getInstance().executeToastMutex(vDevice, label)) {
                // The mutex check above uses the label as given, but the command is built for the
                // mapped name, so "ceiling_carpet" may be executed as "wind_ring" when
                // shouldUseTA1 is false.
                val property = getExecuteLabel(label)
                MutexProtocol.getInstance()
                    .executeFunction(vDevice, property, value).run {
                        // A failed or empty result is dropped without a toast, unlike the power
                        // and temperature paths.
                        if (isSdkSuccess && data != null) {
                            sendCommand(data)
                        }
                    }
            }
        }
    }

    /**
     * 前置判断是否可以控制
     */
    fun checkDeviceBeforeExecution(label: String,name:String): Boolean {
        // 虚拟设备-禁止控制
        if (vDevice.isVirtual) {
            MyToast.show(R.string.common_device_control_virtual_alert_message)
            return false
        }

        // Runs after the virtual check, so a virtual device gets that toast and does not reach the
        // BLE filter. The filter is passed the name argument, not the label.
        if (!DeviceControlUtil(vDevice).bleControlFilter(name)) {
            return false
        }

        // Last gate, and its result is the method's result, so true means all three checks passed.
        return MutexProtocol.getInstance().executeToastMutex(vDevice, label)
    }

    /**
     * 发送label映射，将特定label转换成其他label分发指令
     */
    fun getExecuteLabel(label: String): String = when (label) {
        "ceiling_carpet" -> if (vDevice.shouldUseTA1()) label else "wind_ring"
        else -> label
    }

    /**
     * Collects readings sent with a remote power command. indoorTemperature is always present as a
     * key, even when its value is null; the other entries are added only when known.
     */
    fun getEnvironmentParams(): Map<String, Any?> {
        val params: MutableMap<String, Any?> = mutableMapOf("indoorTemperature" to vDevice.roomTemperature)
        vDevice.indoorHumidity?.let { params["indoorHumidity"] = it }
        vDevice.indoorAirQuality?.let { params["airQuality"] = it }
        // Outdoor values are strings read from SpHelper under these keys. For example, with null
        // humidity and air quality and no stored outdoor data, the map holds only
        // indoorTemperature.
        SpHelper.getInstance().getStringValue("outdoor_temperature", null)?.let { params["outdoorTemperature"] = it }
        SpHelper.getInstance().getStringValue("outdoor_humidity", null)?.let { params["outdoorHumidity"] = it }
        return params
    }

    /**
     * 重置UI状态, 子类可重写
     */
    open fun resetUIState() {}

    /**
     * Toggles power from the device's current state. resetUIState runs first, even when the device
     * then turns out to be offline.
     */
    fun powerOnOff(){
        resetUIState()

        if(!vDevice.isOnLine){
            MyToast.show(R.string.common_device_offline)
            return
        }

        viewModelScope.launch {
            // Captured once, so the command choice and the follow-up query below agree on whether
            // this was a power-on.
            val isOn = vDevice.isPowerOn
            UmengDataTagManager.onEventOnOff(if (vDevice.isPowerOn) 0 else 1)

            //如果设备为组合控制、组合多控、不可连接
            if (
                vDevice.isGroup
                || vDevice.isGroupMulti
                || vDevice.isOldDevice
                || vDevice.isVirtual
                || vDevice.isBleNoFarConnect
                || (vDevice.isFarConnect && !vDevice.isNetOnline)
            ) {
                // Grouped, multi-group, old, virtual, BLE-only devices without far connection, and
                // far-connected devices that are not online over the network take this path: the
                // older goOnOld and goOffOld builders plus sendCommand routing.
                val protoVersion = if (isOn) {
                    DeviceProtocol().goOffOld(vDevice)!!
                } else {
                    DeviceProtocol().goOnOld(vDevice)!!
                }
                // Set before the result is checked, so it becomes true even when building the
                // command failed.
                vDevice.selfControlInfo.hasA1Frame = true

                // On failure only the message is shown, and onCommendSent is not called.
                if (protoVersion.isSdkSuccess) {
                    val data = protoVersion.data
                    sendCommand(data)
                } else {
                    MyToast.show(protoVersion.message)
                }
            } else {
                // All other devices are switched through the server request below rather than
                // through sendCommand.
                val data = if (isOn) {
                    DeviceProtocol().goOff(vDevice)!!
                } else {
                    DeviceProtocol().goOn(vDevice)!!
                }

                if (!data.isSdkSuccess) {
                    MyToast.show(data.message)
                } else {
                    // Request body: "dst" carries the device address and "intent" the built
                    // command data, with the environment map added under "environmentData".
                    val map = mutableMapOf(
                        "deviceId" to vDevice.deviceId,
                        "dst" to vDevice.address,
                        "intent" to data.data,
                    )
                    val environmentParams = getEnvironmentParams()
                    map["environmentData"] = environmentParams

                    // The empty collector only drives the request and ignores emitted values. The
                    // coroutine waits here until the flow completes before going on.
                    ApiRepository().remoteControl(map).collect {
                    }

                    // Called directly, so this path bypasses sendCommand's group and service
                    // routing but still fires the subclass hook.
                    onCommendSent()
                }
            }

            //如果是开机操作，则主动查询一次状态
            if (!isOn) {
                // Reached after either path, and only for power-on: it waits 1000 ms and then asks
                // AUXACNetwork to query the device. Neither failure branch returns, so a failed
                // command still reaches this query.
                delay(1000)
                AUXACNetwork.getInstance().
                    queryDevice(vDevice.auxACDevice, vDevice.address, 2)
            }
        }
    }


    /**
     * Steps the target temperature up or down. An offline device or a rejected mutex stops the
     * call before the device is touched.
     */
    fun setTemperature(temperatureUp: Boolean) {
        if (!vDevice.isOnLine) {
            MyToast.show(R.string.common_device_offline)
            return
        }

        if (!MutexProtocol.getInstance().executeToastMutex(vDevice, "temperature")) {
            return
        }

        // The new value is computed at once on every tap, while sending waits for the debounce
        // below.
        val data = if (temperatureUp) {
            vDevice.goAddTemperatureByStep()
        } else {
            vDevice.goMinusTemperatureByStep()
        }

        // Debounce example: three taps 200 ms apart start three jobs. The first two are cancelled
        // during their delay, and only the third sends, 500 ms after the last tap.
        clickTempJob?.cancel()
        clickTempJob = viewModelScope.launch {
            tempLiveData.value = true
            // Both parts must be non-null for anything to be sent. If either is missing, nothing
            // is sent, though the failure toast below can still show.
            val intTemp = data.data?.temperature
            val decTemp = data.data?.half
            // A cancelled job stops here, so it reaches neither the local update nor the send.
            delay(500L)
            if (intTemp != null && decTemp != null) {
                data.data.temperature = intTemp
                data.data.half = decTemp
                vDevice.updateLocalTemp(intTemp, decTemp)
                // The local temperature on vDevice is updated before MutexProtocol is called. The
                // return value of executeFunction is not used; sendCommand gets data.data instead.
                MutexProtocol.getInstance()
                    .executeFunction(vDevice, "temperature", data.data.temperature)
                sendCommand(data.data)
            }
            // Checked after the send attempt, so a result that carries data but is marked as
            // failed can be sent and then also show its message.
            if (!data.isSdkSuccess) {
                MyToast.show(data.message)
            }
        }
    }


    /**
     *  @param temperature 整型温度
     *  @param hasDecimal 是否带小数
     *  @param interval 发送前的延时(毫秒)
     */
    fun setTemperature(temperature: Int, hasDecimal: Boolean, interval: Long = 500L) {
        // Sets an absolute temperature with the same checks and debounce as the step version, but
        // the delay is the caller's interval. For example, an interval of 0 sends on the next
        // dispatch yet still cancels any pending send from either overload.
        Finelog.i("setTemperature temperature: $temperature" + "hasDecimal: $hasDecimal")
        if (!vDevice.isOnLine) {
            MyToast.show(R.string.common_device_offline)
            return
        }

        if (!MutexProtocol.getInstance().executeToastMutex(vDevice, "temperature")) {
            return
        }

        // hasDecimal is passed to the device, which returns the control data to send.
        val data = vDevice.setTemperature(temperature, hasDecimal)

        clickTempJob?.cancel()
        clickTempJob = viewModelScope.launch {
            tempLiveData.value = true
            val intTemp = data.data?.temperature
            val decTemp = data.data?.half
            delay(interval)
            if (intTemp != null && decTemp != null) {
                data.data.temperature = intTemp
                data.data.half = decTemp
                vDevice.updateLocalTemp(intTemp, decTemp)
                MutexProtocol.getInstance()
                    .executeFunction(vDevice, "temperature", data.data.temperature)
                sendCommand(data.data)
            }
            if (!data.isSdkSuccess) {
                MyToast.show(data.message)
            }
        }
    }

    /**
     * 发送指令
     * @param controlInfo AUXACControlInfo 控制信息
     **/
    fun sendCommand(controlInfo: AUXACControlInfo) {
        // Virtual devices send nothing here but still trigger onCommendSent below.
        if (!vDevice.isVirtual) {
            // Groups get the control info itself. A single device goes through the
            // DeviceControlService found via ARouter, which is passed the whole vDevice rather
            // than controlInfo.
            if (vDevice.isGroup || vDevice.isGroupMulti) {
                GroupDeviceManager.getInstance().sendControlInfo(controlInfo)
            } else {
                ARouter.getInstance().navigation(DeviceControlService::class.java)
                    .sendCommonControl(vDevice)
            }
        }
        // Runs on every call, including for virtual devices.
        onCommendSent()
    }

    /**
     * 指令已经发送
     */
    open fun onCommendSent() {
    }


    /**
     * @param label 控制label
     */
    fun getFunctionModel(label: String):FunctionModel {
        // Builds the option sheet for a multi-choice feature. In each branch, name, desArray,
        // codes and both icon lists are parallel by index, and selectedIdx is the index of the
        // device's current code in codes (-1 when that code is not listed). Heat mode swaps in
        // heat-mode selected icons for several labels, umReport captures the code read when the
        // model was built, and unknown labels get an empty model.
        return when (label) {
            "screen" -> {
                val functionModel = FunctionModel(
                    name = listOf(
                        "开启屏显",
                        "智能光感",
                        "关闭",
                    ),
                    desArray = listOf("","",""),
                    codes = listOf(1, 2, 0),
                    selectedIcons = listOf(
                        R.mipmap.screen_selected,
                        R.mipmap.screen_smart_selected,
                        0,
                    ),
                    unSelectIcons = listOf(
                        R.mipmap.screen_unselected,
                        R.mipmap.screen_smart_unselected,
                        0,
                    ),
                )
                val screenCode = vDevice.screenCode
                // For example, a screenCode of 2 gives index 1, the second option; a code other
                // than 1, 2 or 0 gives -1.
                functionModel.selectedIdx = functionModel.codes.indexOf(screenCode)
                if (vDevice.mode == FunctionEnum.MODEHEAT) {
                    functionModel.selectedIcons = listOf(
                        R.mipmap.screen_heat_selected,
                        R.mipmap.screen_smart_heat_selected,
                        0,
                    )
                }
                // Reports screenCode as read now, not the option the user later picks.
                functionModel.umReport = {
                    UmengDataTagManager.onEventScreen(screenCode)
                }
                functionModel
            }

            "ventilate"-> {
                // Devices that support the second fresh-air variant get four options; others get
                // two.
                val supportWindNew2 = vDevice.appSupportBean.isSupportWindNew2
                val functionModel = if(supportWindNew2){
                    FunctionModel(
                        name = listOf(
                            "智慧新风",
                            "新风",
                            "排风",
                            "关闭"
                        ),
                        desArray = listOf("","","", ""),
                        codes = listOf(3, 2, 1, 0),
                        selectedIcons = listOf(
                            R.mipmap.ventilate_wisdom_selected,
                            R.mipmap.ventilate_selected,
                            R.mipmap.ventilate_exhaust_selected,
                            0,
                        ),
                        unSelectIcons = listOf(
                            R.mipmap.ventilate_wisdom_unselected,
                            R.mipmap.ventilate_unselected,
                            R.mipmap.ventilate_exhaust_unselected,
                            0,
                        ),
                    )
                }else{
                    FunctionModel(
                        name = listOf(
                            "新风",
                            "关闭"
                        ),
                        desArray = listOf("", ""),
                        codes = listOf(2, 0),
                        selectedIcons = listOf(
                            R.mipmap.ventilate_selected,
                            0,
                        ),
                        unSelectIcons = listOf(
                            R.mipmap.ventilate_unselected,
                            0,
                        ),
                    )
                }

                var type = 0
                // For shouldUseTA1 devices the same options carry different codes, and the current
                // value comes from selfTlvInfo.ventilate, defaulting to 1. For example, with four
                // options and no reported value, 1 matches the last option.
                if(vDevice.shouldUseTA1()){
                    functionModel.codes = if(supportWindNew2){
                        listOf(4, 2, 3, 1)
                    }else{
                        listOf(2, 1)
                    }
                    type = vDevice.selfTlvInfo?.ventilate ?: 1
                }else{
                    // Otherwise the two newWind flags are combined: (1,0) gives 2, (0,1) gives 1,
                    // (1,1) gives 3 and anything else gives 0. For example, (1,1) selects index 0
                    // in codes 3, 2, 1, 0.
                    type = if(supportWindNew2){
                        if(vDevice.selfControlInfo.newWind == 1 && vDevice.selfControlInfo.newWind2 ==0){
                            2
                        }else if(vDevice.selfControlInfo.newWind == 0 && vDevice.selfControlInfo.newWind2 ==1){
                            1
                        }else if(vDevice.selfControlInfo.newWind == 1 && vDevice.selfControlInfo.newWind2 ==1){
                            3
                        }else{
                            0
                        }
                    }else{
                        // With two options, any non-zero flag means the first option, so (0,1)
                        // gives 2, which is index 0.
                        if (vDevice.selfControlInfo.newWind != 0 || vDevice.selfControlInfo.newWind2!=0) {
                            2
                        } else {
                            0
                        }
                    }
                }
                functionModel.selectedIdx = functionModel.codes.indexOf(type)
                // Heat icons are swapped only in the four-option layout, matching the four entries
                // of the replacement list.
                if (supportWindNew2 && vDevice.mode == FunctionEnum.MODEHEAT) {
                    functionModel.selectedIcons = listOf(
                        R.mipmap.ventilate_wisdom_heat_selected,
                        R.mipmap.ventilate_heat_selected,
                        R.mipmap.ventilate_exhaust_heat_selected,
                        0,
                    )
                }
                functionModel.umReport = { UmengDataTagManager.trackFreshAir(type) }
                functionModel
            }

            "wind_flow" ->{
                val functionModel = FunctionModel(
                    name = listOf(
                        "风随人",
                        "风避人",
                        "关闭"
                    ),
                    desArray = listOf("","",""),
                    codes = listOf(2, 3, 1),
                    selectedIcons = listOf(
                        R.mipmap.follow_selected,
                        R.mipmap.avoids_selected,
                        0,
                    ),
                    unSelectIcons = listOf(
                        R.mipmap.follow_unselected,
                        R.mipmap.avoids_unselected,
                        0,
                    ),
                )
                // 未上报或为0时按关闭处理
                val type =  vDevice.selfTlvInfo?.human_detection?.wind_flow?.takeIf { it != 0 } ?: 1
                // With codes 2, 3, 1, a missing or zero value becomes 1 and selects index 2, the
                // last option.
                functionModel.selectedIdx = functionModel.codes.indexOf(type)
                if (vDevice.mode == FunctionEnum.MODEHEAT) {
                    functionModel.selectedIcons = listOf(
                        R.mipmap.follow_heat_selected,
                        R.mipmap.avoids_heat_selected,
                        0
                    )
                }
                functionModel.umReport = { UmengDataTagManager.trackWindFlow(type) }
                functionModel
            }

            "wind_ring" ->{
                val functionModel = FunctionModel(
                    name = listOf(
                        "上环域",
                        "下环域",
                        "关闭"
                    ),
                    desArray = listOf("","",""),
                    codes = listOf(2, 1, 0),
                    selectedIcons = listOf(
                        R.mipmap.ring_wind_up_selected,
                        R.mipmap.ring_wind_down_selected,
                        0,
                    ),
                    unSelectIcons = listOf(
                        R.mipmap.ring_wind_up_unselected,
                        R.mipmap.ring_wind_down_unselected,
                        0,
                    ),
                )
                // Shares statusRingWind and codes with "ceiling_carpet", so both show the same
                // selection for the same device state.
                val ringWind = vDevice.statusRingWind()
                functionModel.selectedIdx = functionModel.codes.indexOf(ringWind)

                if (vDevice.mode == FunctionEnum.MODEHEAT) {
                    functionModel.selectedIcons = listOf(
                        R.mipmap.ring_wind_up_heat_selected,
                        R.mipmap.ring_wind_down_heat_selected,
                        0
                    )
                }

                functionModel.umReport = {
                    UmengDataTagManager.onEventRingWind(ringWind)
                }
                functionModel
            }

            "wind_proof" ->{
                val functionModel = FunctionModel(
                    name = listOf(
                        "左防吹",
                        "右防吹",
                        "防直吹",
                        "关闭",
                    ),
                    desArray = listOf("","","",""),
                    codes = listOf(2, 3, 4, 1),
                    selectedIcons = listOf(0,0,0,0),
                    unSelectIcons = listOf(0,0,0,0),
                )
                // 未上报或为0时按关闭处理
                val type =  vDevice.selfTlvInfo?.wind_proof?.takeIf { it != 0 } ?: 1
                // Here the default of 1 matches index 3 in codes 2, 3, 4, 1. No icons and no
                // analytics hook are set for this label.
                functionModel.selectedIdx = functionModel.codes.indexOf(type)
                functionModel
            }

            "wind_light" -> {
                // Both variants use codes 3, 1, 0 and differ only in their descriptions and in
                // which breeze code property is read.
                if (vDevice.isGuaDevice) {
                    val functionModel = FunctionModel(
                        name = listOf(
                            "轻风",
                            "轻风1",
                            "关闭",
                        ),
                        desArray = listOf("智慧轻风","轻风感", ""),
                        codes = listOf(3, 1, 0),
                        selectedIcons = listOf(0,0,0),
                        unSelectIcons = listOf(0,0,0),
                    )
                    val breezeWindGuaCode = vDevice.breezeWindGuaCode
                    functionModel.selectedIdx = functionModel.codes.indexOf(breezeWindGuaCode)
                    functionModel.umReport = { UmengDataTagManager.onEventLightWind(breezeWindGuaCode)}
                    functionModel
                } else {
                    val functionModel = FunctionModel(
                        name = listOf(
                            "轻风",
                            "轻风1",
                            "关闭",
                        ),
                        desArray = listOf("微风感","轻风感",""),
                        codes = listOf(3, 1, 0),
                        selectedIcons = listOf(0,0,0),
                        unSelectIcons = listOf(0,0,0),
                    )
                    val breezeWindCode = vDevice.breezeWindCode
                    functionModel.selectedIdx = functionModel.codes.indexOf(breezeWindCode)
                    functionModel.umReport = { UmengDataTagManager.onEventLightWind(breezeWindCode)}
                    functionModel
                }
            }

            "wind_light2"->{
                val functionModel = FunctionModel(
                    name = listOf(
                        "轻风",
                        "轻风1",
                        "轻风2",
                        "关闭",
                    ),
                    desArray = listOf("智慧轻风","轻风感","微风感", ""),
                    codes = listOf(3, 1, 2, 0),
                    selectedIcons = listOf(0,0,0,0),
                    unSelectIcons = listOf(0,0,0,0),
                )
                // Codes are not in numeric order, so for example code 2 selects index 2, the third
                // option.
                val breezeWindCode = vDevice.breezeWind2Code
                functionModel.selectedIdx = functionModel.codes.indexOf(breezeWindCode)
                functionModel.umReport = { UmengDataTagManager.onEventLightWind2(breezeWindCode)}
                functionModel
            }

            "power_limit"->{
                val functionModel = FunctionModel(
                    name = listOf(
                        "低",
                        "中",
                        "高",
                        "关闭",
                    ),
                    desArray = listOf("最省电","","强性能", "" ),
                    codes = listOf(1, 2, 3, 0),
                    selectedIcons = listOf(0, 0,0,0,  ),
                    unSelectIcons = listOf(0,0,0,0),
                )
                // The code is derived from both the isPowerLimit switch and the powerLimit level.
                // A result other than 1, 2, 3 or 0 leaves selectedIdx at -1.
                val powerLimitCode = PowerLimitEnum.getPowerLimitCode(vDevice.isPowerLimit, vDevice.powerLimit)
                functionModel.selectedIdx = functionModel.codes.indexOf(powerLimitCode)
                functionModel.umReport = { UmengDataTagManager.onEventPowerLimit(powerLimitCode)}
                functionModel
            }

            "purify"->{
                val functionModel = FunctionModel(
                    name = listOf(
                        "净化",
                        "关闭",
                    ),
                    desArray = listOf("",""),
                    codes = listOf(2, 0),
                    selectedIcons = listOf(R.mipmap.ventilate_selected,0),
                    unSelectIcons = listOf(R.mipmap.ventilate_unselected,0),
                )

                // As with ventilate, shouldUseTA1 devices use codes 2, 1 and read
                // selfTlvInfo.purify with a default of 1. Other devices show the first option when
                // newWind is non-zero, and analytics reuses trackFreshAir.
                var type = 0
                if(vDevice.shouldUseTA1()){
                    functionModel.codes = listOf(2, 1)
                    type = vDevice.selfTlvInfo?.purify ?: 1
                }else{
                    type = if (vDevice.selfControlInfo != null && vDevice.selfControlInfo.newWind != 0) 2 else 0
                }

                functionModel.selectedIdx = functionModel.codes.indexOf(type)
                //umeng埋点
                functionModel.umReport = { UmengDataTagManager.trackFreshAir(type) }
                functionModel
            }
            "ceiling_carpet" ->{
                val functionModel = FunctionModel(
                    name = listOf(
                        "天幕风",
                        "地毯风",
                        "关闭",
                    ),
                    desArray = listOf("","",""),
                    codes = listOf(2, 1, 0),
                    selectedIcons = listOf(
                        R.mipmap.ring_wind_up_selected,
                        R.mipmap.ring_wind_down_selected,
                        0,
                    ),
                    unSelectIcons = listOf(
                        R.mipmap.ring_wind_up_unselected,
                        R.mipmap.ring_wind_down_unselected,
                        0,
                    ),
                )

                // Same current-value source and codes as "wind_ring"; when sent, getExecuteLabel
                // may also turn this label into "wind_ring".
                val ringWind = vDevice.statusRingWind()
                functionModel.selectedIdx = functionModel.codes.indexOf(ringWind)
                if (vDevice.mode == FunctionEnum.MODEHEAT) {
                    functionModel.selectedIcons = listOf(
                        R.mipmap.ring_wind_up_heat_selected,
                        R.mipmap.ring_wind_down_heat_selected,
                        0,
                    )
                }
                functionModel.umReport = { UmengDataTagManager.onEventRingWind(ringWind) }
                functionModel
            }

            else -> FunctionModel(listOf(), listOf(), listOf(), listOf(), listOf(), 0)
        }

    }


}
