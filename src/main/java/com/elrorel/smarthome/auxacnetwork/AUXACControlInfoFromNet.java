/*
 * Holds one snapshot of an air conditioner's settings and readings as plain int fields, each with
 * a matching getter and setter and no other logic. Every value is stored and returned exactly as
 * given, and any field never set reads as 0. The fields fall into two runs, first the names ending
 * in _enable and then the plain values, with humidity and humidity_enable added together at the
 * end. Nothing in the class links an _enable field to the value field with the same stem, so a
 * caller that needs both must read both.
 */
package com.elrorel.smarthome.auxacnetwork;

/**
 * Mutable and unsynchronized, so an instance shared between threads needs outside locking. A fresh
 * instance has every field at 0, which callers cannot tell apart from a 0 that was set on purpose.
 */
public class AUXACControlInfoFromNet {
    /**
     * Each _enable field is an independent int with no range check: the setters do not limit it to
     * 0 and 1 and accept any value, including negative ones.
     */
    private int power_enable;
    private int temperature_enable;
    private int mode_enable;
    private int wind_speed_enable;
    private int up_down_swing_enable;
    private int left_right_swing_enable;
    private int turbo_enable;
    private int silence_enable;
    private int electric_heating_enable;
    private int eco_enable;
    private int comfort_wind_enable;
    private int screen_enable;
    private int electric_lock_enable;
    private int clean_enable;
    private int anti_fungus_enable;
    private int sleep_mode_enable;
    private int healthy_enable;
    private int power_limit_enable;
    private int peak_valley_enable;
    private int sleep_diy_enable;
    private int device_lock_enable;
    private int infrared_feeling_enable;
    private int temperature_limit_enable;

    /**
     * The value fields start here. The class does not convert, scale or validate any of them, so
     * units and encodings are whatever the code that fills the object supplies.
     */
    private int temperature;
    private int up_down_swing;
    private int left_right_swing;
    private int half;
    private int wind_speed_1;
    private int turbo_silence;
    private int air_con_func;
    private int sleep_mode;
    private int on_off;
    private int electric_heating;
    private int eco;
    private int clean;
    private int healthy;
    private int auto_screen;
    private int comfort_wind;
    private int electric_lock;
    private int screen_on_off;
    private int anti_fungus;
    private int sleep_diy;
    private int power_limit;
    /**
     * Kept as a raw int with no clamp, so a value above 100 or below 0 is stored unchanged.
     */
    private int power_limit_percent;
    private int support_heat;
    private int module_protect_fault;
    private int real_room_temperature;
    private int operating_power;
    private int fault;
    /**
     * No method here combines this field with temperature or real_room_temperature; each getter
     * returns its own field alone.
     */
    private int ambient_temperature_decimal;
    private int rated_power;
    private int filter_clean;
    private int fault_type;
    private int left_swing;
    private int right_swing;
    private int infrared_feeling_mode;
    /**
     * humidity and humidity_enable follow the same plain-int pattern as the rest, but in the
     * opposite order from the other pairs, with the value before its _enable field.
     */
    private int humidity;
    private int humidity_enable;

    /**
     * Accessor names repeat the field names with their underscores, so every field has exactly one
     * get/set pair, and bean-style tools see property names such as power_enable rather than camel
     * case.
     */
    public int getPower_enable() {
        return power_enable;
    }

    public void setPower_enable(int power_enable) {
        this.power_enable = power_enable;
    }

    public int getTemperature_enable() {
        return temperature_enable;
    }

    public void setTemperature_enable(int temperature_enable) {
        this.temperature_enable = temperature_enable;
    }

    public int getMode_enable() {
        return mode_enable;
    }

    public void setMode_enable(int mode_enable) {
        this.mode_enable = mode_enable;
    }

    public int getWind_speed_enable() {
        return wind_speed_enable;
    }

    public void setWind_speed_enable(int wind_speed_enable) {
        this.wind_speed_enable = wind_speed_enable;
    }

    public int getUp_down_swing_enable() {
        return up_down_swing_enable;
    }

    public void setUp_down_swing_enable(int up_down_swing_enable) {
        this.up_down_swing_enable = up_down_swing_enable;
    }

    public int getLeft_right_swing_enable() {
        return left_right_swing_enable;
    }

