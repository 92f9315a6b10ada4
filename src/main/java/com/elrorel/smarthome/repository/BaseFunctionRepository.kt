/*
 * Holds one MenuItemV2 per device function and turns a device's list of function codes into the
 * menu items to show. Each property is built once per instance from a Chinese label, a string key,
 * a numeric code, two mipmap icon resources and boolean flags. For the mapped items, the numeric
 * code matches the string literal that getItemsByValues compares against. filterFunctionsBySupport
 * is the public entry point: it maps the codes to items through getItemsByValues, then keeps only
 * the items that also appear in the caller's supportFunctions list. Items built with code 0, such
 * as temperature, wind speed and the elder-prefixed ones, have no branch in that mapping, so they
 * never come out of it and can be reached only through their properties. The elder items pass
 * seven constructor arguments instead of eight, so they rely on MenuItemV2 accepting that shorter
 * form.
 */
package com.elrorel.smarthome.repository

import com.elrorel.smarthome.R
import com.elrorel.smarthome.activity.control.v2.component.MenuItemV2

/**
 * 基础对象
 *
 */
open class BaseFunctionRepository {

    /**
     * Code 0 has no case in getItemsByValues, so this item never appears in
     * filterFunctionsBySupport's result and is reachable only through this property. Because every
     * property is a val initialised per instance, each BaseFunctionRepository or subclass instance
     * owns its own set of MenuItemV2 objects rather than sharing one set.
     */
    val temperatureItem = MenuItemV2(
        "温度",
        "temperature",
        0,
        R.mipmap.icon_temperature_selected_v2,
        R.mipmap.icon_temperature_selected_v2,
        true,
        true,
        true
    )

    /**
     * Also code 0, so it is never produced from device codes. Its key "wind_speed" is reused by
     * elderWindSpeedItem, so anything that looks items up by key alone cannot tell the two apart.
     */
    val windSpeedItem = MenuItemV2(
        "风速",
        "wind_speed",
        0,
        R.mipmap.icon_medium_wind_unselected_v2,
        R.mipmap.icon_medium_wind_selected_v2,
        true,
        true,
        true
    )

    // 7
    val leftRightSwingItem = MenuItemV2(
        "左右摆风",
        "left_right_swing",
        7,
        R.mipmap.icon_leftright_unselected_v2,
        R.mipmap.icon_leftright_selected_v2,
        false,
        false,
        true
    )

    // 8
    val upDownSwingItem = MenuItemV2(
        "上下摆风",
        "up_down_swing",
        8,
        R.mipmap.icon_updown_auto_unselected_v2,
        R.mipmap.icon_updown_auto_selected_v2,
        false,
        false,
        true
    )

    // 9
    val screenItem = MenuItemV2(
        "屏显",
        "screen",
        9,
        R.mipmap.icon_screen_unselected_v2,
        R.mipmap.icon_screen_selected_v2,
        false,
        false,
        true
    )

    // 10
    val ecoItem = MenuItemV2(
        "智省电",
        "eco",
        10,
        R.mipmap.icon_eco_unselected_v2,
        R.mipmap.icon_eco_selected_v2,
        true,
        false,
        true
    )

    // 11
    val electricHeatingItem = MenuItemV2(
        "辅热",
        "electric_heating",
        11,
        R.mipmap.icon_electric_heating_unselected_v2,
        R.mipmap.icon_electric_heating_selected_v2,
        false,
        false,
        true
    )

    // 12
    val sleepModeItem = MenuItemV2(
        "睡眠",
        "sleep_mode",
        12,
        R.mipmap.icon_sleep_unselected_v2,
        R.mipmap.icon_sleep_selected_v2,
        false,
        false,
        true
    )

    // 13
    val healthyItem = MenuItemV2(
        "健康",
        "healthy",
        13,
        R.mipmap.icon_health_unselected_v2,
        R.mipmap.icon_health_selected_v2,
        false,
        false,
        true
    )

