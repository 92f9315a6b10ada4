/*
 * Three nested static data classes with no logic share this outer class, which has no members of
 * its own. Request and Show can be changed through setters. Response has only getters, so its
 * fields can be filled only by reflection, as Gson does. A Show links to a Request, so the row
 * kept for the list also carries the bind request built for that device.
 */
package com.elrorel.smarthome.auxacnetwork.bean;

/**
 * A device found or bound over BLE: what its advertisement says and the bind request sent to the
 * server (Request), the server's answer (Response) and the row shown in the nearby-device list
 * (Show).
 */
public class BleBindBean {

    /**
     * Every field stays null, 0 or false until its setter is called. The class does not check that
     * the ids, the MAC or the pass code are present.
     */
    public static class Request {
        private String mac;
        private String passCode;
        private String productKey;
        private String did;
        private String deviceId;
        private String thirdDid;
        private String alias;
        private String deviceName;
        private String raw;
        private String model;
        private String modelId;
        /**
         * Transport and ver are raw ints whose codes come from callers; this class puts no range
         * on them.
         */
        private int transport;
        private int ver;
        /**
         * All three flags default to false, so a request built without calling their setters
         * reports neither a BLE bind nor a cloud bind.
         */
        private boolean bleBind;
        private boolean cloudBind;
        private boolean pure;

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getPassCode() {
            return passCode;
        }

        public void setPassCode(String passCode) {
            this.passCode = passCode;
        }

        public String getProductKey() {
            return productKey;
        }

        public void setProductKey(String productKey) {
            this.productKey = productKey;
        }

        public String getDid() {
            return did;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getThirdDid() {
            return thirdDid;
        }

        public void setThirdDid(String thirdDid) {
            this.thirdDid = thirdDid;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getRaw() {
            return raw;
        }

        public void setRaw(String raw) {
            this.raw = raw;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getModelId() {
            return modelId;
        }

        public void setModelId(String modelId) {
            this.modelId = modelId;
        }

        public int getTransport() {
            return transport;
        }

        public void setTransport(int transport) {
            this.transport = transport;
        }

        public int getVer() {
            return ver;
        }

        public void setVer(int ver) {
            this.ver = ver;
        }

        public boolean isBleBind() {
            return bleBind;
        }

        public void setBleBind(boolean bleBind) {
            this.bleBind = bleBind;
        }

        public boolean isCloudBind() {
            return cloudBind;
        }

        public void setCloudBind(boolean cloudBind) {
            this.cloudBind = cloudBind;
        }

        public boolean isPure() {
            return pure;
        }

        public void setPure(boolean pure) {
            this.pure = pure;
        }
    }

    /**
     * There are no setters and no constructor arguments, so a Response created in code keeps all
     * four fields null; values arrive only through reflection-based deserialization.
     */
    public static class Response {
        private String did;
        private String deviceId;
        private String mac;
        private String alias;

        public String getMac() {
            return mac;
        }

        public String getAlias() {
            return alias;
        }

        public String getDid() {
            return did;
        }

        public String getDeviceId() {
            return deviceId;
        }
    }

    /**
     * The row keeps its own mac and model beside the linked Request, so the two copies can differ
     * if only one of them is updated.
     */
    public static class Show {
        private String mac;
        private String name;
        private String advertise;
        /**
         * Stored as an int, unlike url, which is a string; an image that was never set reads as 0.
         */
        private int image;
        private String url;
        private String model;
        /**
         * Stored as a long number, unlike the string add time of the peak/valley setting; a row
         * whose add time was never set reports 0.
         */
        private long addTime;
        private Request request;

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAdvertise() {
            return advertise;
        }

        public void setAdvertise(String advertise) {
            this.advertise = advertise;
        }

        public int getImage() {
            return image;
        }

        public void setImage(int image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public long getAddTime() {
            return addTime;
        }

        public void setAddTime(long addTime) {
            this.addTime = addTime;
        }

        public Request getRequest() {
            return request;
        }

        /**
         * Keeps the given Request by reference, so later setter calls on that same Request are
         * visible through getRequest.
         */
        public void setRequest(Request request) {
            this.request = request;
        }
    }
}
