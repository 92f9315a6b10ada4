/*
 * Supports the heat-pump peak/valley timer screen. It holds the timer list and the timer being
 * edited, and picks the temperature a timer shows from the device mode. It also checks a proposed
 * start–end range against the enabled timers, returning on the first overlap. timerList and
 * vDevice must be set by the caller before the checks and temperatures mean anything.
 */
package com.elrorel.smarthome.ui.heat_pump.peak_valley

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.elrorel.device.VDevice
import com.elrorel.smarthome.auxacnetwork.AUXHeatPumpInfo

import java.util.Calendar

import zz.base.lib.log.Finelog

class HeatPumpPeakValleyViewModel : ViewModel() {
    val selectedTimerLiveData = MutableLiveData<AUXHeatPumpInfo.PeakValley.Timer>()
    val timerList = mutableListOf<AUXHeatPumpInfo.PeakValley.Timer>()

    private var TEMP_MODE_WATER = 0
    var vDevice: VDevice? = null

    /**
     * Seeds an empty Timer on first read so callers always find a value; this uses setValue, so
     * the first read must happen on the main thread.
     */
    val timerLiveData: MutableLiveData<AUXHeatPumpInfo.PeakValley.Timer> get() {
        if (null == selectedTimerLiveData.value) {
            selectedTimerLiveData.value = AUXHeatPumpInfo.PeakValley.Timer()
        }
        return selectedTimerLiveData
    }

    fun getTemperatureByItem(timerItem: AUXHeatPumpInfo.PeakValley.Timer): Float {
        val heat_mode = this.vDevice?.heatPumpControlMode
        val temp_device = this.vDevice?.temperature?.toFloat() ?: 0f
        // With no vDevice the mode is null and never equals the water mode, so room temperature is
        // chosen and the fallback is 0f.
        val temp_timer = if (heat_mode == TEMP_MODE_WATER) {
            timerItem.getWater_temperature()
        } else {
            timerItem.getRoom_temperature()
        }
        val room_temperature = timerItem.getRoom_temperature()
        val water_temperature = timerItem.getWater_temperature()
        Finelog.d("room_temperature : $room_temperature, water_temperature: $water_temperature")
        // A timer without the chosen temperature falls back to the device's current temperature.
        return temp_timer ?: temp_device
    }

    // 时间段是否冲突
    // excludeId当前编辑的定时的id，如果为空 表示新增时校验时间是否冲突
    fun shouldTimerTimeConflict(
        excludeId: Int? = null,
        startHour: Int,
        startMinute: Int,
        endHour: Int,
        endMinute: Int
    ): Boolean {
        // Minutes since midnight, e.g. 22:30 gives 1350.
        val newStartTime = startHour * 60 + startMinute
        val newEndTime = endHour * 60 + endMinute
        // An end at or before the start means the range runs past midnight; equal start and end
        // counts this way too.
        val isNewCrossDay = newEndTime <= newStartTime

        if (timerList.isEmpty()) {
            return false
        }

        // 检查新定时器是否与现有定时器冲突
        return timerList.any { existingTimer ->
            // 如果excludeId不为null，则排除掉excludeId对应的定时器
            if (excludeId != null && existingTimer.getId() == excludeId) {
                return@any false
            }

            // 检查定时器是否启用，只检查启用的定时器
            if (existingTimer.getEnable() != 2) {
                // Only timers whose enable value is 2 are compared; others never block a new
                // range.
                return@any false
            }

            // Missing hour or minute fields count as 0.
            val existingStartTime = (existingTimer.getStart_hour() ?: 0) * 60 + (existingTimer.getStart_minute() ?: 0)
            val existingEndTime = (existingTimer.getEnd_hour() ?: 0) * 60 + (existingTimer.getEnd_minute() ?: 0)
            val isExistingCrossDay = existingEndTime <= existingStartTime

            hasTimeOverlap(
                newStartTime, newEndTime, isNewCrossDay,
                existingStartTime, existingEndTime, isExistingCrossDay
            )
        }
    }

    // 辅助方法：检查两个时间段是否重叠
    // h1是新增的时间段，h2是已有的时间段
    private fun hasTimeOverlap(
        h1_start: Int, h1_end: Int, isHour1CrossDay: Boolean,
        h2_start: Int, h2_end: Int, isHour2CrossDay: Boolean
    ): Boolean {
        // Ranges are half-open, so 08:00–10:00 and 10:00–12:00 do not clash (600 > 600 is false).
        // Two overnight ranges both cover midnight and always clash. An overnight range covers
        // start to 1440 and 0 to end, so a daytime range clashes if it starts before that end or
        // ends after that start: 22:00–06:00 (1320, 360) against 05:00–07:00 (300, 420) gives 300
        // < 360, a clash.
        Finelog.d("hasTimeOverlap: start1=$h1_start, end1=$h1_end, isCrossDay1=$isHour1CrossDay, start2=$h2_start, end2=$h2_end, isCrossDay2=$isHour2CrossDay")

        // 情况1：两个都不跨天
        if (!isHour1CrossDay && !isHour2CrossDay) {
            val result = h1_end > h2_start && h1_start < h2_end
            Finelog.d("hasTimeOverlap: 两者都不跨天, result=$result")
            return result
        }

        // 情况2：两个都跨天
        if (isHour1CrossDay && isHour2CrossDay) {
            Finelog.d("hasTimeOverlap: 两者都跨天, result=true")
            return true
        }

        // 情况3：其中一个跨天
        if (isHour1CrossDay) {
            // h1跨天，h2不跨天
            val result = h2_start < h1_end || h2_end > h1_start
            Finelog.d("hasTimeOverlap: 新增跨天, result=$result")
            return result
        } else {
            // h1不跨天，h2跨天
            val result = h1_start < h2_end || h1_end > h2_start
            Finelog.d("hasTimeOverlap: 已有跨天, result=$result")
            return result
        }
    }

    /**
     * Maps Calendar's Sunday-first numbering to 1 for Monday through 7 for Sunday.
     */
    fun getCurrentDayOfWeek(): Int {
        return when (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            Calendar.MONDAY -> 1
            Calendar.TUESDAY -> 2
            Calendar.WEDNESDAY -> 3
            Calendar.THURSDAY -> 4
            Calendar.FRIDAY -> 5
            Calendar.SATURDAY -> 6
            Calendar.SUNDAY -> 7
            else -> 7
        }
    }
}
