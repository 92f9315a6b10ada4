/*
 * Builds the small action maps that name which air-conditioner setting a control request changes.
 * Each method writes one protocol key, sometimes after converting the caller's value, into a
 * single map owned by the instance and returns that same map. Keys therefore pile up across calls
 * on one instance, which is why every use in DeviceProtocol makes a new instance for a one-key
 * action. Values pass through unchanged except temperature, wind speed and power limit.
 */
package com.elrorel.protocol;

import com.elrorel.enumdata.PowerLimitEnum;
import com.elrorel.enumdata.WindSpeedEnum;

import java.util.HashMap;
import java.util.Map;

public class ControlIntentProtocol {

    /**
     * Shared by every method and never cleared. A repeated key overwrites its old value and
     * different keys accumulate; HashMap gives no thread-safety for concurrent puts.
     */
    private final Map<String, Object> actionMap = new HashMap<>();

    public Map<String, Object> getOnOff(int on) {
        actionMap.put("on_off", on);
        return actionMap;
    }

    public Map<String, Object> getTemperature(int temp, boolean half) {
        // Temperature is encoded as whole degrees times ten, plus 5 when half is set, so 26 with
        // half gives 265 and 26 without gives 260.
        int temperature = 10 * temp;
        if (half) {
            temperature = temperature + 5;
        }
        actionMap.put("temperature", temperature);
        return actionMap;
    }

    public Map<String, Object> getMode(int model) {
        actionMap.put("air_con_func", model);
        return actionMap;
    }

    public Map<String, Object> getWindSpeed(int ws) {
        // Translates the caller's value into the protocol's index by testing cases in order, so
        // the first equal branch wins; for example ws 5 becomes 2 and ws 2 becomes 6. A value
        // matching no branch keeps the default 0, the same result as ws 1.
        int windSpeed = 0;

        if (ws == 1) {
            windSpeed = 0;
        } else if (ws == 3) {
            windSpeed = 1;
        } else if (ws == 5) {
            windSpeed = 2;
        } else if (ws == WindSpeedEnum.Silence.getValue()) {
            windSpeed = 3;
        } else if (ws == 6) {
            windSpeed = 4;
        } else if (ws == WindSpeedEnum.Turbo.getValue()) {
            windSpeed = 5;
        } else if (ws == 2) {
            windSpeed = 6;
        } else if (ws == 4) {
            windSpeed = 7;
        }
        actionMap.put("wind_speed", windSpeed);
        return actionMap;
    }

    public Map<String, Object> getUpDownSwing(int tb) {
        actionMap.put("up_down_swing", tb);
        return actionMap;
    }

    public Map<String, Object> getLeftRightSwing(int lr) {
        actionMap.put("left_right_swing", lr);
        return actionMap;
    }

    public Map<String, Object> getScreen(int screen) {
        actionMap.put("screen", screen);
        return actionMap;
    }

    public Map<String, Object> getElectricHeating(int dr) {
        actionMap.put("electric_heating", dr);
        return actionMap;
    }

    public Map<String, Object> getSleepMode(int sleep) {
        actionMap.put("sleep_mode", sleep);
        return actionMap;
    }

    public Map<String, Object> getHealthy(int healthy) {
        actionMap.put("healthy", healthy);
        return actionMap;
    }

    public Map<String, Object> getEco(int eco) {
        actionMap.put("eco", eco);
        return actionMap;
    }

    public Map<String, Object> getElectricLock(int electricLock) {
        actionMap.put("electric_lock", electricLock);
        return actionMap;
    }

    public Map<String, Object> getClean(int clean) {
        actionMap.put("clean", clean);
        return actionMap;
    }

    public Map<String, Object> getAntiFungus(int antiFungus) {
        actionMap.put("anti_fungus", antiFungus);
        return actionMap;
    }

    public Map<String, Object> getOldComfortWind(int nature) {
        actionMap.put("old_comfort_wind", nature);
        return actionMap;
    }

    public Map<String, Object> getComfortWind(int soft) {
        actionMap.put("comfort_wind", soft);
        return actionMap;
    }

    public Map<String, Object> getZeroWindFeeling(int noWind) {
        actionMap.put("zero_wind_feeling", noWind);
        return actionMap;
    }

    public Map<String, Object> getWindLight(int windLight) {
        actionMap.put("wind_light", windLight);
        return actionMap;
    }

    public Map<String, Object> getWindChild(int lowAir) {
        actionMap.put("wind_child", lowAir);
        return actionMap;
    }

    public Map<String, Object> getWindNew(int windNew) {
        // The key sent is ventilate, and DeviceProtocol passes codes 0 to 3 here.
        actionMap.put("ventilate", windNew);
        return actionMap;
    }

    public Map<String, Object> getAssistWindNew(int windNewSpeed) {
        // The speed is written raw under ventilate_auxiliary, with no translation like
        // getWindSpeed's.
        actionMap.put("ventilate_auxiliary", windNewSpeed);
        return actionMap;
    }

    public Map<String, Object> getWindSmart(int windSmart) {
        actionMap.put("wind_smart", windSmart);
        return actionMap;
    }

    public Map<String, Object> getWindRing(int ringWind) {
        actionMap.put("wind_ring", ringWind);
        return actionMap;
    }

    public Map<String, Object> getRemoteWind(int remoteWind) {
        actionMap.put("wind_far", remoteWind);
        return actionMap;
    }

    public Map<String, Object> getPowerLimit(int powerLimit) {
        // 1:low, 2:mid, 3:high
        if (powerLimit == PowerLimitEnum.LimitLevelMin.getValue()) {
            powerLimit = 1;
        } else if (powerLimit == PowerLimitEnum.LimitLevelMid.getValue()) {
            powerLimit = 2;
        } else if (powerLimit == PowerLimitEnum.LimitLevelMax.getValue()) {
            powerLimit = 3;
        }
        actionMap.put("power_limit", powerLimit);
        return actionMap;
    }

    public Map<String, Object> getAIEco(int aiEco) {
        actionMap.put("ai_eco", aiEco);
        return actionMap;
    }
}
