/*
 * Reduces an optional schedule and an optional list of order parameters to a single flag.
 */
package com.elrorel.smarthome.ui.control

import com.elrorel.smarthome.bean.AppSingleSchedule
import com.elrorel.smarthome.bean.OrderParams

class FetchCurrentTimerCombinedFlow {
    operator fun invoke(
        schedule: AppSingleSchedule?,
        list: List<OrderParams>?
    ): Boolean {
        return when {
            schedule != null -> true
            // A null or empty list gives false. For example, no schedule and entries [off, on]
            // give true.
            list?.any { it.isOn } == true -> true
            else -> false
        }
    }
}
