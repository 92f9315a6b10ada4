/*
 * Builds the menu items a device control screen shows for one VDevice and keeps them in step with
 * the device's live status. The init methods read the device's appSupportBean flags and append
 * shared item objects such as leftRightSwingItem into the power-on, power-off, advanced and elder
 * lists, or into freshly built grouped lists. One object can sit in several lists, so a single
 * state change shows in all of them. updateItemsByDevice and updateElderItemsByDevice then copy
 * device status into each item's selected, text, value and icon fields, and set enable from label
 * lists that MutexProtocol marks as disabled. The init methods never clear their lists, so each
 * should run once per instance, before the update methods. Support for eight-degree heat is stored
 * per device in SpHelper, and the update path can append that item after start-up.
 */
package com.elrorel.smarthome.repository

import com.dormelor.utils.SpHelper
import com.elrorel.device.VDevice
import com.elrorel.enumdata.FunctionEnum
import com.elrorel.enumdata.ScreenEnums
import com.elrorel.enumdata.WindSpeedEnum
import com.elrorel.protocol.MutexProtocol
import com.elrorel.smarthome.R
import com.elrorel.smarthome.activity.control.v2.component.MenuItemV2
import com.elrorel.smarthome.auxacnetwork.bluetooth.BleManager
import zz.base.lib.log.Finelog

/**
 * Every list holds references to item objects owned by this repository. vDevice is read again on
 * each call, so every result reflects the device's state at the time of that call.
 */
class CommonFunctionRepository(private val vDevice: VDevice) : BaseFunctionRepository() {

    /**
     * Invoked only from updateItemsByDevice, right after eightDegreeHeatItem has been appended to
     * powerOnFunctions and allFunctions. A holder can use it to refresh any view built from those
     * lists.
     */
    var onEightHeatSupportChanged: (() -> Unit)? = null

    /**
     * Each *Default list is a subset of its full counterpart, because every add to a default list
     * in initCommonFunctions is paired with an add of the same item to the full list.
     */
    val powerOnDefaultFunctions = mutableListOf<MenuItemV2>()
    val powerOnFunctions = mutableListOf<MenuItemV2>()
    val powerOffDefaultFunctions = mutableListOf<MenuItemV2>()
    val powerOffFunctions = mutableListOf<MenuItemV2>()
    /**
     * initCommonFunctions adds to this list every item it puts in powerOnFunctions or
     * powerOffFunctions, plus speechItem. Setting enable through this list therefore reaches every
     * item in those lists.
     */
    val allFunctions = mutableListOf<MenuItemV2>()
    /**
     * Filled by initDefaultAdvancedFunctions and initAllAdvanceFunctions. The *Off lists are
     * copies of their counterparts with some items removed.
     */
    val advanceDefaultFunctions = mutableListOf<MenuItemV2>()
    val advanceOffDefaultFunctions = mutableListOf<MenuItemV2>()
    val advanceFunctions = mutableListOf<MenuItemV2>()
    val advanceOffFunctions = mutableListOf<MenuItemV2>()
    /**
     * Filled by getElderFunctions_2 and refreshed by updateElderItemsByDevice.
     */
    val elderFunctions = mutableListOf<MenuItemV2>()

