/*
 * Serializable value object for a device's custom (DIY) curve setting. It holds an enable flag and
 * a name, and for cooling and heating separately it holds a curve as JSON text plus a URL.
 */
package com.elrorel.http.req;

import java.io.Serializable;

public class CommonSmartTcDiyVo implements Serializable {
    /**
     * Boxed so that an absent id stays null instead of becoming zero.
     */
    private Integer commonId;
    private String coolCurveUrl;		//0x0BA9 制冷自定义模式的url,即DIY模式情况下在制冷工况的bit位值为1，其他为0，此值才有意义；
    private String coolCurveJson;		//0x0BA1 制冷自定义模式0~1~2~3~4工况
    private String deviceId;
    private String heatCurveUrl;//0x0BAA  制热自定义模式的url,即DIY模式情况下在制热工况的bit位值为1，其他为0，此值才有意义；
    private String heatCurveJson;	//0x0BA2 制热自定义模式1~2~3~4工况
    /**
     * Boxed Boolean, so null means the enable state was not supplied; unboxing it into a boolean
     * without a check throws NullPointerException.
     */
    private Boolean on;				//0x0BA0 自定义模式使能

    /**
     * Unlike the curve and enable fields, name has no protocol code beside it.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the boxed value as is, so a caller testing it in an if condition must handle null
     * first.
     */
    public Boolean getOn() {
        return on;
    }

    public void setOn(Boolean on) {
        this.on = on;
    }

    public String getCoolCurveJson() {
        return coolCurveJson;
    }

    public void setCoolCurveJson(String coolCurveJson) {
        this.coolCurveJson = coolCurveJson;
    }

    public String getCoolCurveUrl() {
        return coolCurveUrl;
    }

    public void setCoolCurveUrl(String coolCurveUrl) {
        this.coolCurveUrl = coolCurveUrl;
    }

    public String getHeatCurveJson() {
        return heatCurveJson;
    }

    public void setHeatCurveJson(String heatCurveJson) {
        this.heatCurveJson = heatCurveJson;
    }

    public String getHeatCurveUrl() {
        return heatCurveUrl;
    }

    public void setHeatCurveUrl(String heatCurveUrl) {
        this.heatCurveUrl = heatCurveUrl;
    }
    public Integer getCommonId() {
        return commonId;
    }

    public void setCommonId(Integer commonId) {
        this.commonId = commonId;
    }
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
