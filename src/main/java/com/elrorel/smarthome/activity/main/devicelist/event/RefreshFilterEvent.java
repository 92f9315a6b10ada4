/*
 * Immutable pair of a device id and a boxed Integer filter value, which may therefore be null.
 */
package com.elrorel.smarthome.activity.main.devicelist.event;

/**
 * 类作用描述：滤网刷新消息
 * <p>
 */
public class RefreshFilterEvent {
    private String did;
    private Integer filter;

    public RefreshFilterEvent(String did, Integer filter) {
        this.did = did;
        this.filter = filter;
    }

    public String getDid() {
        return did;
    }

    public Integer getFilter() {
        return filter;
    }
}
