/*
 * Builds the option lists that a heat pump schedule editor can offer for power, mode, eco level
 * and silence. Device support comes from a HeatPumpSupportProtocol that is created lazily from the
 * given VDevice. The item instances are created once per repository, so every list a getter
 * returns reuses the same objects, although each call builds a new list. Only the mode, eco and
 * silence getters touch the protocol, so getOnOffFunctions never creates it.
 */
package com.elrorel.smarthome.repository

import com.elrorel.device.VDevice
import com.elrorel.enumdata.FunctionEnum
import com.elrorel.protocol.HeatPumpSupportProtocol
import com.elrorel.smarthome.activity.control.v2.component.HeatPumpSchedule

class HeatPumpScheduleRepository(
    private val vDevice: VDevice
) {
    private val supportProtocol by lazy {
        HeatPumpSupportProtocol(vDevice)
    }

    val onItem = HeatPumpSchedule("开机", 2, false)
    val offItem = HeatPumpSchedule("关机", 1, false)
    val modeAutoItem = HeatPumpSchedule("自动", 1, false)
    val modeCoolItem = HeatPumpSchedule("制冷", 2, false)
    val modeHeatItem = HeatPumpSchedule("制热", 5, false)
    val modeInvalidItem = HeatPumpSchedule("不设置", 0, false)
    val ecoLowItem = HeatPumpSchedule("等级1", 2, false)
    val ecoMediumItem = HeatPumpSchedule("等级2", 3, false)
    val ecoHighItem = HeatPumpSchedule("等级3", 4, false)
    val ecoOffItem = HeatPumpSchedule("关闭", 1, false)
    val ecoInvalidItem = HeatPumpSchedule("不设置", 0, false)
    val silenceNormalItem = HeatPumpSchedule("普通", 2, false)
    val silenceDeepItem = HeatPumpSchedule("深度", 3, false)
    val silenceOffItem = HeatPumpSchedule("关闭", 1, false)
    val silenceInvalidItem = HeatPumpSchedule("不设置", 0, false)

    fun getOnOffFunctions(): MutableList<HeatPumpSchedule> {
        return mutableListOf(onItem, offItem)
    }

    fun getModeFunctions(): MutableList<HeatPumpSchedule> {
        val modeFunctions = mutableListOf<HeatPumpSchedule>()
        // The !! throws NullPointerException when the protocol reports no mode list. Output
        // follows the device list's order and skips entries it does not match; for example,
        // [MODEHEAT, MODEAUTO] gives the heat item, then auto, then the "不设置" item.
        val modeList = supportProtocol.supportModeList!!
        modeList.forEach {
            if (it == FunctionEnum.MODEAUTO) {
                modeFunctions.add(modeAutoItem)
            }
            if (it == FunctionEnum.MODECOOL) {
                modeFunctions.add(modeCoolItem)
            }
            if (it == FunctionEnum.MODEHEAT) {
                modeFunctions.add(modeHeatItem)
            }
        }
        // Appended unconditionally, so the result is never empty even when no supported mode
        // matches.
        modeFunctions.add(modeInvalidItem)
        return modeFunctions
    }

    fun getEcoFunctions(): MutableList<HeatPumpSchedule> {
        val ecoFunctions = mutableListOf<HeatPumpSchedule>()
        // Unsupported eco yields an empty list, unlike the mode getter; when supported, all five
        // items come in fixed order.
        if (supportProtocol.supportEco()) {
            ecoFunctions.add(ecoLowItem)
            ecoFunctions.add(ecoMediumItem)
            ecoFunctions.add(ecoHighItem)
            ecoFunctions.add(ecoOffItem)
            ecoFunctions.add(ecoInvalidItem)
        }
        return ecoFunctions
    }

    fun getSilenceFunctions(): MutableList<HeatPumpSchedule> {
        val silenceFunction = mutableListOf<HeatPumpSchedule>()
        // Same pattern as eco: an empty list when unsupported, otherwise four items.
        if (supportProtocol.supportSilence()) {
            silenceFunction.add(silenceNormalItem)
            silenceFunction.add(silenceDeepItem)
            silenceFunction.add(silenceOffItem)
            silenceFunction.add(silenceInvalidItem)
        }
        return silenceFunction
    }
}
