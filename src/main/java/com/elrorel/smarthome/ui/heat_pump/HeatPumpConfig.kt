/*
 * Integer codes for heat pump settings: the temperature mode, the auto-temperature cooling mode,
 * the outgoing switch, and the fields of the zone 1 and auto-temp 2 timers.
 */
package com.elrorel.smarthome.ui.heat_pump

object HeatPumpConfig {
    const val TEMP_MODE_WATER: Int = 0
    const val TEMP_MODE_ROOM: Int = 1

    /**
     * This shares the value 1 with TEMP_MODE_ROOM, so which field is being read decides what 1
     * means.
     */
    const val AUTO_TEMP_MODE_COOL: Int = 1
    const val OUTGOING_ON: Int = 1
    const val OUTGOING_OFF: Int = 0

    /**
     * Every field group in this timer uses 0 as its invalid value.
     */
    object Zone1Timer {
        const val STATUS_INVALID: Int = 0
        const val STATUS_DELETE: Int = 1
        const val STATUS_OFF: Int = 2
        const val STATUS_ON: Int = 3

        const val ONOFF_INVALID: Int = 0
        const val ONOFF_OFF: Int = 1
        const val ONOFF_ON: Int = 2

        const val MODE_INVALID: Int = 0
        const val MODE_AUTO: Int = 1
        const val MODE_COOL: Int = 2
        const val MODE_DEHUMIDIFY: Int = 3
        const val MODE_FAN: Int = 4
        const val MODE_HEAT: Int = 5

        const val SILENCE_INVALID: Int = 0
        const val SILENCE_CANCEL: Int = 1

        const val ECO_INVALID: Int = 0
        const val ECO_CANCEL: Int = 1
    }

    /**
     * These status numbers differ from Zone1Timer's. Here deleted is 3, while there delete is 1.
     */
    object AutoTemp2Timer {
        const val STATUS_INVALID: Int = 0
        const val STATUS_DISABLED: Int = 1
        const val STATUS_ENABLED: Int = 2
        const val STATUS_DELETED: Int = 3
    }
}
