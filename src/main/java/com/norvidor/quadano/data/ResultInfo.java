package com.norvidor.quadano.data;

/** The JSON answer of the device network to a command: a code, a message and the device's bytes. */
public class ResultInfo {
    private int code;
    private String msg;
    private byte[] data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public byte[] getDatas() {
        return data;
    }

    public void setDatas(byte[] data) {
        this.data = data;
    }
}
