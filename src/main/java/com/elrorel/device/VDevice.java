/*
 * Adapts one air conditioner, heat pump or sub-unit for the app by joining a bound-device record
 * (netDevice) with a connection object (auxacDevice). The connection object's per-address maps,
 * read with the shared address key, hold control, status, TLV and heat-pump state. Query methods
 * turn raw fields into display values, and read heatPumpMap instead when isHumpDevice is true. The
 * change methods check lock and mode rules, edit the cached AUXACControlInfo in place, attach an
 * action map and return a MyResponse with RESULT_OK or a refusal. Capabilities come from a lazily
 * built AppSupportBean, and most methods need setAuxAcDevice and setNetDevice called first.
 */
package com.elrorel.device;

import android.text.TextUtils;

import com.dormelor.device.GsonManager;
import com.elrorel.enumdata.BreezeWindEnums;
import com.elrorel.enumdata.BreezeWindGuaEnums;
import com.elrorel.enumdata.FunctionEnum;
import com.elrorel.enumdata.PowerLimitEnum;
import com.elrorel.enumdata.ScreenEnums;
import com.elrorel.enumdata.WindSpeedEnum;
import com.elrorel.http.MyResponse;
import com.elrorel.protocol.ControlIntentProtocol;
import com.elrorel.protocol.HeatPumpSupportProtocol;
import com.elrorel.smarthome.auxacnetwork.AUXACAirInfo;
import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo;
import com.elrorel.smarthome.auxacnetwork.AUXACDevice;
import com.elrorel.smarthome.auxacnetwork.AUXACStatusInfo;
import com.elrorel.smarthome.auxacnetwork.AUXFragranceInfo;
import com.elrorel.smarthome.auxacnetwork.AUXHeatPumpInfo;
import com.elrorel.smarthome.auxacnetwork.AUXTlvDataInfo;
import com.elrorel.smarthome.auxacnetwork.Utils;
import com.elrorel.smarthome.auxacnetwork.bean.SubDeviceFeature;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.utils.BinaryUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import zz.base.lib.R;
import zz.base.lib.log.Finelog;

/**
 * Holds no device state of its own beyond identity, address and the two attached objects; every
 * read goes back to auxacDevice's maps. Two instances sharing one AUXACDevice with different
 * addresses therefore see different rows of the same maps, and an edit made by a change method is
 * visible to every later reader of that row.
 */
public class VDevice {

    /**
     * Values for type; isUnit, isVirtual, isGroup, isSubDevice and isGroupMulti compare against
     * them. TYPE_GROUP changes the online checks, TYPE_SUBDEVICE changes where the alias and the
     * temperature step come from, and both group kinds turn off room temperature display.
     */
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_VIRTUAL = 2;
    public static final int TYPE_GROUP = 3;
    public static final int TYPE_SUBDEVICE = 4;
    public static final int TYPE_SUBDEVICE_GROUP = 5;
    public static final String TYPE = "type";

    public String mac;

    public int type;

    public String firmwareVersion;

    /**
     * Key into every per-address map of auxacDevice (control, status, TLV, heat pump, air,
     * fragrance, filter clean, alias, feature). It starts at 1; getSelfStatusMapInfo refuses any
     * value of 0 or below, and initAppSupportBean copies it into the bean as the destination.
     */
    public int address = 1;

    public int aiCtl;

    public int aiSleep;

    /**
     * Connection and state holder whose controlMap and statusMap are ConcurrentHashMaps; most
     * methods dereference it and its maps directly, so it must be set before they run.
     */
    public AUXACDevice auxacDevice;

    /**
     * Bound-device record supplying alias, image, product key, transport, source, use type, suit
     * type and fault label. Many getters fall back to a default when it is null, but getUseType,
     * getDeviceId, getSn, getDid, isGuaDevice and toString read it directly.
     */
    public BindDevice netDevice;

    /**
     * First argument of every MyResponse built here. With RESULT_NO the second argument is a
     * string resource id explaining the refusal and the payload is null, except in the two
     * temperature step methods, which still return the clamped control info.
     */
    public static int RESULT_OK = 0;
    public static int RESULT_NO = 1;


    /**
     * String resource ids used as refusal messages in RESULT_NO responses; changeWind,
     * changeComfortWind, changeComfortNewWind and the step methods each pick the one matching the
     * rule they enforce.
     */
    public static int LOCK_NO_DOING = R.string.common_device_control_lock_message;
    public static int PLS_CLOSE_SLEEP_PLUS = R.string.common_device_sleep_close_to_operate;    //SLEEPPLUS close function
    public static int TURBO_ONLY_COLD_HEAT = R.string.common_device_only_cold_hot_can_turbo;   //TURBO PLS USE COLD,HEAT MODE
    public static int FAN_MODE_NO_AUTO_WIND = R.string.common_device_fan_mode_no_set_auto;   //Fan Mode NOT spport AUTO WIND SPEED
    public static int ONLY_CLOD_WET_FAN_USE = R.string.common_device_only_support_cool_dry_wind_mode;    //只支持制冷、送风、除湿模式下调节
    public static int AUTO_WIND_MODE_NO_USE = R.string.common_device_control_mutexauto_wind_invalid;
    public static int ONLY_COLD_MODE = R.string.common_device_control_only_use_cool_mode;
    public static int TEMP_TOO_LOW = R.string.common_device_control_min_temperature;
    public static int TEMP_TOO_HIGH = R.string.common_device_control_max_temperature;
    public static int PLS_OPEN_USE = R.string.common_device_control_open_use_function;

    /**
     * Message paired with RESULT_OK, so the caller knows the returned control info carries an
     * action to send.
     */
    public static String SEND_CONTROL = "SUCCESS";
    /**
     * Created on first use by getHeatPumpSupportProtocol with this device and then reused; getMode
     * asks it for the supported heat-pump modes and isBreakdown asks it which fault format
     * applies.
     */
    private HeatPumpSupportProtocol heatPumpSupportProtocol = null;

    /**
     * Cached capability view; null until the first getAppSupportBean or initAppSupportBean call
     * and again after clearAppSupportBean. statusUpDownSwing() and statusLeftRightSwing() read
     * this field directly, so it must already be built before either is called.
     */
    public AppSupportBean appSupportBean;


    public VDevice(String mac) {
        this.mac = mac;
    }

    public AUXACDevice getAuxACDevice() {
        return auxacDevice;
    }

    public void setNetDevice(BindDevice netDevice) {
        this.netDevice = netDevice;


    }

    public BindDevice getNetDevice() {
        return netDevice;
    }

    public void setAuxAcDevice(AUXACDevice auxacDevice) {
        this.auxacDevice = auxacDevice;
    }


    /**
     * Reuses an existing bean instead of replacing it, so fields set earlier survive. With a
     * feature bean it is initialised from that; with netDevice but no feature bean the use type is
     * handed over before initWith(null); with no netDevice only the destination address is
     * updated.
     */
    public AppSupportBean initAppSupportBean() {
        if (appSupportBean == null) {
            appSupportBean = new AppSupportBean();
        }
        if (netDevice != null && netDevice.getFeatureBean() != null) {
            appSupportBean.initWith(netDevice.getFeatureBean());
        } else if (netDevice != null) {

            appSupportBean.setDefaultUseType(getUseType());
            appSupportBean.initWith(null);
        }
        appSupportBean.setDst(address);
        Finelog.d("初始化支持功能 id: " + (netDevice != null ? getDeviceId() : null));
        return appSupportBean;
    }

    /**
     * Builds the bean on the first call and returns the cached one afterwards, so later capability
     * changes in netDevice only show after clearAppSupportBean or a direct initAppSupportBean.
     */
    public AppSupportBean getAppSupportBean() {
        if (appSupportBean == null) {
            return initAppSupportBean();
        }
        return appSupportBean;
    }

    public void clearAppSupportBean() {
        appSupportBean = null;
    }

    /**
     * Reads netDevice.source and netDevice.alias directly, so netDevice must be set before
     * printing; the auxacDevice parts fall back to "none" and nulls when it is absent.
     */
    @Override
    public String toString() {
        String type = "none";
        String wifiState = null;
        ConcurrentHashMap<Integer, AUXACStatusInfo> statusMap = null;
        ConcurrentHashMap<Integer, AUXACControlInfo> controlMap = null;
        if (auxacDevice != null) {
            // Labels the connection "bl" or "giz" from Utils.isBLWifiDevice.
            if (Utils.isBLWifiDevice(auxacDevice))
                type = "bl";
            else
                type = "giz";
            statusMap = auxacDevice.statusMap;
            controlMap = auxacDevice.controlMap;
            wifiState = auxacDevice.getWifiState();

        }
        int source = netDevice.source;

        return "[VDevice] mac=" + mac
                + ",address=" + address + ",auxacDevice " + " exist =" + (auxacDevice != null) + ",wifiState " + " =" + wifiState + ",type=" + type + ",alias=" + netDevice.alias + ",source=" + source + ",statusMap=" + statusMap + ",controlMap=" + controlMap;
    }

    public void setAlias(String alias) {
        if (netDevice != null) {
            netDevice.alias = alias;
        }
    }

    /**
     * Sub-devices take their name from auxacDevice.aliasMap at this address, which yields null
     * when the map has no entry; other devices use the bound alias, and "" is returned when
     * neither object is set.
     */
    public String getAlias() {
        if (auxacDevice != null && isSubDevice()) {
            return auxacDevice.aliasMap.get(address);
        }
        if (netDevice != null) {
            return netDevice.alias;
        }
        return "";
    }

    public String getImg() {
        if (netDevice != null) {
            return netDevice.deviceMainUri;
        }

        return "";
    }


    public int getSuitType() {
        return netDevice != null ? netDevice.suitType : 0;
    }


    /**
     * True only when netDevice's productKey equals the fixed key below. This flag routes
     * temperature, power, mode, room and outdoor temperature and fault reads to heatPumpMap
     * instead of controlMap and statusMap.
     */
    public boolean isHumpDevice() {
        if (netDevice != null) {
            return TextUtils.equals(netDevice.productKey, "00010005");
        }
        return false;
    }

    /**
     * Owner means userTag 0; any other tag, or no bound device, counts as not owner.
     */
    public boolean isOwner() {
        if (netDevice == null) {
            return false;
        }
        return netDevice.userTag == 0;
    }

    /**
     * Transport checks: isBle accepts codes 1 and 2, isBleDevice any non-null transport,
     * isFarConnect only 2, and isBleNoFarConnect 1 or 5. Each returns false when netDevice or its
     * transport is null.
     */
    public boolean isBle() {
        if (netDevice != null && netDevice.transport != null) {
            return netDevice.transport != null && (netDevice.transport.intValue() == 1 || netDevice.transport.intValue() == 2);
        }
        return false;
    }

    public boolean isBleDevice() {
        if (netDevice != null && netDevice.transport != null) {
            return true;
        }
        return false;
    }

    public boolean isFarConnect() {
        if (netDevice != null && netDevice.transport != null) {
            return netDevice.transport.intValue() == 2;
        }
        return false;
    }

    public boolean isBleNoFarConnect() {
        if (netDevice != null && netDevice.transport != null) {
            return netDevice.transport.intValue() == 1 || netDevice.transport.intValue() == 5;
        }
        return false;
    }

    public int getSource() {
        return netDevice != null ? netDevice.source : 0;
    }

    /**
     * A missing bound device counts as single, matching getSuitType, which reports 0 in the same
     * case.
     */
    public boolean isSingle() {
        if (netDevice != null) {
            return netDevice.suitType == 0;
        }
        return true;
    }

    /**
     * deviceKind 1 marks a range hood; false without netDevice.
     */
    public boolean isRangeHoodDevice() {
        return netDevice != null && netDevice.deviceKind == 1;

    }

    public String getTemperature() {
        return getTemperature(address);
    }

