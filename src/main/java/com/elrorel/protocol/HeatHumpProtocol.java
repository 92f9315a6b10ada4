/*
 * Builds heat pump control commands. Each public method puts one or more keys into a tag map and
 * hands it to the map overload of getActionMyResponse, which wraps the map in a common_control
 * Action inside a success MyResponse. Temperature changes read the device's current value and step
 * from VDevice. Only addTemperature and minusTemperature can return a failure response instead of
 * a command. Nothing is sent here: callers receive the Action and the status code and act on them.
 */
package com.elrorel.protocol;

import com.elrorel.device.VDevice;
import com.elrorel.enumdata.FunctionEnum;
import com.elrorel.http.MyResponse;
import com.elrorel.smarthome.auxacnetwork.AUXHeatPumpInfo;
import com.elrorel.smarthome.bean.CommonControlBean.Action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HeatHumpProtocol {
    public static int RESULT_OK = 0;
    private static int RESULT_NO = 1;
    public static String SEND_CONTROL = "SUCCESS";
    public MyResponse<Action> goOn() {
        return getActionMyResponse("onoff", 1);
    }

    public MyResponse<Action> goOff() {
        return getActionMyResponse("onoff", 0);
    }

    /**
     * Only cool and heat put anything in the map, each with its mode value and a preset
     * temperature of 200 or 250. Any other mode still yields a success response, but its Action
     * has empty tags.
     */
    public MyResponse<Action> changeMode(FunctionEnum mode) {
        HashMap<String, Object> tags = new HashMap<>();
        if (mode == FunctionEnum.MODECOOL) {
            tags.put("mode", mode.getValue());
            tags.put("temperature", 200);
        } else if (mode == FunctionEnum.MODEHEAT) {
            tags.put("mode", mode.getValue());
            tags.put("temperature", 250);
        }
        return getActionMyResponse(tags);
    }

    /**
     * Adds the device step to the current temperature and rejects a result above 200 in cool mode
     * or above 600 in any other mode. For example, 180 plus a step of 10 gives 190, which is sent.
     * These bounds are ten times the default water bounds of 5–20 and 25–60 in
     * HeatPumpSupportProtocol.
     */
    public MyResponse<Action> addTemperature(VDevice vDevice) {
        Integer temperature = vDevice.getSelfHeatHumpInfo().getTemperature();
        int setValue = temperature + vDevice.getStepFor10();
        if (vDevice.getMode() == FunctionEnum.MODECOOL) {
            // The bound is checked on setValue, so with a step of 10 a cool value of 195 is not
            // raised to 205.
            if (setValue > 200) {
                return new MyResponse<>(RESULT_NO, VDevice.TEMP_TOO_HIGH, null);
            }
        } else {
            if (setValue > 600) {
                return new MyResponse<>(RESULT_NO, VDevice.TEMP_TOO_HIGH, null);
            }
        }
        return getActionMyResponse("temperature", setValue);
    }

    /**
     * Mirrors addTemperature: it subtracts the step and rejects results below 50 in cool mode or
     * below 250 otherwise. For example, 300 minus 10 gives 290, which is sent.
     */
    public MyResponse<Action> minusTemperature(VDevice vDevice) {
        Integer temperature = vDevice.getSelfHeatHumpInfo().getTemperature();
        int setValue = temperature - vDevice.getStepFor10();
        if (vDevice.getMode() == FunctionEnum.MODECOOL) {
            // As with the upper bound, the check is on setValue, so 55 with a step of 10 does not
            // step down to 45.
            if (setValue < 50) {
                return new MyResponse<>(RESULT_NO, VDevice.TEMP_TOO_LOW, null);
            }
        } else {
            if (setValue < 250) {
                return new MyResponse<>(RESULT_NO, VDevice.TEMP_TOO_LOW, null);
            }
        }
        return getActionMyResponse("temperature", setValue);
    }

    /**
     * Sends the value as given, without the mode bounds that the step methods apply.
     */
    public MyResponse<Action> setTemperature(int setValue) {
        return getActionMyResponse("temperature", setValue);
    }

    /**
     * Wraps mode as the only element of the data list of a settings entry with index 51, sent
     * under the settings key.
     */
    public MyResponse<Action> setControlMode(int mode){
        HashMap<String, Object> tags = new HashMap<>();
        AUXHeatPumpInfo.Settings settings = new AUXHeatPumpInfo.Settings();
        settings.setIndex(51);
        List<Integer> dataBean = new ArrayList<>();
        dataBean.add(mode);
        settings.setData(dataBean);
        tags.put("settings", settings);
        return getActionMyResponse(tags);
    }

    /**
     * The off commands for eco, silence and outgoing send a Detail with only onoff set to 0. The
     * change methods also set onoff to 1 and, for eco and silence, the mode.
     */
    public MyResponse<Action> offEco() {
        AUXHeatPumpInfo.Detail detail = new AUXHeatPumpInfo.Detail();
        detail.setOnOff(0);
        return getActionMyResponse("eco", detail);
    }

    public MyResponse<Action> changeEco(int modeValue) {
        AUXHeatPumpInfo.Detail detail = new AUXHeatPumpInfo.Detail();
        detail.setOnOff(1);
        detail.setMode(modeValue);
        return getActionMyResponse("eco", detail);
    }

    /**
     * Toggles turbo from the device state. A null value counts as 0, so null or 0 gives 1, 1 gives
     * 0, and any other value such as 2 also gives 1.
     */
    public MyResponse<Action> changeTurbo(VDevice vDevice) {
        Integer turbo = vDevice.getSelfHeatHumpInfo().getTurbo();
        Integer setValue = turbo != null ? turbo : 0;
        setValue = setValue == 1 ? 0 : 1;
        return getActionMyResponse("turbo", setValue);
    }

    public MyResponse<Action> offSilence() {
        AUXHeatPumpInfo.Detail detail = new AUXHeatPumpInfo.Detail();
        detail.setOnOff(0);
        return getActionMyResponse("silence", detail);
    }

    public MyResponse<Action> changeSilence(int modeValue) {
        AUXHeatPumpInfo.Detail detail = new AUXHeatPumpInfo.Detail();
        detail.setOnOff(1);
        detail.setMode(modeValue);
        return getActionMyResponse("silence", detail);
    }

    public MyResponse offOutgoing() {
        AUXHeatPumpInfo.Detail detail  = new AUXHeatPumpInfo.Detail();
        detail.setOnOff(0);
        return getActionMyResponse("outgoing", detail);
    }

    /**
     * The outgoing Detail, with onoff 1, and the temperature go into one tag map, so a single
     * Action carries both.
     */
    public MyResponse changeOutgoing(int temperature) {
        AUXHeatPumpInfo.Detail outgoing = new AUXHeatPumpInfo.Detail();
        outgoing.setOnOff(1);
        HashMap<String, Object> tags = new HashMap<>();
        tags.put("outgoing", outgoing);
        tags.put("temperature", temperature);
        return getActionMyResponse(tags);
    }

    private MyResponse<Action> getActionMyResponse(String key, AUXHeatPumpInfo.Detail value) {
        HashMap<String, Object> tags = new HashMap<>();
        tags.put(key, value);
        return getActionMyResponse(tags);
    }

    private MyResponse<Action> getActionMyResponse(String key, int value) {
        HashMap<String, Object> tags = new HashMap<>();
        tags.put(key, value);
        return getActionMyResponse(tags);
    }

    /**
     * Every command path ends here, and the response always carries RESULT_OK and SEND_CONTROL.
     * Failures therefore come only from the early returns in the temperature step methods.
     */
    private MyResponse<Action> getActionMyResponse(HashMap<String, Object> tags) {
        Action action = new Action();
        action.setType("common_control");
        action.setTags(tags);
        return new MyResponse<>(RESULT_OK, SEND_CONTROL,
                action);
    }
}
