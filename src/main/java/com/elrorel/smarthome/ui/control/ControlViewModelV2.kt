/*
 * Backs a device control page: it keeps the device's function menus, launches network queries for
 * timers, electricity, custom functions, AI, voice and pet-mode data, and publishes the results to
 * the page. The menus come from CommonFunctionRepository, rebuilt by updateFuncItem and pushed
 * through funcLiveData. Query results arrive through collector objects that receive this ViewModel
 * and write the internal _uiInfo state. uiState derives from _uiInfo, and one-off events go
 * through _onceState. getNetData is the main entry; it picks which queries to run from the
 * device's kind and connection state, and the queries run concurrently, so their results may
 * arrive in any order.
 */
package com.elrorel.smarthome.ui.control

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.alibaba.android.arouter.launcher.ARouter
import com.dormelor.device.GsonManager
import com.elrorel.device.VDevice
import com.elrorel.smarthome.activity.control.v2.component.MenuItemV2
import com.elrorel.smarthome.activity.control.v2.component.UIItem
import com.elrorel.smarthome.app.sdk.SdkModel
import com.elrorel.smarthome.auxacnetwork.bean.GetWeekTimerTask
import com.elrorel.smarthome.bean.AICleanPrompt
import com.elrorel.smarthome.bean.AppSingleSchedule
import com.elrorel.smarthome.bean.NextTimer
import com.elrorel.smarthome.bean.OrderParams
import com.elrorel.smarthome.repository.ApiRepository
import com.elrorel.smarthome.repository.CommonFunctionRepository
import com.elrorel.smarthome.repository.createTimer
import com.elrorel.smarthome.rpc.DeviceInfoService
import com.elrorel.smarthome.ui.ControlDiyViewModel

import java.util.ArrayList
import java.util.Date
import java.util.HashMap

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import rx.Observable
import rx.functions.Action1

import zz.base.lib.log.Finelog

/**
 * Built through ControlViewModelV2Factory with one device; every coroutine is launched in
 * viewModelScope, so pending requests are cancelled when the ViewModel is cleared.
 */
class ControlViewModelV2(internal val vDevice: VDevice) : ViewModel() {
    private val repository = ApiRepository()
    /**
     * Created on first access and bound to the same vDevice for the ViewModel's lifetime.
     */
    internal val commonFunctionRepository: CommonFunctionRepository by lazy {
        CommonFunctionRepository(vDevice)
    }

    /**
     * Internal so the collector classes can write results; as a StateFlow it keeps only the latest
     * value, and assigning a value equal to the current one emits nothing to observers.
     */
    internal val _uiInfo = MutableStateFlow<UIState?>(null)
    val uiInfo: StateFlow<UIState?> = _uiInfo.asStateFlow()

    /**
     * The page state the control pages redraw on: the last state of uiInfo and the last timer state
     * (a hidden one until a timer state comes).
     */
    data class UiState(
        val info: UIState? = null,
        val timerState: UIState.TimerState = UIState.TimerState(false, "", 0L, "")
    )
    /**
     * Each uiInfo value becomes a UiState that carries that value plus the newest TimerState seen,
     * e.g. TimerState(true,…) followed by ScheduleState gives UiState(ScheduleState, that
     * TimerState). Eagerly started, so it follows uiInfo from construction; a TimerState
     * overwritten before the collector runs can still be skipped by StateFlow conflation.
     */
    val uiState: StateFlow<UiState> = uiInfo.scan(UiState()) { last, info ->
        UiState(info, info as? UIState.TimerState ?: last.timerState)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, UiState())

    /** One-off changes of the page (the temperature unit) that the control pages redraw on once. */
    data class OnceState(val temperatureUnitChanged: Boolean = false)
    /**
     * No replay: a page that subscribes after an emission never receives it; the one-slot buffer
     * lets one emission wait while a collector is still busy with the previous one.
     */
    internal val _onceState = MutableSharedFlow<OnceState>(extraBufferCapacity = 1)
    val onceState: SharedFlow<OnceState> = _onceState.asSharedFlow()

