/*
 * Loads the device models and the model categories from the server together, groups the models by
 * category, and publishes the category names and the current category's models as LiveData for the
 * picker page. Tapping a model stores its setup parameters in static fields and preferences,
 * reports the choice to the server, and opens the setup flow for its hardware type. initData must
 * run before parsing, since it loads the tester flag that decides whether hidden models are kept.
 * The page writes modePosition before it calls onModelClick.
 */
package com.elrorel.smarthome.activity.configdevice.v2.start;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dormelor.device.MyToast;
import com.dormelor.utils.SpHelper;
import com.elrorel.app.Constant;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnDataFail;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.http.req.ConfigIntentBean;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.bean.DevicesType;
import com.elrorel.smarthome.bean.ModelCategoryBean;
import com.elrorel.utils.FastClickUtil;
import com.elrorel.utils.UUIDUtil;
import com.obvaren.config.fragment.ApConfigGuideFragment;
import com.obvaren.config.fragment.BleConfigFragment;
import com.obvaren.config.fragment.wifi.InputWifiFragment;
import com.velrodex.rxlife1.RxLife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

import zz.base.lib.log.Finelog;

public class ChooseDeviceViewModel extends ViewModel {

    /**
     * Names of the categories that have at least one listed model, in server order.
     */
    public MutableLiveData<List<String>> typeListLiveData = new MutableLiveData<>();
    public MutableLiveData<List<DevicesType>> modelListLiveData = new MutableLiveData<>();
    /**
     * Category id mapped to its listed models; cleared and rebuilt on each parse.
     */
    public HashMap<Integer, List<DevicesType>> typeDeviceMap = new HashMap<>();

    /**
     * Row index in the left list, which leaves out the categories of mCategoryList that have no
     * models.
     */
    public int modePosition;
    /**
     * When true, models marked as not displayed are listed too.
     */
    private boolean isTestMode = false;

    /**
     * Full server list, hidden models included; the picker page hands it to the search page.
     */
    public List<DevicesType> mDevicesList = new ArrayList<>();
    public List<ModelCategoryBean> mCategoryList = new ArrayList<>();

    public void initData() {
        isTestMode = SpHelper.getInstance().getBooleanValue("tester_type_flag", false);
    }

    public void requestDeviceTypeList(Fragment fragment) {
        // A failed load posts nothing, so both values stay unset and the next call tries again.
        if (typeListLiveData.getValue() != null && modelListLiveData.getValue() != null) {
            return;
        }
        // zip waits for one result from each request, then parses both; if either fails, the error
        // goes to MyToast::show and no list is posted. The subscription ends when the fragment is
        // destroyed.
        Observable.zip(AuxApi.getApi().getDevicesTypeList(UUIDUtil.createUUID())
                        .compose(ComposeHelper.response(new IProgressImpl(fragment.requireContext()), new OnToastDataFail())),
                AuxApi.getApi().getProductsModelCategory()
                        .compose(ComposeHelper.response(new IProgressImpl(fragment.requireContext()), new OnToastDataFail())),
                (devicesTypes, modelCategoryBeans) -> {
                    // 数据解析
                    parseDeviceType(devicesTypes, modelCategoryBeans);
                    // The combined value is unused; results reach the page only through the
                    // LiveData posted during parsing.
                    return null;
                })
                .compose(RxLife.with(fragment).bindOnDestroy())
                .subscribe(o -> {
                }, MyToast::show);
    }

