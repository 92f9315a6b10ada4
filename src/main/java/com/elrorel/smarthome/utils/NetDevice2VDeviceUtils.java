/*
 * Copies a device's network-reported data into its AUXACControlInfo and AUXACStatusInfo entries,
 * both stored under key 1. The control entry is rebuilt and replaced on every call, while the
 * status entry is created only when key 1 has none, so later calls leave an existing status
 * untouched.
 */
package com.elrorel.smarthome.utils;

import com.elrorel.device.VDevice;
import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo;
import com.elrorel.smarthome.auxacnetwork.AUXACControlInfoFromNet;
import com.elrorel.smarthome.auxacnetwork.AUXACStatusInfo;

public class NetDevice2VDeviceUtils {
    public static void saveNetDataToDevice(VDevice vDevice) {
        AUXACControlInfoFromNet control = vDevice.netDevice.data;
        // Without network data both maps are left as they are.
        if (control == null) return;
        AUXACControlInfo auxControl = new AUXACControlInfo();
        auxControl.setTemperature(control.getTemperature());
        auxControl.setUpDownSwing(control.getUp_down_swing());
        auxControl.setLeftRightSwing(control.getLeft_right_swing());
        auxControl.setHalf(control.getHalf());
        // Wind speed is set together with the device's use type.
        auxControl.setWindSpeed(vDevice.getUseType(), control.getWind_speed_1());
        // One turbo_silence field feeds two flags: 1 turns on turbo, 2 turns on silence, and any
        // other value leaves both off.
        auxControl.setTurbo(control.getTurbo_silence() == 1 ? 1 : 0);
        auxControl.setSilence(control.getTurbo_silence() == 2 ? 1 : 0);
        auxControl.setAirConFunc(control.getAir_con_func());
        auxControl.setSleepMode(control.getSleep_mode());
        auxControl.setOnOff(control.getOn_off());
        auxControl.setElectricHeating(control.getElectric_heating());
        auxControl.setEco(control.getEco());
        auxControl.setClean(control.getClean());
        auxControl.setHealthy(control.getHealthy());
        auxControl.setAutoScreen(control.getAuto_screen());
        auxControl.setElectricLock(control.getElectric_lock());
        auxControl.setScreenOnOff(control.getScreen_on_off());
        auxControl.setAntiFungus(control.getAnti_fungus());
        auxControl.setSleepDiy(control.getSleep_diy());
        auxControl.setPowerLimit(control.getPower_limit());
        auxControl.setPowerLimitPercent(control.getPower_limit_percent());
        // The half field serves both as the half flag and as the set temperature's decimal.
        auxControl.setTemperatureDecimal(control.getHalf());
        auxControl.setComfortWind(control.getComfort_wind());
        vDevice.auxacDevice.controlMap.put(1, auxControl);

        if (vDevice.auxacDevice.statusMap.get(1) == null) {
            AUXACStatusInfo auxStatus = new AUXACStatusInfo();
            auxStatus.setSupportHeat(control.getSupport_heat());
            auxStatus.setModuleProtectFault(control.getModule_protect_fault());
            auxStatus.setServiceRating(control.getOperating_power());
            auxStatus.setFaultCode(control.getFault());

            // A real room temperature of 0 is treated as not reported, and the set temperature and
            // its half value are used instead; for example a setpoint of 26 with a real reading of
            // 0 gives a room temperature of 26.
            if (control.getReal_room_temperature() == 0) {
                auxStatus.setRoomTemperature(control.getTemperature());
                auxStatus.setRoomTemperatureDecimal(control.getHalf());
            } else {
                auxStatus.setRoomTemperature(control.getReal_room_temperature());
                auxStatus.setRoomTemperatureDecimal(control.getAmbient_temperature_decimal());
            }
            auxStatus.setPowerRating(control.getRated_power());

            vDevice.auxacDevice.statusMap.put(1, auxStatus);
        }
    }
}
