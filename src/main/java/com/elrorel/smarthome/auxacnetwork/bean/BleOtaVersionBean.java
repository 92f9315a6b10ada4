/*
 * Groups three JSON shapes for BLE firmware versions. Request names the target with an int mcu and
 * a string type. Response echoes those two and adds hardware and software versions plus a list of
 * string data. NetRequest carries the versions onward under an int type.
 */
package com.elrorel.smarthome.auxacnetwork.bean;

import java.util.List;

/**
 * JSON messages about module/MCU firmware exchanged over BLE: the query (Request), the device's
 * answer or progress report (Response) and the version sent to the server (NetRequest).
 */
public class BleOtaVersionBean {

    public static class Request {
        private int mcu;
        private String type;

        public int getMcu() {
            return mcu;
        }

        public void setMcu(int mcu) {
            this.mcu = mcu;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Has getters only, so its fields are filled solely by deserialization and stay null or zero
     * when the message leaves them out.
     */
    public static class Response {
        private int mcu;
        private String type;
        private String hardVersion;
        private String softVersion;
        private List<String> data;

        public int getMcu() {
            return mcu;
        }

        public String getType() {
            return type;
        }

        public String getHardVersion() {
            return hardVersion;
        }

        public String getSoftVersion() {
            return softVersion;
        }

        public List<String> getData() {
            return data;
        }
    }

    /**
     * Uses hardVer and softVer, not the Response field names, so values have to be copied across
     * field by field.
     */
    public static class NetRequest {
        private int type;
        private String hardVer;
        private String softVer;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getHardVer() {
            return hardVer;
        }

        public void setHardVer(String hardVer) {
            this.hardVer = hardVer;
        }

        public String getSoftVer() {
            return softVer;
        }

        public void setSoftVer(String softVer) {
            this.softVer = softVer;
        }
    }
}
