/*
 * Turns heat-pump settings requests into JSON command beans for one device and sends them through
 * ApiRepository.throughJson2Uart, exposing progress as a UIState flow. Query methods wrap a list
 * of feature tags in a CommonQueryBean. Most save, switch and delete methods build nested tag maps
 * and hand them to executeControl, which wraps them with the device id and snToSend. On that
 * shared path the state goes to Loading, the response flow is drained without reading its values,
 * and Success follows after a fixed pause. The zone1 and peak-valley delete methods react to the
 * response instead and emit ActionDelete with the id.
 */
package com.elrorel.smarthome.control

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.dormelor.device.MyToast
import com.elrorel.device.VDevice
import com.elrorel.http.MyResponse
import com.elrorel.protocol.HeatHumpProtocol
import com.elrorel.protocol.HeatPumpSupportProtocol
import com.elrorel.smarthome.R
import com.elrorel.smarthome.auxacnetwork.AUXHeatPumpInfo
import com.elrorel.smarthome.bean.CommonControlBean
import com.elrorel.smarthome.bean.CommonQueryBean
import com.elrorel.smarthome.repository.ApiRepository
import com.elrorel.smarthome.utils.WeekSelectUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class HeatPumpExecuteViewModel(
    val vDevice: VDevice,
) : ViewModel() {
    /**
     * Starts as Empty and is written only by this class; observers read it through the read-only
     * state below.
     */
    private val _state = MutableStateFlow<UIState>(UIState.Empty)
    val state = _state.asStateFlow()
    private val repository = ApiRepository()
    /**
     * Reads feature capabilities from vDevice and is used only by querySupportFunction to pick
     * which tags to query.
     */
    private val supportProtocol = HeatPumpSupportProtocol(vDevice)
    /**
     * Used only by changeControlMode, which takes its prepared control action instead of building
     * a tag map.
     */
    private val protocol = HeatHumpProtocol()

    //插板信息这里传2
    private val zoneId = 2

    /**
     * Needed because the view model takes a constructor argument; the unchecked cast assumes the
     * requested modelClass is HeatPumpExecuteViewModel.
     */
    class Factory(val vDevice: VDevice) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return HeatPumpExecuteViewModel(vDevice) as T
        }
    }

    /**
     * Batches every supported feature into one request. For example, if only peak valley and the
     * zone1 timer are supported, one query is sent with tags ["peak_valley", "zone1_timer"]. If
     * nothing is supported, no request is made and the state is left unchanged.
     */
    fun querySupportFunction() {
        val list = mutableListOf<String>()
        if (supportProtocol.supportAutoTemp2()) {
            list.add("auto_temperature_2")
        }
        if (supportProtocol.supportPeakValley()) {
            list.add("peak_valley")
        }
        if (supportProtocol.supportZone1Timer()) {
            list.add("zone1_timer")
        }
        if (list.isNotEmpty()) {
            sendQuery(list)
        }
    }

    /**
     * 查询自适应功能2信息
     * */
    fun queryAutoTemp2() {
        sendQuery("auto_temperature_2")
    }


    /**
     * 查询zone1定时器信息
     * */
    fun queryZone1Timer() {
        sendQuery("zone1_timer")
    }


    /**
     * 查询峰谷电价信息
     * */
    fun queryPeakValley() {
        sendQuery("peak_valley")
    }

    /**
     * 发送查询命令
     * @param label 查询功能 例如auto_temperature_2
     * */
    fun sendQuery(label: String) {
        sendQuery(mutableListOf(label))
    }

    /**
     * 发送查询命令
     * @param labels 查询功能列表 例如auto_temperature_2
     * */
    fun sendQuery(labels: List<String>) {
        // When the device is offline, a toast is shown and the method returns before building a
        // request or touching the state.
        if (vDevice.isOnLine.not()) {
            MyToast.show(R.string.common_device_offline)
            return
        }
        val query = CommonQueryBean().apply {
            deviceId = vDevice.deviceId
            action = CommonQueryBean.Action().apply {
                type = "common_query"
                tags = labels
                sn = vDevice.auxACDevice.snToSend
            }
        }
        // The response values are ignored, so Success only means the flow has completed and one
        // more second has passed, not that the device answered with data.
        viewModelScope.launch {
            _state.value = UIState.Loading
            repository.throughJson2Uart(query).collect { }
            delay(1000)
            _state.value = UIState.Success
        }
    }


    /**
     * @param tagsMap 例如auto_temperature_2的设置功能
     * */
    private fun executeControl(tagsMap: Map<String, Any?>) {
        val control = CommonControlBean().apply {
            deviceId = vDevice.deviceId
            action = CommonControlBean.Action().apply {
                type = "common_control"
                tags = tagsMap
                sn = vDevice.auxACDevice.snToSend
            }
        }
        viewModelScope.launch {
            _state.value = UIState.Loading
            repository.throughJson2Uart(control).collect { }
            delay(1000)
            _state.value = UIState.Success
        }
    }


    /**
     * Changes only the function level for the fixed zone 2, without sending any curve bounds.
     */
    fun saveAutoTemp2Level(level: Int) {
        val map = mapOf(
            "auto_temperature_2" to mapOf(
                "zone_id" to zoneId,
                "func_level" to level
            )
        )
        executeControl(map)
    }

    /**
     * Sends func_level fixed at 4 together with the eight bounds. The keys are shortened from the
     * bean names, for example cool_water_temp_low is sent as cool_water_low.
     */
    fun saveAutoTemp2Curve(autoTemp2: AUXHeatPumpInfo.AutoTemperature2) {
        val map = mapOf(
            "auto_temperature_2" to mapOf(
                "zone_id" to zoneId,
                "func_level" to 4,
                "cool_water_low" to autoTemp2.cool_water_temp_low,
                "cool_water_high" to autoTemp2.cool_water_temp_high,
                "cool_air_low" to autoTemp2.cool_room_temp_low,
                "cool_air_high" to autoTemp2.cool_room_temp_high,
                "heat_water_low" to autoTemp2.heat_water_temp_low,
                "heat_water_high" to autoTemp2.heat_water_temp_high,
                "heat_air_low" to autoTemp2.heat_room_temp_low,
                "heat_air_high" to autoTemp2.heat_room_temp_high
            )
        )
        executeControl(map)
    }

    /**
     * Sends a one-element timers list. The timer's own funcLevel goes inside the timer entry,
     * while the outer func_level is fixed at 255.
     */
    fun switchAutoTemp2Timer(timer: AUXHeatPumpInfo.AutoTemperature2.Timer) {
        val timerMap = mapOf(
            "id" to timer.id,
            "enable" to timer.enable,
            "func_level" to timer.funcLevel,
            "start_hour" to timer.start_hour,
            "start_minute" to timer.start_minute,
            "end_hour" to timer.end_hour,
            "end_minute" to timer.end_minute,
            "repeat_rule" to timer.repeat_rule.parseRepeatRule(),
            "cool_water_low" to timer.cool_water_temp_low,
            "cool_water_high" to timer.cool_water_temp_high,
            "cool_air_low" to timer.cool_room_temp_low,
            "cool_air_high" to timer.cool_room_temp_high,
            "heat_water_low" to timer.heat_water_temp_low,
            "heat_water_high" to timer.heat_water_temp_high,
            "heat_air_low" to timer.heat_room_temp_low,
            "heat_air_high" to timer.heat_room_temp_high
        )
        val timerList = arrayListOf(timerMap)
        val map = mapOf(
            "auto_temperature_2" to mapOf(
                "zone_id" to zoneId,
                "timers" to timerList,
                "func_level" to 255
            )
        )
        executeControl(map)
    }

    /**
     * 解析重复方案
     * */
    fun Int.parseRepeatRule(): Int {
        val weekList = WeekSelectUtils.getInstance().parseWeekSelectToList(this)
        val repeatRule = WeekSelectUtils.getInstance().weekListToWeekSelect(weekList)
        return repeatRule
    }

    /**
     * 删除自适应功能2的定时器
     * */
    fun deleteAutoTemp2Timer(id: Int) {
        // A delete is sent as just the timer id with enable set to 3, inside the same
        // auto_temperature_2 envelope that switchAutoTemp2Timer uses.
        val timerMap = mapOf(
            "id" to id,
            "enable" to 3
        )
        val timerList = arrayListOf(timerMap)
        val map = mapOf(
            "auto_temperature_2" to mapOf(
                "zone_id" to zoneId,
                "timers" to timerList,
                "func_level" to 255
            )
        )
        executeControl(map)
    }

    /**
     * 保存区域1时间段信息
     * */
    fun saveZone1Timer(timerItem: AUXHeatPumpInfo.Zone1Timer.TimerItem) {
        // A mutable map lets the optional temperatures be added afterwards. The map keeps
        // insertion order, so eco_level and silence_level end up after any temperatures.
        val timerMap = mutableMapOf(
            "id" to timerItem.id,
            "repeat_rule" to timerItem.repeat_rule.parseRepeatRule(),
            "start_hour" to timerItem.start_hour,
            "start_minute" to timerItem.start_minute,
            "status" to timerItem.status,
            "onoff" to timerItem.onoff,
            "mode" to timerItem.mode,
        )
        timerItem.water_temperature?.let {
            //温度乘以10后发送
            timerMap["water_temperature"] = (it * 10).toInt()
        }
        // A null temperature leaves the key out entirely. A value of 22.5 is sent as 225, and
        // toInt drops any remaining fraction.
        timerItem.room_temperature?.let {
            timerMap["room_temperature"] = (it * 10).toInt()
        }
        timerMap["eco_level"] = timerItem.eco_level
        timerMap["silence_level"] = timerItem.silence_level

        val timerList = arrayListOf(timerMap)
        // Unlike the other features, zone1_timer carries no zone_id and always sends zone_onoff as
        // 1.
        val map = mapOf(
            "zone1_timer" to mapOf(
                "zone_onoff" to 1,
                "timers" to timerList,
            )
        )
        executeControl(map)
    }

    /**
     * Builds the bean itself instead of calling executeControl so it can react to each response. A
     * delete is the id with status 1. Success emits ActionDelete(id), Loading emits Loading, and
     * any other response leaves the state unchanged.
     */
    fun deleteZone1Timer(id: Int) {
        val timerList = arrayListOf(
            mapOf(
                "id" to id,
                "status" to 1
            )
        )
        val map = mapOf(
            "zone1_timer" to mapOf(
                "zone_onoff" to 1,
                "timers" to timerList,
            )
        )
        val control = CommonControlBean().apply {
            deviceId = vDevice.deviceId
            action = CommonControlBean.Action().apply {
                type = "common_control"
                tags = map
                sn = vDevice.auxACDevice.snToSend
            }
        }
        viewModelScope.launch {
            repository.throughJson2Uart(control).collect { response ->
                when (response) {
                    is ApiRepository.Response.Success -> {
                        _state.value = UIState.ActionDelete(id)
                    }

                    is ApiRepository.Response.Loading -> {
                        _state.value = UIState.Loading
                    }

                    else -> {

                    }
                }
            }
        }

    }

    /**
     * Null fields fall back to defaults: id 0, enable 0, power_mode 1, and 0 for each start and
     * end time. Temperatures are added only when present and are scaled by ten, the same way as in
     * saveZone1Timer.
     */
    fun savePeakValleyTimer(timer: AUXHeatPumpInfo.PeakValley.Timer) {
        val timerMap = mutableMapOf<String, Any>(
            "id" to (timer.id ?: 0),
            "enable" to (timer.enable ?: 0),
            "power_mode" to (timer.power_mode ?: 1),
        )
        timer.water_temperature?.let {
            timerMap["water_temperature"] = (it * 10).toInt()
        }
        timer.room_temperature?.let {
            timerMap["room_temperature"] = (it * 10).toInt()
        }
        timerMap["start_hour"] = timer.start_hour ?: 0
        timerMap["start_minute"] = timer.start_minute ?: 0
        timerMap["end_hour"] = timer.end_hour ?: 0
        timerMap["end_minute"] = timer.end_minute ?: 0
        val timerList = arrayListOf(timerMap)
        val map = mapOf(
            "peak_valley" to mapOf(
                "zone_id" to zoneId,
                "timers" to timerList,
            )
        )
        executeControl(map)
    }

    /**
     * A peak-valley delete uses enable 3 with the id, the same marker that deleteAutoTemp2Timer
     * uses. The collector below follows the same response handling as deleteZone1Timer, but adds
     * the pause described inside it.
     */
    fun deletePeakValleyTimer(id: Int) {
        val timerList = arrayListOf(
            mapOf(
                "id" to id,
                "enable" to 3
            )
        )
        val map = mapOf(
            "peak_valley" to mapOf(
                "zone_id" to zoneId,
                "timers" to timerList,
            )
        )
        val control = CommonControlBean().apply {
            deviceId = vDevice.deviceId
            action = CommonControlBean.Action().apply {
                type = "common_control"
                tags = map
                sn = vDevice.auxACDevice.snToSend
            }
        }
        viewModelScope.launch {
            repository.throughJson2Uart(control).collect { response ->
                when (response) {
                    is ApiRepository.Response.Success -> {
                        // The delete is reported half a second after the device took it; on any
                        // other response the state stays at Loading.
                        delay(500L)
                        _state.value = UIState.ActionDelete(id)
                    }

                    is ApiRepository.Response.Loading -> {
                        _state.value = UIState.Loading
                    }

                    else -> {

                    }
                }
            }
        }

    }

    /**
     * Each outgoing field defaults to 0 when null, and the map has no zone_id. It then takes the
     * shared executeControl path.
     */
    fun saveOutGoing(outGoing: AUXHeatPumpInfo.OutGoing) {
        val sendMap = mapOf(
            "outgoing" to mapOf(
                "onoff" to (outGoing.onoff ?: 0),
                "start_year" to (outGoing.start_year ?: 0),
                "start_month" to (outGoing.start_month ?: 0),
                "start_day" to (outGoing.start_day ?: 0),
                "end_year" to (outGoing.end_year ?: 0),
                "end_month" to (outGoing.end_month ?: 0),
                "end_day" to (outGoing.end_day ?: 0),
                "ac_temperature" to (outGoing.ac_temperature ?: 0),
                "ac_room_temperature" to (outGoing.ac_room_temperature ?: 0),
            )
        )
        executeControl(sendMap)
    }

    /**
     * 改变控制方式
     * */
    fun changeControlMode(mode: Int) {
        //先在本地改变
        vDevice.heatPumpControlMode = mode
        // If data is null, action stays null and the safe call skips setting sn. If data is not
        // null and is not a CommonControlBean.Action, the cast throws.
        val response: MyResponse<*> = protocol.setControlMode(mode)
        val control = CommonControlBean().apply {
            deviceId = vDevice.deviceId
            action = response.data as CommonControlBean.Action?
            action?.sn = vDevice.auxACDevice.snToSend
        }
        viewModelScope.launch {
            _state.value = UIState.Loading
            repository.throughJson2Uart(control).collect { }
            // This path waits three seconds before reporting Success, longer than the one second
            // used by the other control paths.
            delay(3000L)
            _state.value = UIState.Success
        }
    }

    /**
     * Loading and Success come from the shared paths. ActionDelete carries the id of the timer
     * whose delete request succeeded.
     */
    sealed class UIState {
        data object Empty : UIState()
        data object Loading : UIState()
        data object Success : UIState()
        data object Error : UIState()
        /**
         * Because StateFlow skips a value equal to its current one, a second ActionDelete for the
         * same id reaches collectors only if some other state was set in between.
         */
        data class ActionDelete(val id: Int) : UIState()
    }
}
