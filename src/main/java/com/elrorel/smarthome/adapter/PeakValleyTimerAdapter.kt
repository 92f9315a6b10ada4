/*
 * Supplies BaseTimerAdapter with the start and end times, summary text and enabled state of
 * peak-valley timers. The summary joins a label chosen by power_mode with a temperature chosen by
 * temperatureMode. buildContentText always returns an empty string.
 */
package com.elrorel.smarthome.adapter

import com.elrorel.smarthome.auxacnetwork.AUXHeatPumpInfo

class PeakValleyTimerAdapter(
    list: List<AUXHeatPumpInfo.PeakValley.Timer>
) : BaseTimerAdapter<AUXHeatPumpInfo.PeakValley.Timer>(list) {

    /**
     * Read each time getRepeatText runs; any nonzero value selects the room temperature.
     */
    var temperatureMode = 0

    override fun getStartHour(item: AUXHeatPumpInfo.PeakValley.Timer) = item.start_hour

    override fun getStartMinute(item: AUXHeatPumpInfo.PeakValley.Timer) = item.start_minute

    override fun getEndHour(item: AUXHeatPumpInfo.PeakValley.Timer) = item.end_hour

    override fun getEndMinute(item: AUXHeatPumpInfo.PeakValley.Timer) = item.end_minute

    override fun getRepeatText(item: AUXHeatPumpInfo.PeakValley.Timer): String {
        // Values 1 to 4 pick fixed labels, and any other value falls back to the default label.
        val typeText = when (item.power_mode) {
            1 -> "峰电"
            2 -> "谷电"
            3 -> "尖峰"
            4 -> "深谷"
            else -> "平段"
        }
        // Mode 0 shows the water temperature, otherwise the room temperature
        val temp = if (temperatureMode == 0) item.water_temperature else item.room_temperature
        // Example: a temperature of 45 gives the label followed by "、45°C"; a null temperature
        // leaves only the label.
        return if (temp != null) {
            "${typeText}、${temp}°C"
        } else {
            typeText
        }
    }

    override fun buildContentText(item: AUXHeatPumpInfo.PeakValley.Timer): String {
        return ""
    }

    // enable: 2 = on, anything else = off
    override fun isEnabled(item: AUXHeatPumpInfo.PeakValley.Timer): Boolean {
        return item.enable == 2
    }

    override fun toggleEnable(item: AUXHeatPumpInfo.PeakValley.Timer) {
        // Flips between 2 and 1; any other value, such as 0, becomes 2 and so counts as enabled.
        item.enable = if (item.enable == 2) 1 else 2
    }
}
