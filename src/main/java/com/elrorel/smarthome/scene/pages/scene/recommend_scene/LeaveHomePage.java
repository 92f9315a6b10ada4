/*
 * Builds a "recommended scene" page for either leaving or arriving home, chosen by
 * `sceneItem.actionType` ("1" means leaving). On creation it seeds the inherited action list with
 * one preset device action and wires the address row to a map page for a result. It wires the save
 * button to a confirm dialog. `showBottomDialog` asks for a scene name, copies the listed actions
 * into the scene and submits it through `SceneAddAction`, opening the user's scene list only on
 * success. The `isEdit` flag, armed by layout passes after a one-second delay, makes back press
 * ask before discarding.
 */
package com.elrorel.smarthome.scene.pages.scene.recommend_scene;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.postcard.BoolArrival;
import com.dormelor.postcard.Postcard;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.MainPageService;
import com.elrorel.smarthome.bean.scene.DeviceAction;
import com.elrorel.smarthome.scene.R;
import com.elrorel.smarthome.scene.action.http.SceneAddAction;
import com.elrorel.smarthome.scene.pages.device.select.SceneNewPage;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.elrorel.widget.bottom.BottomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 离家|回家 page
 */
@TitlebarStyle("white")
public class LeaveHomePage extends SceneNewPage {
  /**
   * Set only by the global layout listener added in `onFinishedCreate`; once true, back press
   * shows the discard dialog instead of closing.
   */
  boolean isEdit = false;

  @Override protected void onFinishedCreate() {
    super.onFinishedCreate();
    superTitlebar.setTitle("推荐场景");
    TextView tv_action = findViewById(R.id.tv_action);
    // Only "1" shows the leaving label; any other value, including null, shows the arriving label.
    tv_action.setText(TextUtils.equals(sceneItem.actionType, "1") ? "离开" : "到达");
    TextView tv_address = findViewById(R.id.tv_address);
    tv_address.setText("尚无指定区域");
    DeviceAction ac = new DeviceAction();
    ac.deviceName = "空调";
    // The preset action has `onOff` "2", which `DeviceActionPane`'s row rendering would show as
    // off because only "1" shows on.
    ac.onOff = "2";
    macs.add(ac);
    recyclerMAdapter1.setData(macs);
    ll_address.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("sceneItem", sceneItem);
        bundle.putBoolean("isEdit", true);
        // Sends the scene with `isEdit` forced to true, using request code 1001.
        AuxRouter.toAuxFineActivityForResult("/amap/amappage", bundle, context, 1001);
      }
    });
    //保存
    superTitlebar.getRightTV().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        showConfirmPwdDialog(TextUtils.equals(sceneItem.actionType, "1") ? "离家（手动）" : "回家（手动）");
      }
    });
    // Layout passes in the first second are ignored because the listener is only added after the
    // delay; any later layout pass on the title bar marks the page as edited.
    superTitlebar.postDelayed(new Runnable() {
      @Override public void run() {
        superTitlebar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override public void onGlobalLayout() {
            isEdit = true;
          }
        });
      }
    }, 1000);
  }

  /**
   * Returning true consumes the back press while the dialog is shown; false lets the default back
   * handling close the page.
   */
  @Override public boolean onBackPressedSupport() {
    if (isEdit) {
      showBackDialog(getString(R.string.common_giveup_edit));
      return true;
    }
    return false;
  }

  @Override
  public void showBottomDialog(String name1) {
    DialogNewUtils.showBottomDialog(context, "场景名称", name1, 20, true, new DialogNewUtils.Callback() {
      @Override public void onOk(BottomDialog dialog, String name) {
        sceneItem.sceneName = name;
        sceneItem.sceneType = 3;
        // The DTO and VO lists get separate list objects holding the same `DeviceAction` elements
        // from the adapter.
        List<DeviceAction> data1 = recyclerMAdapter1.getData();
        sceneItem.deviceActionDtoList = new ArrayList<>();
        sceneItem.deviceActionDtoList.addAll(data1);
        sceneItem.deviceActionVoList = new ArrayList<>();
        sceneItem.deviceActionVoList.addAll(data1);
        // Navigation to the scene list happens only when the add action reports true; on false
        // nothing further is done here.
        Postcard.build(context).withData(sceneItem).doNext(new SceneAddAction()).send(new BoolArrival() {
          @Override public void onArrival(Postcard postcard, Boolean data) {
            if (data) {
              ARouter.getInstance().navigation(MainPageService.class).goSceneMe();
            }
          }
        });
        // The name dialog is dismissed right after the request is sent, without waiting for its
        // result.
        dialog.dismiss();
      }
    });
  }
}
