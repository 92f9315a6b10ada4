/*
 * Holds one air-conditioner status snapshot as plain int fields, each with a getter and setter
 * that neither validates nor converts. Byte arrays are turned into instances only through two
 * native parsers, whose library is loaded when the class is first initialized. Two field groups
 * coexist: a camelCase group and a snake_case group with overlapping names such as windSpeed and
 * wind_speed. They are separate storage, so writing one never updates the other. getErrorCode is
 * the only member that derives a value.
 */
package com.elrorel.smarthome.auxacnetwork;

import zz.base.lib.log.Finelog;

/**
 * No constructor is declared, so an instance created in Java starts with every field at 0, which
 * cannot be told apart from a reported zero.
 */
public class AUXACStatusInfo {
    /**
     * No accessor clamps or range-checks, so any int the parser or a caller supplies is kept
     * exactly as given.
     */
    private int onOff;
    private int sleepMode;
    private int leftRightSwing;
    private int upDownSwing;
    private int windSpeed;
    private int roomTemperature;
    /**
     * Stored apart from roomTemperature, and nothing in this class joins the two, so callers must
     * combine them themselves.
     */
    private int roomTemperatureDecimal;
    private int clean;
    private int antiFungus;
    private int health;
    private int defrost;
    private int oilReturn;
    private int innerFan;
    private int tapFan;
    private int qualityOfAir;
    private int fromReport;

    private int innerType;
    private int airConFunc;
    private int cleanNotify;

    /**
     * These two fields are the inputs of getErrorCode: moduleProtectFault goes into the upper bits
     * and faultCode into the low eight.
     */
    private int faultCode;
    private int moduleProtectFault;

    private int powerRating;
    private int serviceRating;
    private int hanging;
    private int child;
    private int frequencyConversion;
    private int supportHeat;

    /**
     * This group is independent of the camelCase fields above even where names match, e.g.
     * setWind_speed(3) leaves getWindSpeed() unchanged, so read the same group that was written.
     */
    private int device_type;
    private int wind_speed;
    private int wind_stregth;
    private int wind_voice;
    private int wind_fresh ;
    private int air_con_func;
    private int sleep;
    private int humidity_exam;
    private int electrical_heating;
    private int eco;
    /**
     * Distinct from the clean field, and neither setter touches the other.
     */
    private int clean1;
    private int up_down_swing;
    private int left_right_swing;
    private int equipment_lock;
    private int temperature_up_low;
    private int duolianji_num;
    private int outdoorTemperature;

    public int getSupportHeat() {
        return supportHeat;
    }

    public void setSupportHeat(int supportHeat) {
        this.supportHeat = supportHeat;
    }

    public int getHanging() {
        return hanging;
    }

    public void setHanging(int hanging) {
        this.hanging = hanging;
    }

    public int getFrequencyConversion() {
        return frequencyConversion;
    }

    public void setFrequencyConversion(int frequencyConversion) {
        this.frequencyConversion = frequencyConversion;
    }

    public int getChild() {
        return child;
    }

    public void setChild(int child) {
        this.child = child;
    }

    public int getCleanNotify() {
        return cleanNotify;
    }

    public void setCleanNotify(int cleanNotify) {
        this.cleanNotify = cleanNotify;
    }

    public int getFromReport() {
        return fromReport;
    }

    public void setFromReport(int fromReport) {
        this.fromReport = fromReport;
    }

    public int getModuleProtectFault() {
        return moduleProtectFault;
    }

    public void setModuleProtectFault(int moduleProtectFault) {
        this.moduleProtectFault = moduleProtectFault;
    }

    public int getInnerType() {
        return innerType;
    }

    public void setInnerType(int innerType) {
        this.innerType = innerType;
    }

    public int getAirConFunc() {
        return airConFunc;
    }

    public void setAirConFunc(int airConFunc) {
        this.airConFunc = airConFunc;
    }

    public int getLeftRightSwing() {
        return leftRightSwing;
    }

    public void setLeftRightSwing(int leftRightSwing) {
        this.leftRightSwing = leftRightSwing;
    }

    public int getUpDownSwing() {
        return upDownSwing;
    }

    public void setUpDownSwing(int upDownSwing) {
        this.upDownSwing = upDownSwing;
    }

    public int getSleepMode() {
        return sleepMode;
    }

    public void setSleepMode(int sleepMode) {
        this.sleepMode = sleepMode;
    }

