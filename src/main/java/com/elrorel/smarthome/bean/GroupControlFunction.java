/*
 * Holds one group-control function record as six strings. The feature string carries JSON that
 * getFeatureBean turns into a BindDevice.FeatureBean on request.
 */
package com.elrorel.smarthome.bean;

import com.google.gson.Gson;

public class GroupControlFunction {

    /**
     * deviceMainUri : string
     * feature : string
     * funDescribe : string
     * funId : string
     * funName : string
     * type : string
     */

    private String deviceMainUri;
    /**
     * Raw JSON text, kept as a string; it is parsed only when getFeatureBean is called.
     */
    private String feature;
    private String funDescribe;
    private String funId;
    private String funName;
    private String type;

    public String getDeviceMainUri() {
        return deviceMainUri;
    }

    public void setDeviceMainUri(String deviceMainUri) {
        this.deviceMainUri = deviceMainUri;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getFunDescribe() {
        return funDescribe;
    }

    public void setFunDescribe(String funDescribe) {
        this.funDescribe = funDescribe;
    }

    public String getFunId() {
        return funId;
    }

    public void setFunId(String funId) {
        this.funId = funId;
    }

    public String getFunName() {
        return funName;
    }

    public void setFunName(String funName) {
        this.funName = funName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Parses feature again with a new Gson on every call, so changes to the returned bean are not
     * written back to feature. Malformed JSON throws.
     */
    public BindDevice.FeatureBean getFeatureBean() {
        return new Gson().fromJson(feature, BindDevice.FeatureBean.class);
    }
}
