/*
 * Serializable reply holder for a bound-device listing: a status code plus a Data object whose
 * list carries one BindDevice per device, each with MAC, device id, vendor id and name strings.
 * Data and BindDevice are non-static inner classes, so every instance keeps a hidden reference to
 * its enclosing object.
 */
package com.norvidor.quadano.net.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetBindDeviceListResultInfo implements Serializable{
    private static final long serialVersionUID = 1852280449632592082L;
    private int code;
    private Data data;
    public int getCode() {
        return code;
    }
    public void setCode(int code) {
        this.code = code;
    }
    public Data getData() {
        return data;
    }
    public void setData(Data data) {
        this.data = data;
    }
    
    /**
     * As an inner class, a BindDevice being serialized also writes the enclosing result object it
     * belongs to.
     */
    public class BindDevice implements Serializable {
        private String mac;
        private String device_id;
        private String vendor_id;
        private String device_name;
        public String getMac() {
            return mac;
        }
        public void setMac(String mac) {
            this.mac = mac;
        }
        public String getDevice_id() {
            return device_id;
        }
        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }
        public String getVendor_id() {
            return vendor_id;
        }
        public void setVendor_id(String vendor_id) {
            this.vendor_id = vendor_id;
        }
        public String getDevice_name() {
            return device_name;
        }
        public void setDevice_name(String device_name) {
            this.device_name = device_name;
        }
        
    }
    public class Data implements Serializable {
        /**
         * Starts as an empty list rather than null, so an unset list iterates as zero devices
         * unless setList is given null.
         */
        private List<BindDevice> list = new ArrayList<BindDevice>();

        public List<BindDevice> getList() {
            return list;
        }

        public void setList(List<BindDevice> list) {
            this.list = list;
        }
    }
}