    public void setLeft_right_swing_enable(int left_right_swing_enable) {
        this.left_right_swing_enable = left_right_swing_enable;
    }

    public int getTurbo_enable() {
        return turbo_enable;
    }

    public void setTurbo_enable(int turbo_enable) {
        this.turbo_enable = turbo_enable;
    }

    public int getSilence_enable() {
        return silence_enable;
    }

    public void setSilence_enable(int silence_enable) {
        this.silence_enable = silence_enable;
    }

    public int getElectric_heating_enable() {
        return electric_heating_enable;
    }

    public void setElectric_heating_enable(int electric_heating_enable) {
        this.electric_heating_enable = electric_heating_enable;
    }

    public int getEco_enable() {
        return eco_enable;
    }

    public void setEco_enable(int eco_enable) {
        this.eco_enable = eco_enable;
    }

    public int getComfort_wind_enable() {
        return comfort_wind_enable;
    }

    public void setComfort_wind_enable(int comfort_wind_enable) {
        this.comfort_wind_enable = comfort_wind_enable;
    }

    public int getScreen_enable() {
        return screen_enable;
    }

    public void setScreen_enable(int screen_enable) {
        this.screen_enable = screen_enable;
    }

    public int getElectric_lock_enable() {
        return electric_lock_enable;
    }

    public void setElectric_lock_enable(int electric_lock_enable) {
        this.electric_lock_enable = electric_lock_enable;
    }

    public int getClean_enable() {
        return clean_enable;
    }

    public void setClean_enable(int clean_enable) {
        this.clean_enable = clean_enable;
    }

    public int getAnti_fungus_enable() {
        return anti_fungus_enable;
    }

    public void setAnti_fungus_enable(int anti_fungus_enable) {
        this.anti_fungus_enable = anti_fungus_enable;
    }

    public int getSleep_mode_enable() {
        return sleep_mode_enable;
    }

    public void setSleep_mode_enable(int sleep_mode_enable) {
        this.sleep_mode_enable = sleep_mode_enable;
    }

    public int getHealthy_enable() {
        return healthy_enable;
    }

    public void setHealthy_enable(int healthy_enable) {
        this.healthy_enable = healthy_enable;
    }

    public int getPower_limit_enable() {
        return power_limit_enable;
    }

    public void setPower_limit_enable(int power_limit_enable) {
        this.power_limit_enable = power_limit_enable;
    }

    public int getPeak_valley_enable() {
        return peak_valley_enable;
    }

    public void setPeak_valley_enable(int peak_valley_enable) {
        this.peak_valley_enable = peak_valley_enable;
    }

    public int getSleep_diy_enable() {
        return sleep_diy_enable;
    }

    public void setSleep_diy_enable(int sleep_diy_enable) {
        this.sleep_diy_enable = sleep_diy_enable;
    }

    public int getDevice_lock_enable() {
        return device_lock_enable;
    }

    public void setDevice_lock_enable(int device_lock_enable) {
        this.device_lock_enable = device_lock_enable;
    }

    public int getInfrared_feeling_enable() {
        return infrared_feeling_enable;
    }

    public void setInfrared_feeling_enable(int infrared_feeling_enable) {
        this.infrared_feeling_enable = infrared_feeling_enable;
    }

    public int getTemperature_limit_enable() {
        return temperature_limit_enable;
    }