    // 15
    val sleepDiyItem = MenuItemV2(
        "S+黄金舒睡",
        "sleep_diy",
        15,
        R.mipmap.icon_sleep_diy_unselected_v2,
        R.mipmap.icon_sleep_diy_selected_v2,
        false,
        false,
        true
    )

    // 16
    val comfortItem = MenuItemV2(
        "舒风",
        "old_comfort_wind",
        16,
        R.mipmap.icon_comfort_wind_unselected_v2,
        R.mipmap.icon_comfort_wind_selected_v2,
        false,
        false,
        true
    )

    // 29
    val comfortNewItem = MenuItemV2(
        "舒风",
        "comfort_wind",
        29,
        R.mipmap.icon_comfort_wind_unselected_v2,
        R.mipmap.icon_comfort_wind_selected_v2,
        false,
        false,
        true
    )

    // 18
    val powerLimitItem = MenuItemV2(
        "匹数可调",
        "power_limit",
        18,
        R.mipmap.icon_power_limit_unselected_v2,
        R.mipmap.icon_power_limit_selected_v2,
        true,
        false,
        true
    )

    // 19
    val peakValleyItem = MenuItemV2(
        "峰谷节电",
        "peak_valley",
        19,
        R.mipmap.icon_peak_vally_unselected_v2,
        R.mipmap.icon_peak_vally_selected_v2,
        true,
        false,
        true
    )

    // 20
    val smartUseItem = MenuItemV2(
        "智能用电",
        "smart_use",
        20,
        R.mipmap.icon_smart_use_unselected_v2,
        R.mipmap.icon_smart_use_selected_v2,
        false,
        false,
        true
    )

    // 22
    val cleanItem = MenuItemV2(
        "智清洁",
        "clean",
        22,
        R.mipmap.icon_clean_unselected_v2,
        R.mipmap.icon_clean_selected_v2,
        false,
        false,
        true
    )

    // 24
    val electricityStatisticItem = MenuItemV2(
        "电量统计",
        "electricity_statistic",
        24,
        R.mipmap.icon_electricity_statistic_unselected_v2,
        R.mipmap.icon_electricity_statistic_selected_v2,
        false,
        false,
        true
    )

    // 25
    val electricLockItem = MenuItemV2(
        "童锁",
        "electric_lock",
        25,
        R.mipmap.icon_lock_unselected_v2,
        R.mipmap.icon_lock_selected_v2,
        false,
        false,
        true
    )

    // 28
    val noWindFeelingItem = MenuItemV2(
        "轻风",
        "zero_wind_feeling",
        28,
        R.mipmap.icon_breeze_unselected_v2,
        R.mipmap.icon_breeze_selected_v2,
        false,
        false,
        true
    )

    // 30
    val speechItem = MenuItemV2(
        "语音",
        "speech",
        30,
        R.mipmap.icon_voice_unselected_v2,
        R.mipmap.icon_voice_selected_v2,
        true,
        false,
        true
    )

    // 31
    val motherInfantItem = MenuItemV2(
        "母婴风",
        "wind_child",
        31,
        R.mipmap.icon_baby_unselected_v2,
        R.mipmap.icon_baby_selected_v2,
        false,
        false,
        true
    )

    // 32
    val smartWindItem = MenuItemV2(
        "智享",
        "wind_smart",
        32,
        R.mipmap.icon_smart_unselected_v2,
        R.mipmap.icon_smart_selected_v2,
        false,
        false,
        true
    )

    // 33
    val ringWindItem = MenuItemV2(
        "环域",
        "wind_ring",
        33,
        R.mipmap.icon_ring_unselected_v2,
        R.mipmap.icon_ring_selected_v2,
        true,
        false,
        true
    )

    // 35
    val newWindItem = MenuItemV2(
        "新风",
        "ventilate",
        35,
        R.mipmap.icon_new_wind_unselected_v2,
        R.mipmap.icon_new_wind_selected_v2,
        true,
        false,
        true
    )

