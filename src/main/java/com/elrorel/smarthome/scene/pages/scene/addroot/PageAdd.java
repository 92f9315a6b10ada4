/*
 * Root page for choosing how a new scene is created, with one button per kind. The location, time,
 * multi-device and NFC buttons first require ScenePageAction.hasDevice() and do nothing otherwise;
 * the manual button skips that check. The location and time pages are opened for a result, and
 * this page closes itself when either reports an added scene. The other pages are opened without
 * waiting for a result. The NFC section is shown only when the device has an NFC adapter.
 */
package com.elrorel.smarthome.scene.pages.scene.addroot;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.view.View;

import com.dormelor.finefragment.result.ResultData;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.bean.scene.RecommendBean;
import com.elrorel.smarthome.bean.scene.SceneItem;
import com.elrorel.smarthome.scene.R;
import com.elrorel.smarthome.scene.action.ScenePageAction;
import com.elrorel.smarthome.scene.pages.device.select.DeviceMutilSelect;
import com.elrorel.smarthome.scene.pages.scene.location_detail.PageLocationCondition;
import com.elrorel.smarthome.scene.pages.scene.nfc.NFCRecommendPage;
import com.elrorel.smarthome.scene.pages.scene.time_detail.PageTimeAdd1;

import quick.adapter.recycler.AdapterHelper;

import rx.functions.Action1;

@TitlebarStyle("white")
public class PageAdd extends AuxFineFragment {

    @Override
    public int getlayout() {
        return R.layout.scene_add_root_page;
    }

    @Override
    protected void onInit() {
        AdapterHelper helper = new AdapterHelper(mainView);
        helper.setOnClickListener(R.id.btn1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScenePageAction.hasDevice()) {
                    AuxRouter.toAuxFineActivityForResult(PageLocationCondition.class, null, context).subscribe(new Action1<ResultData>() {
                        @Override
                        public void call(ResultData resultData) {
                            // Only RESULT_OK with an extras boolean has_add set to true closes
                            // this page. A cancel, a missing intent or missing extras leave it
                            // open, so the user can pick another kind.
                            if (resultData.resultCode == Activity.RESULT_OK) {
                                Intent data = resultData.intent;
                                if (data == null || data.getExtras() == null) return;
                                if (data.getExtras().getBoolean("has_add", false)) {
                                    finish();
                                }
                            }
                        }
                    });
                }
            }
        });
        helper.setOnClickListener(R.id.btn2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScenePageAction.hasDevice()) {
                    AuxRouter.toAuxFineActivityForResult(PageTimeAdd1.class, null, context).subscribe(new Action1<ResultData>() {
                        @Override
                        public void call(ResultData resultData) {
                            // Same handling as the location button: the page closes only when
                            // has_add comes back true.
                            if (resultData.resultCode == Activity.RESULT_OK) {
                                Intent data = resultData.intent;
                                if (data == null || data.getExtras() == null) return;
                                if (data.getExtras().getBoolean("has_add", false)) {
                                    finish();
                                }
                            }
                        }
                    });
                }
            }
        });
        helper.setOnClickListener(R.id.btn3, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SceneItem sceneItem = new SceneItem();
                // Type 3 is the value SceneItemCurrent maps to the manual-action icon; the new
                // item goes straight to device selection.
                sceneItem.sceneType = 3;
                ScenePageAction.toDeviceSelectPage(sceneItem, true, null);
            }
        });
        helper.setOnClickListener(R.id.btn4, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScenePageAction.hasDevice()) {
                    // Started from this fragment rather than through AuxRouter, and no result is
                    // awaited here.
                    PageAdd.this.start(new DeviceMutilSelect());
                }
            }
        });
        View container_nfc = findViewById(R.id.container_nfc);
        // getDefaultAdapter returns null on hardware without NFC, so the whole NFC container is
        // hidden there.
        if (NfcAdapter.getDefaultAdapter(context) == null) {
            container_nfc.setVisibility(View.GONE);
        } else {
            container_nfc.setVisibility(View.VISIBLE);
        }
        helper.setOnClickListener(R.id.btn_nfc, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScenePageAction.hasDevice()) {
                    Bundle bundle = new Bundle();
                    SceneItem sceneItem = new SceneItem();
                    // Type 5 matches the NFC icon in SceneItemCurrent.
                    sceneItem.sceneType = 5;
                    bundle.putSerializable("data", sceneItem);
                    bundle.putSerializable("isRecommend", false);
                    bundle.putSerializable("isNFC", true);
                    // The receiving page gets the blank item under data, plus flags marking it as
                    // not a recommendation, as NFC mode, and as going to device selection.
                    bundle.putBoolean("toDeviceSelect", true);
                    RecommendBean recommendBean = new RecommendBean();
                    // A RecommendBean with type "1" is sent under recommendBean even though
                    // isRecommend is false.
                    recommendBean.setType("1");
                    bundle.putSerializable("recommendBean", recommendBean);
                    AuxRouter.toAuxFineActivity(NFCRecommendPage.class, bundle);
                }
            }
        });
    }
}