    /**
     * Refreshes the shared items from the device's current status. It then sets enable on every
     * item of allFunctions and advanceFunctions to false exactly when that item's label is in
     * disabledLabels, and to true otherwise. When the device is offline, nothing is touched and
     * items keep their last state. Everything read from selfTlvInfo is refreshed only when
     * selfTlvInfo is non-null.
     */
    fun updateItemsByDevice(
        disabledLabels: List<String>,
    ) {
        // True when the device uses TA1 and BleManager has not passed verification for this MAC.
        // It is passed to the swing, ventilate and purify status reads.
        val needEncryption = vDevice.shouldUseTA1() && !BleManager.getInstance().isBleVerifyPassAndMac(vDevice.mac)
        if (vDevice.isOnLine()) {
            // Needs at least two parts. For example, temperatureInt [26, 5] gives "26.5℃". With
            // fewer parts the previous text stays.
            if (vDevice.temperatureInt.size >= 2) {
                temperatureItem.value = "${vDevice.temperatureInt[0]}.${vDevice.temperatureInt[1]}℃"
            }
            // The wind speed name is shown with the character given here stripped out.
            windSpeedItem.value = vDevice.windSpeed.windSpeedName.replace("风", "")
            windSpeedItem.selectedImgSrc = WindSpeedEnum.getModeIconStatusNormal(vDevice.windSpeed)
            val leftRightSwingValue = vDevice.statusLeftRightSwing(needEncryption)
            Finelog.d("leftRightSwingValue: $leftRightSwingValue")
            // hasMore is set on this item only for the fixed-swing variant in initCommonFunctions.
            // In that case 7 means off and every other value picks a position icon. For example, 3
            // gives selected true with the leftright3 icon.
            if (leftRightSwingItem.hasMore) {
                leftRightSwingItem.selected = leftRightSwingValue != 7
                leftRightSwingItem.selectedImgSrc = when (leftRightSwingValue) {
                    0 -> R.mipmap.icon_leftright_auto_selected_v2
                    1 -> R.mipmap.icon_leftright1_v2
                    2 -> R.mipmap.icon_leftright2_v2
                    3 -> R.mipmap.icon_leftright3_v2
                    4 -> R.mipmap.icon_leftright_auto_selected_v2
                    5 -> R.mipmap.icon_leftright5_v2
                    6 -> R.mipmap.icon_leftright4_v2
                    7 -> R.mipmap.icon_leftright_auto_unselected_v2
                    else -> R.mipmap.icon_leftright_auto_selected_v2
                }
            } else {
                // Without hasMore, only 0 and 4 count as swinging. For example, 2 leaves the item
                // unselected.
                leftRightSwingItem.selected = leftRightSwingValue == 0 || leftRightSwingValue == 4
            }

            val upDownSwingValue = vDevice.statusUpDownSwing(needEncryption)
            Finelog.d("upDownSwingValue: $upDownSwingValue")
            // Same scheme as the horizontal axis: with hasMore, only 7 is off, and unknown values
            // fall back to the auto-selected icon.
            if (upDownSwingItem.hasMore) {
                upDownSwingItem.selected = upDownSwingValue != 7
                upDownSwingItem.selectedImgSrc = when (upDownSwingValue) {
                    0 -> R.mipmap.icon_updown_auto_selected_v2
                    1 -> R.mipmap.icon_updown1_v2
                    2 -> R.mipmap.icon_updown2_v2
                    3 -> R.mipmap.icon_updown3_v2
                    4 -> R.mipmap.icon_updown4_v2
                    5 -> R.mipmap.icon_updown5_v2
                    7 -> R.mipmap.icon_updown_auto_unselected_v2
                    else -> R.mipmap.icon_updown_auto_selected_v2
                }
            } else {
                // For the plain vertical swing, only 0 counts as on.
                upDownSwingItem.selected = upDownSwingValue == 0
            }

            val statusSleepMode = vDevice.statusSleepMode()
            sleepModeItem.selected = statusSleepMode

            val statusChildLock = vDevice.statusElectricLock()
            electricLockItem.selected = statusChildLock

            val statusEco = vDevice.statusEco()
            ecoItem.selected = statusEco
            // ecoItem and aiEcoItem share one status, because initCommonFunctions shows at most
            // one of them.
            aiEcoItem.selected = statusEco

            val statusAntiFungus = vDevice.statusAntiFungus()
            antiFungusItem.selected = statusAntiFungus

            val screenEnum = vDevice.screenEnums
            // Any state other than close counts as selected. The icons and text follow the state,
            // and unknown states are drawn as close.
            screenItem.selected = screenEnum != ScreenEnums.close
            when (screenEnum) {
                ScreenEnums.open -> {
                    screenItem.imgSrc = R.mipmap.icon_screen_unselected_v2
                    screenItem.selectedImgSrc = R.mipmap.icon_screen_selected_v2
                    screenItem.text = ScreenEnums.open.name
                }
                ScreenEnums.auto -> {
                    screenItem.imgSrc = R.mipmap.icon_screen_smart_unselected_v2
                    screenItem.selectedImgSrc = R.mipmap.icon_screen_smart_selected_v2
                    screenItem.text = ScreenEnums.auto.name
                }
                else -> {
                    screenItem.imgSrc = R.mipmap.icon_screen_unselected_v2
                    screenItem.selectedImgSrc = R.mipmap.icon_screen_selected_v2
                    screenItem.text = ScreenEnums.close.name
                }
            }

            val statusComfort = vDevice.statusComfort()
            comfortItem.selected = statusComfort
            // Both comfort variants follow one status, because a device may show either or both.
            comfortNewItem.selected = statusComfort

            val statusHealthy = vDevice.statusHealthy()
            healthyItem.selected = statusHealthy
            // uvcItem mirrors the healthy status. Its value holds the on label or the off label.
            uvcItem.selected = statusHealthy
            uvcItem.value = if (uvcItem.selected) "开启" else "关闭"

            val statusElectricHeating = vDevice.statusElectricHeating()
            electricHeatingItem.selected = statusElectricHeating

            val cleanStatus = vDevice.statusClean()
            cleanItem.selected = cleanStatus

            val ventilateStatus = vDevice.getVentilateStatus(needEncryption)
            // On devices with the second new-wind feature, the status picks the variant: 2 selects
            // both new-wind items, 3 and 4 switch newWind2Item to its exhaust or smart icons and
            // text, and any other value leaves both items unselected.
            if(vDevice.appSupportBean.isSupportWindNew2()){
                when(ventilateStatus){
                    2->{
                        newWindItem.selected = true
                        newWind2Item.imgSrc = R.mipmap.icon_new_wind_unselected_v2
                        newWind2Item.selectedImgSrc = R.mipmap.icon_new_wind_selected_v2
                        newWind2Item.selected = true
                        newWind2Item.text = "新风"
                    }
                    3->{
                        newWindItem.selected = false
                        newWind2Item.imgSrc = R.mipmap.icon_new_wind_exhaust_unselected_v2
                        newWind2Item.selectedImgSrc = R.mipmap.icon_new_wind_exhaust_selected_v2
                        newWind2Item.selected = true
                        newWind2Item.text = "排风"
                    }
                    4->{
                        newWindItem.selected = false
                        newWind2Item.imgSrc = R.mipmap.icon_new_wind_wisdom_unselected_v2
                        newWind2Item.selectedImgSrc = R.mipmap.icon_new_wind_wisdom_selected_v2
                        newWind2Item.selected = true
                        newWind2Item.text = "智慧新风"
                    }
                    else ->{
                        newWindItem.selected = false
                        newWind2Item.imgSrc = R.mipmap.icon_new_wind_unselected_v2
                        newWind2Item.selectedImgSrc = R.mipmap.icon_new_wind_selected_v2
                        newWind2Item.selected = false
                        newWind2Item.text = "新风"
                    }
                }
            }else{
                // Otherwise, any non-zero ventilate status counts as on.
                newWindItem.selected = ventilateStatus != 0
            }

            // A selected item shows the device's auxiliary level. An unselected item shows the off
            // label.
            newWindItem.value = if (newWindItem.selected.not()) "关闭" else vDevice.tVentilateAuxiliaryLevel
            newWind2Item.value = if (newWind2Item.selected.not()) "关闭" else vDevice.tVentilateAuxiliaryLevel

            val purifyStatus = vDevice.getPurifyStatus(needEncryption)
            // Any non-zero purify status is on. The value then shows the purify auxiliary level.
            purifyItem.selected = purifyStatus != 0
            purifyItem.value = if (purifyItem.selected.not()) "关闭" else vDevice.tPurifyAuxiliaryLevel

            val noWindFeelingStatus = vDevice.statusNoWindFeeling()
            noWindFeelingItem.selected = noWindFeelingStatus

            val breezeWindStatus = vDevice.statusBreezeWind()
            // Devices flagged isGuaDevice combine two statuses. With no-wind-feeling on, breeze
            // status 0 means selected. With it off, breeze status 1 means selected. For example,
            // on with status 1 leaves the item unselected.
            if (vDevice.isGuaDevice){
                breezeWindItem.selected = (noWindFeelingStatus && breezeWindStatus == 0) || (noWindFeelingStatus.not() && breezeWindStatus == 1)
            }else{
                breezeWindItem.selected =
                    breezeWindStatus == 3 || breezeWindStatus == 2 || breezeWindStatus == 1
            }
            breezeWindItem.value = if (breezeWindItem.selected) "开启" else "关闭"
            // breezeWind2Item ignores the device type and treats statuses 1 to 3 as on.
            breezeWind2Item.selected =
                breezeWindStatus == 3 || breezeWindStatus == 2 || breezeWindStatus == 1
            breezeWind2Item.value = if (breezeWind2Item.selected) "开启" else "关闭"
            // The zoned wind light is on only for breeze status 3, so any status that turns it on
            // also selects breezeWind2Item.
            zonedWindLightItem.selected = breezeWindStatus == 3
            zonedWindLightItem.value = if (zonedWindLightItem.selected) "开启" else "关闭"

            val remoteWindStatus = vDevice.statusRemoteWind()
            remoteWindItem.selected = remoteWindStatus == 1

            val motherInfantSatus = vDevice.statusMotherInfantWind()
            motherInfantItem.selected = motherInfantSatus

            val smartShareWindStatus = vDevice.statusSmartShareWind()
            smartWindItem.selected = smartShareWindStatus

            val ringWindStatus = vDevice.statusRingWind()
            // Statuses 1 and 2 pick the down or up selected icon. Any other status resets only the
            // unselected icon, so the last selected icon is kept.
            when (ringWindStatus) {
                1 -> {
                    ringWindItem.selectedImgSrc = R.mipmap.icon_ring_down_selected_v2
                    ceilingCarpetItem.selectedImgSrc = R.mipmap.icon_ring_down_selected_v2
                }
                2 -> {
                    ringWindItem.selectedImgSrc = R.mipmap.icon_ring_up_selected_v2
                    ceilingCarpetItem.selectedImgSrc = R.mipmap.icon_ring_up_selected_v2
                }
                else -> {
                    ringWindItem.imgSrc = R.mipmap.icon_ring_unselected_v2
                    ceilingCarpetItem.imgSrc = R.mipmap.icon_ring_unselected_v2
                }
            }
            // ringWindItem and ceilingCarpetItem are selected for any non-zero status.
            ringWindItem.selected = ringWindStatus != 0
            ceilingCarpetItem.selected = ringWindStatus != 0

            val powerLimitStatus = vDevice.isPowerLimit()
            powerLimitItem.selected = powerLimitStatus

            // aiCtl and aiSleep count as on only when equal to 1.
            aiCtlItem.selected = vDevice.aiCtl == 1
            aiSleepItem.selected = vDevice.aiSleep == 1
            zonedWindItem.selected = vDevice.zonedWindStatus
            // The block below reads the self TLV data. When selfTlvInfo is null, every item set
            // inside it keeps its previous state.
            if (vDevice.selfTlvInfo != null) {
                if (vDevice.selfTlvInfo.human_detection != null) {
                    val autoEcoValue = vDevice.selfTlvInfo.human_detection.auto_eco
                    Finelog.d("after eco: $autoEcoValue")
                    // A null auto_eco counts as off, and only the value 2 selects the item.
                    peopleAwaySaveItem.selected = autoEcoValue != null && autoEcoValue == 2
                    peopleAwaySaveItem.imgSrc = if (peopleAwaySaveItem.selected) R.mipmap.icon_away_save_selected_v2 else R.mipmap.icon_away_save_unselected_v2

                    val  windFlowValue = vDevice.selfTlvInfo.human_detection.wind_flow
                    Finelog.d("windFlowValue $windFlowValue")
                    // wind_flow 2 or 3 selects the item. Only 3 switches the text and icon to the
                    // avoid form. For example, 2 gives selected with the follow label, and 1 gives
                    // unselected with the follow label.
                    windAvoidsPeopleItem.selected = windFlowValue != null && windFlowValue == 2
                            || windFlowValue != null && windFlowValue == 3
                    windAvoidsPeopleItem.text = if(windFlowValue != null && windFlowValue == 3) "风避人" else "风随人"
                    windAvoidsPeopleItem.selectedImgSrc = if(windFlowValue != null && windFlowValue == 3) R.mipmap.icon_avoid_selected_v2 else R.mipmap.icon_follow_selected_v2
                }

                //八度补热
                val eightDegreeHeatSupportValue = SpHelper.getInstance().getIntValue("support_eightHeat_" + vDevice.deviceId, 0)
                // The stored value is 0 while support is still unknown, 1 for not supported and 2
                // for supported. The check runs only while the value is 0. For example, an
                // eightHeatValue of 0 stores 1 and adds nothing, while a value of 5 stores 2 and
                // adds the item. A null eightHeatValue stores nothing, so the check is tried again
                // on the next call.
                if(eightDegreeHeatSupportValue == 0){
                    vDevice.eightHeatValue?.let {
                        val support = if (it == 0) 1 else 2
                        SpHelper.getInstance().putIntValue("support_eightHeat_" + vDevice.deviceId, support)
                        if(support == 2) {
                            // The contains checks keep the item from being added twice, because
                            // this method runs repeatedly and initCommonFunctions may already have
                            // added it.
                            if(!powerOnFunctions.contains(eightDegreeHeatItem)){
                                powerOnFunctions.add(eightDegreeHeatItem)
                            }
                            if(!allFunctions.contains(eightDegreeHeatItem)){
                                allFunctions.add(eightDegreeHeatItem)
                            }
                            // Fires only when support is first found to be 2. Later calls skip
                            // this block because the stored value is no longer 0.
                            onEightHeatSupportChanged?.invoke()
                        }
                    }
                }
                // These TLV features count as on only at value 2.
                eightDegreeHeatItem.selected =
                    vDevice.getTlvValue("eight_heat") == 2

                ultraSilenceItem.selected =
                    vDevice.getTlvValue("ultra_silence") == 2

                val windProof = vDevice.getTlvValue("wind_proof");
                // Value 2 picks the left text, 3 the right text and any other value the general
                // text.
                windProofItem.text =
                    when (windProof) {
                        2 -> "左防吹"
                        3 -> "右防吹"
                        else -> "防直吹"
                    }
                // Every value except 1 counts as selected, including 0.
                windProofItem.selected = windProof != 1;

                val windWide = vDevice.getTlvValue("wind_wide")
                windWideItem.selected =
                    windWide == 2

                val aiClean = vDevice.getTlvValue("ai_clean")
                // Every value other than 0 or 1 counts as on.
                aiCleanItem.selected = aiClean != 0 && aiClean != 1

                val humidityControl =
                    vDevice.getTlvValue("humidity_control")
                humidityControlItem.selected =
                    humidityControl == 2
                humidityControlItem.value = if (humidityControlItem.selected) "开启" else "关闭"

                // The four-side item is reset to false and then set to true if any entry's swing
                // differs from 7. If any link in the null chain is missing, it stays false.
                if (vDevice.appSupportBean.shouldShowMultiHorizontalSwing()) {
                    fourSideLeftRightSwingItem.selected = false
                    if (vDevice.selfTlvInfo != null && vDevice.selfTlvInfo.four_side_wind != null && vDevice.selfTlvInfo.four_side_wind.left_right_swing != null && vDevice.selfTlvInfo.four_side_wind.left_right_swing.swing_arr != null) {
                        val leftRightList = vDevice.selfTlvInfo.four_side_wind.left_right_swing.swing_arr
                        (0 until leftRightList.size).forEach { i ->
                            Finelog.i("打印四面摆风状态:" + leftRightList[i].id + "," + leftRightList[i].swing)
                            if (leftRightList[i].swing != 7) {
                                fourSideLeftRightSwingItem.selected = true
                                // return@forEach ends only the current lambda call, so the loop
                                // keeps running. The result is the same because selected is only
                                // ever set to true here.
                                return@forEach
                            }
                        }
                    }
                }
                if (vDevice.appSupportBean.shouldShowMultiVerticalSwing()) {
                    fourSideUpDownSwingItem.selected = false
                    if (vDevice.selfTlvInfo != null && vDevice.selfTlvInfo.four_side_wind != null && vDevice.selfTlvInfo.four_side_wind.up_down_swing != null && vDevice.selfTlvInfo.four_side_wind.up_down_swing.swing_arr != null) {
                        val upDownList = vDevice.selfTlvInfo.four_side_wind.up_down_swing.swing_arr
                        (0 until upDownList.size).forEach { i ->
                            Finelog.i("打印四面摆风状态:" + upDownList[i].id + "," + upDownList[i].swing)
                            if (upDownList[i].swing != 7) {
                                fourSideUpDownSwingItem.selected = true
                                return@forEach
                            }
                        }
                    }
                }
            }

            Finelog.d("Finelog", "disabledLabels: $disabledLabels")
            // Items in the power-on and power-off lists get their enable through this loop,
            // because they are the same objects held in allFunctions.
            allFunctions.forEach {
                it.enable = !disabledLabels.contains(it.label)
            }
            advanceFunctions.forEach {
                it.enable = !disabledLabels.contains(it.label)
            }
        }
    }