    public void setTemperature_limit_enable(int temperature_limit_enable) {
        this.temperature_limit_enable = temperature_limit_enable;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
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

    public int getHalf() {
        return half;
    }

    public void setHalf(int half) {
        this.half = half;
    }

    public int getWind_speed_1() {
        return wind_speed_1;
    }

    public void setWind_speed_1(int wind_speed_1) {
        this.wind_speed_1 = wind_speed_1;
    }

    public int getTurbo_silence() {
        return turbo_silence;
    }

    public void setTurbo_silence(int turbo_silence) {
        this.turbo_silence = turbo_silence;
    }

    public int getAir_con_func() {
        return air_con_func;
    }

    public void setAir_con_func(int air_con_func) {
        this.air_con_func = air_con_func;
    }

    public int getSleep_mode() {
        return sleep_mode;
    }

    public void setSleep_mode(int sleep_mode) {
        this.sleep_mode = sleep_mode;
    }

    public int getOn_off() {
        return on_off;
    }

    public void setOn_off(int on_off) {
        this.on_off = on_off;
    }

    public int getElectric_heating() {
        return electric_heating;
    }

    public void setElectric_heating(int electric_heating) {
        this.electric_heating = electric_heating;
    }

    public int getEco() {
        return eco;
    }

    public void setEco(int eco) {
        this.eco = eco;
    }

    public int getClean() {
        return clean;
    }

    public void setClean(int clean) {
        this.clean = clean;
    }

    public int getHealthy() {
        return healthy;
    }

    public void setHealthy(int healthy) {
        this.healthy = healthy;
    }

    public int getAuto_screen() {
        return auto_screen;
    }

    public void setAuto_screen(int auto_screen) {
        this.auto_screen = auto_screen;
    }

    public int getComfort_wind() {
        return comfort_wind;
    }

    public void setComfort_wind(int comfort_wind) {
        this.comfort_wind = comfort_wind;
    }

    public int getElectric_lock() {
        return electric_lock;
    }

    public void setElectric_lock(int electric_lock) {
        this.electric_lock = electric_lock;
    }

    public int getScreen_on_off() {
        return screen_on_off;
    }

    public void setScreen_on_off(int screen_on_off) {
        this.screen_on_off = screen_on_off;
    }

    public int getAnti_fungus() {
        return anti_fungus;
    }

    public void setAnti_fungus(int anti_fungus) {
        this.anti_fungus = anti_fungus;
    }

    public int getSleep_diy() {
        return sleep_diy;
    }

    public void setSleep_diy(int sleep_diy) {
        this.sleep_diy = sleep_diy;
    }

    public int getPower_limit() {
        return power_limit;
    }

    public void setPower_limit(int power_limit) {
        this.power_limit = power_limit;
    }

    public int getPower_limit_percent() {
        return power_limit_percent;
    }

    public void setPower_limit_percent(int power_limit_percent) {
        this.power_limit_percent = power_limit_percent;
    }

    public int getSupport_heat() {
        return support_heat;
    }

    public void setSupport_heat(int support_heat) {
        this.support_heat = support_heat;
    }

    public int getModule_protect_fault() {
        return module_protect_fault;
    }

    public void setModule_protect_fault(int module_protect_fault) {
        this.module_protect_fault = module_protect_fault;
    }

    public int getReal_room_temperature() {
        return real_room_temperature;
    }

    public void setReal_room_temperature(int real_room_temperature) {
        this.real_room_temperature = real_room_temperature;
    }

    public int getOperating_power() {
        return operating_power;
    }

    public void setOperating_power(int operating_power) {
        this.operating_power = operating_power;
    }

    public int getFault() {
        return fault;
    }

    public void setFault(int fault) {
        this.fault = fault;
    }

    public int getAmbient_temperature_decimal() {
        return ambient_temperature_decimal;
    }

    public void setAmbient_temperature_decimal(int ambient_temperature_decimal) {
        this.ambient_temperature_decimal = ambient_temperature_decimal;
    }

    public int getRated_power() {
        return rated_power;
    }

    public void setRated_power(int rated_power) {
        this.rated_power = rated_power;
    }

    public int getFilter_clean() {
        return filter_clean;
    }

    public void setFilter_clean(int filter_clean) {
        this.filter_clean = filter_clean;
    }

    public int getFault_type() {
        return fault_type;
    }

    public void setFault_type(int fault_type) {
        this.fault_type = fault_type;
    }

    public int getLeft_swing() {
        return left_swing;
    }

    public void setLeft_swing(int left_swing) {
        this.left_swing = left_swing;
    }

    public int getRight_swing() {
        return right_swing;
    }

    public void setRight_swing(int right_swing) {
        this.right_swing = right_swing;
    }

    public int getInfrared_feeling_mode() {
        return infrared_feeling_mode;
    }

    public void setInfrared_feeling_mode(int infrared_feeling_mode) {
        this.infrared_feeling_mode = infrared_feeling_mode;
    }

    /**
     * Returns the stored int as is; 0 may mean either a reading of 0 or a value that was never
     * set.
     */
    public int getHumidity() {
        return humidity;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public int getHumidity_enable() {
        return humidity_enable;
    }

    public void setHumidity_enable(int humidity_enable) {
        this.humidity_enable = humidity_enable;
    }
}
