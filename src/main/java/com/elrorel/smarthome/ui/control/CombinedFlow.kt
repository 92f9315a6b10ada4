package com.elrorel.smarthome.ui.control

import com.elrorel.smarthome.bean.AppSingleSchedule
import com.elrorel.smarthome.bean.OrderParams

/**
 * Joins the single (count-down) schedule and the weekly schedule list of a device: the control page
 * shows "booked" while either of them is switched on.
 */
internal fun combinedFlow(): suspend (AppSingleSchedule?, ArrayList<OrderParams?>?) -> Boolean =
    { single, list -> single?.on == true || list.orEmpty().any { it?.isOn == true } }