    // 36
    val newWind2Item = MenuItemV2(
        "新风",
        "ventilate",
        36,
        R.mipmap.icon_new_wind_unselected_v2,
        R.mipmap.icon_new_wind_selected_v2,
        true,
        false,
        true
    )

    // 防霉 23
    val antiFungusItem = MenuItemV2(
        "防霉",
        "anti_fungus",
        23,
        R.mipmap.icon_anti_fungus_unselected_v2,
        R.mipmap.icon_anti_fungus_selected_v2,
        false,
        false,
        true
    )

    // 38
    val remoteWindItem = MenuItemV2(
        "超远风",
        "wind_far",
        38,
        R.mipmap.icon_remote_unselected_v2,
        R.mipmap.icon_remote_selected_v2,
        false,
        false,
        true
    )

    // 39
    val breezeWindItem = MenuItemV2(
        "轻风",
        "wind_light",
        39,
        R.mipmap.icon_breeze_unselected_v2,
        R.mipmap.icon_breeze_selected_v2,
        false,
        false,
        true
    )

    // 40
    val breezeWind2Item = MenuItemV2(
        "轻风",
        "wind_light2",
        40,
        R.mipmap.icon_breeze_unselected_v2,
        R.mipmap.icon_breeze_selected_v2,
        false,
        false,
        true
    )

    // 41
    val uvcItem = MenuItemV2(
        "除菌",
        "uvc",
        41,
        R.mipmap.icon_uvc_unselected_v2,
        R.mipmap.icon_uvc_selected_v2,
        false,
        false,
        true
    )

    // 42
    val acExaminationItem = MenuItemV2(
        "空调体检",
        "ac_examination",
        42,
        R.mipmap.icon_ac_examination_unselected_v2,
        R.mipmap.icon_ac_examination_selected_v2,
        false,
        false,
        true
    )

    // 53
    val purifyItem = MenuItemV2(
        "净化",
        "purify",
        53,
        R.mipmap.icon_purify_unselected_v2,
        R.mipmap.icon_purify_selected_v2,
        true,
        false,
        true
    )

    /**
     * Code 54 is matched by the "54" branch in getItemsByValues. The link between a property and
     * its branch is kept only by hand: the Int argument here and the string literal there are
     * separate values, so changing a code means changing both places, or the item silently stops
     * being produced.
     */
    val voiceRecognitionItem = MenuItemV2(
        "声纹识别",
        "voice_recognition",
        54,
        R.mipmap.icon_sleep_unselected_v2,
        0,
        false,
        false,
        true
    )

    // 远程连接
    val remoteConnectItem = MenuItemV2(
        "远程连接",
        "remote_connect",
        55,
        R.mipmap.icon_connect_unselected_v2,
        R.mipmap.icon_connect_selected_v2,
        false,
        false,
        true
    )

    // 宠物托管
    val petModelItem = MenuItemV2(
        "宠物托管",
        "pet_model",
        58,
        R.mipmap.icon_pet_unselected_v2,
        R.mipmap.icon_pet_selected_v2,
        false,
        false,
        true
    )

    // 上下摆风
    val fourSideUpDownSwingItem = MenuItemV2(
        "上下摆风",
        "up_down_swing",
        59,
        R.mipmap.icon_updown_auto_unselected_v2,
        R.mipmap.icon_updown_auto_selected_v2,
        true,
        false,
        true
    )

    // 左右摆风
    val fourSideLeftRightSwingItem = MenuItemV2(
        "左右摆风",
        "left_right_swing",
        60,
        R.mipmap.icon_leftright_unselected_v2,
        R.mipmap.icon_leftright_selected_v2,
        true,
        false,
        true
    )

    // 风随人
    val windAvoidsPeopleItem = MenuItemV2(
        "风随人",
        "wind_flow",
        61,
        R.mipmap.icon_follow_unselected_v2,
        R.mipmap.icon_follow_selected_v2,
        true,
        false,
        true
    )

