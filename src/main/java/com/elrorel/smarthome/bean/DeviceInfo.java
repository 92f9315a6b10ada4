/*
 * Flat mutable record of a device's reported state: every value is a primitive int with a plain
 * getter and setter, and nothing is checked, converted or derived between fields. Because all
 * fields are int, a value missing from input reads as 0, just like an explicit 0, and on/off style
 * values are ints rather than booleans.
 */
package com.elrorel.smarthome.bean;

/**
 * No equals, hashCode or toString is overridden, so two instances with equal fields are still
 * unequal to equals and print in Object's default form.
 */
public class DeviceInfo {
    /**
     * Decimal parts sit in their own ints; this class never combines them with any whole-number
     * field, so callers must join them.
     */
    private int ambient_temperature_decimal;
    private int half;
    private int up_down_swing;
    private int sleep_mode;
    private int sleep_diy;
    private int from_report;
    private int control_mode;
    /**
     * now_time_hour is a bare int with no range check, so any value set is returned as is.
     */
    private int now_time_hour;
    /**
     * wind_speed_1 and wind_speed_2 are independent fields; setting one never touches the other.
     */
    private int wind_speed_1;
    /**
     * temperature, room_temperature, real_room_temperature and outdoor_environment_temperature are
     * stored separately, with no conversion between them.
     */
    private int temperature;
    private int freshing;
    private int support_heat;
    private int eco;
    private int left_right_swing;
    private int temperature_decimal;
    private int operating_power;
    private int wind_speed_2;
    /**
     * fahrenheit is just another stored int; no temperature field is converted based on it.
     */
    private int fahrenheit;
    /**
     * module_protection_fault and module_protect_fault are two distinct fields with their own
     * accessors, so a value written to one is not seen through the other.
     */
    private int module_protection_fault;
    private int real_room_temperature;
    private int electric_heating;
    /**
     * fault is a single int; nothing here splits it into separate flags.
     */
    private int fault;
    private int hanging;
    private int healthy;
    /**
     * auto_screen and screen_on_off are independent ints, with no link between them.
     */
    private int screen_on_off;
    private int anti_fungus;
    private int on_off;
    /**
     * power_limit_percent and power_limit are kept apart; nothing here relates them or bounds
     * either value.
     */
    private int power_limit_percent;
    private int clean;
    private int module_protect_fault;
    private int rated_power;
    private int silence;
    private int auto_screen;
    private int turbo;
    private int room_temperature;
    private int outdoor_environment_temperature;
    /**
     * clean and clean_notify are separate ints, and neither is linked to the AICleanProgress
     * holder.
     */
    private int clean_notify;
    private int following;
    private int power_limit;
    private int electric_lock;
    /**
     * air_con_func and the other feature values are opaque ints; this class never interprets their
     * codes.
     */
    private int air_con_func;
    private int humidity;
    private int electricity;
    private int air_freshing;
    private int auto_following_code;
    /**
     * human_detection here is a plain int, distinct from the nested HumanDetection holder in the
     * query data.
     */
    private int human_detection;

    /**
     * Accessor names keep the underscores, so JavaBeans introspection reports properties with the
     * same names as the fields; for example, getOn_off gives on_off.
     */
    public int getAmbient_temperature_decimal() {
        return ambient_temperature_decimal;
    }

    public void setAmbient_temperature_decimal(int ambient_temperature_decimal) {
        this.ambient_temperature_decimal = ambient_temperature_decimal;
    }

    public int getHalf() {
        return half;
    }

    public void setHalf(int half) {
        this.half = half;
    }

    /**
     * Accessors appear in a different order from the fields; that order has no effect on
     * behaviour.
     */
    public int getControl_mode() {
        return control_mode;
    }

    public void setControl_mode(int control_mode) {
        this.control_mode = control_mode;
    }

    public int getWind_speed_1() {
        return wind_speed_1;
    }

    public void setWind_speed_1(int wind_speed_1) {
        this.wind_speed_1 = wind_speed_1;
    }

    public int getTurbo() {
        return turbo;
    }

    public void setTurbo(int turbo) {
        this.turbo = turbo;
    }

    public int getWind_speed_2() {
        return wind_speed_2;
    }

    public void setWind_speed_2(int wind_speed_2) {
        this.wind_speed_2 = wind_speed_2;
    }

    public int getPower_limit_percent() {
        return power_limit_percent;
    }

    public void setPower_limit_percent(int power_limit_percent) {
        this.power_limit_percent = power_limit_percent;
    }

    public int getAir_con_func() {
        return air_con_func;
    }

    public void setAir_con_func(int air_con_func) {
        this.air_con_func = air_con_func;
    }

    public int getSupport_heat() {
        return support_heat;
    }

    public void setSupport_heat(int support_heat) {
        this.support_heat = support_heat;
    }

    public int getAuto_screen() {
        return auto_screen;
    }

    public void setAuto_screen(int auto_screen) {
        this.auto_screen = auto_screen;
    }

    public int getEco() {
        return eco;
    }

    public void setEco(int eco) {
        this.eco = eco;
    }

    public int getTemperature_decimal() {
        return temperature_decimal;
    }

    public void setTemperature_decimal(int temperature_decimal) {
        this.temperature_decimal = temperature_decimal;
    }

