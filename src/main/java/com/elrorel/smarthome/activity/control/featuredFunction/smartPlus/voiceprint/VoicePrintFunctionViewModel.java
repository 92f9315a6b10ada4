/*
 * Splits a device's voice-controllable functions into an enabled list and a disabled list, lets
 * the page move single functions between them, and saves the enabled keys as one comma-joined
 * string per user. initData must run first, because addFunction, removeFunction and save read both
 * LiveData lists and assume they already hold values. The same key, MyUser.getUid() + "_function",
 * is used for reading and writing, so a saved choice is read back the next time initData runs.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus.voiceprint;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.dormelor.device.MyToast;
import com.dormelor.utils.SpHelper;
import com.elrorel.app.MyUser;
import com.elrorel.base.BaseViewModel;
import com.elrorel.device.VDevice;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.featuredFunction.smartPlus.VoiceFunctionUtil;
import com.elrorel.smarthome.activity.control.v2.component.ControlTypeHelper;
import com.elrorel.smarthome.bean.SpeechControlBean;
import com.elrorel.smarthome.bean.VoicePrintFunction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VoicePrintFunctionViewModel extends BaseViewModel {
    /**
     * Both lists are changed in place by addFunction and removeFunction and then set again, so
     * observers get the same list instance with its new contents.
     */
    public MutableLiveData<List<VoicePrintFunction>> enableFunctionLiveData = new MutableLiveData<>();
    public MutableLiveData<List<VoicePrintFunction>> unableFunctionLiveData = new MutableLiveData<>();
    /**
     * Used when nothing is stored for the user, and also as the set of keys that removeFunction
     * refuses to drop.
     */
    private final String defaultFunction = "air_con_func,temperature,wind_speed,up_down_swing,left_right_swing";
    public void initData(Bundle bundle){
        ControlTypeHelper controlTypeHelper = new ControlTypeHelper(bundle);
        VDevice vDevice = controlTypeHelper.getVDevice();

        String voiceFunctionsStr = SpHelper.getInstance().getStringValue(MyUser.getUid() + "_function",defaultFunction);
        List<String> voiceFunctions = Arrays.asList(voiceFunctionsStr.split(","));

        List<VoicePrintFunction> enableList = new ArrayList<>();
        List<VoicePrintFunction> unableList = new ArrayList<>();
        // The order of this list sets the display order in both groups, and each key is matched
        // against the stored keys exactly, with no trimming.
        List<SpeechControlBean> speechControlBeans = VoiceFunctionUtil.initArray(vDevice, new ArrayList<>(), new ArrayList<>());
        for (SpeechControlBean control : speechControlBeans) {

            // These three keys never reach either list, even when the stored string contains them.
            if(control.getKey().equals("on_off")||control.getKey().equals("clean")||control.getKey().equals("anti_fungus")) continue;

            VoicePrintFunction function = new VoicePrintFunction();
            function.setKey(control.getKey());
            function.setKeyN(control.getKeyN());
            if(voiceFunctions.contains(control.getKey())){
                enableList.add(function);
            }else{
                unableList.add(function);
            }
        }
        enableFunctionLiveData.setValue(enableList);
        unableFunctionLiveData.setValue(unableList);
    }
    public void addFunction(VoicePrintFunction function){
        List<VoicePrintFunction> enableList = enableFunctionLiveData.getValue();
        List<VoicePrintFunction> unableList = unableFunctionLiveData.getValue();

        // The contains check stops a double add, and the remove below does nothing if the function
        // was not in the disabled list.
        if(!enableList.contains(function)){
            enableList.add(function);
        }

        unableList.remove(function);

        enableFunctionLiveData.setValue(enableList);
        unableFunctionLiveData.setValue(unableList);

    }
    public void removeFunction(VoicePrintFunction function){
        // This is an exact match against the keys of the comma-joined default string, so any
        // default key, such as "temperature", is refused with a toast.
        if(Arrays.asList(defaultFunction.split(",")).contains(function.getKey())){
            MyToast.show(R.string.cannot_delete_default_function);
            return;
        }
        List<VoicePrintFunction> enableList = enableFunctionLiveData.getValue();
        List<VoicePrintFunction> unableList = unableFunctionLiveData.getValue();

        if(!unableList.contains(function)){
            unableList.add(function);
        }

        enableList.remove(function);

        enableFunctionLiveData.setValue(enableList);
        unableFunctionLiveData.setValue(unableList);
    }
    public void save(Fragment fragment){
        List<VoicePrintFunction> enableList = enableFunctionLiveData.getValue();
        StringBuilder functions = new StringBuilder();
        // Keys are joined in list order, e.g. temperature then wind_speed gives
        // "temperature,wind_speed," and the trailing comma is cut below; an empty list stores an
        // empty string.
        for (VoicePrintFunction function : enableList) {
            functions.append(function.getKey()).append(",");
        }
        if(functions.length()>0){
            functions.deleteCharAt(functions.length() - 1);
        }

        SpHelper.getInstance().putStringValue(MyUser.getUid() + "_function",functions.toString());

        // Only an empty RESULT_OK intent is returned before the hosting activity closes, so the
        // caller learns just that a save happened.
        Intent intent = new Intent();
        fragment.requireActivity().setResult(Activity.RESULT_OK,intent);
        fragment.requireActivity().finish();
    }
}