    /**
     * Set through value, which must happen on the main thread; viewModelScope launches run on the
     * main dispatcher, so updates from its coroutines satisfy this.
     */
    val funcLiveData = MutableLiveData<UIItem>()
    /**
     * Holds the same list reference as the power-on or power-off list chosen last, not a copy, so
     * changing its items also changes that list.
     */
    var commonFunctions = mutableListOf<MenuItemV2>()
    var advancedFunctions = mutableListOf<MenuItemV2>()

    /**
     * Labels split from the custom-function config; while empty, updateFuncItem falls back to the
     * repository's default lists.
     */
    internal var commonValues: List<String> = emptyList()
    internal var advancedValues: List<String> = emptyList()

    /**
     * Rebuilt together by updateFuncItem; with no custom labels they reference the repository's
     * default lists directly.
     */
    internal var powerOnCommonFunctions = mutableListOf<MenuItemV2>()
    internal var powerOffCommonFunctions = mutableListOf<MenuItemV2>()
    internal var powerOnAdvancedFunctions = mutableListOf<MenuItemV2>()
    internal var powerOffAdvancedFunctions = mutableListOf<MenuItemV2>()
    /**
     * Runs the three repository init steps in this order and registers a callback that rebuilds
     * the menus from the current label lists whenever the repository invokes it.
     */
    fun initData() {
        commonFunctionRepository.initCommonFunctions()
        commonFunctionRepository.initDefaultAdvancedFunctions()
        commonFunctionRepository.initAllAdvanceFunctions()
        commonFunctionRepository.onEightHeatSupportChanged = {
            updateFuncItem(commonValues, advancedValues)
        }

    }

    /**
     * An empty content marks "no timer"; parseNextTimerInfo relies on this to keep only the first
     * timer of each kind.
     */
    var powerOnTimerState = TimerItem("", 0, "")
    var powerOffTimerState = TimerItem("", 0, "")

    /**
     * Virtual and group devices only rebuild the menus after 500 ms from the current labels. Other
     * devices always request custom functions; BLE-only, remote-offline and Hump devices stop
     * there. Old devices add the timer and electricity queries, and new devices add the TLV,
     * peak-valley and smart-power queries, plus AI control, AI sleep and smart scenes for type
     * other than 4.
     */
    fun getNetData() {
        // 虚拟设备或群组设备：仅延迟刷新功能项
        if (vDevice.isVirtual || vDevice.isGroup || vDevice.isGroupMulti) {
            viewModelScope.launch {
                delay(500) // 延迟后更新功能项
                updateFuncItem(commonValues, advancedValues)
            }
            return
        }

        // 获取自定义功能信息
        fetchCustomFuncInfo(vDevice.deviceId,vDevice.address)

        // 蓝牙非远程连接、远程离线或Hump设备不获取以下数据
        if (vDevice.isBleNoFarConnect || (vDevice.isFarConnect && !vDevice.isNetOnline) || vDevice.isHumpDevice) {
            return
        }

        // 对旧设备和新设备分别处理
        if (vDevice.isOldDevice) {
            fetchDailyElectricity()
            fetchTimerInfo(vDevice.deviceId,vDevice.address)
            fetchCurrentTimer(vDevice.deviceId,vDevice.address)
        } else {
            fetchDailyElectricity()
            fetchTimerInfo(vDevice.deviceId,vDevice.address)
            fetchCurrentTimer(vDevice.deviceId,vDevice.address)
            sendTlvNetQuery()
            fetchPeakValleyInfo()
            fetchSmartPowerInfo()
            if (vDevice.type != 4) {
                fetchAICtlInfo()
                fetchAISleepInfo()
                viewModelScope.launch {
                    // The smart-scene step writes _uiInfo synchronously, so this delay places its
                    // write and the pet-mode fetch after the other requests have started.
                    delay(800)
                    fetchSmartSceneSupport()
                }
            }

            if( vDevice.appSupportBean.isSupportAiClean){
                fetchAICleanPrompt()
            }

        }
    }

