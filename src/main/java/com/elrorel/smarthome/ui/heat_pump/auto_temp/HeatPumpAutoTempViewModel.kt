/*
 * Keeps a local, start-time-sorted list of a heat pump's automatic-temperature timers and checks
 * whether a proposed slot clashes with an enabled one. updateTimerList merges in the device's
 * timers, deleteTimer drops entries, and createDefaultTimer prepares a new entry without storing
 * it. shouldTimerTimeConflict turns times into minutes since midnight, keeps only timers that
 * share a weekday, and leaves the overlap test to hasTimeOverlap, which handles spans that cross
 * midnight. The timer being edited is held in selectedTimerLiveData.
 */
package com.elrorel.smarthome.ui.heat_pump.auto_temp

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elrorel.device.VDevice
import com.elrorel.smarthome.auxacnetwork.AUXHeatPumpInfo
import com.elrorel.smarthome.utils.WeekSelectUtils
import java.util.Calendar
import zz.base.lib.log.Finelog

class HeatPumpAutoTempViewModel : ViewModel() {
    var vDevice: VDevice? = null
    val selectedTimerLiveData =
        MutableLiveData<AUXHeatPumpInfo.AutoTemperature2.Timer>()

    val timerList = mutableListOf<AUXHeatPumpInfo.AutoTemperature2.Timer>()

    /**
     * Fills the LiveData with an empty Timer on first read, so requireTimerItem's non-null
     * assertion holds. setValue must run on the main thread, so this getter must be read there
     * too.
     */
    val timerLiveData: MutableLiveData<AUXHeatPumpInfo.AutoTemperature2.Timer> get() {
        if (selectedTimerLiveData.value == null) {
            selectedTimerLiveData.value = AUXHeatPumpInfo.AutoTemperature2.Timer()
        }
        return selectedTimerLiveData
    }

    fun requireTimerItem(): AUXHeatPumpInfo.AutoTemperature2.Timer {
        return timerLiveData.value!!
    }


    /**
     * A device timer replaces the local entry with the same id, or is appended when no entry has
     * that id. Local entries the device no longer reports are kept, and a null vDevice adds
     * nothing and only re-sorts the list.
     */
    fun updateTimerList() {
        val auto_temperature_2 =
            vDevice?.selfHeatHumpInfo?.auto_temperature_2?.timers.orEmpty()
        for (i in auto_temperature_2) {
            val indexOfFirst = timerList.indexOfFirst { it.id == i.id }
            if (indexOfFirst >= 0) {
                timerList[indexOfFirst] = i
            } else {
                timerList.add(i)
            }
        }

        // A missing hour or minute sorts as 0, so such a timer lands at the start of the list.
        timerList.sortWith(compareBy({ it.start_hour ?: 0 }, { it.start_minute ?: 0 }))
    }

    /**
     * Only timers whose enable is 1 or 2 are shown, while the conflict check counts only enable ==
     * 2.
     */
    val displayTimerList: List<AUXHeatPumpInfo.AutoTemperature2.Timer> get() {
        return timerList.filter { it.enable == 1 || it.enable == 2 }
    }

    fun deleteTimer(id: Int) {
        this.timerList.removeAll { it.id == id }
        timerList.sortWith(compareBy({ it.start_hour ?: 0 }, { it.start_minute ?: 0 }))
    }

    fun createDefaultTimer(
        startHour: Int,
        startMinute: Int,
        endHour: Int,
        endMinute: Int,
        weekSelect: Int
    ): AUXHeatPumpInfo.AutoTemperature2.Timer {
        // enable = 2 makes the new timer count in later conflict checks once it is put into
        // timerList.
        val newTimer = AUXHeatPumpInfo.AutoTemperature2.Timer().apply {
            this.start_hour = startHour
            this.start_minute = startMinute
            this.end_hour = endHour
            this.end_minute = endMinute
            this.repeat_rule = weekSelect
            this.enable = 2
        }

        // Picks the smallest positive id not already used, ignoring null ids: with ids {1, 2, 4}
        // it returns 3. The timer is not added here, so two calls before adding it return the same
        // id.
        val usedIds = timerList.mapNotNull { it.id }.toSet()
        var newId = 1
        while (newId in usedIds) {
            newId++
        }
        newTimer.id = newId
        return newTimer
    }