    /**
     * The heat-pump branch ignores the address argument and reads the entry at the field address.
     * Heat-pump temperature is held in tenths, so 265 gives "26.5"; the air-conditioner branch
     * joins the whole degrees with the half flag, so 26 with half 1 gives "26.5". A missing entry
     * or any other exception is logged and "" is returned.
     */
    public String getTemperature(int address) {
        String temp = "";
        try {
            if (isHumpDevice()) {
                Integer temperature = getSelfHeatHumpInfo().getTemperature();
                temp = temperature / 10 + "." + temperature % 10;
            } else {
                AUXACControlInfo info = auxacDevice.controlMap.get(address);
                temp = info.getTemperature() + "." + (info.getHalf() == 1 ? "5" : "0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Does nothing when there is no heat-pump entry or key status yet, so a call made before the
     * first report is lost.
     */
    public void setHeatPumpControlMode(int code) {
        AUXHeatPumpInfo info = getSelfHeatHumpInfo();
        if (info != null && info.getKey_status() != null) {
            info.getKey_status().setControl_mode(code);
        }
    }


    /**
     * Needs a heat-pump entry at address because it is dereferenced directly; a missing key status
     * or control mode reads as 0.
     */
    public int getHeatPumpControlMode() {
        AUXHeatPumpInfo.KeyStatus keyStatus = getSelfHeatHumpInfo().getKey_status();
        if (keyStatus == null) {
            return 0;
        }
        Integer control_mode = keyStatus.getControl_mode();
        return control_mode != null ? control_mode : 0;
    }


    /**
     * Returns {whole, tenth}: heat pump 265 gives {26, 5}, air conditioner 26 with half 1 gives
     * {26, 5}. Always uses the field address. If a lookup throws, the exception is logged and
     * whatever was filled so far is returned, {0, 0} when nothing was.
     */
    public int[] getTemperatureInt() {
        int[] a = new int[2];
        try {
            if (isHumpDevice()) {
                Integer temperature = getSelfHeatHumpInfo().getTemperature();
                a[0] = temperature / 10;
                a[1] = temperature % 10;
            } else {
                AUXACControlInfo info = auxacDevice.controlMap.get(address);
                a[0] = info.getTemperature();
                a[1] = info.getHalf() == 1 ? 5 : 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return a;
    }


    /**
     * Splits on a literal dot: "25.3" gives {"25", "3"}, while a heat pump's whole-number string
     * gives one element and "" gives {""}, so callers must check the length before reading the
     * fraction.
     */
    public String[] getRoomTemperatureArray() {

        return getRoomTemperature().split("\\.");
    }


    public String getRoomTemperature() {
        return getRoomTemperature(address);
    }

    /**
     * Online for a heat pump means a heat-pump entry with key status exists at address.
     */
    public boolean isHeatPumpOnline() {

        return getSelfHeatHumpInfo() != null && getSelfHeatHumpInfo().getKey_status() != null;
    }

    /**
     * Heat pumps truncate the float room temperature with intValue, so 23.7 shows "23", and
     * missing data gives "". Air conditioners pass the raw integer as a binary string to
     * BinaryUtils.AddBinToDec and append the decimal field as digits after "0.", so decimal 5 adds
     * 0.5. Locale.US keeps the dot that getRoomTemperatureArray splits on. A missing status entry
     * gives "0.0".
     */
    public String getRoomTemperature(int address) {
        if (isHumpDevice()) {
            if (getSelfHeatHumpInfo() != null && getSelfHeatHumpInfo().getKey_status() != null) {
                Float room_temperature = getSelfHeatHumpInfo().getKey_status().getRoom_temperature();
                Finelog.d("热泵的室温：" + room_temperature);
                return String.valueOf(room_temperature.intValue());
            } else {
                return "";
            }
        }
        AUXACStatusInfo auxacStatusInfo = auxacDevice.statusMap.get(address);
        if (auxacStatusInfo == null) {
            return "0.0";
        }
        int bin = auxacStatusInfo.getRoomTemperature();
        String binDecimal = String.valueOf(auxacStatusInfo.getRoomTemperatureDecimal());
        String roomInt = BinaryUtils.AddBinToDec(Integer.toBinaryString(bin), true);
        float roomDecimal = Float.parseFloat("0." + binDecimal);

        float roomTemp = Integer.parseInt(roomInt) + roomDecimal;
        Finelog.d("空调的室温：" + roomTemp);
        return String.format(Locale.US, "%.1f", roomTemp);
    }

    /**
     * Heat pumps round the outdoor reading to a whole number with "%.0f", so 7.6 gives "8", and
     * return "" without data. Air conditioners return the BinaryUtils conversion of the raw status
     * value with no decimal part, or "0.0" when the status entry is missing.
     */
    public String getOutdoorTemperature() {
        if (isHumpDevice()) {
            if (getSelfHeatHumpInfo() == null || getSelfHeatHumpInfo().getKey_status() == null) {
                return "";
            }
            Float outdoor_temperature = getSelfHeatHumpInfo().getKey_status().getOutdoor_temperature();
            Finelog.d("热泵的室外温：" + outdoor_temperature);
            return String.format("%.0f", outdoor_temperature);
        } else {
            AUXACStatusInfo auxacStatusInfo = auxacDevice.statusMap.get(address);
            if (auxacStatusInfo == null) {
                return "0.0";
            }
            int bin = auxacStatusInfo.getOutdoorTemperature();
            Finelog.d("空调的室外温：" + bin + ", address: " + address);

            return BinaryUtils.AddBinToDec(Integer.toBinaryString(bin), true);
        }
    }

    /**
     * The argument is used as a featureMap key. Works in tenths of a degree: interval "0" gives 5
     * (half-degree steps) and anything else 10. A missing feature entry or empty interval list
     * throws, which is caught, giving 5.
     */
    public int getStepFor10(int address) {
        int out;
        try {
            String mTempDensity = getAuxACDevice().featureMap.get(address).getTempInterval().get(0);
            out = TextUtils.equals(mTempDensity, "0") ? 5 : 10;
        } catch (Exception e) {
            e.printStackTrace();
            out = 5;
        }

        return out;
    }

    /**
     * Same rule from the capability bean's decimal field; a null decimal is not equal to "0" and
     * so gives 10.
     */
    public int getStepFor10() {
        return TextUtils.equals(getAppSupportBean().decimal, "0") ? 5 : 10;
    }

    /**
     * Starts from the bean's decimal field and, for sub-devices only, replaces it with the first
     * temperature interval of that sub-unit's feature entry when one exists; true means
     * half-degree steps.
     */
    public boolean isDecimal() {
        String mTempDensity = getAppSupportBean().decimal;

        if (isSubDevice()) {
            if (getAuxACDevice().featureMap.get(address) != null) {
                SubDeviceFeature subDeviceFeature = getAuxACDevice().featureMap.get(address);
                if (subDeviceFeature != null && !subDeviceFeature.getTempInterval().isEmpty()) {
                    mTempDensity = subDeviceFeature.getTempInterval().get(0);
                }

            }
        }

        return TextUtils.equals(mTempDensity, "0");
    }


    /**
     * Heat pumps need an entry at address, and a null onOff reads as off. Air conditioners read a
     * missing control entry as off.
     */
    public boolean isPowerOn() {

        if (isHumpDevice()) {
            Integer onOff = getSelfHeatHumpInfo().getOnOff();
            return (onOff == null ? 0 : onOff) == 1;
        } else {
            if (auxacDevice.controlMap.get(address) == null) {
                return false;
            }
            return auxacDevice.controlMap.get(address).getOnOff() == 1;
        }

    }


    /**
     * Limit flag 1 means limiting is on; the percent getter below returns 0 when there is no
     * control entry.
     */
    public boolean isPowerLimit() {
        if (auxacDevice.controlMap.get(address) == null) {
            return false;
        }
        return auxacDevice.controlMap.get(address).getPowerLimit() == 1;
    }


    public int getPowerLimit() {
        if (auxacDevice.controlMap.get(address) == null) {
            return 0;
        } else {
            return auxacDevice.controlMap.get(address).getPowerLimitPercent();
        }
    }

    /**
     * Old devices (source 0) use the cached-state check in isOnLine; every other source asks the
     * Wi-Fi device's WAN flag and reports offline when either object is missing.
     */
    public boolean isNetOnline() {
        if (isOldDevice()) {
            return isOnLine();
        } else {
            if (auxacDevice != null && auxacDevice.getAUXWifiDevice() != null) {
                return auxacDevice.getAUXWifiDevice().isWan;
            }
            return false;
        }
    }

    /**
     * The local flag is true when the Wi-Fi state is null, OFFLINE or NA, so its negation means
     * reachable. Heat pumps count as online only with a reachable state and a heat-pump entry that
     * has a temperature. Groups use the Wi-Fi state alone. Other air conditioners only need a
     * control entry at address, whatever the Wi-Fi state.
     */
    public boolean isOnLine() {
        if (auxacDevice != null) {
            boolean isOnLine = getWifiState() == null || "OFFLINE".equals(getWifiState()) || "NA".equals(getWifiState());
            if (isHumpDevice()) {
                if (auxacDevice.heatPumpMap != null && !auxacDevice.heatPumpMap.isEmpty() && auxacDevice.heatPumpMap.containsKey(address)) {
                    AUXHeatPumpInfo auxHeatPumpInfo = auxacDevice.heatPumpMap.get(address);
                    if (auxHeatPumpInfo != null && auxHeatPumpInfo.getTemperature() != null) {
                        return !isOnLine;
                    }
                }
            } else {

                if (isGroup()) {
                    return !isOnLine;
                }

                return auxacDevice.controlMap != null && !auxacDevice.controlMap.isEmpty() && auxacDevice.controlMap.get(address) != null;
            }
        }
        Finelog.d(mac + "  设备isOnLine-- > 离线  " + auxacDevice);
        return false;
    }

    /**
     * Same as isOnLine except that a non-group air conditioner also needs a reachable Wi-Fi state,
     * so a cached control entry alone does not count.
     */
    public boolean isRemoteOnLine() {
        if (auxacDevice != null) {
            boolean isOnLine = getWifiState() == null || "OFFLINE".equals(getWifiState()) || "NA".equals(getWifiState());
            if (isHumpDevice()) {
                if (auxacDevice.heatPumpMap != null && !auxacDevice.heatPumpMap.isEmpty() && auxacDevice.heatPumpMap.containsKey(address)) {
                    AUXHeatPumpInfo auxHeatPumpInfo = auxacDevice.heatPumpMap.get(address);
                    if (auxHeatPumpInfo != null && auxHeatPumpInfo.getTemperature() != null) {
                        return !isOnLine;
                    }
                }
            } else {
                if (isGroup()) {
                    return !isOnLine;
                }
                return !isOnLine
                        && auxacDevice.controlMap != null
                        && !auxacDevice.controlMap.isEmpty()
                        && auxacDevice.controlMap.get(address) != null;
            }

        }
        Finelog.d(mac + "  设备isOnLine-- > 离线  " + auxacDevice);
        return false;
    }

    /**
     * Checks the shared Wi-Fi state first, then whether the control map holds an entry for the
     * given sub-address; an empty or missing map means offline.
     */
    public boolean isSubDeviceOnLine(int subAddress) {
        if (getWifiState() == null || "OFFLINE".equals(getWifiState()) || "NA".equals(getWifiState())) {
            return false;
        }

        if (auxacDevice != null) {

            if (auxacDevice.controlMap != null && auxacDevice.controlMap.size() > 0) {
                return auxacDevice.controlMap.get(subAddress) != null;
            }
        }
        return false;

    }

    /**
     * Same routing as isNetOnline, but old devices use the Wi-Fi state alone through isDuoOnline,
     * without needing any cached entry.
     */
    public boolean isDuoNetOnline() {
        if (isOldDevice()) {
            return isDuoOnline();
        } else {
            if (auxacDevice != null && auxacDevice.getAUXWifiDevice() != null) {
                return auxacDevice.getAUXWifiDevice().isWan;
            }
            return false;
        }
    }

    /**
     * True only for a non-null Wi-Fi state other than OFFLINE and NA; false when auxacDevice is
     * null, because getWifiState then returns null.
     */
    public boolean isDuoOnline() {
        return getWifiState() != null && !"OFFLINE".equals(getWifiState()) && !"NA".equals(getWifiState());
    }

    public String getModeName() {
        FunctionEnum currentFun = getMode();
        if (currentFun != null) {
            return currentFun.getModeName();
        }
        return "";
    }

    /**
     * Heat pumps default to heat and switch only to a reported mode that appears among the
     * protocol's supported modes, so an unsupported code still shows heat. Air conditioners
     * default to cool only when no control entry exists; otherwise FunctionEnum.valueOfAirConFunc
     * maps the reported code.
     */
    public FunctionEnum getMode() {
        FunctionEnum functionEnum;
        if (isHumpDevice()) {
            functionEnum = FunctionEnum.MODEHEAT;
            if (getSelfHeatHumpInfo() != null && getSelfHeatHumpInfo().getMode() != null) {
                Integer mode = getSelfHeatHumpInfo().getMode();

                List<Integer> collect = getHeatPumpSupportProtocol().getSupportModeList().stream().map(FunctionEnum::getValue).collect(Collectors.toList());
                if (collect.contains(mode)) {
                    functionEnum = FunctionEnum.valueOfAirConFunc(mode);
                }
            }
        } else {
            functionEnum = FunctionEnum.MODECOOL;
            AUXACControlInfo auxacControlInfo = auxacDevice.controlMap.get(address);
            if (auxacControlInfo != null) {
                functionEnum = FunctionEnum.valueOfAirConFunc(auxacControlInfo.getAirConFunc());
            }
        }

        return functionEnum;
    }

    /**
     * Unlike getModeName(), this has no null checks: the control entry for the given address must
     * exist.
     */
    public String getModeName(int address) {
        AUXACControlInfo info = auxacDevice.controlMap.get(address);
        return FunctionEnum.valueOfAirConFunc(info.getAirConFunc()).getModeName();
    }

    /**
     * Screen off wins over the auto flag. With the screen on, autoScreen 1 gives auto and 0 gives
     * open; any other value gives null here, while getScreenCode falls back to the close code
     * instead.
     */
    public ScreenEnums getScreenEnums() {
        AUXACControlInfo info = auxacDevice.controlMap.get(address);
        if (info.getScreenOnOff() == 0) {
            return ScreenEnums.close;
        }

        if (info.getAutoScreen() == 1) {
            return ScreenEnums.auto;
        } else if (info.getAutoScreen() == 0) {
            return ScreenEnums.open;
        }
        return null;
    }

    public int getScreenCode() {
        AUXACControlInfo info = auxacDevice.controlMap.get(address);
        if (info.getScreenOnOff() == 0) {
            return ScreenEnums.close.code;
        }

        if (info.getAutoScreen() == 1) {
            return ScreenEnums.auto.code;
        } else if (info.getAutoScreen() == 0) {
            return ScreenEnums.open.code;
        }
        return ScreenEnums.close.code;
    }

    /**
     * Priority order: comfort wind (counted only when old comfort is supported) shows as auto,
     * then turbo, then silence, and only then the stored speed for the device's use type. A unit
     * with both turbo and silence set therefore reports Turbo.
     */
    public WindSpeedEnum getWindSpeed() {
        AUXACControlInfo info = auxacDevice.controlMap.get(address);
        if ((info.getComfortWind() == 1) && getAppSupportBean().isSupportOldComfort()) {
            return WindSpeedEnum.WindSpeedAuto;
        }
        if (info.getTurbo() == 1) {
            return WindSpeedEnum.Turbo;
        }

        if (info.getSilence() == 1) {
            return WindSpeedEnum.Silence;
        }
        return WindSpeedEnum.valueOfWindSpeed(info.getWindSpeed(netDevice.getUseType()));
    }

    /**
     * False when there is no control entry; most change methods check this first and refuse with
     * LOCK_NO_DOING.
     */
    public boolean isLock() {
        AUXACControlInfo info = auxacDevice.controlMap.get(address);
        if (info == null) {
            return false;
        }
        return info.getElectricLock() == 1;
    }

    /**
     * control function
     */


    public MyResponse<AUXACControlInfo> setTemperature(int briefTemp, boolean half) {
        // Writes the requested temperature and half flag into the live control entry with no range
        // check or lock check. Builds the matching action and returns that same entry, so the
        // control entry must exist.
        AUXACControlInfo info = auxacDevice.controlMap.get(address);
        // 暂不校验范围

        info.setTemperature(briefTemp);
        info.setHalf(half ? 1 : 0);
        ControlIntentProtocol mControlIntentProtocol = new ControlIntentProtocol();
        Map<String, Object> action = mControlIntentProtocol.getTemperature(briefTemp, half);
        info.setAction(action);
        return new MyResponse<>(RESULT_OK, SEND_CONTROL, info);

    }

    /**
     * Step 0 means the bean's step from getStepFor10().
     */
    public MyResponse<AUXACControlInfo> goAddTemperatureByStep() {
        // 0.1℃的倍数
        return goAddTemperatureByStep(0);
    }


    /**
     * Works in tenths: 26 with half 1 becomes 265. Below 320 the step is added and the result
     * clamped to 160..320, so 26.5 with step 5 gives 270 and 31.5 with step 10 gives 320. At 320
     * or above nothing is added, the target becomes 320 and the result is RESULT_NO with
     * TEMP_TOO_HIGH, but the entry is still written as 32.0 and returned.
     */
    public MyResponse<AUXACControlInfo> goAddTemperatureByStep(int step) {
        AUXACControlInfo info = auxacDevice.controlMap.get(address);
        int temperature10 = info.getTemperature() * 10 + (info.getHalf() == 1 ? 5 : 0);
        int result = RESULT_OK;
        int adjustTemp5 = 320;
        if (temperature10 < 320) {
            // A non-zero step is handed to getStepFor10(int) as its featureMap key, not used as
            // the increment itself.
            int temp = step == 0 ? getStepFor10() : getStepFor10(step);
            adjustTemp5 = temperature10 + temp;
            if (adjustTemp5 > 320) {
                adjustTemp5 = 320;
            }

            if (adjustTemp5 < 160) {
                adjustTemp5 = 160;
            }
        } else {
            result = RESULT_NO;
        }

        // Multiples of 10 are whole degrees; otherwise integer division keeps the whole part and
        // the half flag records the .5, e.g. 275 becomes 27 with half 1.
        if (adjustTemp5 % 10 == 0) {
            int temperature = adjustTemp5 / 10;
            info.setTemperature(temperature);
            info.setHalf(0);
            ControlIntentProtocol mControlIntentProtocol = new ControlIntentProtocol();
            Map<String, Object> action = mControlIntentProtocol.getTemperature(temperature, false);
            info.setAction(action);

        } else {
            int temperature = adjustTemp5 / 10;
            info.setTemperature(temperature);
            info.setHalf(1);
            ControlIntentProtocol mControlIntentProtocol = new ControlIntentProtocol();
            Map<String, Object> action = mControlIntentProtocol.getTemperature(temperature, true);
            info.setAction(action);
        }
        if (result == RESULT_NO) {
            return new MyResponse<>(RESULT_NO, TEMP_TOO_HIGH, info);
        }
        return new MyResponse<>(RESULT_OK, SEND_CONTROL, info);

    }

    public MyResponse<AUXACControlInfo> goMinusTemperatureByStep() {
        // 0.1℃的倍数
        return goMinusTemperatureByStep(0);
    }

    /**
     * Mirror of the upward step with only a lower bound. Above 160 the step is subtracted and the
     * result raised to 160 if needed, e.g. 16.5 minus 10 gives 160. At 160 or below the result is
     * RESULT_NO with TEMP_TOO_LOW and the entry is still set to 16.0. There is no upper clamp, so
     * a stored value above 32.0 just moves down by one step.
     */
    public MyResponse<AUXACControlInfo> goMinusTemperatureByStep(int step) {
        AUXACControlInfo info = auxacDevice.controlMap.get(address);
        int temperature10 = info.getTemperature() * 10 + (info.getHalf() == 1 ? 5 : 0);
        int result = RESULT_OK;
        int adjustTemp5 = 160;
        if (temperature10 > 160) {

            int temp = step == 0 ? getStepFor10() : getStepFor10(step);
            adjustTemp5 = temperature10 - temp;
            if (adjustTemp5 < 160) {
                adjustTemp5 = 160;
            }
        } else {
            result = RESULT_NO;
        }

        // Same whole-or-half split as the upward step: 255 becomes 25 with half 1.
        if (adjustTemp5 % 10 == 0) {
            int temperature = adjustTemp5 / 10;
            info.setTemperature(temperature);
            info.setHalf(0);
            ControlIntentProtocol mControlIntentProtocol = new ControlIntentProtocol();
            Map<String, Object> action = mControlIntentProtocol.getTemperature(temperature, false);
            info.setAction(action);

        } else {
            int temperature = adjustTemp5 / 10;
            info.setTemperature(temperature);
            info.setHalf(1);
            ControlIntentProtocol mControlIntentProtocol = new ControlIntentProtocol();
            Map<String, Object> action = mControlIntentProtocol.getTemperature(temperature, true);
            info.setAction(action);
        }
        if (result == RESULT_NO) {

            return new MyResponse<>(RESULT_NO, TEMP_TOO_LOW, info);
        }
        return new MyResponse<>(RESULT_OK, SEND_CONTROL, info);

    }


    /**
     * Updates cached state only; no action is attached. For heat pumps half is ignored and the
     * value is stored as given, and getTemperature reads that field as tenths, so 26.5 must be
     * passed as 265.
     */
    public void updateLocalTemp(int temperature, int half) {

        if (isHumpDevice()) {
            getSelfHeatHumpInfo().setTemperature(temperature);
        } else {
            AUXACControlInfo info = auxacDevice.controlMap.get(address);
            info.setTemperature(temperature);
            info.setHalf(half);
        }

    }


    /**
     * Heat pumps always answer false; for air conditioners the answer is whether the mode code
     * equals 6, and the control entry must exist.
     */
    public boolean isModeVentilate() {
        if (isHumpDevice()) {
            return false;
        }


        return auxacDevice.controlMap.get(address).getAirConFunc() == 6;
    }


    /**
     * Needs a control entry at address; changeWind refuses wind changes while this flag is set.
     */
    public boolean isSleepDiy() {
        return auxacDevice.controlMap.get(address).getSleepDiy() == 1;
    }


    /**
     * Both group types force false even when the bean allows room temperature.
     */
    public boolean isRoomTemperatureSupport() {
        boolean roomTemperatureSupport = false;
        if (getAppSupportBean().isRoomTemperatureSupport) {
            int status = 0;
            if (isGroup() || isGroupMulti()) {
                status = 1;
            }
            roomTemperatureSupport = status == 0;
        }
        return roomTemperatureSupport;
    }

    /**
     * Lazily creates the protocol once per VDevice and keeps it for all later calls.
     */
    public HeatPumpSupportProtocol getHeatPumpSupportProtocol() {
        if (heatPumpSupportProtocol == null) {
            heatPumpSupportProtocol = new HeatPumpSupportProtocol(this);
        }
        return heatPumpSupportProtocol;
    }

    /**
     * Heat pumps with the newer fault format count as broken when any listed fault code is marked
     * to be shown. The older format needs a non-null count and then ignores entries "00" and "0D",
     * so {"00", "0D"} means no fault while {"00", "12"} means broken.
     */
    public boolean isBreakdown() {
        if (isHumpDevice()) {

            HeatPumpSupportProtocol heatPumpSupportProtocol = getHeatPumpSupportProtocol();
            if (heatPumpSupportProtocol.supportFault2()) {
                //是否存在需要展示告警的告警
                return getSelfHeatHumpInfo().getFault2() != null && getSelfHeatHumpInfo().getFault2().getData() != null && getSelfHeatHumpInfo().getFault2().getData().stream().anyMatch(AUXHeatPumpInfo.Fault2.FaultCode::isShow);
            } else {
                AUXHeatPumpInfo.Fault fault = getSelfHeatHumpInfo().getFault();
                if (fault == null) {
                    return false;
                }
                if (fault.getCount() == null) {
                    return false;
                } else {
                    List<String> data = fault.getData();

                    List<String> real = new ArrayList<>();

                    for (int i = 0; i < data.size(); i++) {
                        if (TextUtils.equals(data.get(i), "00")) {
                            continue;
                        }
                        if (TextUtils.equals(data.get(i), "0D")) {
                            continue;
                        }
                        real.add(data.get(i));
                    }
                    return !real.isEmpty();
                }
            }


        } else {
            // Air conditioners with suitType 0 rely on the bound device's fault label; others read
            // the fault code from the status entry at address, and a missing entry counts as no
            // fault.
            if (getSuitType() == 0) {
                return netDevice.faultLabel != null;
            } else {
                if (auxacDevice.statusMap.get(address) != null) {
                    int faultCode = auxacDevice.statusMap.get(address).getFaultCode();
                    int moduleProtectFault = auxacDevice.statusMap.get(address).getModuleProtectFault();
                    if (isSingle()) {
                        if (faultCode != 0 || moduleProtectFault != 0) {
                            return true;
                        }
                    } else {
                        return faultCode != 0;
                    }

                }
            }
        }

        return false;
    }


    /**
     * Single units ask the bound device; others look up the filter-clean flag for this address,
     * which is false when absent.
     */
    public boolean isWash() {

        if (isSingle()) {
            return netDevice.isWash();
        } else {
            return auxacDevice.filterCleanMap.get(address) != null
                    && auxacDevice.filterCleanMap.get(address) == Boolean.TRUE;

        }
    }


    /**
     * Returns 0 when there is no status entry, which a caller cannot tell apart from a reported
     * code 0.
     */
    public int getFaultCode() {

        if (auxacDevice.statusMap.get(address) != null) {
            Finelog.d("FaultCode有数据" + auxacDevice.statusMap.get(address).getFaultCode());
            return auxacDevice.statusMap.get(address).getFaultCode();
        } else {
            Finelog.d("FaultCode没有数据");
            return 0;
        }
    }

    public int getModuleProtectFault() {
        if (auxacDevice.statusMap.get(address) != null) {
            Finelog.d("FaultCode有数据" + auxacDevice.statusMap.get(address).getModuleProtectFault());
            return auxacDevice.statusMap.get(address).getModuleProtectFault();
        } else {
            Finelog.d("FaultCode没有数据");
            return 0;
        }
    }

    /**
     * May be null before the first report; the returned object is the live map entry, so edits to
     * it change the cached state.
     */
    public AUXACControlInfo getSelfControlInfo() {
        return auxacDevice.controlMap.get(address);
    }


    /**
     * TA1 selects the TLV zone data over the plain control fields in the swing, ventilate and
     * purify methods.
     */
    public boolean shouldUseTA1() {
        return getAppSupportBean().isSupportTA1();

    }

    /**
     * Replaces the entry for the given address outright; methods using the field address only see
     * it when the two match.
     */
    public void setControlInfo(int address, AUXACControlInfo controlInfo) {

        auxacDevice.controlMap.put(address, controlInfo);
    }

    /**
     * May be null; isPowerOn, getHeatPumpControlMode, isBreakdown and updateLocalTemp dereference
     * it without checking, so they need a heat-pump entry first.
     */
    public AUXHeatPumpInfo getSelfHeatHumpInfo() {

        return auxacDevice.heatPumpMap.get(address);
    }

    public AUXTlvDataInfo getSelfTlvInfo() {

        return auxacDevice.tlvMap.get(address);
    }

    /**
     * Never returns null: an empty info is created and stored on first use, so later calls for the
     * same address share one object and keep its edits.
     */
    public AUXHeatPumpInfo getSelfHeatHumpCacheInfo() {
        AUXHeatPumpInfo info = auxacDevice.heatPumpCacheMap.get(address);
        if (info == null) {
            info = new AUXHeatPumpInfo();
            auxacDevice.heatPumpCacheMap.put(address, info);
        }
        return info;
    }


    public AUXACAirInfo getSelfAirInfo() {

        return auxacDevice.airMap.get(address);
    }


    /**
     * Returns null for an address of 0 or below without touching the map, as well as when no
     * status has been reported.
     */
    public AUXACStatusInfo getSelfStatusMapInfo() {
        AUXACStatusInfo auxacStatusInfo = null;
        if (address > 0) {
            auxacStatusInfo = auxacDevice.statusMap.get(address);
        }
        return auxacStatusInfo;
    }

    public AUXACControlInfo getControlInfo(int address) {

        return auxacDevice.controlMap.get(address);
    }

    public AUXACStatusInfo getStatusMapInfo(int address) {
        return auxacDevice.statusMap.get(address);
    }


    /**
     * Null when auxacDevice is unset; the online checks treat null like OFFLINE.
     */
    private String getWifiState() {
        if (auxacDevice == null) {
            return null;
        }

        return auxacDevice.getWifiState();
    }

    public String getMac() {
        return mac;
    }


    /**
     * controlMode is a string of mode digits: "1" cool, "2" heat, "3" dry, "4" fan, "0" auto, so
     * "0123" supports every mode except fan. Heat also needs coolType other than "0", and an
     * online air conditioner with a status entry must report supportHeat 1. Any other FunctionEnum
     * gives false; controlMode and coolType must be non-null.
     */
    public boolean isSupport(FunctionEnum functionEnum) {
        String s = getAppSupportBean().controlMode;
        boolean support = false;
        if (functionEnum == FunctionEnum.MODECOOL) {
            support = s.contains("1");
        } else if (functionEnum == FunctionEnum.MODEHEAT) {

            if (isOnLine() && getSelfStatusMapInfo() != null && !isHumpDevice()) {
                support = s.contains("2") && !getAppSupportBean().coolType.equals("0") && getSelfStatusMapInfo().getSupportHeat() == 1;
            } else {
                support = s.contains("2") && !getAppSupportBean().coolType.equals("0");
            }
        } else if (functionEnum == FunctionEnum.MODEWET) {
            support = s.contains("3");
        } else if (functionEnum == FunctionEnum.MODEFAN) {
            support = s.contains("4");

        } else if (functionEnum == FunctionEnum.MODEAUTO) {
            support = s.contains("0");
        }

        return support;

    }

    /**
     * Use type 0 is what isGuaDevice tests; several change methods keep or clear extra fields
     * depending on it.
     */
    public boolean isGuaDevice() {
        return netDevice.useType == 0;
    }

    public int getUseType() {
        return netDevice.useType;
    }

    /**
     * Checks run in order: lock, dry mode, then the sleep DIY flag, each refusing with its own
     * message and a null payload. The control entry must exist.
     */
    public MyResponse<AUXACControlInfo> changeWind(WindSpeedEnum windSpeedEnum) {
        if (isLock()) {
            return new MyResponse<>(RESULT_NO, LOCK_NO_DOING, null);
        }

        if (getMode() == FunctionEnum.MODEWET) {
            return new MyResponse<>(RESULT_NO, R.string.common_device_dry_low_wind_mode, null);
        }
        MyResponse<AUXACControlInfo> resp = null;
        if (isSleepDiy()) {
            return new MyResponse<>(RESULT_NO, PLS_CLOSE_SLEEP_PLUS, null);
        }
        ConcurrentHashMap<Integer, AUXACControlInfo> controlMap = auxacDevice.controlMap;
        if (controlMap != null) {
            AUXACControlInfo info = controlMap.get(address);
            if (info.getSleepDiy() == 1) {
                return new MyResponse<>(RESULT_NO, PLS_CLOSE_SLEEP_PLUS, null);
            }
            // Silence, turbo, old comfort and, unless the target is turbo, remote wind are cleared
            // before the switch. Because this is the live cached entry, a request the switch then
            // refuses (auto in fan mode, turbo outside cool and heat) still leaves these fields
            // cleared.
            info.setSilence(0);
            info.setTurbo(0);
            if (getAppSupportBean().isSupportOldComfort()) {
                info.setComfortWind(0);
            }
            if (!windSpeedEnum.equals(WindSpeedEnum.Turbo)) {
                info.setRemoteWind(0);
            }

            switch (windSpeedEnum) {
                case WindSpeedAuto:
                    int mode = info.getAirConFunc();
                    if (mode == FunctionEnum.MODEFAN.getValue()) {
                        return new MyResponse<>(RESULT_NO, FAN_MODE_NO_AUTO_WIND, null);
                    } else {
                        info.setWindSpeed(getUseType(), windSpeedEnum.getValue());
                        ControlIntentProtocol mControlIntentProtocol = new ControlIntentProtocol();
                        Map<String, Object> action = mControlIntentProtocol.getWindSpeed(windSpeedEnum.getValue());
                        info.setAction(action);
                    }
                    break;
                // Silence is stored as the minimum speed plus the silence flag, but the action
                // sends the Silence value itself.
                case Silence:
                    info.setSilence(1);
                    info.setTurbo(0);
                    info.setWindSpeed(getUseType(), WindSpeedEnum.WindSpeedMin.getValue());
                    ControlIntentProtocol mControlIntentProtocol2 = new ControlIntentProtocol();
                    Map<String, Object> action2 = mControlIntentProtocol2.getWindSpeed(WindSpeedEnum.Silence.getValue());
                    info.setAction(action2);
                    break;
                // Turbo is accepted only in cool or heat mode; it stores the maximum speed with
                // the turbo flag and sends the Turbo value.
                case Turbo:
                    FunctionEnum functionEnum = getMode();
                    if (functionEnum == FunctionEnum.MODECOOL || functionEnum == FunctionEnum.MODEHEAT) {
                        info.setSilence(0);
                        info.setTurbo(1);
                        info.setWindSpeed(getUseType(), WindSpeedEnum.WindSpeedMax.getValue());
                        ControlIntentProtocol mControlIntentProtocol = new ControlIntentProtocol();
                        Map<String, Object> action = mControlIntentProtocol.getWindSpeed(WindSpeedEnum.Turbo.getValue());
                        info.setAction(action);
                    } else {
                        return new MyResponse<>(RESULT_NO, TURBO_ONLY_COLD_HEAT, null);

                    }
                    break;
                // Plain speeds store the enum value for the device's use type and send it
                // unchanged.
                default:
                    info.setWindSpeed(getUseType(), windSpeedEnum.getValue());
                    ControlIntentProtocol mControlIntentProtocol = new ControlIntentProtocol();
                    Map<String, Object> action = mControlIntentProtocol.getWindSpeed(windSpeedEnum.getValue());
                    info.setAction(action);
                    break;
            }

            resp = new MyResponse<>(RESULT_OK, SEND_CONTROL, info);


        }
        // Null only when controlMap is null.
        return resp;
    }

    public boolean statusComfort() {
        return auxacDevice.controlMap.get(address).getComfortWind() == 1;
    }


    /**
     * Returns 1 to 5 unchanged, 0 for both 0 and 6, and 7 for anything else or for missing data.
     * With TA1 all zone swings must agree: zones {3, 3} give 3 and {3, 1} give 7. Without TA1,
     * comfort wind on gives 7.
     */
    public int statusUpDownSwing(boolean isTA1) {
        int upDownValue = 7;
        if (isTA1) {
            AUXTlvDataInfo info = auxacDevice.tlvMap.get(address);
            if (info == null) {
                return 7;
            }

            if (info.four_side_wind == null || info.four_side_wind.up_down_swing == null) {
                return 7;
            }
            List<AUXTlvDataInfo.FourSwingArrBean> swing_arr = info.four_side_wind.up_down_swing.swing_arr;
            if (swing_arr == null || swing_arr.isEmpty()) {
                return 7;
            }
            upDownValue = swing_arr.get(0).swing;
            for (AUXTlvDataInfo.FourSwingArrBean fourSwingArrBean : swing_arr) {
                if (fourSwingArrBean.getSwing() != upDownValue) {
                    return 7;
                }
            }
        } else {
            AUXACControlInfo info = auxacDevice.controlMap.get(address);
            if (info == null) {
                return 7;
            }

            if (info.getComfortWind() != 0) {
                return 7;
            }

            upDownValue = info.getUpDownSwing();
            Finelog.d("updownvalue: " + upDownValue);
        }
        if (upDownValue == 1) {
            return 1;
        } else if (upDownValue == 2) {
            return 2;
        } else if (upDownValue == 3) {

            return 3;
        } else if (upDownValue == 4) {
            return 4;
        } else if (upDownValue == 5) {
            return 5;
        } else if (upDownValue == 6 || upDownValue == 0) {
            return 0;
        } else {
            return 7;
        }
    }


    /**
     * Same mapping as the overload, taking TA1 from the appSupportBean field, so the bean must
     * already be built.
     */
    public int statusUpDownSwing() {
        int upDownValue = 7;
        if (appSupportBean.isSupportTA1()) {
            AUXTlvDataInfo info = auxacDevice.tlvMap.get(address);
            if (info == null) {
                return 7;
            }

            if (info.four_side_wind == null || info.four_side_wind.up_down_swing == null) {
                return 7;
            }
            List<AUXTlvDataInfo.FourSwingArrBean> swing_arr = info.four_side_wind.up_down_swing.swing_arr;
            if (swing_arr == null || swing_arr.isEmpty()) {
                return 7;
            }
            upDownValue = swing_arr.get(0).swing;
            for (AUXTlvDataInfo.FourSwingArrBean fourSwingArrBean : swing_arr) {
                if (fourSwingArrBean.getSwing() != upDownValue) {
                    return 7;
                }
            }
        } else {
            AUXACControlInfo info = auxacDevice.controlMap.get(address);
            if (info == null) {
                return 7;
            }

            if (info.getComfortWind() != 0) {
                return 7;
            }

            upDownValue = info.getUpDownSwing();
        }
        if (upDownValue == 1) {
            return 1;
        } else if (upDownValue == 2) {
            return 2;
        } else if (upDownValue == 3) {

            return 3;
        } else if (upDownValue == 4) {
            return 4;
        } else if (upDownValue == 5) {
            return 5;
        } else if (upDownValue == 6 || upDownValue == 0) {
            return 0;
        } else {
            return 7;
        }
    }

    /**
     * With all set, every zone gets the code; otherwise only the first zone with the given id
     * changes and the loop stops. No-op without TLV data or an up-down block; the zone list itself
     * must not be null.
     */
    public void setTUpDownSwing(boolean all, int id, int code) {
        Finelog.d("setTUpDownSwing:" + code + " ,id:" + id);
        AUXTlvDataInfo info = auxacDevice.tlvMap.get(address);
        if (info == null) {
            return;
        }
        if (info.four_side_wind == null || info.four_side_wind.up_down_swing == null) {
            return;
        }
        List<AUXTlvDataInfo.FourSwingArrBean> swing_arr = info.four_side_wind.up_down_swing.swing_arr;
        for (AUXTlvDataInfo.FourSwingArrBean fourSwingArrBean : swing_arr) {
            if (all) {// 全设置
                fourSwingArrBean.setSwing(code);
            } else {// 单独设置
                if (fourSwingArrBean.getId() == id) {
                    fourSwingArrBean.setSwing(code);
                    return;
                }
            }

        }

    }

    /**
     * An exact id match returns at once; a zone with id 255 supplies the value for ids not listed.
     * Zones {(255, 2), (1, 4)} give 4 for id 1 and 2 for id 3, and 7 is returned when neither is
     * found.
     */
    public int getTUpDownSwing(int id) {
        int code = 7;
        AUXTlvDataInfo info = auxacDevice.tlvMap.get(address);
        if (info == null) {
            return code;
        }
        if (info.four_side_wind == null || info.four_side_wind.up_down_swing == null) {
            return code;
        }
        List<AUXTlvDataInfo.FourSwingArrBean> swing_arr = info.four_side_wind.up_down_swing.swing_arr;
        for (AUXTlvDataInfo.FourSwingArrBean fourSwingArrBean : swing_arr) {
            if (fourSwingArrBean.getId() == 255) {
                code = fourSwingArrBean.getSwing();
            } else if (fourSwingArrBean.getId() == id) {
                return fourSwingArrBean.getSwing();
            }

        }
        return code;
    }


    /**
     * Same lookup as getTUpDownSwing on the left-right zones, including the 255 fallback and the 7
     * default.
     */
    public int getTLeftRightSwing(int id) {
        int code = 7;
        AUXTlvDataInfo info = auxacDevice.tlvMap.get(address);
        if (info == null) {
            return code;
        }
        if (info.four_side_wind == null || info.four_side_wind.left_right_swing == null) {
            return code;
        }
        List<AUXTlvDataInfo.FourSwingArrBean> swing_arr = info.four_side_wind.left_right_swing.swing_arr;
        for (AUXTlvDataInfo.FourSwingArrBean fourSwingArrBean : swing_arr) {
            if (fourSwingArrBean.getId() == 255) {
                code = fourSwingArrBean.getSwing();
            } else if (fourSwingArrBean.getId() == id) {
                return fourSwingArrBean.getSwing();
            }

        }
        return code;
    }

    /**
     * Mirror of setTUpDownSwing for the left-right zones: all zones or the first matching id, and
     * nothing when the block is missing.
     */
    public void setTLeftRightSwing(boolean all, int id, int code) {
        AUXTlvDataInfo info = auxacDevice.tlvMap.get(address);
        if (info == null) {
            return;
        }
        if (info.four_side_wind == null || info.four_side_wind.left_right_swing == null) {
            return;
        }
        List<AUXTlvDataInfo.FourSwingArrBean> swing_arr = info.four_side_wind.left_right_swing.swing_arr;
        for (AUXTlvDataInfo.FourSwingArrBean fourSwingArrBean : swing_arr) {
            if (all) {
                fourSwingArrBean.setSwing(code);
            } else {
                if (fourSwingArrBean.getId() == id) {
                    fourSwingArrBean.setSwing(code);
                    return;
                }

            }

        }

    }

    /**
     * Values 0 to 6 pass through and anything else becomes 7. With TA1 the zones must agree, as in
     * the up-down case. Without TA1, units supporting new comfort report the stored value even
     * while comfort is on; otherwise comfort on gives 7. The parameter is a Boolean, so null fails
     * on unboxing.
     */
    public int statusLeftRightSwing(Boolean isTA1) {

        int leftRightSwing = 7;
        if (isTA1) {
            AUXTlvDataInfo auxTlvDataAction = auxacDevice.tlvMap.get(address);


            if (auxTlvDataAction == null) {
                return 7;
            }
            AUXTlvDataInfo.FourSideWind four_side_wind = auxTlvDataAction.four_side_wind;
            if (four_side_wind == null) {
                return 7;
            }
            if (four_side_wind.left_right_swing == null) {
                return 7;
            }
            List<AUXTlvDataInfo.FourSwingArrBean> swing_arr = four_side_wind.left_right_swing.swing_arr;
            if (swing_arr == null || swing_arr.isEmpty()) {
                return 7;
            }
            leftRightSwing = swing_arr.get(0).swing;
            for (AUXTlvDataInfo.FourSwingArrBean fourSwingArrBean : swing_arr) {
                if (fourSwingArrBean.getSwing() != leftRightSwing) {
                    return 7;
                }
            }
        } else {
            AUXACControlInfo mControlInfo = auxacDevice.controlMap.get(address);
            if (mControlInfo == null) {
                return 7;
            }

            if (getAppSupportBean().isSupportNewComfort() || mControlInfo.getComfortWind() == 0) {

                leftRightSwing = mControlInfo.getLeftRightSwing();
            } else {
                return 7;
            }
        }

        if (leftRightSwing == 1) {
            return 1;
        } else if (leftRightSwing == 2) {
            return 2;
        } else if (leftRightSwing == 3) {

            return 3;
        } else if (leftRightSwing == 6) {
            return 6;
        } else if (leftRightSwing == 5) {
            return 5;
        } else if (leftRightSwing == 0) {
            return 0;
        } else if (leftRightSwing == 4) {
            return 4;
        } else {
            return 7;
        }
    }

    /**
     * Reads the appSupportBean field directly, so the bean must be built first.
     */
    public int statusLeftRightSwing() {
        return statusLeftRightSwing(appSupportBean.isSupportTA1());
    }

    public boolean statusEco() {
        AUXACControlInfo info = auxacDevice.controlMap.get(address);
        if (info == null) {
            return false;
        }

        return info.getEco() == 1;
    }


    /**
     * Like statusSleepMode, statusHealthy and the other single-field getters that follow, this
     * reads the control entry without a null check, so one must exist at address; statusEco,
     * statusClean and statusRingWind are the ones that tolerate a missing entry.
     */
    public boolean statusElectricHeating() {
        return auxacDevice.controlMap.get(address).getElectricHeating() == 1;
    }

    /**
     * False without a fragrance entry; with one, its onOff must be non-null.
     */
    public boolean statusFragrance() {
        AUXFragranceInfo selectInfo = auxacDevice.fragranceMap.get(address);
        return selectInfo != null && selectInfo.getOnOff().intValue() == 1;
    }

    public boolean statusSleepMode() {
        return auxacDevice.controlMap.get(address).getSleepMode() == 1;
    }

    public boolean statusHealthy() {
        return auxacDevice.controlMap.get(address).getHealthy() == 1;
    }

    public boolean statusElectricLock() {
        return auxacDevice.controlMap.get(address).getElectricLock() == 1;
    }

    /**
     * Checks map, key and entry before reading, so it is false whenever no state exists.
     */
    public boolean statusClean() {

        return ((auxacDevice.controlMap != null && !auxacDevice.controlMap.isEmpty())
                && auxacDevice.controlMap.containsKey(address)
                && auxacDevice.controlMap.get(address) != null
                && auxacDevice.controlMap.get(address).getClean() == 1);
    }

    public boolean statusAntiFungus() {
        return auxacDevice.controlMap.get(address).getAntiFungus() == 1;
    }

    public boolean statusNoWindFeeling() {
        return auxacDevice.controlMap.get(address).getNoWindFeeling() == 1;
    }

    public boolean statusMotherInfantWind() {
        return auxacDevice.controlMap.get(address).getMotherInfantWind() == 1;
    }

    public boolean statusSmartShareWind() {
        return auxacDevice.controlMap.get(address).getWiseWind() == 1;

    }

    /**
     * Raw remote wind value; changeWind clears it unless switching to turbo, and
     * changeComfortNewWind and changeBreezeWind clear it too.
     */
    public int statusRemoteWind() {
        return auxacDevice.controlMap.get(address).getRemoteWind();
    }

    /**
     * 微风模式
     */
    public int statusBreezeWind() {
        return auxacDevice.controlMap.get(address).getWindBreeze();
    }

    /**
     * Raw 3, 2 and 1 map to the breeze3, breeze2 and breeze1 codes; 0 or any other value gives the
     * close code.
     */
    public int getBreezeWindCode() {
        int breezeWind = statusBreezeWind();
        if (breezeWind == 3) {
            return BreezeWindEnums.breeze3.code;
        } else if (breezeWind == 2) {
            return BreezeWindEnums.breeze2.code;
        } else if (breezeWind == 1) {
            return BreezeWindEnums.breeze1.code;
        }
        return BreezeWindEnums.close.code;
    }


    /**
     * Shares its mapping with getBreezeWindEnums2; raw 2 maps to breeze6 and raw 1 to breeze5, so
     * the raw order does not follow the enum names.
     */
    public int getBreezeWind2Code() {
        int breezeWind = statusBreezeWind();
        if (breezeWind == 3) {
            return BreezeWindEnums.breeze4.code;
        } else if (breezeWind == 2) {
            return BreezeWindEnums.breeze6.code;
        } else if (breezeWind == 1) {
            return BreezeWindEnums.breeze5.code;
        }
        return BreezeWindEnums.close.code;
    }

    /**
     * Combines two fields: no-wind feeling on with breeze 0 gives breeze1, feeling off with breeze
     * 1 gives breeze2, and every other pairing, such as both on or breeze 2, gives close.
     */
    public int getBreezeWindGuaCode() {
        int breezeWind = statusBreezeWind();
        if (statusNoWindFeeling() && breezeWind == 0) {
            return BreezeWindGuaEnums.breeze1.code;
        } else if (!statusNoWindFeeling() && breezeWind == 1) {
            return BreezeWindGuaEnums.breeze2.code;
        }
        return BreezeWindGuaEnums.close.code;


    }

    /**
     * Returns 0 when no control entry exists.
     */
    public int statusRingWind() {

        AUXACControlInfo mControlInfo = auxacDevice.controlMap.get(address);
        if (mControlInfo != null) {
            return mControlInfo.getRingWind();
        }
        return 0;
    }

    /**
     * Wind speed and comfort state are read before anything changes, because the later branches
     * decide on the pre-change values and comfort is cleared below. Refused only by the lock; a
     * control entry must exist at address.
     */
    public MyResponse<AUXACControlInfo> changeUpDownSwing(Integer upDownSwing) {

        if (isLock()) {
            return new MyResponse<>(RESULT_NO, LOCK_NO_DOING, null);
        }
        AUXACControlInfo mControlInfo;
        ConcurrentHashMap<Integer, AUXACControlInfo> controlMap = auxacDevice.controlMap;
        if (controlMap != null) {
            mControlInfo = controlMap.get(address);
            WindSpeedEnum windSpeedEnum = getWindSpeed();
            // 是否处于上下扫风模式

            boolean isAutoUpDownSwing = statusComfort();

            mControlInfo.setUpDownSwing(upDownSwing);
            ControlIntentProtocol mControlIntentProtocol = new ControlIntentProtocol();
            Map<String, Object> action = mControlIntentProtocol.getUpDownSwing(upDownSwing);
            mControlInfo.setAction(action);
            // Choosing an up-down swing cancels mother-infant, wise, ring, comfort and breeze
            // wind; no-wind feeling is cancelled only on use type 0 devices.
            mControlInfo.setMotherInfantWind(0);
            if (isGuaDevice()) {
                mControlInfo.setNoWindFeeling(0);
            }

            mControlInfo.setWiseWind(0);
            mControlInfo.setRingWind(0);
            mControlInfo.setComfortWind(0);
            // 微风关闭
            mControlInfo.setWindBreeze(0);
            // On units supporting no-wind feeling, silence and turbo are reasserted with raw
            // speeds 1 and 5 after the swing change.
            if (getAppSupportBean().isSupportNoWindFeeling()) {
                if (windSpeedEnum == WindSpeedEnum.Silence) {
                    mControlInfo.setSilence(1);
                    mControlInfo.setWindSpeed(getUseType(), 1);
                } else if (windSpeedEnum == WindSpeedEnum.Turbo) {
                    mControlInfo.setTurbo(1);
                    mControlInfo.setWindSpeed(getUseType(), 5);
                }
            }

            // When new comfort was on in cool or fan at minimum speed, leaving it through a swing
            // change raises the speed to raw 3.
            if (getAppSupportBean().isSupportNewComfort()) {
                if (isAutoUpDownSwing && (getMode() == FunctionEnum.MODECOOL || getMode() == FunctionEnum.MODEFAN) && windSpeedEnum == WindSpeedEnum.WindSpeedMin) {
                    mControlInfo.setWindSpeed(getUseType(), 3);

                }
            }
            return new MyResponse<>(RESULT_OK, SEND_CONTROL, mControlInfo);
        }
        return null;
    }

    /**
     * Sets only the heapTipClear flag, with no lock check and no new action, and returns the live
     * entry.
     */
    public MyResponse<AUXACControlInfo> clearHeapNetTip() {
        ConcurrentHashMap<Integer, AUXACControlInfo> controlMap = auxacDevice.controlMap;
        AUXACControlInfo mControlInfo;
        if (controlMap != null) {
            mControlInfo = controlMap.get(address);
            mControlInfo.setHeapTipClear(1);
            return new MyResponse<>(RESULT_OK, SEND_CONTROL, mControlInfo);
        }

        return null;
    }

    /**
     * With new comfort the mode must be cool, fan or dry. With old comfort it must be cool, and
     * the change also clears sleep DIY and sleep mode. Old comfort also refuses when the stored
     * speed is 6 and neither silence nor turbo is set.
     */
    public MyResponse<AUXACControlInfo> changeComfortWind(boolean onOrOff) {

        if (isLock()) {
            return new MyResponse<>(RESULT_NO, LOCK_NO_DOING, null);
        }

        AUXACControlInfo mControlInfo;
        ConcurrentHashMap<Integer, AUXACControlInfo> controlMap = auxacDevice.controlMap;
        if (controlMap != null) {
            mControlInfo = controlMap.get(address);

            if (getAppSupportBean().isSupportNewComfort()) {
                if (mControlInfo.getAirConFunc() != FunctionEnum.MODECOOL.getValue() && mControlInfo.getAirConFunc() != FunctionEnum.MODEFAN.getValue() && mControlInfo.getAirConFunc() != FunctionEnum.MODEWET.getValue()) {
                    return new MyResponse<>(RESULT_NO, ONLY_CLOD_WET_FAN_USE, null);
                }
            } else {
                if (mControlInfo.getAirConFunc() != FunctionEnum.MODECOOL.getValue()) {
                    return new MyResponse<>(RESULT_NO, ONLY_COLD_MODE, null);
                } else {
                    mControlInfo.setSleepDiy(0);
                    mControlInfo.setSleepMode(0);

                }
            }
            // Read before the flag is written, so changeNewComfort receives the previous comfort
            // state.
            boolean isAutoWind = statusComfort();

            boolean isSilence = mControlInfo.getSilence() == 1;
            boolean isTurbo = mControlInfo.getTurbo() == 1;
            // 风速6为自动风
            if (mControlInfo.getWindSpeed(getUseType()) == 6 && getAppSupportBean().isSupportOldComfort() && !isSilence && !isTurbo) {

                return new MyResponse<>(RESULT_NO, AUTO_WIND_MODE_NO_USE, null);
            }
            if (onOrOff) { // 目标开，就是自动扫风
                mControlInfo.setComfortWind(1);
                ControlIntentProtocol mControlIntentProtocol3 = new ControlIntentProtocol();
                Map<String, Object> action = mControlIntentProtocol3.getOldComfortWind(1);
                mControlInfo.setAction(action);
            } else {// 目标关，就是取消自动扫风
                mControlInfo.setComfortWind(0);
                ControlIntentProtocol mControlIntentProtocol3 = new ControlIntentProtocol();
                Map<String, Object> action = mControlIntentProtocol3.getOldComfortWind(0);
                mControlInfo.setAction(action);
            }

            // getWindSpeed() runs after comfort is written; with old comfort support and onOrOff
            // true it now reports WindSpeedAuto, which changeNewComfort treats as not Silence.
            changeNewComfort(isAutoWind, onOrOff, getWindSpeed(), mControlInfo);

            return new MyResponse<>(RESULT_OK, SEND_CONTROL, mControlInfo);
        }

        return null;
    }

    /**
     * Adjusts speed and swing after a comfort change. With new comfort previously off and turned
     * on, both swings reset to 7 and, unless Silence, raw speed 1 with silence and turbo cleared.
     * Previously on and kept on, the same speed rule applies without the swing reset. Turned off
     * from on in cool or fan, minimum becomes raw 3. Without new comfort and previously off,
     * Silence becomes raw 1 with silence cleared; previously on, nothing changes.
     */
    public void changeNewComfort(boolean isAutoWind, boolean onOrOff, WindSpeedEnum windSpeedEnum, AUXACControlInfo mControlInfo) {
        if (!isAutoWind) {
            if (getAppSupportBean().isSupportNewComfort()) {
                if (onOrOff) {// 原来是非焕新自动扫风模式
                    mControlInfo.setUpDownSwing(7);
                    mControlInfo.setLeftRightSwing(7);
                    if (windSpeedEnum != WindSpeedEnum.Silence) {
                        mControlInfo.setWindSpeed(getUseType(), 1);
                        mControlInfo.setSilence(0);
                        mControlInfo.setTurbo(0);
                    }
                }

            } else {
                if (windSpeedEnum == WindSpeedEnum.Silence) {
                    mControlInfo.setWindSpeed(getUseType(), 1);
                    mControlInfo.setSilence(0);
                    mControlInfo.setTurbo(0);
                }

            }
        } else {
            if (getAppSupportBean().isSupportNewComfort()) {
                if (onOrOff) {// 原来是焕新自动扫风，目标自动扫风
                    if (windSpeedEnum != WindSpeedEnum.Silence) {
                        mControlInfo.setWindSpeed(getUseType(), 1);
                        mControlInfo.setSilence(0);
                        mControlInfo.setTurbo(0);
                    }

                    return;
                }
                if ((getMode() == FunctionEnum.MODECOOL || getMode() == FunctionEnum.MODEFAN) && windSpeedEnum == WindSpeedEnum.WindSpeedMin) {
                    mControlInfo.setWindSpeed(getUseType(), 3); // 原来是低档就到中档
                }

            }
        }
    }


    /**
     * Toggles new comfort from its current state, only in cool, fan and dry modes. Switching on
     * resets both swings to 7, clears mother-infant, remote and breeze wind, and moves to raw
     * speed 1 unless Silence; switching off lifts minimum speed to raw 3 in cool or fan.
     */
    public MyResponse<AUXACControlInfo> changeComfortNewWind() {
        if (isLock()) {
            return new MyResponse<>(RESULT_NO, LOCK_NO_DOING, null);
        }

        AUXACControlInfo mControlInfo;
        ConcurrentHashMap<Integer, AUXACControlInfo> controlMap = auxacDevice.controlMap;
        if (controlMap != null) {
            mControlInfo = controlMap.get(address);

            if (mControlInfo.getAirConFunc() != FunctionEnum.MODECOOL.getValue()
                    && mControlInfo.getAirConFunc() != FunctionEnum.MODEFAN.getValue()
                    && mControlInfo.getAirConFunc() != FunctionEnum.MODEWET.getValue()) {
                return new MyResponse<>(RESULT_NO, ONLY_CLOD_WET_FAN_USE, null);
            }

            boolean isAutoWind = statusComfort();
            WindSpeedEnum windSpeedEnum = getWindSpeed();
            if (isAutoWind) {// 目标关，就是取消自动扫风

                mControlInfo.setComfortWind(0);
                ControlIntentProtocol mControlIntentProtocol3 = new ControlIntentProtocol();
                Map<String, Object> action = mControlIntentProtocol3.getComfortWind(0);
                mControlInfo.setAction(action);

                if ((getMode() == FunctionEnum.MODECOOL || getMode() == FunctionEnum.MODEFAN) && windSpeedEnum == WindSpeedEnum.WindSpeedMin) {
                    mControlInfo.setWindSpeed(getUseType(), 3); // 原来是低档就到中档
                }

            } else {// 目标开，就是自动扫风
                mControlInfo.setComfortWind(1);
                ControlIntentProtocol mControlIntentProtocol3 = new ControlIntentProtocol();
                Map<String, Object> action = mControlIntentProtocol3.getComfortWind(1);
                mControlInfo.setAction(action);
                mControlInfo.setUpDownSwing(7);
                mControlInfo.setLeftRightSwing(7);
                mControlInfo.setMotherInfantWind(0);
                mControlInfo.setRemoteWind(0);
                mControlInfo.setWindBreeze(0);
                if (windSpeedEnum != WindSpeedEnum.Silence) {
                    mControlInfo.setWindSpeed(getUseType(), 1);
                    mControlInfo.setSilence(0);
                    mControlInfo.setTurbo(0);
                }

            }

            return new MyResponse<>(RESULT_OK, SEND_CONTROL, mControlInfo);
        }
        return null;
    }


    /**
     * Unlike changeUpDownSwing, returns null when there is no control entry. Comfort state and
     * speed are captured before the write for the new-comfort adjustment below.
     */
    public MyResponse<AUXACControlInfo> changeLeftRightSwing(int leftRightSwing) {

        if (isLock()) {
            return new MyResponse<>(RESULT_NO, LOCK_NO_DOING, null);
        }
        AUXACControlInfo mControlInfo;
        ConcurrentHashMap<Integer, AUXACControlInfo> controlMap = auxacDevice.controlMap;
        if (controlMap != null) {
            mControlInfo = controlMap.get(address);
            if (mControlInfo == null) {
                return null;
            }
            WindSpeedEnum windSpeedEnum = getWindSpeed();
            // 是否处于上下扫风模式

            boolean isAutoLeftRight = statusComfort();

            mControlInfo.setLeftRightSwing(leftRightSwing);
            ControlIntentProtocol mControlIntentProtocol = new ControlIntentProtocol();
            Map<String, Object> action = mControlIntentProtocol.getLeftRightSwing(leftRightSwing);
            mControlInfo.setAction(action);
            // Devices with a use type other than 0 drop mother-infant and no-wind feeling. Use
            // type 0 devices drop no-wind feeling only when breeze wind is supported. Wise,
            // comfort and breeze wind are cleared for all devices.
            if (!isGuaDevice()) {
                mControlInfo.setMotherInfantWind(0);
                mControlInfo.setNoWindFeeling(0);
            }

            if (getAppSupportBean().isSupportBreezeWind() && isGuaDevice()) {
                mControlInfo.setNoWindFeeling(0);
            }

            mControlInfo.setWiseWind(0);
            mControlInfo.setComfortWind(0);
            mControlInfo.setWindBreeze(0);
            if (getAppSupportBean().isSupportNewComfort()) {
                if (isAutoLeftRight && (getMode() == FunctionEnum.MODECOOL || getMode() == FunctionEnum.MODEFAN) && windSpeedEnum == WindSpeedEnum.WindSpeedMin) {
                    mControlInfo.setWindSpeed(getUseType(), 3);

                }
            }

            return new MyResponse<>(RESULT_OK, SEND_CONTROL, mControlInfo);
        }
        return null;
    }

    /**
     * Turning cleaning on also stops both new-wind flags and the assist speed; turning it off
     * touches only the clean flag.
     */
    public MyResponse<AUXACControlInfo> changeClean(boolean onOrOff) {
        if (isLock()) {
            return new MyResponse<>(RESULT_NO, LOCK_NO_DOING, null);
        }
        AUXACControlInfo mControlInfo;
        ConcurrentHashMap<Integer, AUXACControlInfo> controlMap = auxacDevice.controlMap;
        if (controlMap != null) {
            mControlInfo = controlMap.get(address);
            if (onOrOff) {// 目标开

                mControlInfo.setClean(1);
                ControlIntentProtocol mControlIntentProtocol3 = new ControlIntentProtocol();
                Map<String, Object> action = mControlIntentProtocol3.getClean(1);
                mControlInfo.setAction(action);
                mControlInfo.setNewWind(0);
                mControlInfo.setNewWind2(0);
                mControlInfo.setAssistWindSpeed(0);
            } else {// 目标关

                mControlInfo.setClean(0);
                ControlIntentProtocol mControlIntentProtocol3 = new ControlIntentProtocol();
                Map<String, Object> action = mControlIntentProtocol3.getClean(0);
                mControlInfo.setAction(action);
            }

            return new MyResponse<>(RESULT_OK, SEND_CONTROL, mControlInfo);
        }
        return null;
    }

    /**
     * Stores the enum code as the breeze value and builds the action with getWindLight. breeze1 to
     * breeze3 reset both swings to 7 and clear remote and ring wind, plus wise and mother-infant
     * on devices with a use type other than 0. Other enums, including close and breeze4 to
     * breeze6, change only the breeze value in these branches.
     */
    public MyResponse<AUXACControlInfo> changeBreezeWind(BreezeWindEnums enums) {
        if (isLock()) {
            return new MyResponse<>(RESULT_NO, LOCK_NO_DOING, null);
        }
        AUXACControlInfo mControlInfo;
        ConcurrentHashMap<Integer, AUXACControlInfo> controlMap = auxacDevice.controlMap;
        if (controlMap != null) {
            mControlInfo = controlMap.get(address);
            mControlInfo.setWindBreeze(enums.code);
            ControlIntentProtocol mControlIntentProtocol3 = new ControlIntentProtocol();
            Map<String, Object> action = mControlIntentProtocol3.getWindLight(enums.code);
            mControlInfo.setAction(action);

            if (enums == BreezeWindEnums.breeze1) {
                mControlInfo.setUpDownSwing(7);
                mControlInfo.setLeftRightSwing(7);
                mControlInfo.setRemoteWind(0);
                mControlInfo.setRingWind(0);
                if (!isGuaDevice()) {
                    mControlInfo.setWiseWind(0);
                    mControlInfo.setMotherInfantWind(0);
                }
            } else if (enums == BreezeWindEnums.breeze2) {
                mControlInfo.setUpDownSwing(7);
                mControlInfo.setLeftRightSwing(7);
                mControlInfo.setRemoteWind(0);

                if (!isGuaDevice()) {
                    mControlInfo.setWiseWind(0);
                    mControlInfo.setMotherInfantWind(0);
                }

                mControlInfo.setRingWind(0);
            } else if (enums == BreezeWindEnums.breeze3) {

                mControlInfo.setUpDownSwing(7);
                mControlInfo.setLeftRightSwing(7);
                mControlInfo.setRemoteWind(0);
                mControlInfo.setRingWind(0);

                if (!isGuaDevice()) {
                    mControlInfo.setWiseWind(0);
                    mControlInfo.setMotherInfantWind(0);
                }


            }

            // Ring wind is cleared for every enum on devices with a use type other than 0, so
            // close and breeze4 to breeze6 also stop it there.
            if (!isGuaDevice()) {
                mControlInfo.setRingWind(0);
            }

            return new MyResponse<>(RESULT_OK, SEND_CONTROL, mControlInfo);
        }
        return null;

    }

    /** Current state at this address, or null before the first query. */
    private AUXACControlInfo selfControl() {
        return auxacDevice == null || auxacDevice.controlMap == null ? null : auxacDevice.controlMap.get(address);
    }

    /** Toggles one on/off field, sending its intent; refused while locked. */
    private MyResponse<AUXACControlInfo> toggle(String intent, java.util.function.IntSupplier get,
                                                java.util.function.IntConsumer set) {
        if (isLock()) {
            return new MyResponse<>(RESULT_NO, LOCK_NO_DOING, null);
        }
        AUXACControlInfo info = selfControl();
        if (info == null) {
            return null;
        }
        // 1 becomes 0 and any other value becomes 1, so a stray 2 turns the field on. The action
        // map holds only the intent key and the new value.
        int value = get.getAsInt() == 1 ? 0 : 1;
        set.accept(value);
        Map<String, Object> action = new java.util.HashMap<>();
        action.put(intent, value);
        info.setAction(action);
        return new MyResponse<>(RESULT_OK, SEND_CONTROL, info);
    }

    public MyResponse<AUXACControlInfo> changeHealthy() {
        AUXACControlInfo info = selfControl();
        // The getter and setter references bind to the entry fetched here, the same live object
        // toggle fetches again. A missing entry returns null before the lock is checked, so no
        // lock message is given then.
        return info == null ? null : toggle("healthy", info::getHealthy, info::setHealthy);
    }

    public MyResponse<AUXACControlInfo> changeAirQualityLight() {
        AUXACControlInfo info = selfControl();
        return info == null ? null : toggle("air_quality_light", info::getAirQualityLight, info::setAirQualityLight);
    }

    public MyResponse<AUXACControlInfo> changeSmartShareWind() {
        AUXACControlInfo info = selfControl();
        return info == null ? null : toggle("wise_wind", info::getWiseWind, info::setWiseWind);
    }

    /** No-wind feeling on clears the breeze levels; off only clears the feeling. */
    public MyResponse<AUXACControlInfo> changeNoWindFeeling(boolean onOrOff) {
        // Refused while locked, and returns null without a control entry, like the toggles above.
        if (isLock()) {
            return new MyResponse<>(RESULT_NO, LOCK_NO_DOING, null);
        }
        AUXACControlInfo info = selfControl();
        if (info == null) {
            return null;
        }
        info.setNoWindFeeling(onOrOff ? 1 : 0);
        if (onOrOff) {
            info.setWindBreeze(0);
        }
        info.setAction(new ControlIntentProtocol().getZeroWindFeeling(onOrOff ? 1 : 0));
        return new MyResponse<>(RESULT_OK, SEND_CONTROL, info);
    }

    /** Power limit percent (30, 65, 100), 0 to switch the limit off. */
    public MyResponse<AUXACControlInfo> changePowerLimit(int percent) {
        if (isLock()) {
            return new MyResponse<>(RESULT_NO, LOCK_NO_DOING, null);
        }
        AUXACControlInfo info = selfControl();
        if (info == null) {
            return null;
        }
        // A percent of 0 or below switches limiting off and keeps the previously stored percent,
        // while the action still sends the percent as given, e.g. 0 with power_limit 0. A positive
        // percent is stored and sent as is, with no check against a list.
        info.setPowerLimit(percent > 0 ? 1 : 0);
        if (percent > 0) {
            info.setPowerLimitPercent(percent);
        }
        Map<String, Object> action = new java.util.HashMap<>();
        action.put("power_limit", percent > 0 ? 1 : 0);
        action.put("power_limit_percent", percent);
        info.setAction(action);
        return new MyResponse<>(RESULT_OK, SEND_CONTROL, info);
    }

    /** The stored wind speed, whatever comfort, turbo or silence show. */
    public WindSpeedEnum getRealWindSpeed() {
        // Needs both a control entry at address and netDevice for the use type.
        return WindSpeedEnum.valueOfWindSpeed(auxacDevice.controlMap.get(address).getWindSpeed(netDevice.getUseType()));
    }

    /**
     * Empty string when the speed lookup yields null.
     */
    public String getWindSpeedName() {
        WindSpeedEnum wind = getWindSpeed();
        return wind == null ? "" : wind.getWindSpeedName();
    }

    /**
     * close always comes first; the three breeze levels follow only with breeze support, so an
     * unsupported device gets a one-item list.
     */
    public ArrayList<BreezeWindEnums> getAllBreezeWindEnums() {
        ArrayList<BreezeWindEnums> list = new ArrayList<>();
        list.add(BreezeWindEnums.close);
        if (getAppSupportBean().isSupportBreezeWind()) {
            list.add(BreezeWindEnums.breeze1);
            list.add(BreezeWindEnums.breeze2);
            list.add(BreezeWindEnums.breeze3);
        }
        return list;
    }

    public ArrayList<BreezeWindEnums> getAllBreezeWindEnums2() {
        ArrayList<BreezeWindEnums> list = new ArrayList<>();
        list.add(BreezeWindEnums.close);
        if (getAppSupportBean().isSupportBreezeWind2()) {
            list.add(BreezeWindEnums.breeze4);
            list.add(BreezeWindEnums.breeze5);
            list.add(BreezeWindEnums.breeze6);
        }
        return list;
    }

    /**
     * Fixed three-entry list, independent of capabilities.
     */
    public ArrayList<BreezeWindGuaEnums> getAllBreezeWindGuaEnums() {
        ArrayList<BreezeWindGuaEnums> list = new ArrayList<>();
        list.add(BreezeWindGuaEnums.close);
        list.add(BreezeWindGuaEnums.breeze1);
        list.add(BreezeWindGuaEnums.breeze2);
        return list;
    }

    /** Current breeze level (first code set: 1, 2, 3 are breeze1-3). */
    public BreezeWindEnums getBreezeWindEnums() {
        int raw = statusBreezeWind();
        return raw == 3 ? BreezeWindEnums.breeze3 : raw == 2 ? BreezeWindEnums.breeze2
                : raw == 1 ? BreezeWindEnums.breeze1 : BreezeWindEnums.close;
    }

    /** Current breeze level in the second code set (3 breeze4, 2 breeze6, 1 breeze5). */
    public BreezeWindEnums getBreezeWindEnums2() {
        int raw = statusBreezeWind();
        return raw == 3 ? BreezeWindEnums.breeze4 : raw == 2 ? BreezeWindEnums.breeze6
                : raw == 1 ? BreezeWindEnums.breeze5 : BreezeWindEnums.close;
    }

    /**
     * getBreezeWindGuaCode only yields these three codes, so each maps back to its own enum.
     */
    public BreezeWindGuaEnums getBreezeWindGuaEnums() {
        int code = getBreezeWindGuaCode();
        return code == BreezeWindGuaEnums.breeze1.code ? BreezeWindGuaEnums.breeze1
                : code == BreezeWindGuaEnums.breeze2.code ? BreezeWindGuaEnums.breeze2 : BreezeWindGuaEnums.close;
    }

    /** Human-sense (infrared) mode of the unit, infrared0 when off. */
    public com.elrorel.enumdata.InfraredBean statusInfraredBodyFeeling() {
        // Codes 0 to 6 index the array directly, e.g. 3 gives infrared3; a negative or larger
        // code, or no control entry, gives infrared0.
        AUXACControlInfo info = selfControl();
        int code = info == null ? 0 : info.getHumanDetection();
        com.elrorel.enumdata.InfraredBean[] all = {com.elrorel.enumdata.InfraredBean.infrared0,
                com.elrorel.enumdata.InfraredBean.infrared1, com.elrorel.enumdata.InfraredBean.infrared2,
                com.elrorel.enumdata.InfraredBean.infrared3, com.elrorel.enumdata.InfraredBean.infrared4,
                com.elrorel.enumdata.InfraredBean.infrared5, com.elrorel.enumdata.InfraredBean.infrared6};
        return code >= 0 && code < all.length ? all[code] : com.elrorel.enumdata.InfraredBean.infrared0;
    }

    /** Humidity control reported on in the unit's TLV data. */
    public boolean statusHumidifier() {
        AUXTlvDataInfo tlv = auxacDevice.tlvMap.get(address);
        // A missing TLV entry or key reads as off.
        Integer value = tlv == null ? null : tlv.getValueByKey("humidity_control");
        return value != null && value == 1;
    }

    /** Status fault code 7: the indoor and outdoor units cannot talk. */
    public boolean isFaultCommunication() {
        AUXACStatusInfo status = auxacDevice == null ? null : auxacDevice.statusMap.get(address);
        // Shifting out the low byte must leave 0, so only codes 0 to 255 qualify, and the low byte
        // must be 7; together this matches a fault code of exactly 7. A missing status entry or
        // auxacDevice gives false.
        return status != null && (status.getFaultCode() >> 8) == 0 && (status.getFaultCode() & 0xff) == 7;
    }

    public String getDeviceId() {
        return netDevice.deviceId;
    }

    public String getSn() {
        return netDevice.sn;
    }

    /**
     * Source 0 is old and 1 is new; any other value is neither, and a missing netDevice counts as
     * old because getSource returns 0.
     */
    public boolean isOldDevice() {
        int source = getSource();
        return source == 0;
    }

    public boolean isNewDevice() {
        int source = getSource();
        return source == 1;
    }

    public int getType() {
        return type;
    }

    public boolean isVirtual() {
        return type == TYPE_VIRTUAL;
    }

    public boolean isGroup() {
        return type == TYPE_GROUP;

    }

    public boolean isGroupMulti() {
        return type == TYPE_SUBDEVICE_GROUP;

    }

    public boolean isUnit() {
        return type == TYPE_SINGLE;
    }

    public boolean isSubDevice() {
        return type == TYPE_SUBDEVICE;
    }

    /**
     * Order is silence, the fixed levels, turbo, auto. fanLevel "1" or "2" gives three levels and
     * "3" or "4" five; auto is added unless fanLevel is "1" or "3". fanLevel "2" with mute and
     * turbo gives Silence, Min, Mid, Max, Turbo, Auto, while an unknown level gives only the
     * optional entries. fanLevel must be non-null.
     */
    public ArrayList<WindSpeedEnum> getAllWindFunc() {
        AppSupportBean appSupportBean = getAppSupportBean();
        ArrayList<WindSpeedEnum> arrayList = new ArrayList<>();
        if (appSupportBean.isSupportMute()) {
            arrayList.add(WindSpeedEnum.Silence);
        }
        if (appSupportBean.fanLevel.equals("1") || appSupportBean.fanLevel.equals("2")) {
            arrayList.add(WindSpeedEnum.WindSpeedMin);
            arrayList.add(WindSpeedEnum.WindSpeedMid);
            arrayList.add(WindSpeedEnum.WindSpeedMax);
        }
        if (appSupportBean.fanLevel.equals("3") || appSupportBean.fanLevel.equals("4")) {
            arrayList.add(WindSpeedEnum.WindSpeedMin);
            arrayList.add(WindSpeedEnum.WindSpeedMidMin);
            arrayList.add(WindSpeedEnum.WindSpeedMid);
            arrayList.add(WindSpeedEnum.WindSpeedMidMax);
            arrayList.add(WindSpeedEnum.WindSpeedMax);
        }
        if (appSupportBean.isSupportTurbo()) {
            arrayList.add(WindSpeedEnum.Turbo);
        }

        if (!appSupportBean.fanLevel.equals("1") && !appSupportBean.fanLevel.equals("3")) {
            arrayList.add(WindSpeedEnum.WindSpeedAuto);
        }
        return arrayList;
    }

    /**
     * 不支持的风速
     */
    public ArrayList<WindSpeedEnum> getNotSupportWindFunc() {
        // Lists only the optional entries a device lacks (silence, turbo, auto); the fixed levels
        // never appear here.
        AppSupportBean appSupportBean = getAppSupportBean();
        ArrayList<WindSpeedEnum> arrayList = new ArrayList<>();
        if (!appSupportBean.isSupportMute()) {
            arrayList.add(WindSpeedEnum.Silence);
        }

        if (!appSupportBean.isSupportTurbo()) {
            arrayList.add(WindSpeedEnum.Turbo);
        }

        if (appSupportBean.fanLevel.equals("1") || appSupportBean.fanLevel.equals("3")) {
            arrayList.add(WindSpeedEnum.WindSpeedAuto);
        }

        return arrayList;
    }

    /**
     * Cool and heat keep the full list, dry and auto drop turbo, fan drops turbo and auto, and any
     * other mode code returns null, so callers must handle null.
     */
    public ArrayList<WindSpeedEnum> getAllWindFuncByMode(int status) {
        ArrayList<WindSpeedEnum> windFunc = getAllWindFunc();


        if (status == FunctionEnum.MODECOOL.getValue() || status == FunctionEnum.MODEHEAT.getValue()) {
            return windFunc;
        } else if (status == FunctionEnum.MODEWET.getValue()) {
            windFunc.remove(WindSpeedEnum.Turbo);
        } else if (status == FunctionEnum.MODEAUTO.getValue()) {
            windFunc.remove(WindSpeedEnum.Turbo);
        } else if (status == FunctionEnum.MODEFAN.getValue()) {
            windFunc.remove(WindSpeedEnum.Turbo);
            windFunc.remove(WindSpeedEnum.WindSpeedAuto);
        } else {
            return null;
        }
        return windFunc;

    }

    /**
     * Fixed order with the close option last.
     */
    public ArrayList<PowerLimitEnum> getPowerLimitFunc() {
        ArrayList<PowerLimitEnum> arrayList = new ArrayList<>();
        arrayList.add(PowerLimitEnum.LimitLevelMin);
        arrayList.add(PowerLimitEnum.LimitLevelMid);
        arrayList.add(PowerLimitEnum.LimitLevelMax);
        arrayList.add(PowerLimitEnum.LimitLevelClose);
        return arrayList;
    }

    /**
     * Each isSupport(MODEHEAT) call may run isOnLine, so the result can change with connection
     * state; the order matches getSupportModeNames.
     */
    public ArrayList<FunctionEnum> getAllFunctionEnum() {
        ArrayList<FunctionEnum> arrayList = new ArrayList<>();
        if (isSupport(FunctionEnum.MODECOOL)) {
            arrayList.add(FunctionEnum.MODECOOL);
        }
        if (isSupport(FunctionEnum.MODEHEAT)) {
            arrayList.add(FunctionEnum.MODEHEAT);
        }
        if (isSupport(FunctionEnum.MODEWET)) {
            arrayList.add(FunctionEnum.MODEWET);
        }
        if (isSupport(FunctionEnum.MODEFAN)) {
            arrayList.add(FunctionEnum.MODEFAN);
        }
        if (isSupport(FunctionEnum.MODEAUTO)) {
            arrayList.add(FunctionEnum.MODEAUTO);
        }
        return arrayList;
    }

    public ArrayList<String> getSupportModeNames() {
        ArrayList<String> arrayList = new ArrayList<>();
        if (isSupport(FunctionEnum.MODECOOL)) {
            arrayList.add(FunctionEnum.MODECOOL.getModeName());
        }
        if (isSupport(FunctionEnum.MODEHEAT)) {
            arrayList.add(FunctionEnum.MODEHEAT.getModeName());
        }
        if (isSupport(FunctionEnum.MODEWET)) {
            arrayList.add(FunctionEnum.MODEWET.getModeName());
        }
        if (isSupport(FunctionEnum.MODEFAN)) {
            arrayList.add(FunctionEnum.MODEFAN.getModeName());
        }
        if (isSupport(FunctionEnum.MODEAUTO)) {
            arrayList.add(FunctionEnum.MODEAUTO.getModeName());
        }
        return arrayList;

    }

    public String getDid() {
        return netDevice.getDid();
    }

    /**
     * Returns 1 when there is no TLV entry or the key is missing, so a caller cannot tell a
     * reported 1 from no data; getVentilateStatus and getPurifyStatus treat 1 as off.
     */
    public int getTlvValue(String key) {
        AUXTlvDataInfo auxTlvDataInfo = auxacDevice.tlvMap.get(address);
        if (auxTlvDataInfo != null) {
            Integer valueByKey = auxTlvDataInfo.getValueByKey(key);
            if (valueByKey != null) {
                return valueByKey;

            }
        }


        return 1;
    }

    /**
     * Null when there is no TLV entry; the humidity and air quality value getters below follow the
     * same rule, while the level getters return a fixed default label instead.
     */
    public Integer getEightHeatValue() {
        AUXTlvDataInfo auxTlvDataInfo = auxacDevice.tlvMap.get(address);
        if (auxTlvDataInfo != null) {
            return auxTlvDataInfo.getValueByKey("eight_heat");
        }
        return null;
    }

    public Integer getIndoorHumidity() {
        AUXTlvDataInfo auxTlvDataInfo = auxacDevice.tlvMap.get(address);
        if (auxTlvDataInfo != null) {
            return auxTlvDataInfo.humidity_value;
        }
        return null;
    }

    public String getIndoorHumidityLevel() {
        AUXTlvDataInfo auxTlvDataInfo = auxacDevice.tlvMap.get(address);
        if (auxTlvDataInfo != null) {
            return auxTlvDataInfo.humidity_level;
        }
        return "适宜";
    }

    public Integer getIndoorAirQuality() {
        AUXTlvDataInfo auxTlvDataInfo = auxacDevice.tlvMap.get(address);
        if (auxTlvDataInfo != null) {
            return auxTlvDataInfo.air_quality_value;
        }
        return null;
    }

    public String getIndoorAirQualityLevel() {
        AUXTlvDataInfo auxTlvDataInfo = auxacDevice.tlvMap.get(address);
        if (auxTlvDataInfo != null) {
            return auxTlvDataInfo.air_quality_level;
        }
        return "优";
    }

    /**
     * With TA1, TLV values 2, 3 and 4 pass through and everything else, including the default 1,
     * gives 0. Without TA1 the two new-wind flags combine: (1, 0) gives 2, (0, 1) gives 3, (1, 1)
     * gives 4 and (0, 0) gives 0, and a missing entry counts as (0, 0).
     */
    public int getVentilateStatus(Boolean isTA1) {
        int ventilateStatus = 0;
        if (isTA1) {
            int info = getTlvValue("ventilate");
            if (info == 2) {
                return 2;
            } else if (info == 3) {// 反转
                return 3;
            } else if (info == 4) {// 反循环
                return 4;
            }
        } else {
            int newWind = 0;
            int newWind2 = 0;
            AUXACControlInfo info = auxacDevice.controlMap.get(address);
            if (info != null) {
                newWind = info.getNewWind();
                newWind2 = info.getNewWind2();
            }
            if (newWind == 1 && newWind2 == 0) {// 正通风
                return 2;
            } else if (newWind == 0 && newWind2 == 1) {// 反转
                return 3;
            } else if (newWind == 1 && newWind2 == 1) {// 反循环
                return 4;
            }
        }


        return ventilateStatus;
    }

    /**
     * With TA1 only TLV purify 2 maps to 1. Without TA1 the first new-wind flag alone decides, so
     * flags (1, 0) and (1, 1) both give 1.
     */
    public int getPurifyStatus(Boolean isTA1) {
        int purifyState = 0;
        if (isTA1) {
            int info = getTlvValue("purify");
            if (info == 2) {
                return 1;
            }
        } else {
            AUXACControlInfo info = auxacDevice.controlMap.get(address);
            int clean = 0;
            if (info != null) {
                clean = info.getNewWind();

            }
            if (clean == 1) {
                return 1;
            }
        }

        return purifyState;
    }

    /**
     * The TLV value wins when a TLV entry exists and the field is non-null; a null field falls
     * back to the control entry's assist speed, or 1 without one. With no TLV entry at all the
     * starting 1 is kept and the control entry is not consulted. Values 5 down to 2 have their own
     * labels; 1 and any unlisted value share the last one.
     */
    public String getTVentilateAuxiliaryLevel() {
        Integer ventilate_auxiliary = 1;

        AUXTlvDataInfo info = auxacDevice.tlvMap.get(address);
        if (info != null) {
            ventilate_auxiliary = info.ventilate_auxiliary;
        }
        if (ventilate_auxiliary == null) {
            AUXACControlInfo auxacControlInfo = auxacDevice.controlMap.get(address);
            if (auxacControlInfo != null) {
                ventilate_auxiliary = auxacControlInfo.getAssistWindSpeed();
            } else {
                ventilate_auxiliary = 1;
            }
        }


        switch (ventilate_auxiliary) {
            case 5:
                return "测试";
            case 4:
                return "自动";
            case 3:
                return "高档";
            case 2:
                return "中档";
            case 1:
            default:
                return "低档";
        }
    }

    /**
     * Same resolution and labels as getTVentilateAuxiliaryLevel, using the purify field of the TLV
     * data.
     */
    public String getTPurifyAuxiliaryLevel() {
        Integer purify_auxiliary = 1;

        AUXTlvDataInfo info = auxacDevice.tlvMap.get(address);
        if (info != null) {
            purify_auxiliary = info.purify_auxiliary;
        }
        if (purify_auxiliary == null) {


            AUXACControlInfo auxacControlInfo = auxacDevice.controlMap.get(address);
            if (auxacControlInfo != null) {
                purify_auxiliary = auxacControlInfo.getAssistWindSpeed();
            } else {
                purify_auxiliary = 1;
            }
        }


        switch (purify_auxiliary) {
            case 5:
                return "测试";
            case 4:
                return "自动";
            case 3:
                return "高档";
            case 2:
                return "中档";
            case 1:
            default:
                return "低档";
        }
    }

    /**
     * With wind light V2 support, a non-zero breeze value means zoned wind is on. Otherwise any
     * left-right or up-down zone whose swing is not 7 counts. Zone lists must be non-null once
     * their block exists.
     */
    public boolean getZonedWindStatus() {
        boolean zonedWindStatus = false;
        if (getAppSupportBean().isSupportWindLightV2()) {
            AUXACControlInfo info = auxacDevice.controlMap.get(address);
            if (info != null) {
                if (info.getWindBreeze() != 0) {
                    return true;
                }
            }

        }

        AUXTlvDataInfo info = auxacDevice.tlvMap.get(address);
        if (info != null && info.four_side_wind != null && info.four_side_wind.left_right_swing != null) {
            for (AUXTlvDataInfo.FourSwingArrBean fourSwingArrBean : info.four_side_wind.left_right_swing.swing_arr) {
                if (fourSwingArrBean.getSwing() != 7) {
                    return true;
                }
            }

        }

        if (info != null && info.four_side_wind != null && info.four_side_wind.up_down_swing != null) {
            for (AUXTlvDataInfo.FourSwingArrBean fourSwingArrBean : info.four_side_wind.up_down_swing.swing_arr) {
                if (fourSwingArrBean.getSwing() != 7) {
                    return true;
                }
            }

        }

        return zonedWindStatus;

    }


    // 支持分区摆风的摆风模式
    private final Set<Integer> multiSwingModes = Set.of(1, 2, 3, 4, 5, 6, 7, 8);

    /**
     * Runs only for TA1 devices. Creates the TLV entry if absent and always replaces its
     * four_side_wind block with fresh zones set to 7, discarding any swing values already there.
     * Only horizontal and vertical modes in multiSwingModes (1 to 8) get zone lists.
     */
    public void initTlvData() {

        if (getAppSupportBean().isSupportTA1()) {
            AUXTlvDataInfo auxTlvDataInfo = auxacDevice.tlvMap.computeIfAbsent(address, k -> new AUXTlvDataInfo());

            AUXTlvDataInfo.FourSideWind four_side_wind = new AUXTlvDataInfo.FourSideWind();
            if (multiSwingModes.contains(getAppSupportBean().horizontalSwingMode)) {
                four_side_wind.left_right_swing = new AUXTlvDataInfo.SwingBean();
                four_side_wind.left_right_swing.swing_arr = new ArrayList<>();
                // Zone ids by mode: 1 or 2 give {1}; 3 or 4 give {1, 2}; 5 or 6 give {1, 3}; 7 or
                // 8 give {1, 3, 4}. The vertical block below follows the same table.
                four_side_wind.left_right_swing.swing_arr.add(new AUXTlvDataInfo.FourSwingArrBean(1, 7));

                if (getAppSupportBean().horizontalSwingMode == 3 || getAppSupportBean().horizontalSwingMode == 4) {
                    four_side_wind.left_right_swing.swing_arr.add(new AUXTlvDataInfo.FourSwingArrBean(2, 7));
                } else if (getAppSupportBean().horizontalSwingMode == 5 || getAppSupportBean().horizontalSwingMode == 6) {
                    four_side_wind.left_right_swing.swing_arr.add(new AUXTlvDataInfo.FourSwingArrBean(3, 7));

                } else if (getAppSupportBean().horizontalSwingMode == 7 || getAppSupportBean().horizontalSwingMode == 8) {
                    four_side_wind.left_right_swing.swing_arr.add(new AUXTlvDataInfo.FourSwingArrBean(3, 7));
                    four_side_wind.left_right_swing.swing_arr.add(new AUXTlvDataInfo.FourSwingArrBean(4, 7));
                }

            }
            if (multiSwingModes.contains(getAppSupportBean().verticalSwingMode)) {
                four_side_wind.up_down_swing = new AUXTlvDataInfo.SwingBean();
                four_side_wind.up_down_swing.swing_arr = new ArrayList<>();
                four_side_wind.up_down_swing.swing_arr.add(new AUXTlvDataInfo.FourSwingArrBean(1, 7));
                if (getAppSupportBean().verticalSwingMode == 3 || getAppSupportBean().verticalSwingMode == 4) {
                    four_side_wind.up_down_swing.swing_arr.add(new AUXTlvDataInfo.FourSwingArrBean(2, 7));
                } else if (getAppSupportBean().verticalSwingMode == 5 || getAppSupportBean().verticalSwingMode == 6) {
                    four_side_wind.up_down_swing.swing_arr.add(new AUXTlvDataInfo.FourSwingArrBean(3, 7));

                } else if (getAppSupportBean().verticalSwingMode == 7 || getAppSupportBean().verticalSwingMode == 8) {
                    four_side_wind.up_down_swing.swing_arr.add(new AUXTlvDataInfo.FourSwingArrBean(3, 7));
                    four_side_wind.up_down_swing.swing_arr.add(new AUXTlvDataInfo.FourSwingArrBean(4, 7));
                }
            }
            // A direction whose mode is outside 1 to 8 stays null in this block, so the status and
            // get methods for that direction return 7.
            auxTlvDataInfo.four_side_wind = four_side_wind;
            Finelog.d("初始化TLV数据 " + getDeviceId() + GsonManager.toJson(four_side_wind));

        }

    }

}
