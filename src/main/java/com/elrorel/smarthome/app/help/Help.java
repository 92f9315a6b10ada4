/*
 * Turns a stored sleep curve into a Gson-serialised list of AUXACSleepDIYPoint objects.
 * getDeviceControl parses the curve's control array and converts each entry's fan code through
 * getControlFan.
 */
package com.elrorel.smarthome.app.help;

import com.elrorel.smarthome.auxacnetwork.AUXACSleepDIYPoint;
import com.elrorel.smarthome.bean.SleepDiy;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class Help {
    //睡眠  电控
    public static String getDeviceControl(SleepDiy sleepDiy) {
        // Each entry in the control array is added six times, so two entries give twelve points.
        // Temperature is truncated, so 26.7 becomes 26. If parsing fails partway, the points built
        // so far are still serialised; text that is not a JSON array gives "[]".
        List<AUXACSleepDIYPoint> dataAll = new ArrayList<>();
        try {
            JSONArray arrayControl = new JSONArray(sleepDiy.getElectricControl());
            for (int i = 0; i < arrayControl.length(); i++) {
                for (int y = 0; y < 6; y++) {
                    AUXACSleepDIYPoint auxacSleepDIYPoint = new AUXACSleepDIYPoint();
                    auxacSleepDIYPoint.setTemperature((int) arrayControl.getJSONObject(i).getDouble("temperature"));
                    auxacSleepDIYPoint.setWindSpeed(getControlFan(arrayControl.getJSONObject(i).getInt("windSpeed")));
                    dataAll.add(auxacSleepDIYPoint);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String deviceControl = gson.toJson(dataAll);
        return deviceControl != null ? deviceControl : "";
    }


    //睡眠 风速
    public static int getControlFan(int fun) {
        // Maps fan codes 1→2, 2→3, 5→4 and 3→0; any other code, such as 0 or 4, maps to 1.
        int dd;
        switch (fun) {
            case 1:
                dd = 2;
                break;
            case 2:
                dd = 3;
                break;
            case 5:
                dd = 4;
                break;

            case 3:
                dd = 0;
                break;
            default:
                dd = 1;
                break;
        }
        return dd;
    }
}