    /**
     * Collects the labels of every item currently shown on the power-on, power-off and advanced
     * lists. Items shared between lists contribute repeated labels. The result is the subset that
     * MutexProtocol reports as disabled for this device.
     */
    fun getMutexDisabledLabels(): List<String> {
        val allShowList = mutableListOf<MenuItemV2>()
        allShowList.addAll(powerOnFunctions)
        allShowList.addAll(powerOffFunctions)
        allShowList.addAll(advanceFunctions)
        val allList = allShowList.map { it.label }.toMutableList()
        // These four labels stand for the core controls. They are added so that MutexProtocol can
        // also report them.
        allList.add("on_off")
        allList.add("air_con_func")
        allList.add("wind_speed")
        allList.add("temperature")
        return MutexProtocol.getInstance().getDisableList(vDevice, allList)
    }

    /**
     * Appends items by feature flags, and the order of the ifs is the display order. The lists are
     * never cleared, so a second call duplicates every entry. For each swing axis, at most one
     * variant is chosen, with the four-side variant taking priority over the fixed one and the
     * fixed one over the plain one.
     */
    fun initCommonFunctions() {
        //摆风
        if (vDevice.getAppSupportBean().shouldShowMultiHorizontalSwing()) {
            powerOnDefaultFunctions.add(fourSideLeftRightSwingItem)
            powerOnFunctions.add(fourSideLeftRightSwingItem)
            allFunctions.add(fourSideLeftRightSwingItem)
            // hasMore marks items that lead to further choices.
            fourSideLeftRightSwingItem.hasMore = true
        } else if (vDevice.appSupportBean.shouldShowFixHorizontalSwing()){
            powerOnDefaultFunctions.add(leftRightSwingItem)
            powerOnFunctions.add(leftRightSwingItem)
            allFunctions.add(leftRightSwingItem)
            // hasMore set here switches updateItemsByDevice to its per-position icon logic. The
            // plain variant in the next branch leaves hasMore unset.
            leftRightSwingItem.hasMore = true
        } else if (vDevice.appSupportBean.shouldShowHorizontalSwing()) {
            powerOnDefaultFunctions.add(leftRightSwingItem)
            powerOnFunctions.add(leftRightSwingItem)
            allFunctions.add(leftRightSwingItem)
        }
        if (vDevice.appSupportBean.shouldShowMultiVerticalSwing()) {
            powerOnDefaultFunctions.add(fourSideUpDownSwingItem)
            powerOnFunctions.add(fourSideUpDownSwingItem)
            allFunctions.add(fourSideUpDownSwingItem)
            fourSideUpDownSwingItem.hasMore = true
        } else if (vDevice.appSupportBean.shouldShowFixVerticalSwing()){
            powerOnDefaultFunctions.add(upDownSwingItem)
            powerOnFunctions.add(upDownSwingItem)
            allFunctions.add(upDownSwingItem)
            upDownSwingItem.hasMore = true
        } else if (vDevice.appSupportBean.shouldShowVerticalSwing()) {
            powerOnDefaultFunctions.add(upDownSwingItem)
            powerOnFunctions.add(upDownSwingItem)
            allFunctions.add(upDownSwingItem)
        }

        if (vDevice.appSupportBean.isSupportAiSleep) {
            powerOnDefaultFunctions.add(aiSleepItem)
            powerOnFunctions.add(aiSleepItem)
            allFunctions.add(aiSleepItem)
        }
        //睡眠模式
        if (vDevice.appSupportBean.isSupportSleepMode) {
            powerOnDefaultFunctions.add(sleepModeItem)
            powerOnFunctions.add(sleepModeItem)
            allFunctions.add(sleepModeItem)
        }
        //AI节能
        if (vDevice.appSupportBean.isSupportAiEco) {
            powerOnDefaultFunctions.add(aiEcoItem)
            powerOnFunctions.add(aiEcoItem)
            allFunctions.add(aiEcoItem)
        } else if (vDevice.appSupportBean.isSupportEco) {
            powerOnDefaultFunctions.add(ecoItem)
            powerOnFunctions.add(ecoItem)
            allFunctions.add(ecoItem)
        }
        //屏显
        if (vDevice.appSupportBean.isSupportScreen) {
            // Old devices that are sub-devices or group members get no screen item.
            if (vDevice.isOldDevice && (vDevice.isSubDevice || vDevice.isGroupMulti)
            ) {
            } else {
                powerOnDefaultFunctions.add(screenItem)
                powerOnFunctions.add(screenItem)
                powerOffDefaultFunctions.add(screenItem)
                powerOffFunctions.add(screenItem)
                allFunctions.add(screenItem)
                // Only screenType "1" marks the screen item as having more choices.
                if (vDevice.appSupportBean.screenType == "1") screenItem.hasMore = true
            }
        }
        //舒适模式
        if (vDevice.appSupportBean.isSupportOldComfort) {
            powerOnDefaultFunctions.add(comfortItem)
            powerOnFunctions.add(comfortItem)
            allFunctions.add(comfortItem)
        }
        if (vDevice.appSupportBean.isSupportNewComfort) {
            powerOnDefaultFunctions.add(comfortNewItem)
            powerOnFunctions.add(comfortNewItem)
            allFunctions.add(comfortNewItem)
        }
        // 健康模式
        if (vDevice.appSupportBean.isSupportHealthy) {
            powerOnDefaultFunctions.add(healthyItem)
            powerOnFunctions.add(healthyItem)
            allFunctions.add(healthyItem)
        }
        if (vDevice.appSupportBean.isSupportElectricHeating) {
            powerOnDefaultFunctions.add(electricHeatingItem)
            powerOnFunctions.add(electricHeatingItem)
            allFunctions.add(electricHeatingItem)
        }
        //童锁
        if (vDevice.appSupportBean.isSupportChildLock) {
            powerOnDefaultFunctions.add(electricLockItem)
            powerOnFunctions.add(electricLockItem)
            allFunctions.add(electricLockItem)
        }
        //防霉
        if (vDevice.appSupportBean.isSupportAntiFungus) {
            // Anti-fungus appears in the power-off default list but not in the power-on default
            // list.
            powerOnFunctions.add(antiFungusItem)
            powerOffDefaultFunctions.add(antiFungusItem)
            powerOffFunctions.add(antiFungusItem)
            allFunctions.add(antiFungusItem)
        }
        //无风感
        if (vDevice.appSupportBean.isSupportNoWindFeeling) {
            powerOnFunctions.add(noWindFeelingItem)
            allFunctions.add(noWindFeelingItem)
        }
        //微风感
        if (vDevice.appSupportBean.isSupportBreezeWind) {
            powerOnFunctions.add(breezeWindItem)
            allFunctions.add(breezeWindItem)
            // Both breeze variants are marked as having more choices.
            breezeWindItem.hasMore = true
        }
        //微风感2
        if (vDevice.appSupportBean.isSupportBreezeWind2) {
            powerOnFunctions.add(breezeWind2Item)
            allFunctions.add(breezeWind2Item)
            breezeWind2Item.hasMore = true
        }
        //遥控送风
        if (vDevice.appSupportBean.isSupportWindRemote) {
            powerOnFunctions.add(remoteWindItem)
            allFunctions.add(remoteWindItem)
        }
        //母婴送风
        if (vDevice.appSupportBean.isSupportMotherInfant) {
            powerOnFunctions.add(motherInfantItem)
            allFunctions.add(motherInfantItem)
        }
        //共享送风
        if (vDevice.appSupportBean.isSupportSmartShareWind) {
            powerOnFunctions.add(smartWindItem)
            allFunctions.add(smartWindItem)
        }
        //环绕风
        if (vDevice.appSupportBean.isSupportRingWind) {
            powerOnFunctions.add(ringWindItem)
            allFunctions.add(ringWindItem)
        }
        //超静音
        if (vDevice.appSupportBean.isSupportUltraSilence) {
            powerOnFunctions.add(ultraSilenceItem)
            allFunctions.add(ultraSilenceItem)
        }

        //AI清洁
        if (vDevice.appSupportBean.isSupportAiClean) {
            // AI clean replaces plain clean. A device never gets both.
            powerOnFunctions.add(aiCleanItem)
            powerOffFunctions.add(aiCleanItem)
            allFunctions.add(aiCleanItem)
        } else if (vDevice.appSupportBean.isSupportClean) {
            powerOnFunctions.add(cleanItem)
            powerOffFunctions.add(cleanItem)
            allFunctions.add(cleanItem)
        }
        //紫外线
        if (vDevice.appSupportBean.isSupportUVC||vDevice.appSupportBean.isSupportUVCSterilization) {
            powerOnFunctions.add(uvcItem)
            allFunctions.add(uvcItem)
        }
        //新风
        if (vDevice.appSupportBean.isSupportWindNew) {
            powerOnFunctions.add(newWindItem)
            powerOffFunctions.add(newWindItem)
            allFunctions.add(newWindItem)
        }
        //新风2
        if(vDevice.appSupportBean.isSupportWindNew2){
            powerOnFunctions.add(newWind2Item)
            powerOffFunctions.add(newWind2Item)
            allFunctions.add(newWind2Item)
        }
        //净化
        if (vDevice.appSupportBean.isSupportPurify) {
            powerOnFunctions.add(purifyItem)
            powerOffFunctions.add(purifyItem)
            allFunctions.add(purifyItem)
        }

        if (vDevice.appSupportBean.isSupportPowerLimit) {
            powerOnFunctions.add(powerLimitItem)
            allFunctions.add(powerLimitItem)
        }
        //峰谷用电
        if (vDevice.appSupportBean.isSupportPeakValley) {
            powerOnFunctions.add(peakValleyItem)
            allFunctions.add(peakValleyItem)
        }

        if (vDevice.appSupportBean.isSupportSmartElectric) {
            powerOnFunctions.add(smartUseItem)
            allFunctions.add(smartUseItem)
        }
        if (vDevice.appSupportBean.isSupportAiCtl) {
            powerOnFunctions.add(aiCtlItem)
            allFunctions.add(aiCtlItem)
        }
        if (vDevice.appSupportBean.isSupportHumanSense) {
            powerOnFunctions.add(peopleAwaySaveItem)
            // Human sensing adds two items together.
            powerOnFunctions.add(windAvoidsPeopleItem)
            allFunctions.add(peopleAwaySaveItem)
            allFunctions.add(windAvoidsPeopleItem)
        }
        //八度补热
        val eightDegreeHeatSupportValue = SpHelper.getInstance().getIntValue("support_eightHeat_" + vDevice.deviceId, 0)
        // Added at start-up only when support was already stored as 2. A stored 0 or 1 leaves the
        // item out. It can still be added later by updateItemsByDevice once support is detected.
        if(eightDegreeHeatSupportValue == 2){
            powerOnFunctions.add(eightDegreeHeatItem)
            allFunctions.add(eightDegreeHeatItem)
        }
        //分区送风
        if(vDevice.appSupportBean.isSupportZonedWind){
            powerOnDefaultFunctions.add(zonedWindItem)
            powerOnFunctions.add(zonedWindItem)
            allFunctions.add(zonedWindItem)
        }
        //送风辐毯
        if(vDevice.appSupportBean.isSupportCeilingCarpet){
            powerOnDefaultFunctions.add(ceilingCarpetItem)
            powerOnFunctions.add(ceilingCarpetItem)
            allFunctions.add(ceilingCarpetItem)
        }
        //防吹设置
        if(vDevice.appSupportBean.isSupportWindProof){
            powerOnDefaultFunctions.add(windProofItem)
            powerOnFunctions.add(windProofItem)
            allFunctions.add(windProofItem)
        }
        //送风宽度
        if(vDevice.appSupportBean.isSupportWindWide){
            powerOnDefaultFunctions.add(windWideItem)
            powerOnFunctions.add(windWideItem)
            allFunctions.add(windWideItem)
        }
        //分区送风指示灯
        if(vDevice.appSupportBean.isSupportWindLightV2){
            powerOnDefaultFunctions.add(zonedWindLightItem)
            powerOnFunctions.add(zonedWindLightItem)
            allFunctions.add(zonedWindLightItem)
        }
        // 带湿功能
        if(vDevice.appSupportBean.isSupportHumidityControl){
            powerOnDefaultFunctions.add(humidityControlItem)
            powerOnFunctions.add(humidityControlItem)
            allFunctions.add(humidityControlItem)
        }
        //语音
        if (vDevice.appSupportBean.voiceSupport) {
            // Speech is added only to allFunctions, so no power-on or power-off list shows it.
            allFunctions.add(speechItem)
        }
    }