    /**
     * Uses postValue because it runs inside the zip combiner, which may be off the main thread.
     */
    private void parseDeviceType(List<DevicesType> devicesTypes, List<ModelCategoryBean> modelCategoryBeans) {
        this.mDevicesList = devicesTypes;
        this.mCategoryList = modelCategoryBeans;
        typeDeviceMap.clear();
        // Every category gets its own list, even an empty one; a repeated category id replaces the
        // earlier list in the map, and a model's pk ends up as that of the last category carrying
        // its id.
        for (ModelCategoryBean category : modelCategoryBeans) {
            ArrayList<DevicesType> devicesTypeList = new ArrayList<>();
            typeDeviceMap.put(category.getCategory(), devicesTypeList);
            for (DevicesType type : devicesTypes) {
                // Hidden models are dropped unless the tester flag is on.
                if (!isTestMode && !type.getDeviceDisplay()) {
                    continue;
                }
                if (type.getCategory() != category.getCategory()) {
                    continue;
                }
                // Writes the category's pk onto the model object itself, the same object held in
                // mDevicesList.
                type.setPk(category.getPk());
                devicesTypeList.add(type);
            }
        }
        List<String> categoryNameList = new ArrayList<>();
        for (ModelCategoryBean bean : modelCategoryBeans) {
            List<DevicesType> list = typeDeviceMap.get(bean.getCategory());
            // Categories without models get no row, so row indexes and category indexes can
            // differ.
            if (list != null && list.size() > 0) {
                categoryNameList.add(bean.getName());
            }
        }
        typeListLiveData.postValue(categoryNameList);
        // Shows the models of the first category in the left list, or of the first server category
        // when none has models. An empty category list throws here.
        ModelCategoryBean first = visibleCategory(0);
        modelListLiveData.postValue(typeDeviceMap.get((first != null ? first : modelCategoryBeans.get(0)).getCategory()));
    }

    /**
     * Walks mCategoryList counting only categories that have models and returns the one at that
     * row. With categories 1, 2 and 3 where only 1 and 3 have models, position 1 returns category
     * 3. Returns null when position is past the last row.
     */
    private ModelCategoryBean visibleCategory(int position) {
        int index = 0;
        for (ModelCategoryBean bean : mCategoryList) {
            List<DevicesType> list = typeDeviceMap.get(bean.getCategory());
            if (list != null && list.size() > 0) {
                if (index == position) {
                    return bean;
                }
                index++;
            }
        }
        return null;
    }

    public void onModelClick() {
        // Looks up modePosition among the categories shown in the left list, so it matches the
        // tapped row.
        List<DevicesType> list = typeDeviceMap.get(visibleCategory(modePosition).getCategory());
        // setValue must be called on the main thread, as it is from the page's click handler.
        modelListLiveData.setValue(list);
    }

    public void clickDevice(DevicesType type) {
        // 快速点击只认第一次
        if (!FastClickUtil.fastClick()) return;
        if (type == null) {
            return;
        }
        int hardwareType = type.getHardwareType();
        // These static fields carry the chosen model to the setup pages; isSoftAp is reset to
        // false on every pick.
        Constant.configType = type.getDeviceType();
        Constant.configSuitType = type.getSuitType();
        Constant.configCategory = type.getCategory();
        Constant.configProductKey = type.getPk();
        Constant.configEntry = "001";
        Constant.useType = type.getUseType();
        Constant.stepUri = type.getStepUri();
        Constant.isSoftAp = false;
        Constant.supportVoiceReset = type.isVoiceReset();
        Constant.irReset = type.getIrReset();
        Finelog.e("stepUri", Constant.stepUri);
        // Clears any serial number left from an earlier setup, then stores the new model's id,
        // name and hardware type.
        SpHelper.getInstance().putStringValue("config_sn", "");
        SpHelper.getInstance().putStringValue("config_model_id", type.getModelId());
        SpHelper.getInstance().putStringValue("config_model_name", type.getModel());
        SpHelper.getInstance().putIntValue("config_hardware_type", hardwareType);
        ConfigIntentBean configIntentBean = new ConfigIntentBean();
        configIntentBean.setType(2);
        configIntentBean.setModelId(type.getModelId());
        // Sent without waiting for the reply; the navigation below runs at once.
        AuxApi.getApi().uploadConfigDesire(configIntentBean).compose(ComposeHelper.response(null, new OnDataFail())).subscribe();

        // hardwareType 6 opens the BLE flow, 4 the AP guide, and any other value the Wi-Fi input
        // page with the model id and category in its bundle.
        if (hardwareType == 6) {
            // Ble
            AuxRouter.toAuxActivity(BleConfigFragment.class);
        } else if (hardwareType == 4) {
            AuxRouter.toAuxActivity(ApConfigGuideFragment.class);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("from", "choice");
            bundle.putString("modelId", type.getModelId());
            bundle.putInt("category", type.getCategory());
            AuxRouter.toAuxActivity(InputWifiFragment.class, bundle);
        }
    }
}
