package com.norvidor.quadano.net.data;

import java.io.Serializable;

/** The cloud's answer to a status query or control of a bound AC: the device's reply as hex. */
public class GetBindDeviceAirStatusResultInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int code;
    private Data data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        private String resp;

        public String getResp() { return resp; }
        public void setResp(String resp) { this.resp = resp; }
    }
}