    /**
     * Returns a new list on each call, filled with the same shared item objects. State written by
     * updateItemsByDevice therefore shows here too. The swing choice mirrors initCommonFunctions,
     * with one variant per axis.
     */
    fun initComfortFunctions(): List<MenuItemV2> {
        val functions = mutableListOf<MenuItemV2>()
        if (vDevice.appSupportBean.shouldShowMultiHorizontalSwing()) {
            functions.add(fourSideLeftRightSwingItem)
        } else if (vDevice.appSupportBean.shouldShowFixHorizontalSwing() || vDevice.appSupportBean.shouldShowHorizontalSwing()) {
            functions.add(leftRightSwingItem)
        }
        if (vDevice.appSupportBean.shouldShowMultiVerticalSwing()) {
            functions.add(fourSideUpDownSwingItem)
        } else if (vDevice.appSupportBean.shouldShowFixVerticalSwing() || vDevice.appSupportBean.shouldShowVerticalSwing()) {
            functions.add(upDownSwingItem)
        }
        if (vDevice.appSupportBean.isSupportOldComfort) {
            functions.add(comfortItem)
        }
        if (vDevice.appSupportBean.isSupportNewComfort) {
            functions.add(comfortNewItem)
        }
        //无风感
        if (vDevice.appSupportBean.isSupportNoWindFeeling) {
            functions.add(noWindFeelingItem)
        }
        //微风感
        if (vDevice.appSupportBean.isSupportBreezeWind) {
            functions.add(breezeWindItem)
        }
        //微风感2
        if (vDevice.appSupportBean.isSupportBreezeWind2) {
            functions.add(breezeWind2Item)
        }
        //遥控送风
        if (vDevice.appSupportBean.isSupportWindRemote) {
            functions.add(remoteWindItem)
        }
        //母婴养护
        if (vDevice.appSupportBean.isSupportMotherInfant) {
            functions.add(motherInfantItem)
        }
        //共享送风
        if (vDevice.appSupportBean.isSupportSmartShareWind) {
            functions.add(smartWindItem)
        }
        //环绕风
        if (vDevice.appSupportBean.isSupportRingWind) {
            functions.add(ringWindItem)
        }
        if (vDevice.appSupportBean.isSupportElectricHeating) {
            functions.add(electricHeatingItem)
        }
        //超静音
        if (vDevice.appSupportBean.isSupportUltraSilence) {
            functions.add(ultraSilenceItem)
        }
        //送风辐毯
        if(vDevice.appSupportBean.isSupportCeilingCarpet){
            functions.add(ceilingCarpetItem)
        }
        //分区送风
        if(vDevice.appSupportBean.isSupportZonedWind){
            functions.add(zonedWindItem)
        }
        //分区送风指示灯
        if(vDevice.appSupportBean.isSupportWindLightV2){
            functions.add(zonedWindLightItem)
        }
        //防吹设置
        if(vDevice.appSupportBean.isSupportWindProof){
            functions.add(windProofItem)
        }
        //送风宽度
        if(vDevice.appSupportBean.isSupportWindWide){
            functions.add(windWideItem)
        }
        // 带湿功能
        if(vDevice.appSupportBean.isSupportHumidityControl){
            functions.add(humidityControlItem)
        }
        return functions
    }

