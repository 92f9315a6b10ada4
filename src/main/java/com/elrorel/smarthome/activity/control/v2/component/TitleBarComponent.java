/*
 * Drives the device screen's title bar. It sets the title, sends right-icon taps to a settings or
 * scene page chosen by the device kind, and colors both the title bar and the system status bar
 * from the device's online, power and mode state. superTitlebar is set in onFinishedCreate, so
 * init and render must be called after it.
 */
package com.elrorel.smarthome.activity.control.v2.component;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dormelor.finefragment.anno.ILifeEnable;
import com.dormelor.finefragment.result.ResultData;
import com.dormelor.logic.SystemBarHelper;
import com.dormelor.viewcomponent.AViewComponent;
import com.elrorel.device.VDevice;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.activity.control.v2.setting.ControlSettingFragment;
import com.elrorel.smarthome.activity.control.v2.setting.ControlSettingMultySubFragment;
import com.elrorel.smarthome.bean.scene.SceneItem;
import com.elrorel.smarthome.manager.GroupDeviceManager;
import com.elrorel.smarthome.scene.pages.device.select.SceneSettingPage;
import com.elrorel.widget.supert.SuperTitlebar;

import zz.base.lib.log.Finelog;

public class TitleBarComponent extends AViewComponent<SuperTitlebar> {
    public SuperTitlebar superTitlebar;

    public TitleBarComponent(ILifeEnable lifeEnable, int id) {
        super(lifeEnable, id);
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        superTitlebar = getView();
    }
    /**
     * A null device leaves the title unset and the right icon without a listener.
     */
    public void init(Fragment fragment, VDevice device){
        if (device == null) return;
        superTitlebar.setTitle(device.getAlias());
        if (device.isGroupMulti()||device.isSubDevice()){
            superTitlebar.getRightIconIV().setVisibility(View.GONE);
        }
        // The branches are checked in order. A group device goes to scene settings even if it is
        // also a multi or sub device. Multi and sub devices open the multi-unit info page. All
        // others start the control settings fragment.
        superTitlebar.getRightIconIV().setOnClickListener(v -> {
            if (device.isGroup()) {
                SceneItem sceneItem = GroupDeviceManager.getInstance().getSceneItem();
                // The current title text, trimmed, becomes the scene name passed to the scene
                // settings page.
                sceneItem.sceneName = superTitlebar.getCenterTV().getText().toString().trim();
                Bundle args = new Bundle();
                args.putSerializable("data", sceneItem);
                AuxRouter.toAuxFineActivityForResult(SceneSettingPage.class, args, context)
                        .subscribe((ResultData data) -> {
                            // Only an OK result applies the returned name, both to the title and
                            // to the shared SceneItem held by GroupDeviceManager.
                            if (data.isOk()) {
                                SceneItem item = (SceneItem) data.intent.getSerializableExtra("data");
                                superTitlebar.setTitle(item.sceneName);
                                sceneItem.sceneName = item.sceneName;
                            }
                        }, Finelog::e);
            } else if (device.isGroupMulti()||device.isSubDevice()) {
                Finelog.d("进入多联机集中控制信息页");
                Finelog.d(device);
                Finelog.d(device.getMac());
                Bundle bundle = new Bundle();
                bundle.putString("mac", device.getMac());
                // The target page receives the device MAC under the key "mac".
                AuxRouter.toAuxFineActivity(ControlSettingMultySubFragment.class, bundle);
            }
            else {
                getFragment().start(new ControlSettingFragment());
            }
        });
    }

    /**
     * The device's mode color is used only when the device is online and powered on. An offline or
     * powered-off device gets light gray on both bars. A null device leaves the colors unchanged.
     */
    public void render(VDevice device) {
        if (device == null) {
            return;
        }
        if (device.isOnLine()) {
            if (device.isPowerOn()) {
                SystemBarHelper.tintStatusBar(getActivity(), device.getMode().color, 0);
                superTitlebar.setBackgroundColor(device.getMode().color);
            } else {
                SystemBarHelper.tintStatusBar(getActivity(), Color.LTGRAY, 0);
                superTitlebar.setBackgroundColor(Color.LTGRAY);
            }
        } else {
            SystemBarHelper.tintStatusBar(getActivity(), Color.LTGRAY, 0);
            superTitlebar.setBackgroundColor(Color.LTGRAY);
        }

    }
}