    /**
     * Refreshes only the timer and electricity data, without the device-kind and connection checks
     * done in getNetData.
     */
    fun updateTimerNetData(){
        fetchTimerInfo(vDevice.deviceId,vDevice.address)
        fetchCurrentTimer(vDevice.deviceId,vDevice.address)
        fetchDailyElectricity()
    }
    /**
     * The repository applies the disabled labels first; the lists are then chosen by power state
     * and republished with UIItem's two-argument form.
     */
    fun updateItemByVDevice(disabledLabels: List<String>) {
        commonFunctionRepository.updateItemsByDevice(disabledLabels)
        commonFunctions =
            if (vDevice.isPowerOn) powerOnCommonFunctions else powerOffCommonFunctions
        advancedFunctions =
            if (vDevice.isPowerOn) powerOnAdvancedFunctions else powerOffAdvancedFunctions
        funcLiveData.value = UIItem(
            commonFunctions, advancedFunctions
        )
    }
    fun getCurrentMutexDisableLabels(): List<String> {
        return commonFunctionRepository.getMutexDisabledLabels()
    }

    /**
     * Clears selected and enable on every current item; because the lists are shared references,
     * the underlying power-state lists (or repository defaults) change too until the next rebuild.
     */
    fun updateItemsOffline() {
        commonFunctions.forEach { item ->
            item.selected = false
            item.enable = false
        }
        advancedFunctions.forEach { item ->
            item.selected = false
            item.enable = false
        }
        funcLiveData.value = UIItem(
            commonFunctions, advancedFunctions
        )
    }

    /**
     * 获取自定义功能数据
     **/
    fun fetchCustomFuncInfo(deviceId: String,dst:Int) {
        // Any exception while fetching or collecting falls back to parCustomFuncInfo(""), which
        // still rebuilds the menus from the current labels and starts the voice-support query.
        viewModelScope.launch {
            try {
                val resp = repository.getCustomFunc(deviceId,dst)


                resp.collect(FetchCustomFuncInfoCollector(this@ControlViewModelV2))
            } catch (e: Exception) {
                e.printStackTrace()
                parCustomFuncInfo("")
            }
        }
    }