    // 人走自动节能
    val peopleAwaySaveItem = MenuItemV2(
        "人走自动节能",
        "people_away_save",
        62,
        R.mipmap.icon_away_save_unselected_v2,
        R.mipmap.icon_away_save_selected_v2,
        false,
        false,
        true
    )

    // AI省电
    val aiEcoItem = MenuItemV2(
        "AI省电",
        "eco",
        63,
        R.mipmap.icon_aieco_unselected_v2,
        R.mipmap.icon_aieco_selected_v2,
        true,
        false,
        true
    )

    // AI智控
    val aiCtlItem = MenuItemV2(
        "AI智控",
        "ai_ctl",
        64,
        R.mipmap.icon_ai_ctl_unselected_v2,
        R.mipmap.icon_ai_ctl_selected_v2,
        false,
        false,
        true
    )

    // 8度制热
    val eightDegreeHeatItem = MenuItemV2(
        "8度制热",
        "eight_heat",
        65,
        R.mipmap.icon_eight_degress_heat_unselected_v2,
        R.mipmap.icon_eight_degress_heat_selected_v2,
        false,
        false,
        true
    )

    // 超静音
    val ultraSilenceItem = MenuItemV2(
        "超静音",
        "ultra_silence",
        66,
        R.mipmap.icon_ultra_quiet_unselected_v2,
        R.mipmap.icon_ultra_quiet_selected_v2,
        false,
        false,
        true
    )

    // 声纹开机设置
    val voicePrintOnItem = MenuItemV2(
        "声纹开机设置",
        "voice_print_setting",
        67,
        R.mipmap.icon_voice_print_unselected_v2,
        R.mipmap.icon_voice_print_selected_v2,
        false,
        false,
        true
    )

    // 开机预设
    val powerOnPresetItem = MenuItemV2(
        "开机预设",
        "power_on_preset",
        68,
        R.mipmap.icon_power_on_preset_unselected_v2,
        R.mipmap.icon_power_on_preset_selected_v2,
        false,
        false,
        true
    )

    // 滤芯余量
    val filterRemainItem = MenuItemV2(
        "滤芯余量",
        "filter_remain",
        69,
        R.mipmap.icon_filter_remain_unselected_v2,
        R.mipmap.icon_filter_remain_selected_v2,
        false,
        false,
        true
    )

    // 语音预约助手
    val speechControlItem = MenuItemV2(
        "语音预约助手",
        "speech_control",
        70,
        R.mipmap.icon_voice_control_unselected_v2,
        R.mipmap.icon_voice_control_selected_v2,
        false,
        false,
        true
    )

    // AI睡眠
    val aiSleepItem = MenuItemV2(
        "AI睡眠",
        "ai_sleep",
        71,
        R.mipmap.icon_aisleep_unselected_v2,
        R.mipmap.icon_aisleep_selected_v2,
        false,
        false,
        true
    )

    // 分区控风
    val zonedWindItem = MenuItemV2(
        "分区控风",
        "zoned_wind",
        72,
        R.mipmap.icon_zoned_wind_unselected_v2,
        R.mipmap.icon_zoned_wind_selected_v2,
        true,
        false,
        true
    )

    // 天幕地毯
    val ceilingCarpetItem = MenuItemV2(
        "天幕·地毯",
        "ceiling_carpet",
        74,
        R.mipmap.icon_ring_unselected_v2,
        R.mipmap.icon_ring_selected_v2,
        true,
        false,
        true
    )

    // 防直吹
    val windProofItem = MenuItemV2(
        "防直吹",
        "wind_proof",
        75,
        R.mipmap.icon_wind_proof_unselected_v2,
        R.mipmap.icon_wind_proof_selected_v2,
        true,
        false,
        true
    )

