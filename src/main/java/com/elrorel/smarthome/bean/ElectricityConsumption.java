/*
 * Models one chart slot of electricity use as three parts (Plane, Concave, Rush) with a derived
 * total, and builds fixed-length hourly, daily or monthly lists of these slots from server
 * payloads. The factories parse entries into an array indexed by hour, day or month and return it
 * as a list. fromDayBLPower leaves missing slots null, while the other parsing factories fill each
 * gap with 0 (no use) or with all parts -1 (no data yet). A slot whose three parts are all -1 has
 * total -1, so charts can tell "no data" apart from zero. The BL factories divide raw values by 32
 * and store them as Plane with Concave and Rush at -1; the getTest methods generate random slots
 * instead of parsing anything.
 */
package com.elrorel.smarthome.bean;

import android.text.format.Time;
import android.util.Base64;

import com.elrorel.smarthome.auxacnetwork.AUXNativeLib;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ElectricityConsumption {
    /**
     * Gets getWaveFlatElectricity in fromYearPowerChartBean and the raw value divided by 32 in the
     * BL factories; it can hold -1 for no data.
     */
    float Plane;
    /**
     * Gets getValleyElectricity in fromYearPowerChartBean; the BL factories always set it to -1.
     */
    float Concave;
    /**
     * Gets getPeakElectricity in fromYearPowerChartBean; the BL factories always set it to -1.
     */
    float Rush;
    String date;
    /**
     * Set only by the constructor and setTotal; changing a part through its setter does not
     * recompute it.
     */
    float total;
    /**
     * Boxed so that null can mean "never set"; hasFront looks only at forMidPlane.
     */
    Float forMidPlane,forMidConcave,forMidRush;
    Float forMidTotal;
    /**
     * Null until setBehindMidPlane runs; hasBehind depends only on this field.
     */
    Float behindMidPlane;
    Float behindMidTotal;
    Float behindMidConcave,behindMidRush;

    public Float getForMidPlane() {
        return forMidPlane;
    }

    public void setForMidPlane(Float forMidPlane) {
        this.forMidPlane = forMidPlane;
    }

    public Float getBehindMidPlane() {
        return behindMidPlane;
    }

    public Float getForMidTotal() {
        return forMidTotal;
    }

    public void setForMidTotal(Float forMidTotal) {
        this.forMidTotal = forMidTotal;
    }

    public void setBehindMidPlane(Float behindMidPlane) {
        this.behindMidPlane = behindMidPlane;
    }

    public Float getBehindMidTotal() {
        return behindMidTotal;
    }

    public void setBehindMidTotal(Float behindMidTotal) {
        this.behindMidTotal = behindMidTotal;
    }

    public float getPlane() {
        return Plane;
    }

    public void setPlane(float plane) {
        Plane = plane;
    }

    public Float getForMidConcave() {
        return forMidConcave;
    }

    public void setForMidConcave(Float forMidConcave) {
        this.forMidConcave = forMidConcave;
    }

    public Float getBehindMidConcave() {
        return behindMidConcave;
    }

    public void setBehindMidConcave(Float behindMidConcave) {
        this.behindMidConcave = behindMidConcave;
    }

    public float getConcave() {
        return Concave;
    }

    public void setConcave(float concave) {
        Concave = concave;
    }

    public Float getForMidRush() {
        return forMidRush;
    }

    public void setForMidRush(Float forMidRush) {
        this.forMidRush = forMidRush;
    }

    public Float getBehindMidRush() {
        return behindMidRush;
    }

    public void setBehindMidRush(Float behindMidRush) {
        this.behindMidRush = behindMidRush;
    }

    public float getRush() {
        return Rush;
    }

    public void setRush(float rush) {
        Rush = rush;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returns true only when behindMidPlane is set; the other behindMid fields can still be null
     * when this returns true.
     */
    public boolean hasBehind(){
        if (behindMidPlane!=null){
            return true;
        }
        return false;
    }

    public boolean hasFront(){
        if (forMidPlane!=null){
            return true;
        }
        return false;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    /**
     * The fields keep the values as given, so -1 stays in them. total is -1 only when all three
     * parts are -1; otherwise it is the sum of the parts above zero. Example: (2.5, -1, -1) gives
     * total 2.5, and (-1, -1, -1) gives total -1.
     */
    public ElectricityConsumption(float plane, float concave, float rush, String date) {
        Plane = plane;
        Concave = concave;
        Rush = rush;
        this.date = date;
        if (plane==-1&&concave==-1&&rush==-1) {
            total = -1;
            return;
        }
        total=0f;
        // Setting the parameter to 0 here changes only the sum, because the fields were already
        // assigned above.
        if (plane>0){
        }else{
            plane = 0;
        }
        total = total+plane;
        if (concave>0){
        }else{
            concave = 0;
        }
        total = total+concave;
        if (rush>0){
        }else{
            rush = 0;
        }
        total = total+rush;
    }

    int type=0;

    /**
     * Range 1 gives 24 hourly slots labelled from 0, range 2 gives one slot per day of curDate's
     * month labelled from 1, and range 3 gives twelve slots labelled from 1. Any other range
     * leaves j at 0 and returns an empty list.
     */
    public static List<ElectricityConsumption> getTestOld(DateChart curDate, int range, int month) {
        int i = 0;
        int j = 0;
        int k = 0;
        int l = 0;
        if (range == 1) {
            i = 6;
            j = 24;
            k = 6;
            l = 6;
        } else if (range == 2) {
            Time t = new Time();
            t.setToNow();
            // Time.set takes a zero-based month, hence getMonth()-1; getActualMaximum then gives
            // the number of days in that month.
            t.set(curDate.getDay(),curDate.getMonth()-1,curDate.getYear());
            i = 9;
            l = 11;
            k = 10;
            j = t.getActualMaximum(Time.MONTH_DAY);
        } else if (range == 3) {
            i = 40;
            k = 50;
            l = 60;
            j = 12;
        }
        List<ElectricityConsumption> data = new ArrayList<>();
        Random random = new Random();
        for (int h = 0; h < j; h++) {
            // Hours 5–9 fill only Rush, hours 15–20 only Concave, and all other hours only Plane,
            // each with a random int from 0 to 5.
            if (range==1){
                if (h>=5&&h<10){
                    data.add(new ElectricityConsumption(0,0,random.nextInt(l), h + ""));
                }else if (h>=15&&h<21){
                    data.add(new ElectricityConsumption(0,random.nextInt(k),0, h + ""));
                }else{
                    data.add(new ElectricityConsumption(random.nextInt(i),0,0, h + ""));
                }
            }else {
                data.add(new ElectricityConsumption(random.nextInt(i), random.nextInt(k), random.nextInt(l), h + 1 + ""));
            }
        }
        return data;
    }

    /**
     * Always returns 30 slots labelled 1 to 30, with Plane 60–79, Concave 40–59 and Rush 0–39.
     */
    public static List<ElectricityConsumption> getTestNew(int countInRing) {
        List<ElectricityConsumption> data = new ArrayList<>();
        Random random = new Random();
        for (int i = 0; i < 30; i++) {
            data.add(new ElectricityConsumption(random.nextInt(20)+60, random.nextInt(20)+40, random.nextInt(40), (i + 1) + ""));
        }
        return data;
    }

    /**
     * Reads only the first list entry, whose dval must be a JSON object mapping hour keys to
     * numeric strings. Each value divided by 32 becomes Plane at the index of its hour. Hours
     * missing from the object stay null in the 24-slot result, and a key that is not an integer
     * from 0 to 23 throws. Example: {"3":"64"} puts Plane and total 2.0 at index 3.
     */
    public static List<ElectricityConsumption> fromDayBLPower(BLPower blPower) throws JSONException {
        List<ElectricityConsumption> electricityConsumptions = new ArrayList<>();
        // An empty list or a null time on the first entry gives an empty list instead of 24 slots,
        // so callers can get either size.
        if (blPower.getList().size()==0) return electricityConsumptions;
        if (blPower.getList().get(0).getDtval()==null) return electricityConsumptions;
        JSONObject jsonObject = new JSONObject(blPower.getList().get(0).getDval());
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()){
            String time = iterator.next();
            String v = jsonObject.getString(time);
            electricityConsumptions.add(new ElectricityConsumption(Float.parseFloat(v)/32,-1,-1,time));
        }
        ElectricityConsumption value[] = new ElectricityConsumption[24];
        for (int i=0;i<electricityConsumptions.size();i++){
            value[Integer.parseInt(electricityConsumptions.get(i).getDate())] = electricityConsumptions.get(i);
        }

        return Arrays.asList(value);
    }

    /**
     * Sums one byte from each valid binary frame into per-hour buckets and returns 24 slots. Hours
     * up to the last parsed hour hold that sum divided by 32; later hours are marked as no data.
     */
    public static List<ElectricityConsumption> fromDayBLTodayPower(BLTodayPower blPower) throws JSONException {
        List<ElectricityConsumption> electricityConsumptions = new ArrayList<>();
        if (blPower.getList().size()==0) return electricityConsumptions;
        if (blPower.getList().get(0).getDtval()==null) return electricityConsumptions;
        float todayEleConsumptions[] = new float[24];
        int now = 0;
        for (int i=0;i<blPower.getList().size();i++){
            try {
                String date = blPower.getList().get(i).getDtval();
                // The two characters at positions 11 and 12 of dtval give the hour. now keeps the
                // hour of the last entry that parsed, not the largest hour.
                now = Integer.parseInt(date.substring(11, 13));
                // Each decoded byte becomes two lowercase hex digits so the native validator can
                // check the whole frame before any byte of it is summed.
                byte data[] = Base64.decode(blPower.getList().get(i).getDval(),Base64.DEFAULT);
                StringBuilder sb = new StringBuilder();
                for (byte b : data) {
                    String hex = Integer.toHexString(b & 0xFF);
                    if (hex.length() == 1) {
                        sb.append("0");
                    }
                    sb.append(hex);
                }
                if (AUXNativeLib.validateBufferHexStr(sb.toString())) {
                    // Byte 30 is read unsigned, from 0 to 255.
                    todayEleConsumptions[now] += data[30] & 0xFF;
                }
            }catch (Exception e){
            }
        }
        // Example: now 9 with a sum of 64 in hour 9 gives 2.0 at hour 9. Hours 0–9 with no valid
        // frame get 0, and hours 10–23 get -1 in all parts.
        for (int i = 0; i <= now; i ++){
            electricityConsumptions.add(new ElectricityConsumption(todayEleConsumptions[i]/32,-1,-1,i+""));
        }
        for (int i =now + 1;i < 24;i++){
            electricityConsumptions.add(new ElectricityConsumption(-1,-1,-1,i+""));
        }
        // The labels are already 0 to 23 in order, so this copy keeps the order and returns a
        // fixed-size list.
        ElectricityConsumption value[] = new ElectricityConsumption[24];
        for (int i=0;i<electricityConsumptions.size();i++){
            value[Integer.parseInt(electricityConsumptions.get(i).getDate())] = electricityConsumptions.get(i);
        }

        return Arrays.asList(value);
    }

    /**
     * Builds one slot per day of startTime's month from "yyyy-M-d" entries, each with its value
     * divided by 32, then fills the missing days.
     */
    public static List<ElectricityConsumption> fromMonthBLPower(BLPower blPower,DateChart startTime) throws ParseException {
        Time time = new Time();
        time.setToNow();
        // Despite its name, this is today's day of the month (1 to 31); it separates past empty
        // days from future ones below.
        int currentMoth = time.monthDay;
        Calendar cl = Calendar.getInstance();

        // Calendar months are zero-based, hence getMonth()-1; monthMax is the number of days in
        // startTime's month and sets the length of the result.
        cl.set(startTime.getYear(),startTime.getMonth()-1,startTime.getDay());
        int monthMax  = cl.getActualMaximum(Calendar.DATE);
        List<ElectricityConsumption> electricityConsumptions = new LinkedList<>();
        if (blPower.getList().size()==0) return electricityConsumptions;
        if (blPower.getList().get(0).getDtval()==null) return electricityConsumptions;
        ElectricityConsumption value[] = new ElectricityConsumption[monthMax];

        SimpleDateFormat sim = new SimpleDateFormat("yyyy-M-d");
        SimpleDateFormat sim2 = new SimpleDateFormat("d");
        int now = 0;
        for (BLPower.ListBean dayData:blPower.getList()){
            Date date = sim.parse(dayData.getDtval());
            // The index is the day of the month minus 1, so day 7 goes to index 6 with the label
            // "7". A later entry for the same day overwrites the earlier one.
            int day = Integer.parseInt(sim2.format(date))-1;
            now = Math.max(day,now);
            value[day] = new ElectricityConsumption(Float.parseFloat(dayData.getDval())/32,-1,-1,sim2.format(date));
        }

        for (int i=0;i<value.length;i++){
            if (value[i]==null){
                Calendar ca = Calendar.getInstance();
                int year = ca.get(Calendar.YEAR);//获取年份
                int month=ca.get(Calendar.MONTH)+1;//获取月份
                // True when startTime is in the current month or later. Then empty days up to and
                // including today get 0 and later days -1; in earlier months every empty day gets
                // 0. Example: on the 15th, viewing this month, gaps on days 1–15 are 0 and days 16
                // onward are -1.
                if (startTime.getYear()>=year&&(year!=startTime.getYear()||startTime.getMonth()>=month)){
                    if (i<currentMoth) {
                        value[i] = new ElectricityConsumption(0, -1, -1, "" + (i + 1));
                    }else {
                        value[i] = new ElectricityConsumption(-1, -1, -1, "" + (i + 1));
                    }
                }else {
                    value[i] = new ElectricityConsumption(0, -1, -1, "" + (i + 1));
                }
            }
        }

        return Arrays.asList(value);
    }

    /**
     * Places each "yyyy-M" entry's value divided by 32 at its zero-based month index in a 12-slot
     * result labelled 1 to 12.
     */
    public static List<ElectricityConsumption> fromYearBLPower(BLPower blPower) throws ParseException {
        List<ElectricityConsumption> electricityConsumptions = new ArrayList<>();
        if (blPower.getList().size()==0) return electricityConsumptions;
        if (blPower.getList().get(0).getDtval()==null) return electricityConsumptions;
        ElectricityConsumption value[] = new ElectricityConsumption[12];

        SimpleDateFormat sim = new SimpleDateFormat("yyyy-M");
        SimpleDateFormat sim2 = new SimpleDateFormat("M");
        int now = 0;
        for (BLPower.ListBean monthData:blPower.getList()){
            Date date = sim.parse(monthData.getDtval());
            int month = Integer.parseInt(sim2.format(date))-1;
            value[month] = new ElectricityConsumption(Float.parseFloat(monthData.getDval())/32,-1,-1,sim2.format(date));
            // now becomes one past a month index only when that index is above the current now, so
            // a January entry never moves it. Example: January and March entries set now to 3, so
            // an empty February gets 0 and April to December get -1.
            if (month>now){
                now = month+1;
            }
        }

        for (int i=0;i<value.length;i++){
            if (value[i]==null){
                if (i<now) {
                    value[i] = new ElectricityConsumption(0, -1, -1, "" + (i + 1));
                }else {
                    value[i] = new ElectricityConsumption(-1, -1, -1, "" + (i + 1));
                }
            }
        }

        return Arrays.asList(value);
    }

    /**
     * type 1 gives 24 hourly slots indexed by timeShaft, type 2 gives day slots of length day
     * indexed by timeShaft minus 1, and any other type gives 12 month slots indexed the same way.
     * Values are not divided by 32, and the result is a mutable ArrayList.
     */
    public static List<ElectricityConsumption> fromYearPowerChartBean(DateChart chart, int type, PowerChartBean powerChartBeans,int day) throws ParseException {
        Time t = new Time();
        t.setToNow();
        int year = t.year;
        int month = t.month+1;
        int monthDay = t.monthDay;


        List<ElectricityConsumption> electricityConsumptions = new ArrayList<>();
        SimpleDateFormat sim = new SimpleDateFormat("yyyy-M");
        SimpleDateFormat sim2 = new SimpleDateFormat("M");
        ElectricityConsumption value[];
        int rangeEnd ;
        int offset = 1;             //按日和按月时起始值为1，按小时时起始值为0
        if (type ==1){        //当type为1时，表示当天
            offset = 0;
        }
        int timeShaft = -1;
        for (PowerChartBean.PowerCurveDatasBean powerChartBean: powerChartBeans.getPowerCurveDatas()){
            if (timeShaft<powerChartBean.getTimeShaft()){
                timeShaft = powerChartBean.getTimeShaft();
            }
        }
        // For any day other than today every empty hour gets 0. For today, hours up to the current
        // hour get 0 and later hours -1.
        if (type==1) {
            rangeEnd = 24;
            value = new ElectricityConsumption[24];
            if (chart.getMonth()==month&&chart.getDay()==monthDay&&chart.getYear()==year){
                rangeEnd = t.hour;
            }
        }else if (type==2){
            // For the current or a later month, rangeEnd is today's zero-based day index. For an
            // earlier month it is day, the array length, so every gap gets 0.
            rangeEnd = monthDay-1;
            if (chart.getYear()<year||(chart.getYear()==year&&chart.getMonth()<month)){
                rangeEnd = day;
            }
            value = new ElectricityConsumption[day ];
        }else{
            // t.month is zero-based, so months up to and including the current one get 0 and later
            // months -1; for an earlier year rangeEnd becomes day.
            rangeEnd = t.month;
            if (chart.getYear()<year){
                rangeEnd = day;
            }
            value = new ElectricityConsumption[12];
        }

        for(int i=0;i<powerChartBeans.getPowerCurveDatas().size();i++){
            PowerChartBean.PowerCurveDatasBean powerChartBean = powerChartBeans.getPowerCurveDatas().get(i);
            ElectricityConsumption electricityConsumptionModel = new ElectricityConsumption(powerChartBean.getWaveFlatElectricity(),powerChartBean.getValleyElectricity(),powerChartBean.getPeakElectricity(),""+powerChartBean.getTimeShaft());
            // Example: with type 2, timeShaft 5 goes to index 4 with the label "5". A timeShaft
            // outside the array throws.
            value[powerChartBean.getTimeShaft() - offset] = electricityConsumptionModel;
        }

        for (int i=0;i<value.length;i++){
            if (value[i]==null){
                if (i<=rangeEnd) {
                    // The label i + offset matches the labels of filled slots, so gaps read like
                    // real entries with zero use.
                    value[i] = new ElectricityConsumption(0, 0, 0, "" + (i + offset));
                }else {
                    value[i] = new ElectricityConsumption(-1, -1, -1, "" + (i + offset));
                }
            }
            electricityConsumptions.add(value[i]);
        }

        return electricityConsumptions;
    }
}