    /**
     * Groups health-related items under the same flags that initCommonFunctions uses, and builds a
     * new list on each call.
     */
    fun initHealthFunctions(): List<MenuItemV2> {
        val functions = mutableListOf<MenuItemV2>()
        if (vDevice.appSupportBean.isSupportHealthy) {
            functions.add(healthyItem)
        }
        //睡眠模式
        if (vDevice.appSupportBean.isSupportAiSleep) {
            functions.add(aiSleepItem)
        }
        if (vDevice.appSupportBean.isSupportSleepMode) {
            functions.add(sleepModeItem)
        }
        if (vDevice.appSupportBean.isSupportAntiFungus) {
            functions.add(antiFungusItem)
        }
        if (vDevice.appSupportBean.isSupportAiClean) {
            functions.add(aiCleanItem)
        } else if (vDevice.appSupportBean.isSupportClean) {
            functions.add(cleanItem)
        }
        if (vDevice.appSupportBean.isSupportUVC||vDevice.appSupportBean.isSupportUVCSterilization) {
            functions.add(uvcItem)
        }
        if (vDevice.appSupportBean.isSupportWindNew) {
            functions.add(newWindItem)
        }
        if (vDevice.appSupportBean.isSupportWindNew2){
            functions.add(newWind2Item)
        }
        if (vDevice.appSupportBean.isSupportPurify) {
            functions.add(purifyItem)
        }
        return functions
    }

