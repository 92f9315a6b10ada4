/*
 * Converts a weekday bitmask to display text, to day numbers and back. Bit 0x01 is Sunday, 0x02
 * through 0x40 are Monday through Saturday, and 0x80 is a flag that weekListToWeekSelect sets on
 * any non-empty list. Day numbers run from 1 for Monday to 7 for Sunday.
 */
package com.elrorel.smarthome.utils

/**
 * 星期选择转换工具类
 */
class WeekSelectUtils private constructor() {
    /**
     * 将weekSelect数字转换为星期选中状态字符串
     * @param weekSelect 星期选择数值（按位表示）
     * @return 格式化后的星期字符串
     */
    fun parseWeekSelect(weekSelect: Int): String {
        // 255 (all eight bits set) and 0 return at once, before any single bit is tested.
        if (weekSelect == 255) {
            return "每天"
        } else if (weekSelect == 0) {
            return "不重复"
        }
        val daysOfWeek = listOf("星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日")

        // 0x02-0x20 为星期一至星期五
        val isWeekDaySelected = (weekSelect and 0x02 != 0) &&
                (weekSelect and 0x04 != 0) &&
                (weekSelect and 0x08 != 0) &&
                (weekSelect and 0x10 != 0) &&
                (weekSelect and 0x20 != 0)

        val isDoubleHolidaySelected = (weekSelect and 0x40 != 0) &&  // 星期六
                (weekSelect and 0x01 != 0)  // 星期日

        // All seven day bits count as every day even without 0x80, e.g. 0x7F gives "每天"; the next
        // branch covers the same bits and gives the same text.
        return when {
            (weekSelect and 0x7F) == 0x7F -> "每天"
            isWeekDaySelected && isDoubleHolidaySelected -> "每天"
            isWeekDaySelected -> "工作日"
            isDoubleHolidaySelected -> "双休日"
            else -> {
                val selectedDays = mutableListOf<String>()
                if (weekSelect and 0x02 != 0) selectedDays.add(daysOfWeek[0])
                if (weekSelect and 0x04 != 0) selectedDays.add(daysOfWeek[1])
                if (weekSelect and 0x08 != 0) selectedDays.add(daysOfWeek[2])
                if (weekSelect and 0x10 != 0) selectedDays.add(daysOfWeek[3])
                if (weekSelect and 0x20 != 0) selectedDays.add(daysOfWeek[4])
                if (weekSelect and 0x40 != 0) selectedDays.add(daysOfWeek[5])
                if (weekSelect and 0x01 != 0) selectedDays.add(daysOfWeek[6])

                // This is reached when only bits above 0x7F are set, e.g. 0x80 gives "不重复".
                if (selectedDays.isEmpty()) {
                    "不重复"
                } else {
                    selectedDays.joinToString("、")
                }
            }
        }
    }

    fun parseWeekSelectToList(weekSelect: Int): List<Int> {
        val selectedDays = mutableListOf<Int>()
        // The 0x80 flag is ignored; e.g. 0xC1 gives [6, 7].
        if ((weekSelect and 0x7F) == 0) return selectedDays
        if (weekSelect and 0x02 != 0) selectedDays.add(1)
        if (weekSelect and 0x04 != 0) selectedDays.add(2)
        if (weekSelect and 0x08 != 0) selectedDays.add(3)
        if (weekSelect and 0x10 != 0) selectedDays.add(4)
        if (weekSelect and 0x20 != 0) selectedDays.add(5)
        if (weekSelect and 0x40 != 0) selectedDays.add(6)
        if (weekSelect and 0x01 != 0) selectedDays.add(7)
        return selectedDays
    }

    /**
     * Duplicate days OR into the same bit, and numbers outside 1..7 add nothing. Any non-empty
     * list also gets 0x80, so [1, 7] gives 0x83, all seven days give 0xFF (shown as "每天"), and a
     * list of only invalid numbers gives 0x80 (shown as "不重复").
     */
    fun weekListToWeekSelect(weekDays: List<Int>): Int {
        if (weekDays.isEmpty()) {
            return 0
        } else {
            var weekSelect = 0
            for (day in weekDays) {
                val weekValue = when (day) {
                    1 -> 0x02  // 星期一 (0x02)
                    2 -> 0x04  // 星期二 (0x04)
                    3 -> 0x08  // 星期三 (0x08)
                    4 -> 0x10  // 星期四 (0x10)
                    5 -> 0x20  // 星期五 (0x20)
                    6 -> 0x40  // 星期六 (0x40)
                    7 -> 0x01  // 星期日 (0x01)
                    else -> 0
                }
                weekSelect = weekSelect or weekValue
            }
            weekSelect = weekSelect or 0x80
            return weekSelect
        }
    }

    companion object {
        /**
         * The private constructor makes this the only instance; Kotlin's default lazy is
         * synchronized, so concurrent first calls still share one object.
         */
        private val instance: Lazy<WeekSelectUtils> = lazy {
            WeekSelectUtils()
        }

        fun getInstance(): WeekSelectUtils {
            return instance.value
        }
    }
}
