/*
 * Carries the request body for binding a BLE-combo device again. Callers fill it through setters,
 * and since it has no getters it is read only by reflection-based serialization.
 */
package com.elrorel.smarthome.auxacnetwork.bean;

/**
 * The network settings of a BLE-combo device that is bound again (device/updateBle): which
 * device, how it connects, its pass code and where it is.
 */
public class BleUpdateConfigBean {

    /**
     * Write-only: each field stays null, or 0 for transport, until its setter runs. transport
     * takes the codes documented on BindDevice.transport. latitude and longitude are strings here,
     * not numbers.
     */
    public static class Request {
        private String deviceId;
        private int transport;
        private String passCode;
        private String did;
        private String configId;
        private String latitude;
        private String longitude;
        private String ssid;
        private String netHash;

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setTransport(int transport) {
            this.transport = transport;
        }

        public void setPassCode(String passCode) {
            this.passCode = passCode;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public void setConfigId(String configId) {
            this.configId = configId;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        public void setNetHash(String netHash) {
            this.netHash = netHash;
        }
    }
}