    // 广角风
    val windWideItem = MenuItemV2(
        "广角风",
        "wind_wide",
        76,
        R.mipmap.icon_wind_wide_unselected_v2,
        R.mipmap.icon_wind_wide_selected_v2,
        false,
        false,
        true
    )

    // 分区控风-轻风
    val zonedWindLightItem = MenuItemV2(
        "轻风",
        "zoned_wind_light",
        78,
        R.mipmap.icon_breeze_unselected_v2,
        R.mipmap.icon_breeze_selected_v2,
        false,
        false,
        true
    )

    // 控湿
    val humidityControlItem = MenuItemV2(
        "控湿",
        "humidity_control",
        79,
        R.mipmap.icon_humidity_control_unselected,
        R.mipmap.icon_humidity_control_selected,
        false,
        false,
        true
    )

    // 女性关爱
    val womenPeriodItem = MenuItemV2(
        "女性关爱模式",
        "women_period",
        80,
        R.mipmap.icon_period_unselected,
        R.mipmap.icon_period_selected,
        true,
        false,
        true
    )

    // 自清洁
    val aiCleanItem = MenuItemV2(
        "AI自清洁",
        "ai_clean",
        81,
        R.mipmap.icon_clean_unselected_v2,
        R.mipmap.icon_clean_selected_v2,
        true,
        false,
        true
    )

    // 制冷
    val elderColdItem = MenuItemV2(
        "制冷",
        "elder_cold",
        0,
        R.mipmap.icon_mode_cold_unselected_v2,
        R.mipmap.icon_mode_cold_selected_v2,
        false,
        false
    )

    // 制热
    val elderHeatItem = MenuItemV2(
        "制热",
        "elder_heat",
        0,
        R.mipmap.icon_mode_heat_unselected_v2,
        R.mipmap.icon_mode_heat_selected_v2,
        false,
        false
    )

    // 高风速
    val elderWindSpeedItem = MenuItemV2(
        "高风速",
        "wind_speed",
        0,
        R.mipmap.icon_high_wind_unselected_v2,
        R.mipmap.icon_high_wind_selected_v2,
        false,
        false
    )

    // 左右摆风
    val elderLeftRightSwingItem = MenuItemV2(
        "左右摆风",
        "left_right_swing",
        0,
        R.mipmap.icon_leftright_unselected_v2,
        R.mipmap.icon_leftright_selected_v2,
        false,
        false
    )

    // 上下摆风
    val elderUpDownSwingItem = MenuItemV2(
        "上下摆风",
        "up_down_swing",
        0,
        R.mipmap.icon_updown_auto_unselected_v2,
        R.mipmap.icon_updown_auto_selected_v2,
        false,
        false
    )

    // 省电
    val elderEcoItem = MenuItemV2(
        "省电",
        "eco",
        0,
        R.mipmap.icon_eco_unselected_v2,
        R.mipmap.icon_eco_selected_v2,
        false,
        false
    )

    // 屏显
    val elderScreenItem = MenuItemV2(
        "屏显",
        "screen",
        0,
        R.mipmap.icon_screen_unselected_v2,
        R.mipmap.icon_screen_selected_v2,
        false,
        false
    )

    // 睡眠
    val elderSleepModeItem = MenuItemV2(
        "睡眠",
        "sleep_mode",
        0,
        R.mipmap.icon_sleep_unselected_v2,
        R.mipmap.icon_sleep_selected_v2,
        false,
        false
    )

    // 静音
    val elderSilenceItem = MenuItemV2(
        "静音",
        "elder_silence",
        0,
        R.mipmap.icon_mute_unselected_v2,
        R.mipmap.icon_mute_selected_v2,
        false,
        false
    )

