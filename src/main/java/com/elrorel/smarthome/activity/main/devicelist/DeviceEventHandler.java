/*
 * Binds one list item's device to ready-made click listeners. Each listener first reports the
 * click to TrackInstrument, then posts a ControlEvent built from vDevice with its own ControlEnum
 * action on FineEventBus, leaving the reaction to whoever subscribes. The flags selected,
 * recentScanned and recentAdded are plain public state with no logic here.
 */
package com.elrorel.smarthome.activity.main.devicelist;

import android.view.View;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.event.FineEventBus;
import com.elrorel.device.VDevice;
import com.elrorel.smarthome.activity.main.devicelist.event.ControlEnum;
import com.elrorel.smarthome.activity.main.devicelist.event.ControlEvent;

public class DeviceEventHandler {

    /**
     * Read at click time by every listener, not captured when they are created, so it may be
     * assigned or replaced after construction.
     */
    public VDevice vDevice;

    public boolean selected;
    public boolean recentScanned;
    public boolean recentAdded;
    public View.OnClickListener add = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The same two steps repeat in all five listeners; only the ControlEnum value differs.
            TrackInstrument.trackViewOnClick(v);
            FineEventBus.post(ControlEvent.create(vDevice).setAction(ControlEnum.Add));
        }
    };

    public View.OnClickListener minus = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TrackInstrument.trackViewOnClick(v);
            FineEventBus.post(ControlEvent.create(vDevice).setAction(ControlEnum.Minus));
        }
    };

    public View.OnClickListener off = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TrackInstrument.trackViewOnClick(v);
            FineEventBus.post(ControlEvent.create(vDevice).setAction(ControlEnum.Off));
        }
    };

    public View.OnClickListener on = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TrackInstrument.trackViewOnClick(v);
            FineEventBus.post(ControlEvent.create(vDevice).setAction(ControlEnum.On));
        }
    };

    public View.OnClickListener toConfigStartPage = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TrackInstrument.trackViewOnClick(v);
            FineEventBus.post(ControlEvent.create(vDevice).setAction(ControlEnum.toConfigStartPage));
        }
    };

}