    public int getOperating_power() {
        return operating_power;
    }

    public void setOperating_power(int operating_power) {
        this.operating_power = operating_power;
    }

    public int getUp_down_swing() {
        return up_down_swing;
    }

    public void setUp_down_swing(int up_down_swing) {
        this.up_down_swing = up_down_swing;
    }

    public int getPower_limit() {
        return power_limit;
    }

    public void setPower_limit(int power_limit) {
        this.power_limit = power_limit;
    }

    public int getAnti_fungus() {
        return anti_fungus;
    }

    public void setAnti_fungus(int anti_fungus) {
        this.anti_fungus = anti_fungus;
    }

    public int getElectric_lock() {
        return electric_lock;
    }

    public void setElectric_lock(int electric_lock) {
        this.electric_lock = electric_lock;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getHumidity() {
        return humidity;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public int getAir_freshing() {
        return air_freshing;
    }

    public void setAir_freshing(int air_freshing) {
        this.air_freshing = air_freshing;
    }

    public int getLeft_right_swing() {
        return left_right_swing;
    }

    public void setLeft_right_swing(int left_right_swing) {
        this.left_right_swing = left_right_swing;
    }

    public int getSilence() {
        return silence;
    }

    public void setSilence(int silence) {
        this.silence = silence;
    }

    public int getFahrenheit() {
        return fahrenheit;
    }

    public void setFahrenheit(int fahrenheit) {
        this.fahrenheit = fahrenheit;
    }

    public int getModule_protection_fault() {
        return module_protection_fault;
    }

    public void setModule_protection_fault(int module_protection_fault) {
        this.module_protection_fault = module_protection_fault;
    }

    public int getSleep_mode() {
        return sleep_mode;
    }

    public void setSleep_mode(int sleep_mode) {
        this.sleep_mode = sleep_mode;
    }

    public int getNow_time_hour() {
        return now_time_hour;
    }

    public void setNow_time_hour(int now_time_hour) {
        this.now_time_hour = now_time_hour;
    }

    public int getOutdoor_environment_temperature() {
        return outdoor_environment_temperature;
    }

    public void setOutdoor_environment_temperature(int outdoor_environment_temperature) {
        this.outdoor_environment_temperature = outdoor_environment_temperature;
    }

    public int getModule_protect_fault() {
        return module_protect_fault;
    }

    public void setModule_protect_fault(int module_protect_fault) {
        this.module_protect_fault = module_protect_fault;
    }

    public int getRated_power() {
        return rated_power;
    }

    public void setRated_power(int rated_power) {
        this.rated_power = rated_power;
    }

    public int getElectric_heating() {
        return electric_heating;
    }

    public void setElectric_heating(int electric_heating) {
        this.electric_heating = electric_heating;
    }

    public int getFreshing() {
        return freshing;
    }

    public void setFreshing(int freshing) {
        this.freshing = freshing;
    }

    public int getFault() {
        return fault;
    }

    public void setFault(int fault) {
        this.fault = fault;
    }

    public int getElectricity() {
        return electricity;
    }

    public void setElectricity(int electricity) {
        this.electricity = electricity;
    }

    /**
     * on_off is an int, so callers compare it with numbers rather than reading it as a boolean.
     */
    public int getOn_off() {
        return on_off;
    }

    public void setOn_off(int on_off) {
        this.on_off = on_off;
    }

    public int getClean() {
        return clean;
    }

    public void setClean(int clean) {
        this.clean = clean;
    }

    public int getSleep_diy() {
        return sleep_diy;
    }

    public void setSleep_diy(int sleep_diy) {
        this.sleep_diy = sleep_diy;
    }

    public int getReal_room_temperature() {
        return real_room_temperature;
    }

    public void setReal_room_temperature(int real_room_temperature) {
        this.real_room_temperature = real_room_temperature;
    }

    public int getClean_notify() {
        return clean_notify;
    }

    public void setClean_notify(int clean_notify) {
        this.clean_notify = clean_notify;
    }

    public int getAuto_following_code() {
        return auto_following_code;
    }

    public void setAuto_following_code(int auto_following_code) {
        this.auto_following_code = auto_following_code;
    }

    public int getScreen_on_off() {
        return screen_on_off;
    }

    public void setScreen_on_off(int screen_on_off) {
        this.screen_on_off = screen_on_off;
    }

    public int getHuman_detection() {
        return human_detection;
    }

    public void setHuman_detection(int human_detection) {
        this.human_detection = human_detection;
    }

    public int getFrom_report() {
        return from_report;
    }

    /**
     * from_report is stored like any other field; setting it does not change how other fields are
     * read.
     */
    public void setFrom_report(int from_report) {
        this.from_report = from_report;
    }

    public int getRoom_temperature() {
        return room_temperature;
    }

    public void setRoom_temperature(int room_temperature) {
        this.room_temperature = room_temperature;
    }

    public int getHealthy() {
        return healthy;
    }

    public void setHealthy(int healthy) {
        this.healthy = healthy;
    }

    public int getFollowing() {
        return following;
    }

    public void setFollowing(int following) {
        this.following = following;
    }

    public int getHanging() {
        return hanging;
    }

    public void setHanging(int hanging) {
        this.hanging = hanging;
    }
}
