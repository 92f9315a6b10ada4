/*
 * Models one scheduled timer for a climate device (modes labelled auto, cooling, heating,
 * dehumidify, fan) for display and editing, and converts it to and from AUXBLWifiCycleTimer.
 * fromBLWifiCycleTimer and fromOrderParams copy fields across and remap the mode and wind-speed
 * codes through paired switch tables that must stay inverses of each other; the list helpers apply
 * them element by element. The constructor builds two label tables keyed by mode and windSpeed,
 * which getActionStr, getActionStr3, getActionOfHeatHump and getModeStr read. repeatRule is a
 * comma-separated list of day numbers that both the conversions and the getRepeatRuleString
 * formatters parse.
 */
package com.elrorel.smarthome.bean;

import com.dormelor.device.TextUtils;
import com.elrorel.smarthome.auxacnetwork.AUXBLWifiCycleTimer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zz.base.lib.log.Finelog;

public class OrderParams implements Serializable,Cloneable {

    /**
     * Timer id as a string; fromBLWifiCycleTimer stores the timer index here, and fromOrderParams
     * parses it back with Integer.parseInt, so it must hold a plain decimal integer before that
     * call.
     */
    public String id;
    public String deviceId;
    public int hourSetting;
    public int minuteSetting;
    /**
     * 0 means off in every display method; any other value is shown as on.
     */
    public int deviceOperate;
    /**
     * App-side mode key 0 to 4 into map; device function codes are remapped in the conversions.
     */
    public int mode;
    public int eco;
    public int silence;
    public int turbo;
    public int temperatureSetting;
    /**
     * App-side wind key 0 to 5 into windmap.
     */
    public int windSpeed;
    public int dst;//是否启动冬季标识，0：关闭  1：开启

    /**
     * Comma-separated day numbers such as "1,3,5"; null or blank means no repeat, and both 0 and 7
     * are shown as Sunday.
     */
    public String repeatRule;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getHourSetting() {
        return hourSetting;
    }

    public void setHourSetting(int hourSetting) {
        this.hourSetting = hourSetting;
    }

    public int getMinSetting() {
        return minuteSetting;
    }

    public void setMinSetting(int minuteSetting) {
        this.minuteSetting = minuteSetting;
    }

    public int getDeviceOperate() {
        return deviceOperate;
    }

