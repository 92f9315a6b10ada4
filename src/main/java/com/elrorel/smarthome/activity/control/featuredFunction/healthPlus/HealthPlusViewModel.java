/*
 * Builds the list of health tiles for one air-conditioner device: new-wind mode, UVC cleaning and
 * fragrance, each chosen from fixed item instances according to the device's support flags and
 * current state. init must run first, because it records the support flags and fills the parallel
 * name and icon lists that the new-wind dialog uses. populateHealthPlusFunctions rebuilds
 * functionList from the device's control info and its fragrance map. requestCommonInfo fetches air
 * and fragrance status, and processIndoorAirInfo writes the results into LiveData and into that
 * same fragrance map before rebuilding the list. Choosing a new-wind mode turns a dialog index
 * back into a name, and the name into a pair of flags for DeviceProtocol.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.healthPlus;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elrorel.device.DeviceFilter;
import com.elrorel.device.DeviceProtocol;
import com.elrorel.device.VDevice;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyResponse;
import com.elrorel.http.MyThrowableAction1;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.v2.component.DialogModel;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo;
import com.elrorel.smarthome.auxacnetwork.AUXFragranceInfo;
import com.elrorel.smarthome.bean.CommonQueryData;
import com.elrorel.smarthome.bean.CommonQueryDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

public class HealthPlusViewModel extends ViewModel {
    /**
     * These four flags are copied from the device in init; until then they are all false, and
     * populateHealthPlusFunctions adds nothing.
     */
    private boolean supportWindNew;
    private boolean supportWindNew2;
    private boolean supportUVC;
    private boolean supportFragrance;

    /**
     * The four new-wind modes used when supportWindNew2 is set; their names and dialog icons also
     * fill the selection dialog, in the order chosen in init.
     */
    private final HealthPlusFunction smartNewWind = new HealthPlusFunction("智慧新风", R.mipmap.icon_new_wind_smart, R.color.background_item_blue, R.mipmap.device_btn_cold_mask, R.mipmap.icon_new_wind_smart_black);
    private final HealthPlusFunction odorRemovalNewWind = new HealthPlusFunction("排风", R.mipmap.icon_new_wind_ordor_removal, R.color.background_item_blue, R.mipmap.device_btn_cold_mask, R.mipmap.icon_new_wind_ordor_removal_black);
    private final HealthPlusFunction oxygenNewWind = new HealthPlusFunction("新风", R.mipmap.icon_new_wind_oxygen, R.color.background_item_blue, R.mipmap.device_btn_cold_mask, R.mipmap.icon_new_wind_oxygen_black);
    private final HealthPlusFunction closeNewWind2 = new HealthPlusFunction("关闭", R.mipmap.icon_new_wind_unselected, R.color.background_item_grey, R.mipmap.device_btn_unselected_mask, 0);

    /**
     * Used only when supportWindNew is set; it has no corner badge or dialog icon. Its name "关闭"
     * still matches the off entry of the dialog.
     */
    private final HealthPlusFunction closeNewWind = new HealthPlusFunction("关闭", R.mipmap.icon_new_wind_unselected, R.color.background_item_grey, 0, 0);
    private final HealthPlusFunction newWindItem = new HealthPlusFunction("新风", R.mipmap.icon_new_wind_smart, R.color.background_item_blue, 0, 0);

    /**
     * Each feature has a fixed open and closed instance. Enabled flags are changed on these shared
     * objects in place, so a tile the adapter already holds reflects the change after the next
     * refresh.
     */
    private final HealthPlusFunction openUVCItem = new HealthPlusFunction("除菌", R.mipmap.icon_sterilization_selected, R.color.background_item_blue, 0, 0);
    private final HealthPlusFunction closeUVCItem = new HealthPlusFunction("除菌", R.mipmap.icon_sterilization_unselected, R.color.background_item_grey, 0, 0);

    private final HealthPlusFunction openAromatherapyItem = new HealthPlusFunction("香薰", R.mipmap.icon_aromatherapy_selected, R.color.background_item_blue, 0, 0);
    private final HealthPlusFunction closeAromatherapyItem = new HealthPlusFunction("香薰", R.mipmap.icon_aromatherapy_unselected, R.color.background_item_grey, 0, 0);

    /**
     * Cleared and refilled in place on every populate call, so any holder of this reference sees
     * the new contents without reassignment.
     */
    public ArrayList<HealthPlusFunction> functionList = new ArrayList<>();

    private final DialogModel dialogModel = new DialogModel();
    /**
     * Parallel lists: index i of names and of icons describe the same dialog row, and the dialog's
     * returned index is looked up in names.
     */
    private final ArrayList<String> names = new ArrayList<>();
    private final ArrayList<Integer> icons = new ArrayList<>();

    private MutableLiveData<String> airLevelLiveData = new MutableLiveData<>();
    private MutableLiveData<String> humidityLiveData = new MutableLiveData<>();
    public MutableLiveData<Object> oneListLiveData = new MutableLiveData<>();

    /**
     * Returns the LiveData after giving it the "unknown" text if nothing has been set yet, so
     * observers never receive null first; the humidity getter below does the same.
     */
    public MutableLiveData<String> getAirLevelLiveData() {
        if (airLevelLiveData.getValue() == null) {
            airLevelLiveData.setValue(MyApplication.getInstance().getString(R.string.indoor_air_unknown));
        }
        return airLevelLiveData;
    }

    public MutableLiveData<String> getHumidityLiveData() {
        if (humidityLiveData.getValue() == null) {
            humidityLiveData.setValue(MyApplication.getInstance().getString(R.string.indoor_air_unknown));
        }
        return humidityLiveData;
    }

    public void init(VDevice device) {
        supportWindNew = device.getAppSupportBean().isSupportWindNew();
        supportWindNew2 = device.getAppSupportBean().isSupportWindNew2();
        supportUVC = device.getAppSupportBean().isSupportUVC();
        supportFragrance = device.getAppSupportBean().isSupportFragrance();
        // Row order is smart, "新风", "排风", off. showNewWindDialog turns a tapped tile's name into
        // an index in this order, and maps the chosen index back to a name.
        names.add(smartNewWind.getName());
        names.add(oxygenNewWind.getName());
        names.add(odorRemovalNewWind.getName());
        names.add(closeNewWind2.getName());
        icons.add(smartNewWind.getDialogIconRes());
        icons.add(oxygenNewWind.getDialogIconRes());
        icons.add(odorRemovalNewWind.getDialogIconRes());
        icons.add(closeNewWind2.getDialogIconRes());
    }

    /**
     * Adds at most one tile per feature, in the order new wind, UVC, fragrance. supportWindNew
     * takes precedence, so a device reporting both new-wind flags gets only the single-flag tiles.
     */
    public void populateHealthPlusFunctions(VDevice device) {
        functionList.clear();

        if (supportWindNew) {
            closeNewWind.setEnabled(true);
            newWindItem.setEnabled(true);
            // Any value other than 0 counts as on here, unlike the two-flag branch below, which
            // needs exact 0 or 1 values.
            if (device.getSelfControlInfo().getNewWind() == 0) {
                functionList.add(closeNewWind);
            } else {
                functionList.add(newWindItem);
            }
        } else if (supportWindNew2) {
            closeNewWind2.setEnabled(true);
            oxygenNewWind.setEnabled(true);
            odorRemovalNewWind.setEnabled(true);
            smartNewWind.setEnabled(true);
            int newWindControl = device.getSelfControlInfo().getNewWind();
            int axillaryAirControl = device.getSelfControlInfo().getNewWind2();
            // The pair (getNewWind, getNewWind2) picks the mode: (0,0) off, (1,0) "新风", (0,1)
            // "排风", (1,1) "智慧新风". Any other value, such as (2,0), matches no branch, and the list
            // then has no new-wind tile.
            if (newWindControl == 0 && axillaryAirControl == 0) {
                functionList.add(closeNewWind2);
            } else if (newWindControl == 1 && axillaryAirControl == 0) {
                functionList.add(oxygenNewWind);
            } else if (newWindControl == 0 && axillaryAirControl == 1) {
                functionList.add(odorRemovalNewWind);
            } else if (newWindControl == 1 && axillaryAirControl == 1) {
                functionList.add(smartNewWind);
            }
        }

        if (supportUVC) {
            int isClean = device.getSelfControlInfo().getHealthy();
            // UVC tiles are enabled only while the unit is powered on and unlocked; in every other
            // state the tile is shown but dimmed.
            if (device.isPowerOn() && !device.isLock()) {
                openUVCItem.setEnabled(true);
                closeUVCItem.setEnabled(true);
            } else {
                openUVCItem.setEnabled(false);
                closeUVCItem.setEnabled(false);
            }
            if (isClean == 1) {
                functionList.add(openUVCItem);
            } else {
                functionList.add(closeUVCItem);
            }
        }

        if (supportFragrance) {
            openAromatherapyItem.setEnabled(true);
            closeAromatherapyItem.setEnabled(true);
            // The fragrance state is read from the device's fragrance map keyed by its address.
            // With no entry yet, or an on_off other than 1, the closed tile is shown.
            AUXFragranceInfo fanrance = device.getAuxACDevice().fragranceMap.get(device.address);
            if (fanrance != null && fanrance.getOnOff() == 1) {
                functionList.add(openAromatherapyItem);
            } else {
                functionList.add(closeAromatherapyItem);
            }
        }
    }

    public void showNewWindDialog(Context context, HealthPlusFunction sender, VDevice device, Action1<MyResponse<AUXACControlInfo>> action1) {
        // The device filter is checked against the lock and clean states; if it returns false, no
        // dialog opens.
        if (!DeviceFilter.getInstance().filter(context, device, Arrays.asList(DeviceFilter.LOCK_ON, DeviceFilter.CLEAN_ON))) {
            return;
        }
        // The index starts at 0 and the last name that matches wins. Both off items are named
        // "关闭", so either maps to row 3, and newWindItem's "新风" maps to row 1.
        int selectIndex = 0;
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).equals(sender.getName())) {
                selectIndex = i;
            }
        }
        dialogModel.showSelectDialog2(context, names, icons, selectIndex, R.mipmap.common_icon_selected_tick_cold).subscribe(
                selectedIndex -> {
                    // The chosen row index is turned back into its name, and getInfo builds the
                    // command from that name.
                    action1.call(getInfo(context, names.get(selectedIndex), device));
                }
        );
    }

    /**
     * Each name maps to the flag pair passed to changeWindNew2, and the pairs match the ones
     * populateHealthPlusFunctions reads for the same names. For example, "排风" sends (0,1), the
     * state in which populate shows the "排风" tile. Any other name, including "关闭", sends (0,0).
     */
    public MyResponse<AUXACControlInfo> getInfo(Context context, String name, VDevice device) {
        if (name.equals("智慧新风")) {
            return new DeviceProtocol(context).changeWindNew2(device, 1, 1);
        } else if (name.equals("排风")) {
            return new DeviceProtocol(context).changeWindNew2(device, 0, 1);
        } else if (name.equals("新风")) {
            return new DeviceProtocol(context).changeWindNew2(device, 1, 0);
        } else {
            return new DeviceProtocol(context).changeWindNew2(device, 0, 0);
        }
    }

    /**
     * For two-flag devices, only the three exact on pairs count, so (0,0) or any value outside 0
     * and 1 returns false. Devices with neither flag always report off.
     */
    public boolean newWindOn(VDevice device) {
        int newWind = device.getSelfControlInfo().getNewWind();
        int axillaryAir = device.getSelfControlInfo().getNewWind2();
        if (supportWindNew) {
            return newWind == 1;
        } else if (supportWindNew2) {
            return newWind == 1 && axillaryAir == 0
                    || newWind == 0 && axillaryAir == 1
                    || newWind == 1 && axillaryAir == 1;
        } else {
            return false;
        }
    }

    /**
     * Builds the query tags from the device's support bean, not from the flags saved in init. With
     * no tag, the method returns without making a request.
     */
    public void requestCommonInfo(VDevice device) {
        CommonQueryDto commonQueryDto = new CommonQueryDto();
        commonQueryDto.setDeviceId(device.getDeviceId());
        List<String> tags = new ArrayList<>();
        if (device.getAppSupportBean().isSupportIndoorAirQuality()) {
            tags.add("air");
        }
        if (device.getAppSupportBean().isSupportFragrance()) {
            tags.add("fragrance");
        }
        if (tags.size() == 0) return;
        commonQueryDto.setTags(tags);
        AuxApi.getApi().commonQuery(commonQueryDto)
                .compose(ComposeHelper.response(null, null))
                .subscribe(result -> {
                    processIndoorAirInfo(device, result);
                }, new MyThrowableAction1());
    }

    public void processIndoorAirInfo(VDevice device, CommonQueryData result) {
        CommonQueryData.FunctionStatus status = result.status;
        if (status == null) return;
        HashMap<String, String> indoorAir = status.get("air");
        if (indoorAir != null) {
            String airLevel = indoorAir.get("airLevelLabel");
            if (airLevel != null) {
                // setValue must run on the main thread, so this method has to be called there; the
                // fragrance update below uses postValue instead.
                airLevelLiveData.setValue(airLevel);
            }
            String humidity = indoorAir.get("humidityLabel");
            if (humidity != null) {
                humidityLiveData.setValue(humidity);
            }
        }
        // An empty entry is stored for the address even when the response has no fragrance data,
        // so later lookups in populate find an object whose on_off is not 1.
        AUXFragranceInfo fcItem = device.getAuxACDevice().fragranceMap.get(device.address);
        if (fcItem == null) {
            fcItem = new AUXFragranceInfo();
            device.getAuxACDevice().fragranceMap.put(device.address, fcItem);
        }
        HashMap<String, String> fcInfo = status.get("fragrance");
        if (fcInfo != null) {
            // The three fields are parsed with Integer.valueOf, so a missing key or a non-numeric
            // value throws NumberFormatException, and the list is then not rebuilt.
            fcItem.setOnOff(Integer.valueOf(fcInfo.get("on_off")));
            fcItem.setOnTime(Integer.valueOf(fcInfo.get("on_time")));
            fcItem.setOffTime(Integer.valueOf(fcInfo.get("off_time")));
            // The rebuild reads the same map entry just updated, so the fragrance tile follows the
            // new on_off before observers are notified.
            populateHealthPlusFunctions(device);
            oneListLiveData.postValue(fcItem);
        }
    }

    public boolean supportOneWindNew() {
        return supportWindNew || supportWindNew2;
    }

    public String getAssistWindStr(VDevice device) {
        // Codes 1 to 3 give low, medium and high labels, and 7 gives "测试". Code 4 and any unlisted
        // value, for example 5, keep the default "自动".
        String auxFanSpeed = "自动";
        if (device.getSelfControlInfo().getAssistWindSpeed() == 1) {
            auxFanSpeed = "低风";
        } else if (device.getSelfControlInfo().getAssistWindSpeed() == 2) {
            auxFanSpeed = "中风";
        } else if (device.getSelfControlInfo().getAssistWindSpeed() == 3) {
            auxFanSpeed = "高风";
        } else if (device.getSelfControlInfo().getAssistWindSpeed() == 4) {
            auxFanSpeed = "自动";
        } else if (device.getSelfControlInfo().getAssistWindSpeed() == 7) {
            auxFanSpeed = "测试";
        }
        return auxFanSpeed;
    }
}