    /**
     * AI eco and plain eco are mutually exclusive, as in initCommonFunctions.
     */
    fun initSavingFunctions(): List<MenuItemV2> {
        val functions = mutableListOf<MenuItemV2>()
        if (vDevice.appSupportBean.isSupportAiEco) {
            functions.add(aiEcoItem)
        } else if (vDevice.appSupportBean.isSupportEco) {
            functions.add(ecoItem)
        }
        if (vDevice.appSupportBean.isSupportPowerLimit) {
            functions.add(powerLimitItem)
        }
        if (vDevice.appSupportBean.isSupportPeakValley) {
            functions.add(peakValleyItem)
        }
        if (vDevice.appSupportBean.isSupportSmartElectric) {
            functions.add(smartUseItem)
        }
        return functions
    }

    /**
     * Applies the same screen exclusion for old sub-devices and group members as
     * initCommonFunctions.
     */
    fun initSmartFunctions(): List<MenuItemV2> {
        val functions = mutableListOf<MenuItemV2>()
        if (vDevice.appSupportBean.isSupportAiCtl) {
            functions.add(aiCtlItem)
        }
        if (vDevice.appSupportBean.isSupportScreen) {
            if (vDevice.isOldDevice && (vDevice.isSubDevice || vDevice.isGroupMulti)) {
            } else {
                functions.add(screenItem)
            }
        }
        if (vDevice.appSupportBean.isSupportChildLock) {
            functions.add(electricLockItem)
        }
        if (vDevice.appSupportBean.voiceSupport) {
            functions.add(speechItem)
        }
        if (vDevice.appSupportBean.isSupportHumanSense) {
            functions.add(peopleAwaySaveItem)
            functions.add(windAvoidsPeopleItem)
        }
        // Includes eight-degree heat only when its stored support value is 2, so this list
        // reflects support known at the time of the call.
        val eightDegreeHeatSupportValue = SpHelper.getInstance().getIntValue("support_eightHeat_" + vDevice.deviceId, 0)
        if(eightDegreeHeatSupportValue == 2){
            functions.add(eightDegreeHeatItem)
        }
        return functions
    }

