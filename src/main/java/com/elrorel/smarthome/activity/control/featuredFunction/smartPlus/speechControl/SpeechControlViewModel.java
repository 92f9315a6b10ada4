/*
 * Holds the state behind the voice scene page: the device, the last loaded scene detail, and three
 * live data values for manual scenes, timed scenes and whether both are empty. requestVoiceScene
 * fetches the device's scene list and hands it to parseSpeechSceneList, which publishes all three.
 * A delete sends its request and, on success, shows a toast and reloads through the same path.
 * vDevice must be set before any request, because the list request reads its device id.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus.speechControl;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.dormelor.device.MyToast;
import com.elrorel.base.BaseViewModel;
import com.elrorel.device.VDevice;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.http.req.VoiceSceneDetailBean;
import com.elrorel.http.req.VoiceSceneListResp;
import com.elrorel.smarthome.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechControlViewModel extends BaseViewModel {

    public VDevice vDevice;

    public VoiceSceneDetailBean voiceSceneDetailBean;

    public MutableLiveData<List<VoiceSceneListResp.VoiceScene>> manualScenesMutableLiveData = new MutableLiveData<>();
    public MutableLiveData<List<VoiceSceneListResp.VoiceScene>> scheduleSceneMutableLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> emptySceneMutableLiveData = new MutableLiveData<>();

    public void requestVoiceScene(Context context){
        AuxApi.getApi().getVoiceSceneList(vDevice.getDeviceId()).compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                .subscribe(this::parseSpeechSceneList);
    }

    /**
     * Both lists must be non-null, since size() is called on each. The two lists are set
     * synchronously, while the empty flag is posted and reaches observers later; for example, an
     * empty manual list with one timed scene posts false.
     */
    public void parseSpeechSceneList(VoiceSceneListResp list){
        manualScenesMutableLiveData.setValue(list.manualList);
        scheduleSceneMutableLiveData.setValue(list.scheduleList);
        if (list.manualList.size() == 0 && list.scheduleList.size() == 0){
            emptySceneMutableLiveData.postValue(true);
        } else {
            emptySceneMutableLiveData.postValue(false);
        }
    }

    // 获取手动场景的size
    public int getManualSceneSize(){
        // Before the first load the live data holds no value, so the count is 0.
        if (manualScenesMutableLiveData.getValue() != null){
            return manualScenesMutableLiveData.getValue().size();
        }
        return 0;
    }

    public void requestDeleteScene(Context context, String sceneId){
        Map<String, Object> params = new HashMap<>();
        params.put("sceneId", sceneId);
        // The response body is not used; success only triggers the toast and a fresh list request.
        AuxApi.getApi().deleteSpeechScene(params).compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail())).subscribe(voiceSceneListResp -> {
            MyToast.show(context.getString(R.string.common_delete_success));
            requestVoiceScene(context);
        });
    }

    /**
     * Fills the lists with fixed sample rows: four references to one manual scene and three to one
     * timed scene, so changing one entry changes every copy of it. The empty flag is left
     * untouched.
     */
    public void initData(){
        VoiceSceneListResp.VoiceScene voiceScene = new VoiceSceneListResp.VoiceScene();
        voiceScene.sceneType = 1;
        voiceScene.sceneName = "儿童空调模式场景";
        voiceScene.description = "语音指令：儿童场景";
        List<VoiceSceneListResp.VoiceScene> manualList = new ArrayList<>();
        manualList.add(voiceScene);
        manualList.add(voiceScene);
        manualList.add(voiceScene);
        manualList.add(voiceScene);

        VoiceSceneListResp.VoiceScene voiceScene2 = new VoiceSceneListResp.VoiceScene();
        voiceScene2.sceneType = 2;
        voiceScene2.sceneName = "提醒我取快递";
        voiceScene2.description = "语音指令：制冷场景";
        voiceScene2.actionTime = "07:30";
        List<VoiceSceneListResp.VoiceScene> scheduleList = new ArrayList<>();
        scheduleList.add(voiceScene2);
        scheduleList.add(voiceScene2);
        scheduleList.add(voiceScene2);

        manualScenesMutableLiveData.setValue(manualList);
        scheduleSceneMutableLiveData.setValue(scheduleList);
    }

}