    /**
     * An empty string skips parsing; on every path the menus are rebuilt and voice support is
     * fetched, so each custom-function result also triggers a voice-support request.
     */
    internal fun parCustomFuncInfo(func: String) {
        try {
            if (func.isNotEmpty()) {
                val customFuncs = GsonManager.fromJson(
                    func,
                    ControlDiyViewModel.CustomerFuncs::class.java
                )
                customFuncs?.let {
                    // Splitting "a,b" gives ["a","b"], but an empty field gives [""], which is
                    // non-empty, so the filtered path is taken instead of the defaults.
                    commonValues = it.common.split(",")
                    advancedValues = it.advanced.split(",")
                    Finelog.i("customValue", " commonValues : ${commonValues} , advancedValues: ${advancedValues}")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            updateFuncItem(commonValues, advancedValues)
        }
        updateFuncItem(commonValues, advancedValues)
        fetchVoiceSupportInfo(vDevice.deviceId)
    }


    /**
     * For common and advanced labels alike, a non-empty label list filters the repository's full
     * list into a new list, while an empty one uses the default list by reference. The visible
     * lists are then chosen by vDevice.isPowerOn and published with the third UIItem argument set
     * to true.
     */
    private fun updateFuncItem(
        commonValues: List<String>,
        advancedValues: List<String>,
    ) {

        // 根据电源状态处理常用功能
        powerOnCommonFunctions =
            if (commonValues.isNotEmpty()) commonFunctionRepository.filterFunctionsBySupport(
                commonValues,
                commonFunctionRepository.powerOnFunctions
            ).toMutableList() else commonFunctionRepository.powerOnDefaultFunctions

        powerOffCommonFunctions =
            if (commonValues.isNotEmpty()) commonFunctionRepository.filterFunctionsBySupport(
                commonValues,
                commonFunctionRepository.powerOffFunctions
            ).toMutableList() else commonFunctionRepository.powerOffDefaultFunctions

        commonFunctions =
            if (vDevice.isPowerOn) powerOnCommonFunctions else powerOffCommonFunctions

        // 根据电源状态处理高级功能
        powerOnAdvancedFunctions =
            if (advancedValues.isNotEmpty()) commonFunctionRepository.filterFunctionsBySupport(
                advancedValues,
                commonFunctionRepository.advanceFunctions
            )
                .toMutableList() else commonFunctionRepository.advanceDefaultFunctions
        powerOffAdvancedFunctions =
            if (advancedValues.isNotEmpty()) commonFunctionRepository.filterFunctionsBySupport(
                advancedValues,
                commonFunctionRepository.advanceOffFunctions
            ).toMutableList() else commonFunctionRepository.advanceOffDefaultFunctions

        advancedFunctions =
            if (vDevice.isPowerOn) powerOnAdvancedFunctions else powerOffAdvancedFunctions
        funcLiveData.value = UIItem(
            commonFunctions, advancedFunctions, true
        )
    }

    /**
     * 查询tlv功能
     */
    private fun sendTlvNetQuery() {
        // Builds a single query whose tags depend on the device's support flags; ver, deviceId and
        // dst are always sent.
        val cmdMap: MutableMap<String, Any> = HashMap() // 查询参数
        val list: MutableList<String> = ArrayList() // 要查询的标签
        cmdMap["ver"] = vDevice.auxacDevice.version
        cmdMap["deviceId"] = vDevice.deviceId
        cmdMap["dst"] = vDevice.address

        if (vDevice.appSupportBean.isSupportMultiVerticalSwing || vDevice.shouldUseTA1()) {
            list.add("up_down_swing")
        }
        if (vDevice.appSupportBean.isSupportMultiHorizontalSwing || vDevice.shouldUseTA1()) {
            list.add("left_right_swing")
        }
        if (vDevice.appSupportBean.isSupportHumanSense) {
            list.add("human_detection")
        }

        // Added unconditionally, whatever the support flags say.
        list.add("eight_heat")

        if (vDevice.appSupportBean.isSupportUltraSilence) {
            list.add("ultra_silence")
        }
        if (vDevice.appSupportBean.isSupportIndoorAirQuality || vDevice.appSupportBean.isSupportAiGoodAir) {
            list.add("air")
        }

        if (vDevice.appSupportBean.isSupportFragrance) {
            list.add("fragrance")
        }

        // TA1 devices query extra tags; ventilate and purify are only requested inside this
        // branch.
        if (vDevice.shouldUseTA1()) {
            list.add("function11")
            list.add("t_a1")

            if (vDevice.appSupportBean.isSupportWindNew || vDevice.appSupportBean.isSupportWindNew2) {
                list.add("ventilate")
            }
            if (vDevice.appSupportBean.isSupportPurify) {
                 list.add("purify")
            }
        }


        if (list.isEmpty()) return
        // Sent as an Array<String>, not as a List.
        cmdMap["tags"] = list.toTypedArray()

        // TlvNetQueryCollector is passed as an object without this ViewModel, unlike the other
        // collectors.
        viewModelScope.launch {  repository.commonQuery(cmdMap).collect(TlvNetQueryCollector) }
    }

    /**
     * 获取下一次(定时)执行的指令信息
     * **/
    fun fetchTimerInfo(deviceId: String,dst:Int) {
        viewModelScope.launch {
            try {
                // Exceptions from the request or the collector are only printed; the previous
                // timer state stays published.
                repository.getNextTimerInfo(deviceId,dst).collect(TimerCollector(this@ControlViewModelV2))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /** 解析下次定时任务响应数据 **/
    internal fun parseNextTimerInfo(nextTimerList: List<NextTimer>?) {
        // Both timer items and the single schedule are reset first, so a null or empty list
        // publishes two empty timers. Remaining time is split into parts: 93,930,000 ms gives 1565
        // minutes and 26 hours, so days=1, hours=2, minutes=5 and the text "1天2小时5分钟". At 30,000
        // ms, minutes is 0, so the text is "即将执行". Timers already due are skipped.
        powerOnTimerState = TimerItem("", 0, "")
        powerOffTimerState = TimerItem("", 0, "")
        appSingleSchedule = null
        if (!nextTimerList.isNullOrEmpty()) {
            for (timer in nextTimerList) {
                val remaining = timer.atTime - Date().time
                if (remaining <= 0) continue
                val totalMinutes = remaining / 1000 / 60
                val totalHours = totalMinutes / 60
                val days = (totalHours / 24).toInt()
                val hours = totalHours.toInt() - days * 24
                val minutes = (totalMinutes % 60).toInt()
                val times = when {
                    days > 0 -> "${days}天${hours}小时${minutes}分钟"
                    hours > 0 -> "${hours}小时${minutes}分钟"
                    minutes > 0 -> "${minutes}分钟"
                    else -> "即将执行"
                }
                // 开机、关机各只记录第一条有效定时
                val powerState = if (timer.onOff == 1) "开机" else "关机"
                val item = TimerItem(times, remaining, powerState)
                // Only the first future timer with onOff 0 or 1 is stored; this works because the
                // text built above is never empty. An onOff value other than 0 or 1 is labelled 关机
                // but not stored.
                if (timer.onOff==0&&powerOffTimerState.content.isEmpty())
                    powerOffTimerState = item
                if (timer.onOff==1&&powerOnTimerState.content.isEmpty())  powerOnTimerState =
                    item

                // Keeps the target of the first single timer and copies that timer's onOff into
                // the target object itself.
                if (timer.type == "single" && appSingleSchedule == null) {
                    appSingleSchedule = timer.target
                    appSingleSchedule?.onOff = timer.onOff
                }
            }
        }

        Finelog.i(
            "parseNextTimerInfo",
            "NextTimerState: $powerOnTimerState, $powerOffTimerState"
        )
        // Published even when unchanged; an equal NextTimerState causes no new emission.
        _uiInfo.value =
            UIState.NextTimerState(powerOnTimerState, powerOffTimerState)
    }


    /** 获取当前定时信息**/
    private fun fetchCurrentTimer(deviceId: String,dst:Int) {
        // Old single devices use RxJava: firmware version first, then the weekly timer task. A
        // response is applied only when its MAC matches this device, and ScheduleState shows when
        // any order is on. These subscriptions are not tied to viewModelScope.
        if (vDevice.isOldDevice && vDevice.isSingle) {
            var marvelVersion: Observable<Int> =  ARouter.getInstance()
                .navigation(DeviceInfoService::class.java)
                .getMarvelVersion(vDevice)
            marvelVersion.subscribe(Action1 { t ->
                Finelog.d("获取固件版本号   version = $t")
                var getWeekTimerTask: Observable<GetWeekTimerTask> =
                    SdkModel.getWeekTimerTask(vDevice.auxacDevice, t)

                getWeekTimerTask.subscribe({ getWeekTimerTask ->
                    Finelog.d("获取旧设备定时信息   getWeekTimerTask = $getWeekTimerTask")
                    if (getWeekTimerTask.mac == vDevice.mac) {
                        if (getWeekTimerTask.timerList == null) {
                            // A null timer list is replaced with an empty one so the order
                            // conversion and filter yield an empty list and ScheduleState(false).
                            getWeekTimerTask.timerList = mutableListOf()
                        }
                        var data = OrderParams.getOrderList(getWeekTimerTask.timerList).filter { it.isOn() }
                        _uiInfo.value = UIState.ScheduleState(
                            data.isNotEmpty()
                        )
                    }
                }, { throwable ->
                    Finelog.d("control_error", "超时${throwable}") })
            })

        } else {
            // combine emits only after all three flows have each emitted once, then again on every
            // new value from any of them.
            val timerFlow = combine(
                repository.getSingleSchedule(deviceId,dst),
                repository.getScheduleList(deviceId,dst),
                combinedFlow()
            )
            // The trailing () calls the object's invoke operator, which runs the collection inside
            // this coroutine.
            viewModelScope.launch { FetchCurrentTimerCollection(timerFlow,this@ControlViewModelV2)() }
        }
    }

    /**
     * remainingTime is the milliseconds left at parse time and is not updated afterwards; action
     * holds the 开机/关机 label.
     */
    data class TimerItem(
        var content: String,
        var remainingTime: Long,
        val action: String
    )

    /**
     * Within this class, set only by parseNextTimerInfo, which also clears it on each parse.
     */
    var appSingleSchedule : AppSingleSchedule? = null

    /**
     * Every value written to _uiInfo; as data classes and objects, equal values are not re-emitted
     * by the StateFlow.
     */
    sealed class UIState {
        data object Loading : UIState()
        data class Success(val message: String) : UIState()
        data class Error(val message: String) : UIState()
        data class NextTimerState(
            val powerOnTimer: TimerItem,
            val powerOffTimer: TimerItem
        ) : UIState()

        /**
         * time and remainingTime are var, but changing them in place does not emit anything; only
         * assigning a new state to _uiInfo does.
         */
        data class TimerState(
            val shouldShow: Boolean,
            var time: String,
            var remainingTime: Long,
            val action: String
        ) : UIState()

        data class ScheduleState(
            val shouldShow: Boolean
        ) : UIState()

        data class ElectricityState(
            val consumption: String,
            val useTime: String,
            val supportElectricCurve: Boolean
        ) : UIState()

        data class ScanSnState(
            val shouldShow: Boolean,
        ) : UIState()

        data class SnTipState(
            val shouldShow: Boolean,
        ) : UIState()

        data class SmartSceneSupportState(
            val supportPetMode: Boolean,
        ) : UIState()

        data class SmartSceneState(
            val position: Int,
            val on: Boolean,
            val manalExecute: Int = 1
        ) : UIState()

        data class AICleanState(val cleanPrompt:AICleanPrompt) : UIState()
    }


    /** 获取语音支持信息**/
    private fun fetchVoiceSupportInfo(deviceId: String) {
        // Runs after every custom-function parse; null emissions are dropped, so the collector
        // sees only non-null results.
        viewModelScope.launch {
            try {
                repository.getVoiceSupport(deviceId).filterNotNull().collect(VoiceSupportCollector(this@ControlViewModelV2) )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    fun createTimer(value: Float) {
        viewModelScope.launch {
            // Uses the imported createTimer extension on ApiRepository, with the whole device and
            // the requested value.
            repository.createTimer(vDevice,value).collect(CreateTimerCollector(this@ControlViewModelV2))
        }
    }

    fun deleteTimer() {
        viewModelScope.launch {
            repository.deleteTimer(vDevice.deviceId,vDevice.address).collect(DeleteTimerCollector(this@ControlViewModelV2))
        }
    }

    class ControlViewModelV2Factory(
        private val device: VDevice
    ) : ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always builds ControlViewModelV2 for the given device, so it fits
         * only requests for this class.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ControlViewModelV2(device) as T
        }
    }

    fun executeSmartScene(){}

    /**
     * 获取语音信息
     */
    internal fun fetchVoiceInfo() {
        viewModelScope.launch {
            repository.getVoiceInfo(vDevice.deviceId)
                .collect(VoiceInfoCollector(this@ControlViewModelV2))
        }
    }

    /** 获取峰谷电情况 **/
    private fun fetchPeakValleyInfo() {
        viewModelScope.launch {
            repository.getPeakValleyInfo(vDevice.deviceId,vDevice.address)
                .collect(FetchPeakValleyInfoCollector(this@ControlViewModelV2))
        }
    }

    /** 获取智能用电情况 **/
    private fun fetchSmartPowerInfo() {
        viewModelScope.launch {
            repository.getSmartPowerInfo(vDevice.deviceId)
                .collect(SmartPowerCollector(this@ControlViewModelV2))
        }
    }

    /** 获取AI控制信息 **/
    private fun fetchAICtlInfo() {
        viewModelScope.launch {
            repository.getAICtlInfo(vDevice.deviceId,vDevice.address)
                .collect(FetchAICtlInfoCollector(this@ControlViewModelV2))
        }
    }

    /** 获取AI睡眠信息 **/
    private fun fetchAISleepInfo() {
        if (!vDevice.appSupportBean.isSupportAiSleep) return
        viewModelScope.launch {
            repository.getAISleepInfo(vDevice.deviceId,vDevice.address)
                .collect(FetchAISleepInfoCollector(this@ControlViewModelV2))
        }
    }

    /**
     * Only 1 marks the AI-control item as selected; any other value clears it. A new UIItem is
     * published even though the lists are unchanged, and LiveData dispatches every assignment.
     */
    fun updateAiCtlInfo(on: Int) {
        commonFunctionRepository.aiCtlItem.selected = on == 1
        vDevice.aiCtl = on
        funcLiveData.value = UIItem(
            commonFunctions, advancedFunctions
        )
    }

    /** 获取设备其他信息  **/

    fun fetchDeviceInfo() {
        // Same virtual/group check as getNetData, but without the connection checks.
        if (vDevice.isVirtual || vDevice.isGroup || vDevice.isGroupMulti) {
            return
        }
        viewModelScope.launch {
            repository.getDeviceInfo(vDevice.deviceId).collect(FetchDeviceInfoCollector(this@ControlViewModelV2))
        }
    }


    /** 获取当天用电详情  **/

    fun fetchDailyElectricity() {
        viewModelScope.launch {
            repository.getDailyElectricity(vDevice.deviceId).collect(FetchDailyElectricityCollector(this@ControlViewModelV2))
        }
    }

    /**
     * Publishes the support state at once; the pet-mode query for position 0 then waits a further
     * 500 ms in fetchPetModeInfo.
     */
    fun fetchSmartSceneSupport() {
        val supportPetMode = vDevice.appSupportBean.isSupportPetModel
        _uiInfo.value = UIState.SmartSceneSupportState(
            supportPetMode = supportPetMode,
        )
        if (supportPetMode) {
            fetchPetModeInfo(0)
        }
    }

    fun switchSmartScene(position: Int, onoff: Boolean) {
        // Only position 0 (pet mode) is handled; any other position does nothing.
        when (position) {
            0 -> {
                switchPetMode(position, onoff)
            }
        }
    }

    fun fetchPetModeInfo(position: Int) {
        viewModelScope.launch {
            delay(500)
            repository.getPetModeInfo(vDevice.deviceId).collect(FetchPetModeInfoCollector(this@ControlViewModelV2,position))
        }
    }

    /** 开启或关闭宠物模式  **/
    fun switchPetMode(position: Int, onoff: Boolean) {
        // Maps the switch to 1 or 0; the collector receives the position and the requested state.
        val on = if(onoff){1}else{0}
        viewModelScope.launch {
            repository.switchPetMode(vDevice.deviceId,on,1).collect(PetModeCollector(this@ControlViewModelV2,position,onoff))
        }
    }

    /**
     * 获取AI清洁提示
     */
    private fun fetchAICleanPrompt() {
        // Called from getNetData only when the device supports AI clean.
        viewModelScope.launch {
            repository.getAICleanPrompt(vDevice.deviceId).collect(FetchAICleanPromptCollector(this@ControlViewModelV2))
        }
    }
}
