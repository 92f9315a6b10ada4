package com.elrorel.smarthome.auxacnetwork.bean;

/**
 * A frame exchanged with a device over BLE alone, reported to the server as JSON (sendJsonToSer):
 * product key, passcode, did, message id, hex data, command type and time in milliseconds.
 */
public class PureBleUploadDataBean {
    private String pk;
    private String passcode;
    private String did;
    private int msgId;
    private long ts;
    private String data;
    private String cmdType;

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getPasscode() {
        return passcode;
    }

    public void setPasscode(String passcode) {
        this.passcode = passcode;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getCmdType() {
        return cmdType;
    }

    public void setCmdType(String cmdType) {
        this.cmdType = cmdType;
    }
}
