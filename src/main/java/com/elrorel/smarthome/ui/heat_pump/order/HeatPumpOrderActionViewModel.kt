/*
 * Backs the screen that edits the action of one heat pump timer entry. init loads four option
 * lists from the repository and marks the options that match the given entry, or a fresh entry
 * with default values. The screen then toggles the selected flags, and updateItemByData writes the
 * chosen values and a temperature into an entry. It also clears fields that the on/off and mode
 * choices make irrelevant. Both temperature methods choose between water and room temperature by
 * the device's control mode, and init must run first because the lists start empty.
 */
package com.elrorel.smarthome.ui.heat_pump.order

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.elrorel.device.VDevice
import com.elrorel.smarthome.activity.control.v2.component.HeatPumpSchedule
import com.elrorel.smarthome.auxacnetwork.AUXHeatPumpInfo
import com.elrorel.smarthome.repository.HeatPumpScheduleRepository

import zz.base.lib.log.Finelog

class HeatPumpOrderActionViewModel(private val vDevice: VDevice) : ViewModel() {

    private val heatPumpScheduleRepository by lazy { HeatPumpScheduleRepository(vDevice) }

    /**
     * This entry drives the initial selection in init. When a non-null entry is passed in, init
     * replaces it with the caller's object itself rather than a copy.
     */
    private var timerItem = AUXHeatPumpInfo.Zone1Timer.TimerItem()

    /**
     * Compared with vDevice.heatPumpControlMode to decide whether the water or the room
     * temperature field is read or written.
     */
    private var TEMP_MODE_WATER = 0
    var onOffFunctions: MutableList<HeatPumpSchedule> = mutableListOf()
    var modeFunctions: MutableList<HeatPumpSchedule> = mutableListOf()
    var ecoFunctions: MutableList<HeatPumpSchedule> = mutableListOf()
    var silenceFunctions: MutableList<HeatPumpSchedule> = mutableListOf()

    fun init(original: AUXHeatPumpInfo.Zone1Timer.TimerItem?) {
        onOffFunctions = heatPumpScheduleRepository.getOnOffFunctions()
        modeFunctions = heatPumpScheduleRepository.getModeFunctions()
        ecoFunctions = heatPumpScheduleRepository.getEcoFunctions()
        silenceFunctions = heatPumpScheduleRepository.getSilenceFunctions()
        if (original == null) {
            this.timerItem.onoff = 0x02
            this.timerItem.mode = 0x05
            this.timerItem.eco_level = 0
            this.timerItem.silence_level = 0
        } else {
            this.timerItem = original
        }
        // An option is selected only when its value equals the entry's field. A null field
        // therefore leaves every option in that list unselected.
        onOffFunctions.forEach { it.selected = this.timerItem.onoff == it.value }
        modeFunctions.forEach { it.selected = this.timerItem.mode == it.value }

        ecoFunctions.forEach { it.selected = this.timerItem.eco_level == it.value }
        silenceFunctions.forEach { it.selected = this.timerItem.silence_level == it.value }
    }

    fun getTemperatureByItem(timerItem: AUXHeatPumpInfo.Zone1Timer.TimerItem): Float {
        val tempMode = vDevice.heatPumpControlMode
        val temp: Float =  vDevice.temperature?.toFloat() ?: 0f
        // Example: with control mode 0 and water_temperature null, the device's current
        // temperature is returned, or 0f when the device reports none.
        val valueTemp = if (tempMode == TEMP_MODE_WATER) {
            timerItem.water_temperature
        } else {
            timerItem.room_temperature
        }
        val room_temperature = timerItem.room_temperature
        val water_temperature = timerItem.water_temperature
        Finelog.d("room_temperature : $room_temperature, water_temperature: $water_temperature")
        return (valueTemp ?: temp)
    }

    fun updateItemByData(timerItem: AUXHeatPumpInfo.Zone1Timer.TimerItem, temp: Float) {
        // Only the first selected option in each list counts. When none is selected, that field
        // keeps whatever value the entry already had.
        onOffFunctions.firstOrNull { it.selected }?.value?.let { timerItem.onoff = it }
        modeFunctions.firstOrNull { it.selected }?.value?.let { timerItem.mode = it }
        ecoFunctions.firstOrNull { it.selected }?.value?.let { timerItem.eco_level = it }
        silenceFunctions.firstOrNull { it.selected }?.value?.let { timerItem.silence_level = it }
        // 开关值为1时清空模式、温度与等级；模式值为0时只清空温度
        if (onOffFunctions.firstOrNull { it.selected }?.value != 1) {
            if (modeFunctions.firstOrNull { it.selected }?.value != 0) {
                // 设置温度
                if (vDevice.heatPumpControlMode == TEMP_MODE_WATER) {
                    timerItem.water_temperature = temp
                } else {
                    timerItem.room_temperature = temp
                }
            } else {
                timerItem.water_temperature = null
                timerItem.room_temperature = null
            }
        } else {
            timerItem.mode = null
            timerItem.water_temperature = null
            timerItem.room_temperature = null
            timerItem.eco_level = null
            timerItem.silence_level = null
        }
    }

    /**
     * heat pump定时器item ViewModel
     *
     * @param device Device
     */
    class HeatPumpScheduleViewModelFactory(private val device: VDevice) :
        ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Ignores modelClass and always builds this view model for the device given to the
            // factory.
            return HeatPumpOrderActionViewModel(device) as T
        }
    }
}
