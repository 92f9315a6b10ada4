/*
 * Lets the user choose whether a location condition fires on arriving or on leaving. After the
 * location permission is handled, it opens the map page with the scene item and returns whatever
 * the map page hands back. The item comes from the sceneItem argument, or starts as a new type 1
 * scene. Both buttons set its actionType before the permission check, and every path to the map
 * goes through toMapPage with request code 1001.
 */
package com.elrorel.smarthome.scene.pages.scene.location_detail;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.permission.AuxPermissionManager;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.bean.scene.SceneItem;
import com.elrorel.smarthome.scene.R;

@TitlebarStyle("white")
public class PageLocationCondition extends AuxFineFragment {

    private SceneItem selectSceneItem;
    // 注册启动器（回调）, 跳转到"手机设置"的回调
    private final ActivityResultLauncher<Intent> forwardToSettingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> toMapPage());

    @Override
    public int getlayout() {
        return R.layout.scene_location_condition_fragment;
    }

    @Override
    protected void onFinishedCreate() {
        // getArguments() must be non-null here; a missing sceneItem entry gives a fresh item
        // instead.
        selectSceneItem = (SceneItem) getArguments().getSerializable("sceneItem");
        if (selectSceneItem == null) {
            selectSceneItem = new SceneItem();
            selectSceneItem.sceneType = 1;
        }
        findViewById(R.id.tv_reach).setOnClickListener(v -> {
            // Arriving is stored as "2" and leaving as "1", set before the permission flow so the
            // map page receives it.
            selectSceneItem.actionType = "2";
            checkLocationPermission();
        });
        findViewById(R.id.tv_leave).setOnClickListener(v -> {
            selectSceneItem.actionType = "1";
            checkLocationPermission();
        });

        findViewById(R.id.scene_warn_more).setOnClickListener(v -> {
            String url = "&url=" + Uri.encode("https://scene.example/aplus6/views/scene/notice2.html");
            AuxRouter.toAuxFineActivity("/base/webpage" + url);
        });
    }

    /**
     * 检测定位权限
     */
    private void checkLocationPermission() {
        new AuxPermissionManager(this)
                .setPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .setDescriptionDialog(getString(zz.base.lib.R.string.description_location_permission), getString(zz.base.lib.R.string.prompt_content_permission_map))
                .setActionGrant(this::toMapPage)
                .setForwardSettingDialog(getString(zz.base.lib.R.string.common_refuse_location_permission_to_use_map))
                .setForwardSettingLauncher(forwardToSettingsLauncher)
                .requestPermission();
    }

    /**
     * 跳转到地图页面
     */
    private void toMapPage() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("sceneItem", selectSceneItem);
        // isEdit is forwarded unchanged, and a missing argument reads as false.
        bundle.putBoolean("isEdit", getArguments().getBoolean("isEdit"));
        AuxRouter.toAuxFineActivityForResult("/amap/amappage", bundle, context, 1001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 1001 is handled: the returned item replaces the local one
        // and becomes this activity's result before the page closes.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            selectSceneItem = (SceneItem) data.getSerializableExtra("data");
            Intent intent = new Intent();
            intent.putExtra("data", selectSceneItem);
            getActivity().setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
