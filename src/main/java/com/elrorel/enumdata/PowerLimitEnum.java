/*
 * Defines power-limit levels as percentages with display names, and converts between a percentage,
 * a level code and a list index. getPowerLimitCode and indexOf use the same bands: 1 to 30, 31 to
 * 65 and 66 to 100.
 */
package com.elrorel.enumdata;

public enum PowerLimitEnum {
    LimitLevelClose(0, "关闭"),
    LimitLevelMin(30, "低（最省电）"),
    LimitLevelMid(65, "中"),
    LimitLevelMax(100, "高（强性能）");

    String  name;
    int value;

    PowerLimitEnum(int value, String name) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    /**
     * opt is a list index: 0, 1 and 2 give the Min, Mid and Max names and anything else gives the
     * close name, so getLevel(indexOf(...)) names the band indexOf found.
     */
    public static String getLevel(int opt) {
        switch (opt) {
            case 0:
                return LimitLevelMin.getName();
            case 1:
                return LimitLevelMid.getName();
            case 2:
                return LimitLevelMax.getName();
            default:
                return LimitLevelClose.getName();
        }
    }

    public static int getModeIconNormal(PowerLimitEnum powerValue){
        return 0;
    }

    /**
     * Returns 1, 2 or 3 for a value in the low, middle or high band when isClose is true, and 0
     * otherwise; for example 50 gives 2, while 0, 101 or a false flag give 0.
     */
    public static int getPowerLimitCode(boolean isClose , int value) {
        if (isClose) {
            if (value > 0 && value <= 30) {
                return 1;
            } else  if (value > 30 && value <= 65) {
                return 2;
            } else  if (value > 65 && value <= 100) {
                return 3;
            }
        }

        return 0;
    }

    /**
     * Uses the same bands as getPowerLimitCode but counts from 0, with 3 for a false flag or a
     * value outside 1 to 100; for example 30 gives 0 and 31 gives 1.
     */
    public static int indexOf(boolean isClose , int value) {
        if (isClose) {
            if (value > 0 && value <= 30) {
                return 0;
            } else  if (value > 30 && value <= 65) {
                return 1;
            } else  if (value > 65 && value <= 100) {
                return 2;
            }
        }

        return 3;
    }
}
