/*
 * Reads a DeviceAction from getData() and, if its device resolves, builds the supported-mode list
 * with the same rules as the add page: heat is listed for any offline device. The right title-bar
 * button only records a tracking click, and back presses fall through to the parent's handling.
 */
package com.elrorel.smarthome.scene.pages.device.control;

import android.view.View;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.enumdata.FunctionEnum;
import com.elrorel.smarthome.bean.scene.DeviceAction;

import java.util.ArrayList;

public class PageActionUpdate extends PageAction {

    /**
     * Filled in onFinishedCreate from getData(); it is null before that, or when no data was
     * supplied.
     */
    public DeviceAction deviceAction;


    public PageActionUpdate() {
    }


    @Override
    protected void onFinishedCreate() {

        superTitlebar.getRightTV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
            }
        });

        // The cast throws ClassCastException if getData() returns an object that is not a
        // DeviceAction.
        deviceAction = (DeviceAction) getData();
        if (deviceAction != null) {

            // An id that no longer resolves leaves the page without a mode list.
            VDevice device = VDeviceManager.findByDeviceId(deviceAction.deviceId);
            if (device == null) {
                return;
            }
            final ArrayList<String> modeList = new ArrayList<>();
            if (device.isSupport(FunctionEnum.MODECOOL)) {
                modeList.add(FunctionEnum.MODECOOL.getModeName());
            }
            // An offline device gets heat without a support check; an online one only if it
            // reports support.
            if (device.isOnLine()) {
                if (device.isSupport(FunctionEnum.MODEHEAT)) {
                    modeList.add(FunctionEnum.MODEHEAT.getModeName());
                }
            } else {
                modeList.add(FunctionEnum.MODEHEAT.getModeName());
            }
            if (device.isSupport(FunctionEnum.MODEWET)) {
                modeList.add(FunctionEnum.MODEWET.getModeName());
            }
            if (device.isSupport(FunctionEnum.MODEFAN)) {
                modeList.add(FunctionEnum.MODEFAN.getModeName());
            }
            if (device.isSupport(FunctionEnum.MODEAUTO)) {
                modeList.add(FunctionEnum.MODEAUTO.getModeName());
            }

        }

    }

    /**
     * Delegates unchanged, so back handling stays with the parent class.
     */
    @Override
    public boolean onBackPressedSupport() {
        return super.onBackPressedSupport();
    }
}