    /**
     * Appends without clearing, so it should be called once. Preset is left out for old devices
     * and for BLE connections flagged isBleNoFarConnect. Examination requires a device that is not
     * a group member, not a sub-device and not old.
     */
    fun initDefaultAdvancedFunctions() {
        //女生经期
        if (vDevice.appSupportBean.isSupportWomenPeriod && vDevice.isOwner) {
            advanceDefaultFunctions.add(womenPeriodItem)
        }
        //电量统计
        if (vDevice.appSupportBean.isSupportPowerChart && vDevice.isOldDevice) {
            advanceDefaultFunctions.add(electricityStatisticItem)
        }
        //预约
        if (!vDevice.isBleNoFarConnect && !vDevice.isOldDevice) {
            advanceDefaultFunctions.add(powerOnPresetItem)
        }
        //空调体检
        if (!vDevice.isGroupMulti && !vDevice.isSubDevice && !vDevice.isOldDevice) {
            advanceDefaultFunctions.add(acExaminationItem)
        }
        if (vDevice.appSupportBean.isSupportSleepDiy) {
            advanceDefaultFunctions.add(sleepDiyItem)
        }

        // The off list copies the defaults and drops sleepDiyItem. remove is a no-op if that item
        // was never added.
        advanceOffDefaultFunctions.addAll(advanceDefaultFunctions)
        advanceOffDefaultFunctions.remove(sleepDiyItem)
    }

    /**
     * Uses the same conditions as initDefaultAdvancedFunctions, plus the filter, voice print and
     * scene items. It also appends without clearing.
     */
    fun initAllAdvanceFunctions() {
        //女生经期
        if (vDevice.appSupportBean.isSupportWomenPeriod && vDevice.isOwner) {
            advanceFunctions.add(womenPeriodItem)
        }
        //电量统计
        if (vDevice.appSupportBean.isSupportPowerChart && vDevice.isOldDevice) {
            advanceFunctions.add(electricityStatisticItem)
        }
        //预约
        if (!vDevice.isBleNoFarConnect && !vDevice.isOldDevice) {
            advanceFunctions.add(powerOnPresetItem)
        }

        //空调体检
        if (!vDevice.isGroupMulti && !vDevice.isSubDevice && !vDevice.isOldDevice) {
            advanceFunctions.add(acExaminationItem)
        }

        // The filter item appears when any of the new-wind or purify features is supported.
        if (vDevice.appSupportBean.isSupportWindNew || vDevice.appSupportBean.isSupportWindNew2
            ||vDevice.appSupportBean.isSupportPurify) {
            advanceFunctions.add(filterRemainItem)
        }

        if (vDevice.appSupportBean.isSupportSleepDiy) {
            advanceFunctions.add(sleepDiyItem)
        }
        // 声纹
        if (vDevice.appSupportBean.voicePrintSupport) {
            advanceFunctions.add(voicePrintOnItem)
        }
        //触发场景
        if (vDevice.appSupportBean.sceneSupport) {
            advanceFunctions.add(speechControlItem)
        }
        // The off list drops sleep DIY and women-period items, removing the first occurrence of
        // each if present.
        advanceOffFunctions.addAll(advanceFunctions)
        advanceOffFunctions.remove(sleepDiyItem)
        advanceOffFunctions.remove(womenPeriodItem)
    }

    /**
     * Always starts with elderWindSpeedItem. It appends without clearing, so it should be called
     * once. Swing uses only the plain or fixed variants, because four-side swing has no elder
     * item.
     */
    fun getElderFunctions_2() {
        //风速
        elderFunctions.add(elderWindSpeedItem)
        //静音
        if (vDevice.appSupportBean.deviceSupport.contains("2")) {
            elderFunctions.add(elderSilenceItem)
        }
        if (vDevice.appSupportBean.shouldShowFixHorizontalSwing() || vDevice.appSupportBean.shouldShowHorizontalSwing()) {
            elderFunctions.add(elderLeftRightSwingItem)
        }
        if (vDevice.appSupportBean.shouldShowFixVerticalSwing() || vDevice.appSupportBean.shouldShowVerticalSwing()) {
            elderFunctions.add(elderUpDownSwingItem)
        }
        //睡眠模式
        if (vDevice.appSupportBean.isSupportSleepMode) {
            elderFunctions.add(elderSleepModeItem)
        }
        //节能
        if (vDevice.appSupportBean.isSupportEco || vDevice.appSupportBean.isSupportAiEco) {
            elderFunctions.add(elderEcoItem)
        }
        //屏显
        if (vDevice.appSupportBean.isSupportScreen) {
            if (vDevice.isOldDevice && (vDevice.isSubDevice || vDevice.isGroupMulti)) {
            } else {
                elderFunctions.add(elderScreenItem)
            }
        }
    }

