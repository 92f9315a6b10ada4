/*
 * Shows a page of NFC scene templates, reading isRecommend, isNFC and a SceneItem from the page
 * data and toDeviceSelect from the arguments. Tapping a template writes its name, sceneType 5 and
 * an nfcSubType from 1 to 5 into that shared SceneItem, then moves on. The custom entry opens
 * SceneActivity with the recommendBean. The other four go to NFCScenePage when isRecommend is true
 * and to DeviceMutilSelect otherwise. A separate entry opens the phone dialer.
 */
package com.elrorel.smarthome.scene.pages.scene.nfc;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dormelor.finefragment.MyIntent;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.bean.scene.RecommendBean;
import com.elrorel.smarthome.bean.scene.SceneItem;
import com.elrorel.smarthome.scene.R;
import com.elrorel.smarthome.scene.pages.device.select.DeviceMutilSelect;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.SceneActivity;
import com.elrorel.smarthome.scene.pages.scene.recommend_scene.NFCScenePage;
import com.elrorel.widget.supert.SuperTitlebar;

@TitlebarStyle("white")
public class NFCRecommendPage extends AuxFineFragment {
    @Override
    public int getlayout() {
        return R.layout.nfc_recommend_page;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        // Casting to boolean unboxes the value, so a missing key would throw here; callers must
        // supply both flags.
        boolean isRecommend = (boolean) getData("isRecommend");
        boolean isNFC = (boolean) getData("isNFC");
        // Read from the fragment arguments with a default of false, unlike the two flags above,
        // which come through getData.
        boolean toDeviceSelect = getArguments().getBoolean("toDeviceSelect", false);

        SceneItem data = (SceneItem) getData("data");
        // One bundle and one SceneItem are shared by every handler, and each tap overwrites the
        // same keys, so the last tapped template's values are the ones passed on.
        Bundle bundle = new Bundle();
        setCustomView();
        findViewById(R.id.ll_custom).setOnClickListener(v -> {
            data.sceneName = "自定义";
            data.sceneType = 5;
            data.nfcSubType = 1;

            bundle.putSerializable("data", data);
            bundle.putSerializable("isRecommend", isRecommend);
            bundle.putSerializable("isNFC", isNFC);

            RecommendBean recommendBean = (RecommendBean) getData("recommendBean");
            Bundle bundle1 = new Bundle();
            bundle1.putSerializable("recommendBean", recommendBean);
            bundle1.putBoolean("isEditMode",false);
            bundle1.putBoolean("toDeviceSelect",toDeviceSelect);
            // Started as a plain activity from the fragment context, not through AuxRouter like
            // the other entries.
            Intent intent = new Intent(context, SceneActivity.class);
            intent.putExtras(bundle1);
            context.startActivity(intent);
        });
        findViewById(R.id.ll_back).setOnClickListener(v -> {
            data.sceneName = "回家";
            data.sceneType = 5;
            // nfcSubType numbers the templates in screen order: 1 custom, 2 back home, 3 leave
            // home, 4 sleep, 5 mother and baby.
            data.nfcSubType = 2;
            bundle.putSerializable("data", data);
            bundle.putSerializable("isRecommend", isRecommend);
            bundle.putSerializable("isNFC", isNFC);
            // The same branch appears in all four template handlers: recommended flows open the
            // creation page directly, and the others first go to device selection.
            if (isRecommend) {
                //如果是推荐场景进入创建页
                AuxRouter.toAuxFineActivity(NFCScenePage.class, bundle);
            } else {
                AuxRouter.toAuxFineActivity(DeviceMutilSelect.class, bundle);
            }
        });
        findViewById(R.id.ll_leave).setOnClickListener(v -> {
            data.sceneName = "离家";
            data.sceneType = 5;
            data.nfcSubType = 3;
            bundle.putSerializable("data", data);
            bundle.putSerializable("isRecommend", isRecommend);
            bundle.putSerializable("isNFC", isNFC);
            if (isRecommend) {
                //如果是推荐场景进入创建页
                AuxRouter.toAuxFineActivity(NFCScenePage.class, bundle);
            } else {
                AuxRouter.toAuxFineActivity(DeviceMutilSelect.class, bundle);
            }
        });
        findViewById(R.id.ll_sleep).setOnClickListener(v -> {
            data.sceneName = "安睡";
            data.sceneType = 5;
            data.nfcSubType = 4;
            bundle.putSerializable("data", data);
            bundle.putSerializable("isRecommend", isRecommend);
            bundle.putSerializable("isNFC", isNFC);
            if (isRecommend) {
                //如果是推荐场景进入创建页
                AuxRouter.toAuxFineActivity(NFCScenePage.class, bundle);
            } else {
                AuxRouter.toAuxFineActivity(DeviceMutilSelect.class, bundle);
            }
        });
        findViewById(R.id.ll_mom_infant).setOnClickListener(v -> {
            data.sceneName = "母婴";
            data.sceneType = 5;
            data.nfcSubType = 5;
            bundle.putSerializable("data", data);
            bundle.putSerializable("isRecommend", isRecommend);
            bundle.putSerializable("isNFC", isNFC);
            if (isRecommend) {
                //如果是推荐场景进入创建页
                AuxRouter.toAuxFineActivity(NFCScenePage.class, bundle);
            } else {
                AuxRouter.toAuxFineActivity(DeviceMutilSelect.class, bundle);
            }
        });
        findViewById(R.id.tv_call).setOnClickListener(v -> {
            // ACTION_DIAL only opens the dialer with the number filled in; it needs no call
            // permission and does not place the call.
            MyIntent.intent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "400-000-0000")))
                    .start();
        });

    }

    /**
     * Makes the five template titles and the titlebar centre text look bold by painting each glyph
     * both filled and stroked; the titlebar uses a wider 1f stroke than the 0.8f used for the
     * titles.
     */
    private void setCustomView() {
        setCustomStroke(findViewById(R.id.tv_title_custom));
        setCustomStroke(findViewById(R.id.tv_title_back_home));
        setCustomStroke(findViewById(R.id.tv_title_leave_home));
        setCustomStroke(findViewById(R.id.tv_title_sleep));
        setCustomStroke(findViewById(R.id.tv_title_infant));
        TextView centerTV = ((SuperTitlebar) findViewById(R.id.titlebar)).getCenterTV();
        centerTV.getPaint().setStyle(Paint.Style.FILL_AND_STROKE); //粗体
        centerTV.getPaint().setStrokeWidth(1f);
    }

    /**
     * Uses the same 0.8f stroke that the list rows apply to their names, giving a bold look
     * without a bold typeface.
     */
    private void setCustomStroke(TextView v) {
        v.getPaint().setStyle(Paint.Style.FILL_AND_STROKE); //粗体
        v.getPaint().setStrokeWidth(0.8f);
    }
}