    public int getOnOff() {
        return onOff;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public int getClean() {
        return clean;
    }

    public void setClean(int clean) {
        this.clean = clean;
    }

    public int getAntiFungus() {
        return antiFungus;
    }

    public void setAntiFungus(int antiFungus) {
        this.antiFungus = antiFungus;
    }

    public int getDefrost() {
        return defrost;
    }

    public void setDefrost(int defrost) {
        this.defrost = defrost;
    }

    public int getOilReturn() {
        return oilReturn;
    }

    public void setOilReturn(int oilReturn) {
        this.oilReturn = oilReturn;
    }

    public int getInnerFan() {
        return innerFan;
    }

    public void setInnerFan(int innerFan) {
        this.innerFan = innerFan;
    }

    public int getTapFan() {
        return tapFan;
    }

    public void setTapFan(int tapFan) {
        this.tapFan = tapFan;
    }

    public int getQualityOfAir() {
        return qualityOfAir;
    }

    public void setQualityOfAir(int qualityOfAir) {
        this.qualityOfAir = qualityOfAir;
    }

    public int getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(int windSpeed) {
        this.windSpeed = windSpeed;
    }

    public int getRoomTemperature() {
        return roomTemperature;
    }

    public void setRoomTemperature(int roomTemperature) {
        this.roomTemperature = roomTemperature;
    }

    public int getServiceRating() {
        return serviceRating;
    }

    public void setServiceRating(int serviceRating) {
        this.serviceRating = serviceRating;
    }

    public int getFaultCode() {
        return faultCode;
    }

    public void setFaultCode(int faultCode) {
        this.faultCode = faultCode;
    }

    public int getRoomTemperatureDecimal() {
        return roomTemperatureDecimal;
    }

    public void setRoomTemperatureDecimal(int roomTemperatureDecimal) {
        this.roomTemperatureDecimal = roomTemperatureDecimal;
    }

    public int getPowerRating() {
        return powerRating;
    }

    public void setPowerRating(int powerRating) {
        this.powerRating = powerRating;
    }

    /**
     * Returns (moduleProtectFault << 8) | faultCode, so moduleProtectFault 1 and faultCode 5 give
     * 0x105 = 261, and 0 and 0 give 0. The parts can be split back with >> 8 and & 0xFF only while
     * faultCode stays within 0..255, since larger values overlap the shifted bits. Both raw values
     * are logged on each call.
     */
    public int getErrorCode() {
        Finelog.d("isBreakdown faultCode: " + faultCode + ", moduleProtectFault: " + moduleProtectFault);
        return (moduleProtectFault << 8) | faultCode;
    }

    public int getDevice_type() {
        return device_type;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    public int getWind_speed() {
        return wind_speed;
    }

    public void setWind_speed(int wind_speed) {
        this.wind_speed = wind_speed;
    }

    public int getWind_stregth() {
        return wind_stregth;
    }

    public void setWind_stregth(int wind_stregth) {
        this.wind_stregth = wind_stregth;
    }

    public int getWind_voice() {
        return wind_voice;
    }

    public void setWind_voice(int wind_voice) {
        this.wind_voice = wind_voice;
    }

    public int getWind_fresh() {
        return wind_fresh;
    }

    public void setWind_fresh(int wind_fresh) {
        this.wind_fresh = wind_fresh;
    }

    public int getAir_con_func() {
        return air_con_func;
    }

    public void setAir_con_func(int air_con_func) {
        this.air_con_func = air_con_func;
    }

    public int getSleep() {
        return sleep;
    }

    public void setSleep(int sleep) {
        this.sleep = sleep;
    }

    public int getHealth() {
        return health;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    public int getHumidity_exam() {
        return humidity_exam;
    }

    public void setHumidity_exam(int humidity_exam) {
        this.humidity_exam = humidity_exam;
    }

    public int getElectrical_heating() {
        return electrical_heating;
    }

    public void setElectrical_heating(int electrical_heating) {
        this.electrical_heating = electrical_heating;
    }

    public int getEco() {
        return eco;
    }

    public void setEco(int eco) {
        this.eco = eco;
    }

    public int getClean1() {
        return clean1;
    }

    public void setClean1(int clean1) {
        this.clean1 = clean1;
    }

    public int getUp_down_swing() {
        return up_down_swing;
    }

    public void setUp_down_swing(int up_down_swing) {
        this.up_down_swing = up_down_swing;
    }

    public int getLeft_right_swing() {
        return left_right_swing;
    }

    public void setLeft_right_swing(int left_right_swing) {
        this.left_right_swing = left_right_swing;
    }

    public int getEquipment_lock() {
        return equipment_lock;
    }

    public void setEquipment_lock(int equipment_lock) {
        this.equipment_lock = equipment_lock;
    }

    public int getTemperature_up_low() {
        return temperature_up_low;
    }

    public void setTemperature_up_low(int temperature_up_low) {
        this.temperature_up_low = temperature_up_low;
    }

    public int getDuolianji_num() {
        return duolianji_num;
    }

    public void setDuolianji_num(int duolianji_num) {
        this.duolianji_num = duolianji_num;
    }

    public int getOutdoorTemperature() {
        return outdoorTemperature;
    }

    public void setOutdoorTemperature(int outdoorTemperature) {
        this.outdoorTemperature = outdoorTemperature;
    }

    static {
        // Runs once when the class is initialized, before either native parser can be called. If
        // AUXNativeLib cannot be loaded, the UnsatisfiedLinkError surfaces at the first use of the
        // class, including a plain constructor or accessor call.
        System.loadLibrary("AUXNativeLib");
    }

    /**
     * Bound to a native function in AUXNativeLib that takes raw status bytes and returns an
     * AUXACStatusInfo. Handling of null or short arrays is decided on the native side.
     */
    public static native AUXACStatusInfo parseStatusInfo(byte[] statusInfoData);

    /**
     * Has the same signature as parseStatusInfo but is a distinct native function, so the two may
     * read the bytes differently, and callers pick the one matching their data.
     */
    public static native AUXACStatusInfo parseNewStatusInfo(byte[] statusInfoData);
}
