/*
 * Shows the sharing options for one scene whose id arrives in the "sceneId" argument. Tapping the
 * family row requests QR content for that scene and the current user, then opens the QR page with
 * it. Tapping the share-list row opens the scene's user page. Each time the page becomes visible,
 * it reloads the scene's user list and writes the count into the share-list row.
 */
package com.elrorel.smarthome.scene.pages.scene.setting;

import android.os.Bundle;

import com.dormelor.device.MyToast;
import com.elrorel.app.MyUser;
import com.elrorel.http.AuxApi;
import com.elrorel.http.MyThrowableAction1;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.bean.QrBean;
import com.elrorel.smarthome.bean.SceneUserBean;
import com.elrorel.smarthome.scene.R;
import com.elrorel.widget.supert.SuperTextView;

import java.util.List;

import rx.functions.Action1;

@TitlebarStyle("white")
public class ShareScenePage extends AuxFineFragment {

  String sceneId;

  @Override public int getlayout() {
    return R.layout.share_scene_page;
  }

  @Override protected void onFinishedCreate() {
    super.onFinishedCreate();
    // `getArguments()` must be non-null here, or this line throws; a missing key leaves `sceneId`
    // null for all later requests.
    sceneId = getArguments().getString("sceneId");
    findViewById(R.id.rl_family).setOnClickListener(v -> {
      // The QR page opens only after a successful fetch; a failure is shown as a toast and nothing
      // opens.
      AuxApi.getInstance().getSharedSceneQrContent(sceneId, MyUser.getUid(), context).subscribe(new Action1<QrBean>() {
        @Override public void call(QrBean qrBean) {
          Bundle bundle = new Bundle();
          bundle.putString("qrContent", qrBean.qrContent);
          bundle.putString("sceneId", sceneId);
          AuxRouter.toAuxFineActivity("/app/scene/qr", bundle);
        }
      }, MyToast::show);
    });
    findViewById(R.id.tv_share_list).setOnClickListener(v -> {
      Bundle bundle = new Bundle();
      bundle.putString("sceneId", sceneId);
      AuxRouter.toAuxFineActivity("/app/scene/user", bundle);
    });
  }

  @Override public void onSupportVisible() {
    super.onSupportVisible();
    final SuperTextView tv_share_list = findViewById(R.id.tv_share_list);
    // Skips the refresh when the row cannot be found, so no request is made.
    if (tv_share_list == null) {
      return;
    }
    AuxApi.getInstance().getSceneUserList(sceneId, context).subscribe(new Action1<List<SceneUserBean>>() {
      @Override public void call(List<SceneUserBean> sceneUserBeans) {
        // The count is the list size, for example 3 entries give "3位子用户"; failures go to
        // `MyThrowableAction1`.
        tv_share_list.setRightString(sceneUserBeans.size() + "位子用户");
      }
    }, new MyThrowableAction1());
  }
}
