/*
 * Turns a timer's funcLevel into four choices (levels 1 to 3, then custom) with exactly one
 * marked, and each init call replaces modeFunctions with this list.
 */
package com.elrorel.smarthome.ui.heat_pump.auto_temp

import androidx.lifecycle.ViewModel
import com.elrorel.smarthome.activity.control.v2.component.HeatPumpSchedule
import com.elrorel.smarthome.auxacnetwork.AUXHeatPumpInfo

class HeatPumpAutoTempActionViewModel : ViewModel() {

    var modeFunctions = mutableListOf<HeatPumpSchedule>()


    fun init(timerItem: AUXHeatPumpInfo.AutoTemperature2.Timer) {

        // A null level becomes 0, which falls outside 1..3, so the custom entry is the one marked.
        val funcLevel = timerItem.funcLevel ?: 0

        modeFunctions = mutableListOf(
            HeatPumpSchedule("等级1", 1, funcLevel == 1 ), // 1) 1级;
            HeatPumpSchedule("等级2", 2, funcLevel == 2 ), // 2) 2级;
            HeatPumpSchedule("等级3", 3, funcLevel == 3 ), // 3) 3级;
            HeatPumpSchedule("自定义", 4, funcLevel !in 1.rangeTo(3) ), // 4) 自定义;
        )

    }

}
