/*
 * Static helpers that turn scene protocol codes into display text and build the option menus a
 * scene editor shows for air-conditioner actions. Mode and wind-speed menus are built as
 * ActionMenu lists and narrowed by what the addressed devices report through VDeviceManager. When
 * such a list is not empty, the builder leaves an entry selected. Other helpers pick devices for a
 * recommend type, clear fields a mode does not use, map hours to day-part labels, and join
 * selected device addresses for a group key.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend.util;

import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.enumdata.FunctionEnum;
import com.elrorel.smarthome.bean.scene.DeviceAction;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.ActionMenu;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.select_device.DeviceSelect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SceneProtocolUtil {

    /**
     * Maps a mode code to its label. The codes are the same values getModeList puts on its menus,
     * and any other code, such as "3", gives an empty string. A null mode throws from the string
     * switch.
     */
    public static String getModeString(String mode) {
        switch (mode) {
            case "0":
                return "自动";
            case "1":
                return "制冷";
            case "2":
                return "除湿";
            case "4":
                return "制热";
            case "6":
                return "送风";
            default:
                return "";
        }
    }

    /**
     * Same lookup for wind-speed codes "0" to "5"; any other code gives an empty string.
     */
    public static String getWindSpeedString(String windSpeed) {
        switch (windSpeed) {
            case "0":
                return "低风";
            case "1":
                return "中风";
            case "2":
                return "高风";
            case "3":
                return "静音";
            case "4":
                return "自动";
            case "5":
                return "强力";
            default:
                return "";
        }
    }

    /**
     * Prefixes an "HH:mm" time with a day-part label chosen from the hour before the first colon.
     * Example: "15:30" has hour 15, which falls in 14 to 19, so it returns the afternoon label
     * plus " 15:30". Hours 22 to 24 and 0 to 1 share the late-night label. Any hour outside 0 to
     * 24 returns the time unchanged.
     */
    public static String getFullTime(String time) {
        try {
            int currentHour = Integer.parseInt(time.split(":")[0]);
            if (currentHour >= 2 && currentHour < 4) {
                return "凌晨 " + time;
            } else if (currentHour >= 4 && currentHour < 7) {
                return "早上 " + time;
            } else if (currentHour >= 7 && currentHour < 10) {
                return "上午 " + time;
            } else if (currentHour >= 10 && currentHour < 14) {
                return "中午 " + time;
            } else if (currentHour >= 14 && currentHour < 20) {
                return "下午 " + time;
            } else if (currentHour >= 20 && currentHour < 22) {
                return "晚上 " + time;
            } else if ((currentHour >= 22 && currentHour <= 24) || (currentHour >= 0 && currentHour < 2)) {
                return "深夜 " + time;
            } else {
                return time;
            }
        } catch (NumberFormatException e) {
            // A parse failure is only logged, and the caller still gets the original text.
            e.printStackTrace();
            return time;
        }
    }

    /**
     * Builds the mode menu for the devices in addresses. A mode appears only when modesAll
     * contains it and every found device supports it. Entries are added in the fixed order
     * MODECOOL, MODEHEAT, MODEWET, MODEFAN, MODEAUTO, and a null modesAll admits all five.
     */
    public static List<ActionMenu> getModeList(String mode, List<String> addresses, List<FunctionEnum> modesAll) {
        if (modesAll == null) {
            modesAll = Arrays.asList(FunctionEnum.MODECOOL, FunctionEnum.MODEHEAT, FunctionEnum.MODEWET, FunctionEnum.MODEFAN, FunctionEnum.MODEAUTO);
        }
        List<ActionMenu> modeActionMenuList = new ArrayList<>();
        // All five menus are built up front, each carrying whether its value equals mode. Only the
        // ones that pass the checks below are added.
        ActionMenu autoMenu = new ActionMenu().setName("自动").setValue("0").setSelected(mode.equals("0"));
        ActionMenu coolMenu = new ActionMenu().setName("制冷").setValue("1").setSelected(mode.equals("1"));
        ActionMenu wetMenu = new ActionMenu().setName("除湿").setValue("2").setSelected(mode.equals("2"));
        ActionMenu heatMenu = new ActionMenu().setName("制热").setValue("4").setSelected(mode.equals("4"));
        ActionMenu fanMenu = new ActionMenu().setName("送风").setValue("6").setSelected(mode.equals("6"));
        boolean supportCool = SceneProtocolUtil.getModeSupport(addresses, FunctionEnum.MODECOOL);
        boolean supportHeat = SceneProtocolUtil.getModeSupport(addresses, FunctionEnum.MODEHEAT);
        boolean supportWet = SceneProtocolUtil.getModeSupport(addresses, FunctionEnum.MODEWET);
        boolean supportFan = SceneProtocolUtil.getModeSupport(addresses, FunctionEnum.MODEFAN);
        boolean supportAuto = SceneProtocolUtil.getModeSupport(addresses, FunctionEnum.MODEAUTO);
        if (supportCool && modesAll.contains(FunctionEnum.MODECOOL)) {
            modeActionMenuList.add(coolMenu);
        }
        if (supportHeat && modesAll.contains(FunctionEnum.MODEHEAT)) {
            modeActionMenuList.add(heatMenu);
        }
        if (supportWet && modesAll.contains(FunctionEnum.MODEWET)) {
            modeActionMenuList.add(wetMenu);
        }
        if (supportFan && modesAll.contains(FunctionEnum.MODEFAN)) {
            modeActionMenuList.add(fanMenu);
        }
        if (supportAuto && modesAll.contains(FunctionEnum.MODEAUTO)) {
            modeActionMenuList.add(autoMenu);
        }
        // If the current mode was filtered out or matched nothing, the first remaining entry is
        // selected instead, and an empty list is returned as is. Example: mode "6" with a device
        // lacking MODEFAN leaves the cool entry selected when cool is supported.
        boolean hasSelected = false;
        for (ActionMenu actionMenu : modeActionMenuList) {
            if (actionMenu.isSelected()) {
                hasSelected = true;
                break;
            }
        }
        if (!hasSelected && !modeActionMenuList.isEmpty()) {
            modeActionMenuList.get(0).setSelected(true);
        }
        return modeActionMenuList;
    }

    /**
     * Returns false as soon as one found device lacks modeEnum. Addresses that VDeviceManager
     * cannot resolve are skipped, so an empty list, or one holding only unknown ids, yields true.
     */
    public static boolean getModeSupport(List<String> addresses, FunctionEnum modeEnum) {
        VDevice tmp;
        for (String address : addresses) {
            tmp = VDeviceManager.findByDeviceId(address);
            if (tmp != null) {
                if (!tmp.isSupport(modeEnum)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Builds the wind-speed menu for mode, drops the speeds the addressed devices rule out, then
     * marks the entry whose value equals windSpeed. The mode picks the base set: "6" gets values 0
     * to 3, "1" and "4" get 0 to 5, and "0" and "2" get 0 to 4. Any other mode gives an empty
     * list.
     */
    public static List<ActionMenu> getWindSpeedListByMode(List<String> addresses, String mode, String windSpeed) {
        List<ActionMenu> windSpeedMenuList = new ArrayList<>();

        ActionMenu lowMenu = new ActionMenu().setName("低档").setValue("0");
        ActionMenu midlMenu = new ActionMenu().setName("中档").setValue("1");
        ActionMenu highMenu = new ActionMenu().setName("高档").setValue("2");
        ActionMenu silenceMenu = new ActionMenu().setName("静音").setValue("3");
        ActionMenu autoMenu = new ActionMenu().setName("自动").setValue("4");
        ActionMenu strongMenu = new ActionMenu().setName("强力").setValue("5");

        // Collects menus to remove across all found devices: auto when fanLevel is "1" or "3",
        // silence when deviceSupportList lacks "2", and strong when it lacks "3". The three checks
        // are independent, so one device can add several entries, and repeats across devices only
        // match again.
        List<ActionMenu> filterWindMenuList = new ArrayList<>();
        for (String address : addresses) {
            VDevice tempDevice = VDeviceManager.findByDeviceId(address);
            if (tempDevice == null) continue;
            if (tempDevice.getAppSupportBean().fanLevel.equals("1") || tempDevice.getAppSupportBean().fanLevel.equals("3")) {
                filterWindMenuList.add(autoMenu);
            } if(!tempDevice.getAppSupportBean().deviceSupportList.contains("2")) {
                filterWindMenuList.add(silenceMenu);
            } if(!tempDevice.getAppSupportBean().deviceSupportList.contains("3")) {
                filterWindMenuList.add(strongMenu);
            }
        }
        switch (mode) {
            case "6":
                windSpeedMenuList.add(lowMenu);
                windSpeedMenuList.add(midlMenu);
                windSpeedMenuList.add(highMenu);
                windSpeedMenuList.add(silenceMenu);
                break;
            case "1":
            case "4":
                windSpeedMenuList.add(lowMenu);
                windSpeedMenuList.add(midlMenu);
                windSpeedMenuList.add(highMenu);
                windSpeedMenuList.add(silenceMenu);
                windSpeedMenuList.add(autoMenu);
                windSpeedMenuList.add(strongMenu);
                break;
            case "0":
            case "2":
                windSpeedMenuList.add(lowMenu);
                windSpeedMenuList.add(midlMenu);
                windSpeedMenuList.add(highMenu);
                windSpeedMenuList.add(silenceMenu);
                windSpeedMenuList.add(autoMenu);
                break;
        }


        // Removal goes through the iterator because removing from the list inside a for-each loop
        // would throw ConcurrentModificationException. Entries are matched by name.
        Iterator p = windSpeedMenuList.iterator();
        while (p.hasNext()) {
            ActionMenu menu = (ActionMenu) p.next();
            for (ActionMenu tempMenu : filterWindMenuList) {
                if (menu.getName().equals(tempMenu.getName())) {
                    p.remove();
                    break;
                }
            }
        }

        // Every flag is reset so that only the entry whose value equals windSpeed stays selected.
        // If that speed was removed or never offered, the first entry is selected instead.
        // Example: mode "6" with windSpeed "5" gives low, mid, high and silence, with low
        // selected.
        boolean hasSelected = false;
        for (ActionMenu actionMenu : windSpeedMenuList) {
            if (actionMenu.getValue().equals(windSpeed)) {
                actionMenu.setSelected(true);
                hasSelected = true;
            } else {
                actionMenu.setSelected(false);
            }
        }
        if (!hasSelected && !windSpeedMenuList.isEmpty()) {
            windSpeedMenuList.get(0).setSelected(true);
        }
        return windSpeedMenuList;
    }

    /**
     * Clamps a stored wind speed to the values its mode allows, falling back to "0". Example: mode
     * "6" with "4" returns "0", while mode "2" with "4" keeps "4". Modes other than "0", "2" and
     * "6" return windSpeed unchanged.
     */
    public static String getWindSpeedByMode(String mode, String windSpeed) {
        if (mode.equals("2") || mode.equals("0")) {
            if (!Arrays.asList("0", "1", "2", "3", "4").contains(windSpeed)) {
                return "0";
            }
        } else if (mode.equals("6")) {
            if (!Arrays.asList("0", "1", "2", "3").contains(windSpeed)) {
                return "0";
            }
        }
        return windSpeed;
    }

    /**
     * Returns a filtered list of all devices for a recommend type. The first two branches split on
     * isSingle: type "15" keeps only non-single devices, and every other type keeps only single
     * ones. The later checks reach only single devices under types other than "15": "3" drops old
     * devices, "8" drops those without MODEWET, and "9" drops those without MODEHEAT.
     */
    public static List<VDevice> filterDeviceByScene(String sceneRecommendType) {
        List<VDevice> vDeviceList = VDeviceManager.getAllVDevice();
        // Removals act on this new list, not on the list VDeviceManager returned.
        List<VDevice> newDeviceList = new ArrayList<>(vDeviceList);
        Iterator p = newDeviceList.iterator();
        while (p.hasNext()) {
            VDevice tmp = (VDevice) p.next();
            if (sceneRecommendType.equals("15") && tmp.isSingle()) {
                p.remove();
            } else if (!tmp.isSingle() && !sceneRecommendType.equals("15")) {
                p.remove();
            } else if (sceneRecommendType.equals("3") && tmp.isOldDevice()) {
                p.remove();
            } else if (sceneRecommendType.equals("8") && !tmp.isSupport(FunctionEnum.MODEWET)) {
                p.remove();
            } else if (sceneRecommendType.equals("9") && !tmp.isSupport(FunctionEnum.MODEHEAT)) {
                p.remove();
            }
        }
        return newDeviceList;
    }

    /**
     * Mutates and returns the same action. For mode "0" or "6" the temperature is set to null;
     * other modes keep it.
     */
    public static DeviceAction getActionByProtocol(DeviceAction deviceAction) {
        if (deviceAction.getMode().equals("0") || deviceAction.getMode().equals("6")) {
            deviceAction.setTemperature(null);
        }
        return deviceAction;
    }

         /**
          * Scans the entries for key and joins the addresses of its selected DeviceSelect items
          * with commas. Example: items A selected, B not and C selected give "A,C". A missing key,
          * or no selected items, gives an empty string.
          */
         public static String getDst (String key, HashMap <String, List<DeviceSelect>> selectData) {
             for (Map.Entry<String, List<DeviceSelect>> entry : selectData.entrySet()) {
                 if (entry.getKey().equals(key)) {
                     List<DeviceSelect> deviceSelects = entry.getValue();
                     StringBuilder stringBuilder = new StringBuilder();
                     for (DeviceSelect deviceSelect : deviceSelects) {
                         if (deviceSelect.getSelected()) {
                             stringBuilder.append(deviceSelect.getAddress()).append(",");
                         }
                     }
                     // Drops the trailing comma. The length guard keeps an empty builder from
                     // throwing.
                     if (stringBuilder.length() > 0) stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                     return stringBuilder.toString();
                 }
             }
             return "";
         }
}
