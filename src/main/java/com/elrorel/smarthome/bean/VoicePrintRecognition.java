/*
 * Holds one voiceprint record: identity strings such as id, name, memberId and deviceId, an audio
 * URL, and a set of integer settings for air-conditioner functions. Every field is public and also
 * has a matching getter and setter, so callers may use either route. Accessor names keep the
 * snake_case field names, for example getWind_speed for wind_speed. The class is Serializable and
 * holds only Strings and ints.
 */
package com.elrorel.smarthome.bean;

import java.io.Serializable;

public class VoicePrintRecognition implements Serializable {

    /**
     * The identity fields are all Strings, so each is null until set, while every int field below
     * starts at 0.
     */
    public String id;
    public String initFlag;
    public String name;
    public String memberId;
    /**
     * An int rather than a boolean, unlike the on flags in SleepDiy and SleepDiyDefault, so any
     * integer can be stored here.
     */
    public int on;
    public String deviceId;
    public String audioUrl;
    /**
     * From here to anti_fungus, each field is a separate int setting with its own accessor pair;
     * nothing here checks their ranges or links one to another.
     */
    public int air_con_func;
    public int comfort_wind;
    public int electric_heating;
    public int electric_lock;
    public int healthy;
    public int left_right_swing;
    public int screen;
    public int sleep_mode;
    public int temperature;
    public int up_down_swing;
    public int ventilate;
    public int ventilate_auxiliary;
    public int wind_child;
    public int wind_far;
    public int wind_ring;
    public int wind_smart;
    public int wind_speed;
    public int zero_wind_feeling;
    public int power_limit;
    public int anti_fungus;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInitFlag() {
        return this.initFlag;
    }

    public void setInitFlag(String initFlag) {
        this.initFlag = initFlag;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMemberId() {
        return this.memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    /**
     * Returns the raw int, with no conversion to a boolean.
     */
    public int getOn() {
        return this.on;
    }

    public void setOn(int on) {
        this.on = on;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAudioUrl() {
        return this.audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    /**
     * The snake_case fields use getter and setter names built from the field name with the first
     * letter capitalised, and the underscores kept.
     */
    public int getAir_con_func() {
        return this.air_con_func;
    }

    public void setAir_con_func(int air_con_func) {
        this.air_con_func = air_con_func;
    }

    public int getComfort_wind() {
        return this.comfort_wind;
    }

    public void setComfort_wind(int comfort_wind) {
        this.comfort_wind = comfort_wind;
    }

    public int getElectric_heating() {
        return this.electric_heating;
    }

    public void setElectric_heating(int electric_heating) {
        this.electric_heating = electric_heating;
    }

    public int getElectric_lock() {
        return this.electric_lock;
    }

    public void setElectric_lock(int electric_lock) {
        this.electric_lock = electric_lock;
    }

    public int getHealthy() {
        return this.healthy;
    }

    public void setHealthy(int healthy) {
        this.healthy = healthy;
    }

    public int getLeft_right_swing() {
        return this.left_right_swing;
    }

    public void setLeft_right_swing(int left_right_swing) {
        this.left_right_swing = left_right_swing;
    }

    public int getScreen() {
        return this.screen;
    }

    public void setScreen(int screen) {
        this.screen = screen;
    }

    public int getSleep_mode() {
        return this.sleep_mode;
    }

    public void setSleep_mode(int sleep_mode) {
        this.sleep_mode = sleep_mode;
    }

    public int getTemperature() {
        return this.temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getUp_down_swing() {
        return this.up_down_swing;
    }

    public void setUp_down_swing(int up_down_swing) {
        this.up_down_swing = up_down_swing;
    }

    public int getVentilate() {
        return this.ventilate;
    }

    public void setVentilate(int ventilate) {
        this.ventilate = ventilate;
    }

    public int getVentilate_auxiliary() {
        return this.ventilate_auxiliary;
    }

    public void setVentilate_auxiliary(int ventilate_auxiliary) {
        this.ventilate_auxiliary = ventilate_auxiliary;
    }

    public int getWind_child() {
        return this.wind_child;
    }

    public void setWind_child(int wind_child) {
        this.wind_child = wind_child;
    }

    public int getWind_far() {
        return this.wind_far;
    }

    public void setWind_far(int wind_far) {
        this.wind_far = wind_far;
    }

    public int getWind_ring() {
        return this.wind_ring;
    }

    public void setWind_ring(int wind_ring) {
        this.wind_ring = wind_ring;
    }

    public int getWind_smart() {
        return this.wind_smart;
    }

    public void setWind_smart(int wind_smart) {
        this.wind_smart = wind_smart;
    }

    public int getWind_speed() {
        return this.wind_speed;
    }

    public void setWind_speed(int wind_speed) {
        this.wind_speed = wind_speed;
    }

    public int getZero_wind_feeling() {
        return this.zero_wind_feeling;
    }

    public void setZero_wind_feeling(int zero_wind_feeling) {
        this.zero_wind_feeling = zero_wind_feeling;
    }

    public int getPower_limit() {
        return this.power_limit;
    }

    public void setPower_limit(int power_limit) {
        this.power_limit = power_limit;
    }

    public int getAnti_fungus() {
        return this.anti_fungus;
    }

    public void setAnti_fungus(int anti_fungus) {
        this.anti_fungus = anti_fungus;
    }

}
