/*
 * Picks a default two-hour service slot and the slots still open for an install request, based on
 * the device clock, and converts slot labels to integer codes and back. setDesiredTime writes a
 * slot label and a date string into the shared ModelData2 LiveData fields. getTimeRange later
 * parses that date string, so it needs text in the yyyy年MM月dd日 shape. getDesiredTimeValue and
 * getTimeByValue are inverse tables over the same seven labels.
 */
package com.elrorel.smarthome.aftersale.install;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import zz.base.lib.log.Finelog;

public class DesireTimeProtocol {

    /**
     * 根据当前时间，设置期望服务时间和服务时间。
     */
    public void setDesiredTime(ModelData2 data){
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf  = new SimpleDateFormat("yyyy年MM月dd日");
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour < 6){
            data.desiredTimeLabel.setValue("8:00-10:00");
            data.RequireinstalTimeLabel.setValue(sdf.format(calendar.getTime()));
        }else if (hour<8){
            data.desiredTimeLabel.setValue("8:00-10:00");
            data.RequireinstalTimeLabel.setValue(sdf.format(calendar.getTime()));
        }else if (hour<10){
            data.desiredTimeLabel.setValue("10:00-12:00");
            data.RequireinstalTimeLabel.setValue(sdf.format(calendar.getTime()));
        }else if (hour<12){
            data.desiredTimeLabel.setValue("12:00-14:00");
            data.RequireinstalTimeLabel.setValue(sdf.format(calendar.getTime()));
        }else if (hour<14){
            data.desiredTimeLabel.setValue("14:00-16:00");
            data.RequireinstalTimeLabel.setValue(sdf.format(calendar.getTime()));
        }else if (hour<16){
            data.desiredTimeLabel.setValue("16:00-18:00");
            data.RequireinstalTimeLabel.setValue(sdf.format(calendar.getTime()));
        }else if (hour<18){
            data.desiredTimeLabel.setValue("18:00-20:00");
            data.RequireinstalTimeLabel.setValue(sdf.format(calendar.getTime()));
        }else {
            data.desiredTimeLabel.setValue("8:00-10:00");
            // Calendar.add rolls over month and year ends, so the last day of a month yields the
            // first day of the next.
            calendar.add(Calendar.DAY_OF_MONTH,1);
            data.RequireinstalTimeLabel.setValue(sdf.format(calendar.getTime()));
        }
    }

    /**
     * The label value must be non-null and contain 月 and 日, or the substring and parse calls
     * throw. Any date other than today offers all seven slots. Today offers only the slots after
     * the current block, and from 18:00 on that list is empty.
     */
    public ArrayList<String> getTimeRange(ModelData2 data){
        Calendar calendar = Calendar.getInstance();
        int curDay = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        String curRequireDateStr = data.RequireinstalTimeLabel.getValue();
        // Takes the text between 月 and 日, so "05月06日" gives "06". The day is compared as a
        // number, so a zero-padded day still matches today's day.
        String curDayStr = curRequireDateStr.substring(curRequireDateStr.indexOf("月") + 1, curRequireDateStr.indexOf("日"));
        // yearIdx is -1 when there is no 年. The month is then read from the start of the string up
        // to 月, and the year check is skipped.
        int yearIdx = curRequireDateStr.indexOf("年");
        String curMonthStr = curRequireDateStr.substring(yearIdx + 1, curRequireDateStr.indexOf("月"));
        Finelog.i("addTimeRange : " + curDayStr);
        ArrayList<String> timeRange = new ArrayList<>();
        // The day, the month and, when present, the year are compared, so only today's date
        // counts as today.
        boolean isToday = Integer.parseInt(curDayStr.trim()) == curDay
                && Integer.parseInt(curMonthStr.trim()) == calendar.get(Calendar.MONTH) + 1
                && (yearIdx < 0 || Integer.parseInt(curRequireDateStr.substring(0, yearIdx).trim()) == calendar.get(Calendar.YEAR));
        if (!isToday) {
            //不是今天，所有时间都可选
            timeRange.add("6:00-8:00");
            timeRange.add("8:00-10:00");
            timeRange.add("10:00-12:00");
            timeRange.add("12:00-14:00");
            timeRange.add("14:00-16:00");
            timeRange.add("16:00-18:00");
            timeRange.add("18:00-20:00");
            return timeRange;
        }

        //否则当前时间后面的服务期望时间选项可选
        if (hour < 6){
            timeRange.add("6:00-8:00");
        } if (hour < 8) {
            timeRange.add("8:00-10:00");
        } if (hour < 10) {
            timeRange.add("10:00-12:00");
        } if (hour < 12) {
            timeRange.add("12:00-14:00");
        } if (hour < 14) {
            timeRange.add("14:00-16:00");
        } if (hour < 16) {
            timeRange.add("16:00-18:00");
        } if (hour < 18) {
            timeRange.add("18:00-20:00");
        }
        return timeRange;
    }

    /**
     * The codes are not always the slot's start hour (10:00-12:00 gives 1), so this table must
     * stay in step with getTimeByValue. An unknown label returns 8, the same code as 8:00-10:00. A
     * null label throws, because a switch on a String dereferences it.
     */
    public int getDesiredTimeValue(String desiredTime) {
        switch (desiredTime) {
            case "6:00-8:00":
                return 6;
            case "10:00-12:00":
                return 1;
            case "12:00-14:00":
                return 12;
            case "16:00-18:00":
                return 2;
            case "18:00-20:00":
                return 3;
            case "14:00-16:00":
                return 14;
            case "8:00-10:00":
                return 8;
            default:
                return 8;
        }
    }

    /**
     * Any code outside the seven gives 8:00-10:00, so such a code comes back as 8 through
     * getDesiredTimeValue.
     */
    public String getTimeByValue(int timeValue) {
        String desireTime;
        switch (timeValue) {
            case 6:
                desireTime = "6:00-8:00";
                break;
            case 8:
                desireTime = "8:00-10:00";
                break;
            case 1:
                desireTime = "10:00-12:00";
                break;
            case 12:
                desireTime = "12:00-14:00";
                break;
            case 14:
                desireTime = "14:00-16:00";
                break;
            case 2:
                desireTime = "16:00-18:00";
                break;
            case 3:
                desireTime = "18:00-20:00";
                break;
            default:
                desireTime = "8:00-10:00";
                break;
        }
        return desireTime;
    }

}
