/*
 * Supplies Zone1 heat-pump timer details to BaseTimerAdapter through its overridden hooks: a start
 * time, a repeat text, an enabled flag with its toggle, and an action summary. Only a start time
 * is supplied, because both end getters return null. The summary reads temperatureMode, which the
 * owner sets on the adapter, at the moment buildContentText runs.
 */
package com.elrorel.smarthome.adapter

import com.elrorel.smarthome.auxacnetwork.AUXHeatPumpInfo
import com.elrorel.smarthome.utils.WeekSelectUtils

/**
 * @describe 主区（Zone1）定时 Adapter
 */
class Zone1TimerAdapter(
    list: MutableList<AUXHeatPumpInfo.Zone1Timer.TimerItem>
) : BaseTimerAdapter<AUXHeatPumpInfo.Zone1Timer.TimerItem>(list) {
    /**
     * A value of 0 makes the summary use water_temperature, and any other value makes it use
     * room_temperature.
     */
    var temperatureMode: Int = 0


    override fun getStartHour(item: AUXHeatPumpInfo.Zone1Timer.TimerItem): Int? {
        return item.start_hour
    }

    override fun getStartMinute(item: AUXHeatPumpInfo.Zone1Timer.TimerItem): Int? {
        return item.start_minute
    }

    override fun getEndHour(item: AUXHeatPumpInfo.Zone1Timer.TimerItem): Int? {
        return null
    }

    override fun getEndMinute(item: AUXHeatPumpInfo.Zone1Timer.TimerItem): Int? {
        return null
    }

    override fun getRepeatText(item: AUXHeatPumpInfo.Zone1Timer.TimerItem): String {
        // A null repeat_rule is parsed as 0.
        return WeekSelectUtils.getInstance().parseWeekSelect(item.repeat_rule ?: 0)
    }

    override fun buildContentText(item: AUXHeatPumpInfo.Zone1Timer.TimerItem): String {
        return buildActionText(item)
    }

    override fun isEnabled(item: AUXHeatPumpInfo.Zone1Timer.TimerItem): Boolean {
        // Only status 3 counts as enabled; null and every other value count as disabled.
        return item.status != null && item.status!! == 3
    }

    override fun toggleEnable(item: AUXHeatPumpInfo.Zone1Timer.TimerItem) {
        // Flips between 3 and 2. Any status other than 3, including null, becomes 3.
        item.status = if (item.status == 3) 2 else 3
    }

    private fun buildActionText(item: AUXHeatPumpInfo.Zone1Timer.TimerItem): String {
        val parts: MutableList<String?> = ArrayList<String?>()
        // 开关
        val onoff = item.onoff
        // onoff 1 returns at once, so mode, temperature, eco and silence are never shown for such
        // a timer.
        if (onoff != null && onoff == 1) return "（关机）"
        if (onoff != null && onoff == 2) parts.add("开机")


        // 模式
        val mode = item.mode
        if (mode != null && mode == 1) parts.add("自动")
        else if (mode != null && mode == 2) parts.add("制冷")
        else if (mode != null && mode == 5) parts.add("制热")


        // 温度
        // temperatureMode 为 0 时显示水温，否则显示房温
        var tempTemp: Float? = null
        if (temperatureMode == 0) tempTemp = item.water_temperature
        else tempTemp = item.room_temperature
        // The temperature is added for any non-null, non-zero mode, including modes without a
        // label above. For example, mode 5 with temperatureMode 0 and water_temperature 45.0 adds
        // "45.0℃".
        if (item.mode != null && item.mode != 0 && tempTemp != null) parts.add(tempTemp.toString() + "℃")


        // 节能
        val ecoLevel = item.eco_level
        // Level 0 adds nothing, level 1 adds the off label, and any other value adds the on label.
        // The silence block below follows the same rule.
        if (ecoLevel != null && ecoLevel == 0) {
        } else if (ecoLevel != null) {
            if (ecoLevel == 1) parts.add("关闭节能")
            else parts.add("节能")
        }


        // 静音
        val silenceLevel = item.silence_level
        if (silenceLevel != null && silenceLevel == 0) {
        } else if (silenceLevel != null) {
            if (silenceLevel == 1) parts.add("关闭静音")
            else parts.add("静音")
        }


        if (parts.isEmpty()) return "（无）"
        // For example, onoff 2, mode 5, temperatureMode 0, water_temperature 45.0, eco_level 2 and
        // silence_level 0 give "（开机、制热、45.0℃、节能）".
        return "（" + parts.joinToString("、") + "）"
    }
}
