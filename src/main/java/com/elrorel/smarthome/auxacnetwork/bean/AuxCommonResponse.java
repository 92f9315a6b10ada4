package com.elrorel.smarthome.auxacnetwork.bean;

/**
 * Result of a device-link request: the SDK result code (0 is success), a message and the data
 * (usually the device MAC).
 */
public class AuxCommonResponse<T> {
    private final int code;
    private final String msg;
    private final T data;

    public AuxCommonResponse(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSdkSuccess() {
        return code == 0;
    }

    @Override
    public String toString() {
        return "AuxCommonResponse{code=" + code + ", msg=" + msg + ", data=" + data + '}';
    }
}
