/*
 * Holds one schedule entry: its shown text, an integer value and whether it is selected.
 */
package com.elrorel.smarthome.activity.control.v2.component

data class HeatPumpSchedule(
    var text: String,
    var value: Int,
    var selected: Boolean
)
