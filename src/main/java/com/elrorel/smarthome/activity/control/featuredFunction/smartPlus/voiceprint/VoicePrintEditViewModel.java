/*
 * Holds the state of the voiceprint startup edit screen and builds the request that saves it.
 * initData reads the device, the edit flag and the saved detail from the arguments.
 * initFunctionList then builds functionList from the user's stored function keys and wraps it in a
 * SpeechMutexProtocol, which applies saved values, mutex rules and the electric lock filter. Value
 * changes go through changeData, and choiceToastMutex vets a choice before and after it is made.
 * saveVoicePrint checks the name and the users, then posts an add or an update request built from
 * the protocol's save map and finishes the activity on success.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus.voiceprint;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.dormelor.device.MyToast;
import com.dormelor.utils.SpHelper;
import com.elrorel.app.MyUser;
import com.elrorel.base.BaseViewModel;
import com.elrorel.device.VDevice;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.featuredFunction.smartPlus.SpeechMutexProtocol;
import com.elrorel.smarthome.activity.control.featuredFunction.smartPlus.VoiceFunctionUtil;
import com.elrorel.smarthome.activity.control.v2.component.ControlTypeHelper;
import com.elrorel.smarthome.bean.SpeechControlBean;
import com.elrorel.smarthome.bean.VoicePrintStartupDetail;
import com.elrorel.smarthome.bean.VoicePrintUser;
import com.elrorel.utils.FastClickUtil;
import com.velrodex.rxlife1.RxLife;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoicePrintEditViewModel extends BaseViewModel {

    /**
     * The rows shown on the edit page. updateFunctionList and checkElectricLockUpdate refill this
     * same list object instead of replacing it.
     */
    public List<SpeechControlBean> functionList = new ArrayList<>();
    private VDevice vDevice;
    /**
     * Set by initFunctionList. updateFunctionList returns early while it is null, and the other
     * methods that use it need initFunctionList to have run first.
     */
    private SpeechMutexProtocol mutexProtocol;
    public MutableLiveData<String> nameLiveData = new MutableLiveData<>();
    public MutableLiveData<String> userNamesLiveData = new MutableLiveData<>();

    /**
     * Stays null until the user page returns a selection. getSelectedUserIds relies on that null
     * to fall back to the saved IDs in edit mode.
     */
    public ArrayList<VoicePrintUser> selectedVoicePrintUser;
    public boolean isEditMode;
    public VoicePrintStartupDetail voicePrintStartupDetail;

    /**
     * 初始化数据
     */
    public boolean initData(Bundle bundle) {
        vDevice = new ControlTypeHelper(bundle).getVDevice();
        isEditMode = bundle.getBoolean("isEditMode");
        voicePrintStartupDetail = (VoicePrintStartupDetail) bundle.getSerializable("voicePrintStartupDetail");

        // Add mode starts with an empty name and an empty user label. Edit mode needs
        // voicePrintStartupDetail in the arguments, because its name and member names are read
        // here.
        if(!isEditMode){
            nameLiveData.setValue("");
            userNamesLiveData.setValue("");
        }else{
            nameLiveData.setValue(voicePrintStartupDetail.getName());
            userNamesLiveData.setValue(voicePrintStartupDetail.getMemberName());
        }
        return true;
    }

    
    /**
     * 根据设备类型初始化列表
     */
    public void initFunctionList(Map<String, SpeechControlBean> mutexMap) {
        // Keys passed to initArray as the functions to remove from the list.
        String[] removeFunctions = new String[]{"clean","anti_fungus"};
        // Function keys are stored per user under uid + "_function" as a comma-separated string.
        // When nothing is stored, the five default keys are used; "air_con_func,temperature", for
        // example, splits into two keys.
        List<String> commonFunctions = Arrays.asList(SpHelper.getInstance().getStringValue(MyUser.getUid() + "_function", "air_con_func,temperature,wind_speed,up_down_swing,left_right_swing").split(","));
        List<SpeechControlBean> funcList = VoiceFunctionUtil.initArray(vDevice,commonFunctions,Arrays.asList(removeFunctions));
        functionList = funcList;
        // The protocol is built over this new list, so it has to be recreated whenever
        // functionList is reassigned.
        mutexProtocol = new SpeechMutexProtocol(mutexMap, functionList);
        //如果是修改，需要遍历更新数据
        if(voicePrintStartupDetail!=null){
            // When a saved detail exists, its values are applied to the fresh list before the
            // rules run.
            mutexProtocol.updateInitList(voicePrintStartupDetail);
        }
        // air_con_func is re-evaluated after the values are set, and then rows are filtered by
        // electric lock state.
        mutexProtocol.changeListData(vDevice, "air_con_func");
        //按电锁状态筛选
        mutexProtocol.filterByElectricLock();
    }

    /**
     * Same build as initFunctionList, but it refills the existing list and reuses the existing
     * protocol instead of creating new ones.
     */
    public void updateFunctionList(){
        if(mutexProtocol==null) return;
        String[] removeFunctions = new String[]{"clean","anti_fungus"};
        List<String> commonFunctions = Arrays.asList(SpHelper.getInstance().getStringValue(MyUser.getUid() + "_function", "air_con_func,temperature,wind_speed,up_down_swing,left_right_swing").split(","));
        List<SpeechControlBean> newFunctions = VoiceFunctionUtil.initArray(vDevice,commonFunctions,Arrays.asList(removeFunctions));
        functionList.clear();
        functionList.addAll(newFunctions);
        if(voicePrintStartupDetail!=null){
            mutexProtocol.updateInitList(voicePrintStartupDetail);
        }
        mutexProtocol.changeListData(vDevice, "air_con_func");
        mutexProtocol.filterByElectricLock();
    }
    
    /**
     * 根据电锁状态更新列表
     */
    public void checkElectricLockUpdate(VDevice device, String key,  String value) {
        //开启电锁时禁用其他功能，关闭电锁时重新加载功能列表
        if (key.equals("electric_lock") && value.equals("1")) {
            // Turning the lock on (value "1") disables every other row and resets it to value "-1"
            // with an empty label.
            for (SpeechControlBean bean : functionList) {
                if (!bean.getKey().equals("electric_lock")) {
                    bean.setEnable(false);
                    bean.setValue("-1");
                    bean.setValueN("");
                }
            }
        } else if (key.equals("electric_lock")) {
            // Any other electric_lock value rebuilds the list from the stored keys and re-runs the
            // on_off and air_con_func rules. Keys other than electric_lock change nothing here.
            String[] removeFunctions = new String[]{"clean","anti_fungus"};
            List<String> commonFunctions = Arrays.asList(SpHelper.getInstance().getStringValue(MyUser.getUid() + "_function", "air_con_func,temperature,wind_speed,up_down_swing,left_right_swing").split(","));
            List<SpeechControlBean> newFunctions = VoiceFunctionUtil.initArray(device,commonFunctions,Arrays.asList(removeFunctions));
            functionList.clear();
            functionList.addAll(newFunctions);
            mutexProtocol.changeListData(device, "on_off");
            mutexProtocol.changeListData(device, "air_con_func");
        }
    }


    /**
     * Linear search by key; returns the first match, or null.
     */
    private SpeechControlBean getFunctionByName(String name) {
        for (SpeechControlBean bean : functionList) {
            if (bean.getKey().equals(name))
                return bean;
        }
        return null;
    }

    private SpeechControlBean getDefaultFunction(String name) {
        // Builds the device's full list with no stored keys and no removals, then returns the
        // first bean with that key, or null.
        List<SpeechControlBean> beans = VoiceFunctionUtil.initArray(vDevice, new ArrayList<>(), new ArrayList<>());
        for (SpeechControlBean bean : beans) {
            if (bean.getKey().equals(name))
                return bean;
        }
        return null;
    }


    /**
     * 获取保存列表
     */
    public HashMap<String, String> getSaveList() {
        // Current key-to-value map from the protocol; the add and update requests start from a
        // copy of it.
        return mutexProtocol.getSaveList();
    }

    /**
     * 改变数据回调
     */
    public void changeData(String key, String value) {
        // The mutex rules for the key run first, then the electric lock rule, which may rebuild or
        // disable the whole list.
        mutexProtocol.changeListData(vDevice, key);
        checkElectricLockUpdate(vDevice, key, value);
    }

    /**
     * 选择时候互斥弹窗
     */
    public String choiceToastMutex(String key, String value, boolean isFirst) {
        // Returns a message to show when the choice conflicts, or an empty string when the choice
        // may go ahead. isFirst separates the check before the picker opens from the check on the
        // picked value.
        return mutexProtocol.choiceToastMutex(vDevice, key, value, isFirst);
    }

    /**
     * 获取功能的备选项列表
     */
    public ArrayList<SpeechControlBean> getSpeechControlBeans(SpeechControlBean keyBean) {
        // The options are computed from the device, the tapped row and the current save map.
        return VoiceFunctionUtil.getSpeechControlBeans(vDevice, keyBean, getSaveList());
    }


    /**
     * Stores the selection and joins the names with 、. For example, users A and B give "A、B、", and
     * deleting the last character leaves "A、B". An empty list gives an empty label.
     */
    public void setUserName(ArrayList<VoicePrintUser> userList){
        this.selectedVoicePrintUser = userList;

        StringBuilder userName = new StringBuilder();
        if(!userList.isEmpty()){
            for(VoicePrintUser user:userList ){
                userName.append(user.getName()).append("、");
            }
            userName.deleteCharAt(userName.length()-1);
        }
        userNamesLiveData.setValue(userName.toString());
    }

    public void saveVoicePrint(Fragment fragment){
        // Returns without saving when FastClickUtil.fastClick(1000) reports false.
        if(!FastClickUtil.fastClick(1000)){
            return;
        }
        // The name check and the user check each show a prompt and stop before any request is
        // sent.
        if(nameLiveData.getValue().isEmpty()){
            MyToast.show(fragment.getString(R.string.prompt_enter_mode_name));
            return ;
        }
        // In add mode with no users picked this is an empty array, so saving stays blocked until
        // users are chosen.
        String[] selectedIds = getSelectedUserIds();
        if(selectedIds.length==0){
            MyToast.show(fragment.getString(R.string.prompt_select_voice_print_user));
            return;
        }
        if(!isEditMode){
            addVoicePrintStartup(fragment);
        }else{
            updateVoicePrintStartup(fragment);
        }
    }

    private void addVoicePrintStartup(Fragment fragment){
        // Copies the save map into a new map so the mode fields can be added without touching the
        // protocol's map. "on" is always sent as 1, and familyIds is sent as a String array.
        HashMap<String,Object> param = new HashMap<>(getSaveList());
        param.put("name",nameLiveData.getValue());
        param.put("on",1);
        param.put("deviceId",vDevice.getDeviceId());
        param.put("familyIds",getSelectedUserIds());
        // The request shows a progress dialog, shows failures as toasts and is bound to the
        // fragment's view lifecycle. Success shows a toast and closes the activity.
        AuxApi.getApi().addVoicePrintStartup(param)
                .compose(ComposeHelper.response(new IProgressImpl(fragment.requireContext()),new OnToastDataFail()))
                .compose(RxLife.with(fragment.getViewLifecycleOwner()).bindToLifecycle())
                .subscribe(r->{
                    MyToast.show(fragment.requireContext().getString(R.string.create_success));
                    fragment.requireActivity().finish();
                });
    }


    private void updateVoicePrintStartup(Fragment fragment){
        HashMap<String,Object> param = new HashMap<>(getSaveList());
        // Same body as the add request plus the saved detail's id, which names the mode being
        // updated. This needs voicePrintStartupDetail, which edit mode provides.
        param.put("id",voicePrintStartupDetail.getId());
        param.put("name",nameLiveData.getValue());
        param.put("on",1);
        param.put("deviceId",vDevice.getDeviceId());
        param.put("familyIds",getSelectedUserIds());
        AuxApi.getApi().updateVoicePrintStartup(param)
                .compose(ComposeHelper.response(new IProgressImpl(fragment.requireContext()),new OnToastDataFail()))
                .compose(RxLife.with(fragment.getViewLifecycleOwner()).bindToLifecycle())
                .subscribe(r->{
                    MyToast.show(fragment.requireContext().getString(R.string.common_save_success));
                    fragment.requireActivity().finish();
                });
    }

    /**
     * In edit mode with no new pick, returns the saved family IDs. Otherwise returns the IDs of
     * the picked users, creating an empty list in add mode when nothing was picked.
     */
    public String[] getSelectedUserIds(){
        if(isEditMode && selectedVoicePrintUser ==null){
            return voicePrintStartupDetail.getFamilyIds();
        }
        if(!isEditMode && selectedVoicePrintUser==null) {
            selectedVoicePrintUser = new ArrayList<>();
        }
        List<String> idList = new ArrayList<>();
        for(VoicePrintUser user: selectedVoicePrintUser){
            idList.add(user.getId());
        }
        return idList.toArray(new String[0]);
    }

}
