/*
 * Describes one control request for a device, built by create and then filled in by chained
 * setters that each return the same instance. SingleGridAdapter posts it on FineEventBus for power
 * on and off taps, and with a screen position for the Bluetooth control dialog.
 */
package com.elrorel.smarthome.activity.main.devicelist.event;

import com.elrorel.device.VDevice;

/**
 * 类作用描述：转换和处理请求事件
 * <p>
 * 响应的控制事件 On Off Add Minus
 */
public class ControlEvent {
    public VDevice vDevice;
    public ControlEnum action;
    /**
     * These stay 0 unless setDst or setPosition is called, and toString leaves them and
     * isRightSide out.
     */
    public int dst, x, y;
    public boolean isRightSide;//是否显示在右边

    /**
     * Only the device is set here; action stays null until setAction is called.
     */
    public static ControlEvent create(VDevice vDevice) {
        ControlEvent requestEvent = new ControlEvent();
        requestEvent.vDevice = vDevice;
        return requestEvent;
    }

    public ControlEvent setAction(ControlEnum action) {
        this.action = action;
        return this;
    }

    public ControlEvent setDst(int dst) {
        this.dst = dst;
        return this;
    }

    public ControlEvent setPosition(int x, int y, boolean isRightSide) {
        this.x = x;
        this.y = y;
        this.isRightSide = isRightSide;
        return this;
    }

    @Override
    public String toString() {
        return "ControlEvent{" +
                "vDevice=" + vDevice +
                ", action=" + action +
                '}';
    }
}
