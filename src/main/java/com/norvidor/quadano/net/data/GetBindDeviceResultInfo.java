/*
 * Serializable reply holder for one bound device: a status code plus a Data object with the
 * device's aux_* strings, device and vendor ids, and latitude and longitude. Data carries the same
 * device fields as SetBindDeviceInfoParams apart from token, so a read result can be copied field
 * by field into a new request.
 */
package com.norvidor.quadano.net.data;

import java.io.Serializable;

public class GetBindDeviceResultInfo implements Serializable{
    /**
     * Fixed version id; changing it makes instances serialized under the old value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 2535701264413555981L;
    
    private int code;
    /**
     * Null until setData is called, so callers reading fields through getData() must check it
     * first.
     */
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
     * Non-static inner class: each Data holds a hidden reference to its enclosing result object,
     * and serializing a Data writes that object too.
     */
    public class Data implements Serializable {
        private String aux_sub_device;
        private String aux_public_key;
        private String aux_lock;
        private String aux_password;
        private String aux_id;
        private String aux_device_type;
        private String device_id;
        private String vendor_id;
        /**
         * Primitive doubles default to 0.0, so a missing coordinate cannot be told apart from a
         * real zero.
         */
        private double latitude;
        private double longitude;
        public String getAux_sub_device() {
            return aux_sub_device;
        }
        public void setAux_sub_device(String aux_sub_device) {
            this.aux_sub_device = aux_sub_device;
        }
        public String getAux_public_key() {
            return aux_public_key;
        }
        public void setAux_public_key(String aux_public_key) {
            this.aux_public_key = aux_public_key;
        }
        public String getAux_lock() {
            return aux_lock;
        }
        public void setAux_lock(String aux_lock) {
            this.aux_lock = aux_lock;
        }
        public String getAux_password() {
            return aux_password;
        }
        public void setAux_password(String aux_password) {
            this.aux_password = aux_password;
        }
        public String getAux_id() {
            return aux_id;
        }
        public void setAux_id(String aux_id) {
            this.aux_id = aux_id;
        }
        public String getAux_device_type() {
            return aux_device_type;
        }
        public void setAux_device_type(String aux_device_type) {
            this.aux_device_type = aux_device_type;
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
        public double getLatitude() {
            return latitude;
        }
        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }
        public double getLongitude() {
            return longitude;
        }
        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        
    }
}
