/*
 * Keeps the local list of zone 1 timer entries for a heat pump, along with the entry being edited.
 * updateTimerList merges the timers reported by vDevice into timerList and sorts them by start
 * time. displayTimerList, deleteTimer, createDefaultTimer and isTimerTimeConflict all work on that
 * list afterwards. selectedTimerLiveData holds the edited entry and is filled lazily through
 * timerLiveData. vDevice must be set before updateTimerList, otherwise the list is left unchanged.
 */
package com.elrorel.smarthome.ui.heat_pump.order

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.elrorel.device.VDevice
import com.elrorel.smarthome.auxacnetwork.AUXHeatPumpInfo
import com.elrorel.smarthome.utils.WeekSelectUtils

class HeatPumpOrderViewModel : ViewModel() {

    val selectedTimerLiveData = MutableLiveData<AUXHeatPumpInfo.Zone1Timer.TimerItem>()
    val timerList = mutableListOf<AUXHeatPumpInfo.Zone1Timer.TimerItem>()
    var vDevice: VDevice? = null

    /**
     * Reading this property stores an empty entry when the LiveData holds none, which is what lets
     * requireTimerItem assert non-null.
     */
    val timerLiveData: MutableLiveData<AUXHeatPumpInfo.Zone1Timer.TimerItem> get() {
        if (selectedTimerLiveData.value == null) {
            selectedTimerLiveData.value = AUXHeatPumpInfo.Zone1Timer.TimerItem()
        }
        return selectedTimerLiveData
    }

    fun requireTimerItem(): AUXHeatPumpInfo.Zone1Timer.TimerItem {
        return timerLiveData.value!!
    }

    /**
     * init timer list data
     */
    fun updateTimerList() {
        val reported = vDevice?.selfHeatHumpInfo?.zone1_timer?.timers
        val newTimers = reported ?: emptyList()
        // Merges by id: entries absent from the device's report are dropped, matching entries
        // replaced and new ones appended. Without a report the list stays as it is.
        if (reported != null) timerList.removeAll { old -> reported.none { it.id == old.id } }
        newTimers.forEach { newTimer ->
            val index = timerList.indexOfFirst { it.id == newTimer.id }
            if (index >= 0) {
                timerList[index] = newTimer // 替换现有项
            } else {
                timerList.add(newTimer) // 添加新项
            }
        }
        // A missing start hour or minute sorts as 0, so such entries come first. Entries with
        // equal times keep their relative order.
        timerList.sortWith(compareBy({ it.start_hour ?: 0 }, { it.start_minute ?: 0 }))
    }

    val displayTimerList: List<AUXHeatPumpInfo.Zone1Timer.TimerItem> get() {
        return timerList.filter {
            // Entries with any other status, including null, stay in timerList but are hidden from
            // display.
            it.status == 2 || it.status == 3
        }
    }

    fun deleteTimer(id: Int) {
        timerList.removeAll { it.id == id }
    }

    /**
     * The new entry is only returned; it is not added to timerList.
     */
    fun createDefaultTimer(startHour: Int, startMinute: Int, weekSelect: Int): AUXHeatPumpInfo.Zone1Timer.TimerItem {
        val item = AUXHeatPumpInfo.Zone1Timer.TimerItem().apply {
            this.start_hour = startHour
            this.start_minute = startMinute
            this.repeat_rule = weekSelect
            this.status = 3
            this.water_temperature = 0f
            this.room_temperature = 0f
            this.onoff = 2
            this.mode = 5
            this.eco_level = 0
            this.silence_level = 0
        }
        val existingIds = timerList.mapNotNull { it.id }.toSet()
        // Picks the smallest positive id not already in use. For example, ids 1, 2 and 4 give 3,
        // and an empty list gives 1.
        var newId = 1
        while (existingIds.contains(newId)) {
            newId++
        }
        item.id = newId
        return item
    }

    /**
     * 判断[timerList]中除[excludeId]外状态为3的item是否与[startHour]、[startMinute]相同，且与[weekSelect]有重叠的日期
     */
    fun isTimerTimeConflict(excludeId: Int? = null,startHour: Int, startMinute: Int, weekSelect: Int): Boolean {
        if (timerList.isEmpty()) return false
        for (e in timerList) {
            // Lets an entry that is being edited skip the comparison with itself.
            if (excludeId != null && e.id == excludeId) continue
            // Only entries with status 3 can cause a conflict.
            if (e.status == 3) {
                // A repeat rule of 0 on either side, or a missing rule on the entry, means the
                // start hour and minute alone decide.
                if (weekSelect == 0 || (e.repeat_rule ?: 0) == 0) {
                    if (e.start_hour == startHour && e.start_minute == startMinute)
                        return true
                } else {
                    // Otherwise both rules are parsed into day indexes. A conflict then needs at
                    // least one shared day as well as the same hour and minute.
                    val timerDayIndexes = WeekSelectUtils.getInstance().parseWeekSelectToList(e.repeat_rule!!)
                    val inDayIndexes = WeekSelectUtils.getInstance().parseWeekSelectToList(weekSelect)
                    val intersect = timerDayIndexes.intersect(inDayIndexes.toSet()).isNotEmpty()
                    if (intersect && e.start_hour == startHour && e.start_minute == startMinute) {
                        return true
                    }
                }
            }
        }
        return false
    }
}
