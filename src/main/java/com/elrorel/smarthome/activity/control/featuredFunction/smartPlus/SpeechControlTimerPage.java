/*
 * A page for choosing the function values of a voice scene for one device, and for then creating
 * that scene through the API or handing the values back to the screen that opened it. Setup reads
 * the device and an optional existing action map from the arguments. It then waits for
 * viewModel.getDeviceMutex before building the list rows and applying the mutex rules in a fixed
 * order. Tapping a row opens a wheel picker, checks toast rules, writes the choice into the row
 * bean and re-runs the mutex rules. The title bar's right button calls save, which reads the final
 * values from viewModel.getUploadList.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dormelor.device.MyToast;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.device.VDevice;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.http.req.VoiceSceneDetailBean;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.featuredFunction.smartPlus.speechControl.SpeechSceneCompleteFragment;
import com.elrorel.smarthome.activity.control.v2.component.ControlTypeHelper;
import com.elrorel.smarthome.activity.control.v2.component.DialogModel;
import com.elrorel.smarthome.bean.SpeechControlBean;
import com.elrorel.smarthome.databinding.PageSpeechControlTimerBinding;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.elrorel.widget.supert.SuperTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recycler.RecyclerAdapter;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class SpeechControlTimerPage extends BaseAuxPage<SpeechControlTimerViewModel, PageSpeechControlTimerBinding> {
    /**
     * Rows are the beans from viewModel.getInitList(), so a row position also indexes that list,
     * which itemClick relies on.
     */
    RecyclerAdapter<SpeechControlBean> recyclerAdapter;

    private VDevice vDevice;

    private int manualSceneSize;

    @Override
    protected int getLayout() {
        return R.layout.page_speech_control_timer;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        // With no device the method returns before any listener or adapter is set, so the page
        // stays empty.
        vDevice = new ControlTypeHelper(getArguments()).getVDevice();
        if (vDevice == null) return;

        // A null map means a new scene is being created; a non-null map holds the current values
        // of a scene being edited, and save() picks its branch from this.
        Map<String, String> deviceAction = (Map<String, String>) getArguments().getSerializable("deviceAction");

        manualSceneSize = getArguments().getInt("listSize", 0);

        bindingView.titlebar.getRightTV().setOnClickListener(v -> {
            save(deviceAction == null);
        });

        bindingView.recyclerView.setLayoutManager(new LinearLayoutManager(context));

        recyclerAdapter = new RecyclerAdapter<SpeechControlBean>(R.layout.item_control_setting) {
            @Override
            protected void convert(AdapterHelper helper, SpeechControlBean item, int pos) {
                SuperTextView tvName = helper.getView(R.id.tv_name);
                tvName.getViewDelegate().setLeftString(item.getKeyN());
                tvName.getViewDelegate().setRightString(item.getValueN());
                // A row whose display value is the "不设置" label hides the right text but keeps its
                // space, since INVISIBLE is used and not GONE.
                tvName.getViewDelegate().getRightTV().setVisibility(TextUtils.equals(item.getValueN(), "不设置") ? View.INVISIBLE : View.VISIBLE);
                // Disabled rows get a gray background and a lighter label colour, but a tap still
                // reaches itemClick.
                tvName.setBackgroundResource(item.isEnable() ? com.elrorel.widget.R.color.color_primary_white : com.elrorel.widget.R.color.bg_gray_66);
                tvName.getViewDelegate().setLeftTVColor(getResources().getColor(item.isEnable() ? com.elrorel.widget.R.color.color_primary_black : com.elrorel.widget.R.color.color_primary_black_text_shallow));

                helper.setOnClickListener(v -> {
                    itemClick(item, pos);
                });
            }
        };
        bindingView.recyclerView.setAdapter(recyclerAdapter);

        // The list is built only once the mutex data arrives: function list first, then existing
        // values, then the on_off and air_con_func rules, and the electric lock filter last, so
        // the lock's reset is the final state shown.
        viewModel.getDeviceMutex(this, speechVersion -> {
            viewModel.initFunctionList(vDevice);
            if (deviceAction != null) {
                // Existing values pass through getActionMap first, so the list never receives
                // zero_wind_feeling on devices where that method merges it.
                viewModel.updateInitList(getActionMap(deviceAction));
                viewModel.changeListData(vDevice, "on_off", true);
                viewModel.changeListData(vDevice, "air_con_func", true);
            } else {
                viewModel.changeListData(vDevice, "on_off", false);
                viewModel.changeListData(vDevice, "air_con_func", false);
            }
            viewModel.filterByElectricLock();
            recyclerAdapter.setData(viewModel.getInitList());
        });
    }

    //微动与轻拂放和场景选择处理
    private Map<String, String> getActionMap(Map<String, String> deviceAction) {
        // Merges the wind_light and zero_wind_feeling entries into one wind_light entry, but only
        // for devices where isGuaDevice() is true and breeze wind is supported. A non-"0"
        // wind_light wins with "1"; otherwise a non-"0" zero_wind_feeling gives "3"; if both are
        // "0" or absent, no wind_light key is written. Example: {wind_light:"0",
        // zero_wind_feeling:"2", mode:"1"} becomes {mode:"1", wind_light:"3"}.
        Map<String, String> controlElements = new HashMap<>();
        if (vDevice.isGuaDevice() && vDevice.getAppSupportBean().isSupportBreezeWind()) {
            boolean isWinLightOpen = false;
            boolean isZeroWindFeelingOpen = false;
            Set<String> mySetKeySet = deviceAction.keySet();
            for (String key : mySetKeySet) {
                if (key.equals("wind_light")) {
                    String value = deviceAction.get(key);
                    if (value != null && !Objects.equals(value, "0")) {
                        isWinLightOpen = true;
                    }
                } else if (key.equals("zero_wind_feeling")) {
                    String value = deviceAction.get(key);
                    if (value != null && !Objects.equals(value, "0")) {
                        isZeroWindFeelingOpen = true;
                    }
                } else {
                    controlElements.put(key, deviceAction.get(key)); //设置map key的field值
                }
            }
            if (isWinLightOpen) {
                controlElements.put("wind_light", "1");
            } else if (isZeroWindFeelingOpen) {
                controlElements.put("wind_light", "3");
            }
        } else {
            // Other devices get the very same map instance back, unchanged.
            return deviceAction;
        }
        return controlElements;
    }

    private void save(boolean isCreate) {
        // In the create branch deviceId is added to this same map, so the uploaded deviceAction
        // also carries it.
        HashMap<String, String> uploadList = viewModel.getUploadList();
        if (isCreate) {
            uploadList.put("deviceId", vDevice.getDeviceId());
            Finelog.d("saveList: " + uploadList);
            // The name dialog caps input at 10 characters.
            DialogNewUtils.showBottomDialog(requireContext(), getString(R.string.scene_name), "", getString(R.string.at_most_10_char), false, 10,
                    (dialog, sceneName) -> {
                        VoiceSceneDetailBean bean = new VoiceSceneDetailBean();
                        bean.sceneName = sceneName;
                        // The voice command is the name cut to its first 6 characters, so an
                        // 8-character name keeps only characters 1 to 6, while a 4-character name
                        // is used whole.
                        bean.voiceCommand = sceneName.length() > 6 ? sceneName.substring(0, 6) : sceneName;
                        bean.sceneType = 1;
                        bean.deviceId = vDevice.getDeviceId();
                        bean.deviceAction = uploadList;
                        AuxApi.getApi().createSpeechScene(bean)
                                .compose(ComposeHelper.response(
                                        new IProgressImpl(context),
                                        new OnToastDataFail()
                                ))
                                .subscribe(it -> {
                                    Bundle bundle = new Bundle();
                                    // The sceneId from the response is stored on the bean before
                                    // it is passed to the completion page; this activity then
                                    // finishes.
                                    bean.sceneId = it.sceneId;
                                    bundle.putSerializable("voiceSceneBean", bean);
                                    AuxRouter.toAuxActivity(SpeechSceneCompleteFragment.class, bundle);
                                    requireActivity().finish();
                                });
                    });
        } else {
            // In the edit branch the values are returned as the "deviceAction" extra with
            // RESULT_OK and no deviceId, and nothing is sent to the server.
            Intent intent = new Intent();
            intent.putExtra("deviceAction", uploadList);
            requireActivity().setResult(Activity.RESULT_OK, intent);
            requireActivity().finish();
        }
    }

    private void itemClick(SpeechControlBean item, int pos) {
        Finelog.i("itemClick key: " + item.getKey() + ", value: " + item.getValue());

        // With true, only the key-level toast rules are checked, and a match blocks the picker
        // from opening at all.
        String speechMutexTips = viewModel.choiceToastMutex(vDevice, item.getKey(), item.getValue(), true);

        if (!TextUtils.isEmpty(speechMutexTips)) {
            MyToast.show(speechMutexTips);
            return;
        }

        DialogModel dialogModel = new DialogModel();

        // The bean at pos is changed in place, so the adapter, which holds the same list, shows
        // the new value after the refresh.
        SpeechControlBean bean = viewModel.getInitList().get(pos);
        ArrayList<SpeechControlBean> contentList = viewModel.getSpeechControlBeans(vDevice, item);
        dialogModel.showListWheelDialog(context, contentList, bean.getValue())
                .subscribe(data -> {
                    // With false, the rules for the picked value are checked, and a rejected pick
                    // leaves the bean unchanged.
                    String tips = viewModel.choiceToastMutex(vDevice, item.getKey(), data.getValue(), false);

                    if (!TextUtils.isEmpty(tips)) {
                        MyToast.show(tips);
                        return;
                    }

                    bean.setValue(String.valueOf(data.getValue()));
                    bean.setValueN(data.getValueN());
                    // The mutex rules are re-run for the changed key, which may force or disable
                    // other rows.
                    viewModel.changeListData(vDevice, item.getKey(), false);

                    // Called after the bean update, so the lock check sees the state that includes
                    // the new choice.
                    viewModel.checkElectricLockUpdate(vDevice, item.getKey(), item.getValue());

                    // A full refresh is used because the mutex rules may have changed rows other
                    // than the tapped one.
                    recyclerAdapter.notifyDataSetChanged();
                });
    }
}
