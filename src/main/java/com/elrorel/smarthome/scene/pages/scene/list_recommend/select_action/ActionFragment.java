/*
 * Picks the action-editing screen for a scene from the recommendType argument and hosts it as a
 * child fragment inside its own fragment_scene layout. onCreate compares the argument first with
 * the recommend types of the auto and manual scene enums, then with the literal types "1" and
 * "15". navigateTo then swaps the chosen fragment into container_fragment. The choice is made only
 * on first creation, not after a state restore.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elrorel.smarthome.scene.R;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.enums.AutoSceneEnum;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.enums.ManualSceneEnum;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.auto.BackHomeOnActionFragment;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.auto.DeHumidActionFragment;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.auto.LeaveHomeOffActionFragment;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.auto.MidnightOffActionFragment;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.auto.WinterMorningActionFragment;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.manual.CentralizedControlActionFragment;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.manual.ChildrenModeActionFragment;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.manual.NFCCustomActionFragment;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.manual.OnOffActionFragment;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.manual.QuietSleepActionFragment;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.manual.SummerCoolingActionFragment;

/**
 * 根据不同的类型加载不同的编辑界面
 * 目前的编辑场景动作分为3类:
 * 1. 自动的: 离家关闭、午夜休眠、冬季起床、回家开启、除湿
 * 2. 手动的: 睡眠模式、开关、安心童眠、夏季凉爽
 * 3. 通用的单个控制(NFC、手动的中央控制)
 *
 */
public class ActionFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument "recommendType" must be supplied by the caller, because equals is called on
        // it below. It is read before the saved-state check.
        String recommendType = getArguments().getString("recommendType");
        // After a recreation the child fragment manager restores the previously chosen child by
        // itself, so adding another one here would put a second fragment into the container.
        if (savedInstanceState != null) {
            return;
        }
        // 根据不同的类型加载不同编辑界面
        if(recommendType.equals(AutoSceneEnum.LeaveHomeOff.getRecommendType())){
            navigateTo(new LeaveHomeOffActionFragment());
        } else if(recommendType.equals(AutoSceneEnum.MidnightOff.getRecommendType())){
            navigateTo(new MidnightOffActionFragment());
        } else if(recommendType.equals(AutoSceneEnum.WinterMorningHeating.getRecommendType())){
            navigateTo(new WinterMorningActionFragment());
        } else if(recommendType.equals(AutoSceneEnum.BackHomeOn.getRecommendType())){
            navigateTo(new BackHomeOnActionFragment());
        } else if(recommendType.equals(AutoSceneEnum.DeHumid.getRecommendType())){
            navigateTo(new DeHumidActionFragment());
        } else if(recommendType.equals(ManualSceneEnum.QuietSleep.getRecommendType())){
            navigateTo(new QuietSleepActionFragment());
        } else if(recommendType.equals(ManualSceneEnum.OnOff.getRecommendType())){
            navigateTo(new OnOffActionFragment());
        } else if(recommendType.equals(ManualSceneEnum.ChildrenMode.getRecommendType())){
            navigateTo(new ChildrenModeActionFragment());
        } else if(recommendType.equals(ManualSceneEnum.SummerCooling.getRecommendType())){
            navigateTo(new SummerCoolingActionFragment());
        } else if(recommendType.equals("1")) {
            navigateTo(new NFCCustomActionFragment()); // NFC 自定义
        } else if(recommendType.equals("15")){
            navigateTo(new CentralizedControlActionFragment()); // 中央控制
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scene, container, false);
    }

    /**
     * Called from onCreate, before onCreateView has inflated container_fragment; the commit only
     * schedules the transaction, and the child's view is placed once this fragment's view exists.
     * replace removes any current child first. commitAllowingStateLoss does not throw if state was
     * already saved, but the transaction may then be lost on restore.
     */
    public void navigateTo(Fragment currentFragment){

        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.container_fragment, currentFragment)
                .commitAllowingStateLoss();
    }

}