    /**
     * Online only. Writes selection and power-based enable into the elder items. For items in
     * elderFunctions, it then replaces enable with the result from MutexProtocol. Offline, it only
     * clears selected on elderFunctions and leaves enable unchanged.
     */
    fun updateElderItemsByDevice() {
        if (vDevice.isOnLine()) {
            val mode = vDevice.mode
            // Cold and heat items follow power. They are not in elderFunctions, so the mutex pass
            // below does not change their enable.
            elderColdItem.enable = vDevice.isPowerOn()
            elderHeatItem.enable = vDevice.isPowerOn()
            if (vDevice.isPowerOn()) {
                when (mode) {
                    FunctionEnum.MODECOOL -> {
                        elderColdItem.selected = true
                        elderHeatItem.selected = false
                    }
                    FunctionEnum.MODEHEAT -> {
                        elderHeatItem.selected = true
                        elderColdItem.selected = false
                    }
                    else -> {
                        elderHeatItem.selected = false
                        elderColdItem.selected = false
                    }
                }
            } else {
                elderHeatItem.selected = false
                elderColdItem.selected = false
            }
            val windSpeed = vDevice.windSpeed
            elderWindSpeedItem.selected = vDevice.isPowerOn()
            elderWindSpeedItem.enable = vDevice.isPowerOn()
            // Silence is shown with the minimum wind speed's name. The separate silence item marks
            // it as selected.
            elderWindSpeedItem.text = if (windSpeed == WindSpeedEnum.Silence) {
                WindSpeedEnum.WindSpeedMin.windSpeedName
            } else {
                windSpeed!!.windSpeedName
            }
            // The speeds fall into low, medium, high and auto icon sets. Any other speed keeps the
            // previous icons.
            when (windSpeed) {
                WindSpeedEnum.WindSpeedMin, WindSpeedEnum.WindSpeedMidMin, WindSpeedEnum.Silence -> {
                    elderWindSpeedItem.selectedImgSrc = R.mipmap.icon_low_wind_selected_v2
                    elderWindSpeedItem.imgSrc = R.mipmap.icon_low_wind_unselected_v2
                }
                WindSpeedEnum.WindSpeedMid, WindSpeedEnum.WindSpeedMidMax -> {
                    elderWindSpeedItem.selectedImgSrc = R.mipmap.icon_medium_wind_selected_v2
                    elderWindSpeedItem.imgSrc = R.mipmap.icon_medium_wind_unselected_v2
                }
                WindSpeedEnum.WindSpeedMax, WindSpeedEnum.Turbo -> {
                    elderWindSpeedItem.selectedImgSrc = R.mipmap.icon_high_wind_selected_v2
                    elderWindSpeedItem.imgSrc = R.mipmap.icon_high_wind_unselected_v2
                }
                WindSpeedEnum.WindSpeedAuto -> {
                    elderWindSpeedItem.selectedImgSrc = R.mipmap.icon_auto_wind_selected_v2
                    elderWindSpeedItem.imgSrc = R.mipmap.icon_auto_wind_unselected_v2
                }
                else -> {
                }
            }
            elderSilenceItem.enable = vDevice.isPowerOn()
            // Silence is selected only while the device is powered on with wind speed Silence.
            elderSilenceItem.selected = vDevice.isPowerOn() && windSpeed == WindSpeedEnum.Silence
            elderLeftRightSwingItem.enable = vDevice.isPowerOn()
            if (vDevice.isPowerOn()) {
                // Unlike updateItemsByDevice, this read passes no needEncryption argument.
                val leftRightSwingValue = vDevice.statusLeftRightSwing()
                Finelog.d("leftRightSwingValue: $leftRightSwingValue")
                // Without fixed-swing support, only 0 counts as swinging. With it, anything but 7
                // counts. For example, value 3 gives unselected in the first case and selected in
                // the second.
                if (!vDevice.appSupportBean.isSupportLeftRightFixedSwing) {
                    elderLeftRightSwingItem.selected = leftRightSwingValue == 0
                } else {
                    elderLeftRightSwingItem.selected = leftRightSwingValue != 7
                }
            } else {
                elderLeftRightSwingItem.selected = false
            }
            elderUpDownSwingItem.enable = vDevice.isPowerOn()
            if (vDevice.isPowerOn()) {
                val upDownSwingValue = vDevice.statusUpDownSwing()
                Finelog.d("upDownSwingValue: $upDownSwingValue")
                if (!vDevice.appSupportBean.isSupportUpDownFixSwing) {
                    elderUpDownSwingItem.selected = upDownSwingValue == 0
                } else {
                    elderUpDownSwingItem.selected = upDownSwingValue != 7
                }
            } else {
                elderUpDownSwingItem.selected = false
            }
            // Eco, screen and sleep selection follow the status even when the device is off. Only
            // their enable depends on power.
            val statusEco = vDevice.statusEco()
            elderEcoItem.enable = vDevice.isPowerOn()
            elderEcoItem.selected = statusEco
            val screenEnum = vDevice.screenEnums
            elderScreenItem.selected = screenEnum != ScreenEnums.close
            val statusSleepMode = vDevice.statusSleepMode()
            elderSleepModeItem.enable = vDevice.isPowerOn()
            elderSleepModeItem.selected = statusSleepMode

            // Builds the label list from the elder items plus the four core-control labels, then
            // asks MutexProtocol which labels are disabled.
            val allShowList = mutableListOf<MenuItemV2>()
            allShowList.addAll(elderFunctions)
            val allList = allShowList.map { it.label }.toMutableList()
            allList.add("on_off")
            allList.add("air_con_func")
            allList.add("wind_speed")
            allList.add("temperature")
            val disabledLabels = MutexProtocol.getInstance().getDisableList(vDevice, allList)
            // This overwrites the power-based enable set above, so an elder item whose label is
            // not disabled becomes enabled even while the device is off.
            elderFunctions.forEach {
                it.enable = !disabledLabels.contains(it.label)
                // 如果风速全亮灰，则静音也需要亮灰
                if (it.label == "elder_silence" && disabledLabels.contains("wind_speed")) {
                    it.enable = false
                }
            }
        } else {
            // Offline, only the selection is cleared.
            elderFunctions.forEach {
                it.selected = false
            }
        }
    }
}