    /**
     * @param excludeId 如果是编辑，请传入要编辑对象的id，避免检测到自己不可正常编辑的问题
     */
    fun shouldTimerTimeConflict(
        excludeId: Int? = null,

        startHour: Int,
        startMinute: Int,
        endHour: Int,
        endMinute: Int,
        weekSelect: Int
    ): Boolean {
        // 转换时间为分钟数，便于比较
        val newStartMin = startHour * 60 + startMinute
        // An end at or before the start, for example 22:00 to 02:00 (1320 to 120) or 08:00 to
        // 08:00, is treated as running past midnight.
        val newEndMin = endHour * 60 + endMinute
        val isNewCrossDay = newEndMin <= newStartMin

        // 遍历检查与已有 timer 是否存在重合
        for (item in timerList) {
            // 如果是排除的定时器（编辑模式）或者不是启用状态，跳过
            if ((excludeId != null && item.id == excludeId) || item.enable != 2) {
                continue
            }

            val currentWeekSelect = mutableListOf<Int>()
            val itemWeekSelect = mutableListOf<Int>()

            // 新增时，如果没有选中星期，则是当天
            if (weekSelect == 0) {
                // A timer with no weekdays selected is treated as today only, using the
                // Monday-to-Sunday numbering 1 to 7 from getCurrentDayOfWeek.
                currentWeekSelect.add(getCurrentDayOfWeek())
            } else {
                currentWeekSelect.addAll(WeekSelectUtils.getInstance().parseWeekSelectToList(weekSelect))
            }
            if (item.repeat_rule == null || item.repeat_rule == 0) {
                itemWeekSelect.add(getCurrentDayOfWeek())
            } else {
                itemWeekSelect.addAll(WeekSelectUtils.getInstance().parseWeekSelectToList(item.repeat_rule!!))
            }

            // Timers on different weekdays never conflict, whatever their times.
            val hasCommonDay = itemWeekSelect.intersect(currentWeekSelect.toSet()).isNotEmpty()
            Finelog.d("hasCommonDay: $hasCommonDay , ${item.start_hour}:${item.start_minute}")

            // 如果周选择没有交集，则不冲突
            if (!hasCommonDay) {
                continue
            }

            // 计算 item 的开始和结束时间（分钟）
            val itemStartHour = item.start_hour ?: 0
            val itemStartMinute = item.start_minute ?: 0
            val itemEndHour = item.end_hour ?: 0
            val itemEndMinute = item.end_minute ?: 0
            val itemStartMin = itemStartHour * 60 + itemStartMinute
            val itemEndMin = itemEndHour * 60 + itemEndMinute
            val isItemCrossDay = itemEndMin <= itemStartMin

            // The first overlap found ends the search, so the result only says whether any
            // conflict exists, not which timer it is.
            if (hasTimeOverlap(newStartMin, newEndMin, isNewCrossDay, itemStartMin, itemEndMin, isItemCrossDay)) {
                return true
            }
        }
        return false
    }

    // 判断两个时间段是否有重叠
    private fun hasTimeOverlap(
        start1: Int,
        end1: Int,
        isCrossDay1: Boolean,
        start2: Int,
        end2: Int,
        isCrossDay2: Boolean
    ): Boolean {

        Finelog.d("hasTimeOverlap: start1=$start1, end1=$end1, isCrossDay1=$isCrossDay1, start2=$start2, end2=$end2, isCrossDay2=$isCrossDay2")
        // 非跨天的普通时间段，如果不跨天 则：
        if (!isCrossDay1 && !isCrossDay2) {
            // The ends are exclusive, so a slot may start exactly when another ends: 08:00 to
            // 10:00 (480 to 600) against 10:00 to 11:00 (600 to 660) gives 600 > 600 false, so
            // there is no conflict.
            val result = end1 > start2 && start1 < end2
            Finelog.d("hasTimeOverlap: 两者都不跨天, result=$result")
            return result
        }

        // 两者都是跨天，永远冲突
        if (isCrossDay1 && isCrossDay2) {
            Finelog.d("hasTimeOverlap: 两者都跨天, result=true")
            // Two spans that both run past midnight both cover the midnight instant, so they
            // always overlap.
            return true
        }

        // 新增跨天
        if (isCrossDay1) {
            // 即：有结束大于起始 则 冲突
            val result = start2 < end1 || end2 > start1
            Finelog.d("hasTimeOverlap: 新增跨天, result=$result")
            return result
        } else {
            // 已有跨天，新时间没跨天
            val result = start1 < end2 || end1 > start2
            Finelog.d("hasTimeOverlap: 已有跨天, result=$result")
            return result

        }

    }

    /**
     * @return 返回 1-7, 统一数字，不从0开始
     * 具体：
     * 1 -> 周一
     * 2 -> 周二
     * 3 -> 周三
     * 4 -> 周四
     * 5 -> 周五
     * 6 -> 周六
     * 7 -> 周日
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