    /**
     * 根据设备返回的功能码，过滤得到支持的功能
     *
     * @param funcValues 功能码
     * @param supportFunctions 支持得到所有功能
     */
    fun filterFunctionsBySupport(
        funcValues: List<String>,
        supportFunctions: List<MenuItemV2>
    ): List<MenuItemV2> {
        // The result order follows funcValues, not supportFunctions, because filter keeps the
        // order of the list it is applied to. For example, funcValues ["9", "7", "99"] with
        // supportFunctions [leftRightSwingItem, screenItem] gives [screenItem,
        // leftRightSwingItem]. The "99" is dropped earlier because it has no branch.
        return getItemsByValues(funcValues).filter {
            // contains relies on MenuItemV2's equals and scans supportFunctions once for each
            // mapped item. If that equals is reference identity, supportFunctions must hold the
            // instances from this same repository object. Duplicates are not removed: funcValues
            // ["7", "7"] with leftRightSwingItem supported yields two copies.
            supportFunctions.contains(it)
        }
    }

    /**
     * 根据功能码得到功能列表
     */
    private fun getItemsByValues(funcValues: List<String>): List<MenuItemV2> {
        // A new list is built on every call, so callers never share state between calls. An empty
        // funcValues returns an empty list, which then filters to empty.
        val itemList = mutableListOf<MenuItemV2>()
        // Each code is handled on its own, in input order. Matching is exact string equality, so
        // "07", " 7" or "14" hit no branch. The when has no else, so such codes are skipped
        // without any error.
        funcValues.forEach { value ->
            when (value) {
                "7" -> {
                    // "7" and "60" (fourSideLeftRightSwingItem) produce different items that share
                    // the key "left_right_swing" and the same label and icons. A device reporting
                    // both gets two entries that differ only in code and flags.
                    itemList.add(leftRightSwingItem)
                }
                "8" -> {
                    // "8" and "59" (fourSideUpDownSwingItem) likewise share the key
                    // "up_down_swing", the label and the icons, and differ only in code and flags.
                    itemList.add(upDownSwingItem)
                }
                "9" -> {
                    itemList.add(screenItem)
                }
                "10" -> {
                    // "10" and "63" (aiEcoItem) both carry the key "eco" but have different labels
                    // and icons. Code is the reliable way to distinguish them after mapping.
                    itemList.add(ecoItem)
                }
                "11" -> {
                    itemList.add(electricHeatingItem)
                }
                "12" -> {
                    itemList.add(sleepModeItem)
                }
                "13" -> {
                    itemList.add(healthyItem)
                }
                "15" -> {
                    itemList.add(sleepDiyItem)
                }
                "16" -> {
                    // "16" gives comfortItem with key "old_comfort_wind", and "29" gives
                    // comfortNewItem with key "comfort_wind". Both have the same label and icons,
                    // so if a device reports both, the two entries look identical on screen.
                    itemList.add(comfortItem)
                }
                "18" -> {
                    itemList.add(powerLimitItem)
                }
                "19" -> {
                    itemList.add(peakValleyItem)
                }
                "20" -> {
                    itemList.add(smartUseItem)
                }
                "22" -> {
                    // cleanItem shares its icon resources with aiCleanItem from "81", but its
                    // label, key and flags differ.
                    itemList.add(cleanItem)
                }
                "23" -> {
                    // This branch sits in numeric order, while antiFungusItem is declared further
                    // down among the properties. Branch order does not matter, because each
                    // literal string matches at most one case.
                    itemList.add(antiFungusItem)
                }
                "24" -> {
                    itemList.add(electricityStatisticItem)
                }
                "25" -> {
                    itemList.add(electricLockItem)
                }
                "28" -> {
                    // "28" maps to noWindFeelingItem, which is labelled 轻风 and uses the same
                    // breeze icons as the items for "39", "40" and "78". Only the keys
                    // zero_wind_feeling, wind_light, wind_light2 and zoned_wind_light tell these
                    // four apart.
                    itemList.add(noWindFeelingItem)
                }
                "29" -> {
                    // "29" is the newer comfort code. Reporting it alone yields comfortNewItem
                    // without comfortItem.
                    itemList.add(comfortNewItem)
                }
                "30" -> {
                    itemList.add(speechItem)
                }
                "31" -> {
                    itemList.add(motherInfantItem)
                }
                "32" -> {
                    itemList.add(smartWindItem)
                }
                "33" -> {
                    // ringWindItem shares its icon resources with ceilingCarpetItem from "74". The
                    // two differ in label, key and code.
                    itemList.add(ringWindItem)
                }
                "35" -> {
                    // 新风
                    itemList.add(newWindItem)
                }
                "36" -> {
                    // 新风
                    itemList.add(newWind2Item)
                }
                "38" -> {
                    itemList.add(remoteWindItem)
                }
                "39" -> {
                    // "39" and "40" yield two distinct breeze items, breezeWindItem and
                    // breezeWind2Item, with the same label and icons. A device reporting both
                    // codes gets both items.
                    itemList.add(breezeWindItem)
                }
                "40" -> {
                    // breezeWind2Item differs from breezeWindItem only in key (wind_light2) and
                    // code (40).
                    itemList.add(breezeWind2Item)
                }
                "41" -> {
                    itemList.add(uvcItem)
                }
                "42" -> {
                    itemList.add(acExaminationItem)
                }
                "53" -> {
                    // 净化
                    itemList.add(purifyItem)
                }
                "54" -> {
                    // 声纹识别
                    itemList.add(voiceRecognitionItem)
                }
                "55" -> {
                    // 远程连接
                    itemList.add(remoteConnectItem)
                }
                "59" -> {
                    // 上下摆风
                    itemList.add(fourSideUpDownSwingItem)
                }
                "60" -> {
                    // 左右摆风
                    itemList.add(fourSideLeftRightSwingItem)
                }
                "61" -> {
                    // 风随人
                    itemList.add(windAvoidsPeopleItem)
                }
                "62" -> {
                    // 人走自动节能
                    itemList.add(peopleAwaySaveItem)
                }
                "63" -> {
                    // AI省电
                    itemList.add(aiEcoItem)
                }
                "64" -> {
                    // AI智控
                    itemList.add(aiCtlItem)
                }
                "65" -> {
                    // 8度制热
                    itemList.add(eightDegreeHeatItem)
                }
                "66" -> {
                    // 超静音
                    itemList.add(ultraSilenceItem)
                }
                "67" -> {
                    // 声纹开机
                    itemList.add(voicePrintOnItem)
                }
                "68" -> {
                    // 开机预设
                    itemList.add(powerOnPresetItem)
                }
                "69" -> {
                    // 滤芯余量
                    itemList.add(filterRemainItem)
                }
                "70" -> {
                    // 语音预约助手
                    itemList.add(speechControlItem)
                }
                "71" -> {
                    // AI睡眠
                    itemList.add(aiSleepItem)
                }
                "72" -> {
                    // 分区控风
                    itemList.add(zonedWindItem)
                }
                "74" -> {
                    // 天幕地毯
                    itemList.add(ceilingCarpetItem)
                }
                "75" -> {
                    // 防直吹
                    itemList.add(windProofItem)
                }
                "76" -> {
                    // 广角风
                    itemList.add(windWideItem)
                }
                "78" -> {
                    // Maps code 78 to the zoned-wind breeze item. Codes that fall between listed
                    // cases, such as "73" or "77", have no branch and are skipped like any unknown
                    // code.
                    itemList.add(zonedWindLightItem)
                }
                "79" -> {
                    // 控湿
                    itemList.add(humidityControlItem)
                }
                "80" -> {
                    // 女性关爱模式
                    itemList.add(womenPeriodItem)
                }
                "81" -> {
                    // AI自清洁
                    itemList.add(aiCleanItem)
                }
            }
        }
        // The mutable list is returned as a read-only List type. Its only shown caller filters it
        // into a new list at once, so this intermediate list is never handed to outside code.
        return itemList
    }
}
