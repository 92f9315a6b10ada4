/*
 * Plain holder with a getter and setter per field and no validation, Serializable so it can be
 * passed between pages.
 */
package com.elrorel.http.req;

import java.io.Serializable;

/**
 * A user's own auto-temperature curve of a heat pump.
 */
public class HeatPumpSmartTcDiyAddDto implements Serializable {

    private String deviceId;
    private String id;
    private String name;
    /**
     * The curve is held twice, as an object and as JSON text. The two are set separately, and
     * nothing here keeps them in agreement.
     */
    private HeatPumpSmartTcCurveBean curveBean;
    private String curveJson;
    /**
     * on is a Boolean object, so it can be null as well as true or false; unboxing an unset
     * getOn() into a boolean throws NullPointerException.
     */
    private Boolean on;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public HeatPumpSmartTcCurveBean getCurveBean() {
        return curveBean;
    }

    public void setCurveBean(HeatPumpSmartTcCurveBean curveBean) {
        this.curveBean = curveBean;
    }

    public String getCurveJson() {
        return curveJson;
    }

    public void setCurveJson(String curveJson) {
        this.curveJson = curveJson;
    }

    public Boolean getOn() {
        return on;
    }

    public void setOn(Boolean on) {
        this.on = on;
    }
}