    public void setDeviceOperate(int deviceOperate) {
        this.deviceOperate = deviceOperate;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getEco() {
        return eco;
    }

    public void setEco(int eco) {
        this.eco = eco;
    }

    public int getSilence() {
        return silence;
    }

    public void setSilence(int silence) {
        this.silence = silence;
    }

    public int getTurbo() {
        return turbo;
    }

    public void setTurbo(int turbo) {
        this.turbo = turbo;
    }

    public int getTemperatureSetting() {
        return temperatureSetting;
    }

    public void setTemperatureSetting(int temperatureSetting) {
        this.temperatureSetting = temperatureSetting;
    }

    public int getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(int windSpeed) {
        this.windSpeed = windSpeed;
    }

    public String getRepeatRule() {
        return repeatRule;
    }

    public void setRepeatRule(String repeatRule) {
        this.repeatRule = repeatRule;
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    /**
     * Enabled flag; the conversions map it to the device timer's enabled value 1 or 0.
     */
    public boolean on;

    /**
     * Mode labels for keys 0 to 4 (auto, cooling, heating, dehumidify, fan), built per instance in
     * the constructor.
     */
    HashMap<Integer,String> map;

    /**
     * Wind labels for keys 0 to 5 (low, medium, high, silent, auto, strong).
     */
    HashMap<Integer,String> windmap;
    public OrderParams(){
        map =  new HashMap();
        map.put(0, "自动");
        map.put(1, "制冷");
        map.put(2, "制热");
        map.put(3, "除湿");
        map.put(4, "送风");

        windmap = new HashMap<>();
        windmap.put(0, "低风");
        windmap.put(1, "中风");
        windmap.put(2, "高风");
        windmap.put(3, "静音");
        windmap.put(4, "自动");
        windmap.put(5, "强力");
    }

    @Override
    public OrderParams clone()  {
        OrderParams o = null;
        try{
               o = (OrderParams)super.clone();
               return o;
        }catch (CloneNotSupportedException e){
            Finelog.d(e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies time, enabled (1 becomes true), on/off, temperature and index (as the id string) from
     * a device timer, and builds repeatRule by passing the week list to TextUtils.join2 with a
     * comma. A device code with no case below leaves mode or windSpeed at 0, which shows as auto
     * mode or low wind.
     */
    public static OrderParams fromBLWifiCycleTimer(AUXBLWifiCycleTimer timer) {
        OrderParams params = new OrderParams();
        params.setMinSetting(timer.getMinute());
        params.setHourSetting(timer.getHour());
        params.setOn(timer.getEnabled()==1);
        params.setRepeatRule(TextUtils.join2(timer.getWeek(), ","));
        params.setDeviceOperate(timer.getOnOff());
        params.setTemperatureSetting(timer.getTemperature());
        params.setId(timer.getIndex()+"");
        // Device function code to app mode, e.g. device 4 becomes mode 2 and device 2 becomes mode
        // 3; fromOrderParams holds the reverse table.
        switch (timer.getAirConFunc()) {
            case 0:
                params.setMode(0);
                break;
            case 1:
                params.setMode(1);
                break;
            case 4:
                params.setMode(2);
                break;
            case 2:
                params.setMode(3);
                break;
            case 6:
                params.setMode(4);
                break;
        }
        // Device wind code to app wind key, e.g. device 1 becomes 2 and device 3 becomes 0;
        // reversed in fromOrderParams.
        switch (timer.getWindSpeed()) {
            case 1:
                params.setWindSpeed(2);
                break;
            case 2:
                params.setWindSpeed(1);
                break;
            case 3:
                params.setWindSpeed(0);
                break;
            case 5:
                params.setWindSpeed(4);
                break;
            case 17:
                params.setWindSpeed(5);
                break;
            case 18:
                params.setWindSpeed(3);
                break;
        }
        return params;
    }

    public int getDst() {
        return dst;
    }

    public void setDst(int dst) {
        this.dst = dst;
    }

    /**
     * Inverse of fromBLWifiCycleTimer. The on argument gates the enabled flag: with false the
     * result is disabled whatever isOn() returns. Throws NumberFormatException when the id or any
     * repeat item is not a plain integer, e.g. "1, 2" fails on " 2".
     */
    public static AUXBLWifiCycleTimer fromOrderParams(OrderParams timer, boolean on) {
        AUXBLWifiCycleTimer p = new AUXBLWifiCycleTimer();
        p.setMinute(timer.getMinSetting());
        p.setHour(timer.getHourSetting());
        if (on) {
            p.setEnabled(timer.isOn()?1:0);
        } else {
            p.setEnabled(0);
        }
        ArrayList<Integer> repeat = new ArrayList<>();
        String str = timer.getRepeatRule();
        // An empty rule yields an empty week list; a single day such as "3" gives one entry.
        // A null rule throws here.
        if (str.trim().length() > 0) {
            String[] weeks = str.split(",");
            for (String week : weeks) {
                repeat.add(Integer.parseInt(week));
            }
        }
        Finelog.d(repeat);
        p.setWeek(repeat);
        p.setOnOff(timer.getDeviceOperate());
        p.setTemperature(timer.getTemperatureSetting());

        p.setIndex(Integer.parseInt(timer.getId()));
        // App wind key to device code; a key with no case leaves setWindSpeed uncalled.
        switch (timer.getWindSpeed()) {
            case 0:
                p.setWindSpeed(3);
                break;
            case 1:
                p.setWindSpeed(2);
                break;
            case 2:
                p.setWindSpeed(1);
                break;
            case 3:
                p.setWindSpeed(18);
                break;
            case 4:
                p.setWindSpeed(5);
                break;
            case 5:
                p.setWindSpeed(17);
                break;
        }
        // App mode to device function code, the same pairs as in fromBLWifiCycleTimer; an
        // unmatched mode leaves setAirConFunc uncalled.
        switch (timer.getMode()) {
            case 0:
                p.setAirConFunc(0);
                break;
            case 1:
                p.setAirConFunc(1);
                break;
            case 2:
                p.setAirConFunc(4);
                break;
            case 3:
                p.setAirConFunc(2);
                break;
            case 4:
                p.setAirConFunc(6);
                break;
        }
        return p;
    }

    /**
     * Converts each device timer in list order; an empty list gives an empty result.
     */
    public static ArrayList<OrderParams> getOrderList(List<AUXBLWifiCycleTimer> list) {
        ArrayList<OrderParams> params = new ArrayList<>();
        for (AUXBLWifiCycleTimer timer : list) {
            params.add(fromBLWifiCycleTimer(timer));
        }
        return params;
    }

    /**
     * Passes on as false for each entry, so every timer in the result has enabled 0.
     */
    public static  List<AUXBLWifiCycleTimer> getBLWifiCycleTimerList(List<OrderParams> list) {
        List<AUXBLWifiCycleTimer> blList = new ArrayList<>();
        for (OrderParams params : list) {
            blList.add(fromOrderParams(params,false));
        }
        return blList;
    }

    /**
     * Includes time, mode, temperature, wind, dst, repeat and on; eco, silence and turbo are left
     * out.
     */
    @Override
    public String toString() {
        return "OrderParams{" +
                "id='" + id + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", hourSetting=" + hourSetting +
                ", minuteSetting=" + minuteSetting +
                ", deviceOperate=" + deviceOperate +
                ", mode=" + mode +
                ", temperatureSetting=" + temperatureSetting +
                ", windSpeed=" + windSpeed +
                ", dst=" + dst +
                ", repeatRule='" + repeatRule + '\'' +
                ", on=" + on +
                '}';
    }

    /**
     * Classifies by split count and character containment: "1,2,3,4,5" gives workdays, "6,0" or
     * "6,7" gives weekend, and any seven-item rule gives every day; anything else lists day names.
     */
    public String getRepeatRuleString(){
        if (repeatRule == null || repeatRule.trim().length() == 0){
            return "不重复";
        }else if (repeatRule.split(",").length == 5 && repeatRule.contains("1") && repeatRule.contains("2")&& repeatRule.contains("3") && repeatRule.contains("4")&& repeatRule.contains("5")){
            return "工作日";
        }else if (repeatRule.split(",").length == 2 && repeatRule.contains("6") && (repeatRule.contains("0") || repeatRule.contains("7"))){
            return "双休日";
        }else if (repeatRule.split(",").length == 7 ){
            return "每天";
        }else{
            // Names are appended Monday to Sunday, each with a trailing comma that substring
            // drops, so "1,3" gives "星期一,星期三". A rule containing none of the digits 0 to 7 leaves
            // str empty and substring throws StringIndexOutOfBoundsException.
            String str = "";
            if (repeatRule.contains("1")){
                str = str + "星期一,";
            }
            if (repeatRule.contains("2")){
                str = str + "星期二,";
            }

            if (repeatRule.contains("3")){
                str = str + "星期三,";
            }

            if (repeatRule.contains("4")){
                str = str + "星期四,";
            }

            if (repeatRule.contains("5")){
                str = str + "星期五,";
            }
            if (repeatRule.contains("6")){
                str = str + "星期六,";
            }
            if (repeatRule.contains("0")){
                str = str + "星期日,";
            }
            if (repeatRule.contains("7")){
                str = str + "星期日,";
            }
            str = str.substring(0, str.length() -1);
            return str;
        }
    }

    /**
     * Same classification for a rule passed in, but listed day names are joined with 、 instead of
     * a comma.
     */
    public static String getRepeatRuleString(String ruleString){
        if (ruleString == null || ruleString.trim().length() == 0){
            return "不重复";
        }
        if (ruleString.split(",").length == 5 && ruleString.contains("1") && ruleString.contains("2")&& ruleString.contains("3") && ruleString.contains("4")&& ruleString.contains("5")){
            return "工作日";
        }else if (ruleString.split(",").length == 2 && ruleString.contains("6") && (ruleString.contains("0") || ruleString.contains("7"))){
            return "双休日";
        }else if (ruleString.split(",").length == 7 ){
            return "每天";
        }else{
            String str = "";
            if (ruleString.contains("1")){
                str = str + "星期一、";
            }
            if (ruleString.contains("2")){
                str = str + "星期二、";
            }

            if (ruleString.contains("3")){
                str = str + "星期三、";
            }

            if (ruleString.contains("4")){
                str = str + "星期四、";
            }

            if (ruleString.contains("5")){
                str = str + "星期五、";
            }
            if (ruleString.contains("6")){
                str = str + "星期六、";
            }
            if (ruleString.contains("0")){
                str = str + "星期日、";
            }
            if (ruleString.contains("7")){
                str = str + "星期日、";
            }
            str = str.substring(0, str.length() -1);
            return str;
        }
    }

    /**
     * Two-digit hour and minute, e.g. hour 7 and minute 5 give "07:05".
     */
    public String getTimeFormatStr(){

        StringBuffer sb = new StringBuffer();
        sb.append(String.format("%02d", getHourSetting()));
        sb.append(":");
        sb.append(String.format("%02d", getMinSetting()));
        return sb.toString();
    }

    /**
     * "（关机）" when deviceOperate is 0; otherwise on plus the mode label, e.g. mode 1 gives
     * "（开机、制冷）". A mode with no label appends the text "null".
     */
    public String  getActionStr(){
        StringBuffer sb = new StringBuffer("（");
        if (getDeviceOperate() == 0){
            sb.append("关机");
        }else{
            sb.append("开机");
            sb.append("、"+map.get(mode));
        }
        sb.append("）");
        return sb.toString();
    }


    /**
     * Without parentheses, adding temperature and wind: on, mode 2, 26 degrees, wind 0 gives
     * "开机，制热26℃，低风". isCold forces the temperature for any mode, including 0 and 4.
     */
    public String  getActionStr3(boolean isCold){
        StringBuffer sb = new StringBuffer("");
        if (getDeviceOperate() == 0){
            sb.append("关机");
        }else{
            sb.append("开机");
            sb.append("，"+map.get(mode));
            if (isCold || mode == 1 || mode == 2 || mode == 3) {
                sb.append(temperatureSetting + "℃");
            }
            sb.append("，"+windmap.get(windSpeed));
        }
        sb.append("");
        return sb.toString();
    }

    /** The form the step-3 timer page calls: the temperature only for modes 1 to 3. */
    public String getActionStr3() {
        return getActionStr3(false);
    }

    /**
     * Same as getActionStr3(false) without the wind label.
     */
    public String getActionOfHeatHump(){
        StringBuffer sb = new StringBuffer("");
        if (getDeviceOperate() == 0){
            sb.append("关机");
        }else{
            sb.append("开机");
            sb.append("，"+map.get(mode));
            if (mode == 1 || mode == 2 || mode == 3) {
                sb.append(temperatureSetting + "℃");
            }
        }
        sb.append("");
        return sb.toString();
    }

    /**
     * Returns null when mode has no label.
     */
    public String getModeStr(){
        return map.get(mode);
    }

    /**
     * Rewrites every 7 in repeatRule as 0, so "6,7" becomes "6,0"; a null rule throws
     * NullPointerException.
     */
    public void transOldRepeat(){
        this.repeatRule = this.repeatRule.replace("7","0");
    }



}
