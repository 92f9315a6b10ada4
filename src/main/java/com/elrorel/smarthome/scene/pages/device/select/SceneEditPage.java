/*
 * Edits an existing scene, reusing SceneNewPage's title bar, time row and recyclerMAdapter1. On
 * creation it fills the effective-time row, fetches the scene, keeps a clone as the unchanged
 * baseline, loads its device actions into the list and only then registers an observer that marks
 * the page edited on later data changes. The right icon opens SceneSettingPage, whose result
 * replaces the scene. Once the scene differs from the clone or the list has changed, the icon
 * gives way to a save text. Saving validates the input, copies the list into both action lists and
 * sends the scene through SceneUpdataAction.
 */
package com.elrorel.smarthome.scene.pages.device.select;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.device.MyToast;
import com.dormelor.finefragment.result.ResultData;
import com.dormelor.postcard.BoolArrival;
import com.dormelor.postcard.Postcard;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.MainPageService;
import com.elrorel.smarthome.bean.scene.DeviceAction;
import com.elrorel.smarthome.bean.scene.SceneItem;
import com.elrorel.smarthome.scene.action.ScenePageAction;
import com.elrorel.smarthome.scene.action.http.SceneUpdataAction;
import com.elrorel.widget.supert.SuperTitlebar;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

import zz.base.lib.R;

@TitlebarStyle("white")
public class SceneEditPage extends SceneNewPage {
    /**
     * Baseline that onBackPressedSupport and onResume compare with equals; null until the fetch
     * returns, so until then back closes without asking.
     */
    private SceneItem cloneSceneItem;
    /**
     * Kept so onDestroy can unregister it; stays null if the fetch never returned.
     */
    private RecyclerView.AdapterDataObserver observer;
    /**
     * Set by the observer on the first data change after loading and never reset in this class.
     */
    private boolean isEdited = false;
    /**
     * Number of actions loaded from the fetched scene.
     */
    private int listNum = 0;

    @Override
    protected void onInit() {
        super.onInit();
    }

    @Override
    public boolean onBackPressedSupport() {
        if (cloneSceneItem != null) {
            // Returning true consumes the back press and shows the discard dialog; false lets
            // default back handling proceed.
            if (!cloneSceneItem.equals(sceneItem) || isEdited) {
                showBackDialog(getString(R.string.common_giveup_edit));
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();


        superTitlebar = (SuperTitlebar) findViewById(com.elrorel.smarthome.scene.R.id.titlebar);
        superTitlebar.setTitle(sceneItem.sceneName);
        superTitlebar.getRightTV().setVisibility(View.GONE);
        superTitlebar.getRightIconIV().setVisibility(View.VISIBLE);

        // repeatRule "1,2,3,4,5,6,7" with effectiveTime "00:00-24:00" gets the same single label
        // as a missing value; any other pair shows the named days and the time range.
        if (sceneItem.repeatRule != null && sceneItem.effectiveTime != null) {
            if (TextUtils.equals(sceneItem.repeatRule, "1,2,3,4,5,6,7") && TextUtils.equals(sceneItem.effectiveTime, "00:00-24:00")) {
                time.init("生效时段", "始终");
            } else {
                time.init("生效时段", ScenePageAction.getTimeName(sceneItem.repeatRule), sceneItem.effectiveTime);
            }
        } else {
            time.init("生效时段", "始终");
        }

        superTitlebar.getRightIconIV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);

                Bundle bundle = new Bundle();
                bundle.putSerializable("data", sceneItem);
                // The settings page gets the scene in a Bundle under "data" and returns the edited
                // scene under the same key; a non-OK result leaves the scene unchanged.
                AuxRouter.toAuxFineActivityForResult(SceneSettingPage.class, bundle, context).subscribe(new Action1<ResultData>() {
                    @Override
                    public void call(ResultData resultData) {
                        if (resultData.isOk()) {
                            // Only the title is refreshed here; the save button is toggled by
                            // onResume and the list observer.
                            sceneItem = (SceneItem) resultData.intent.getSerializableExtra("data");
                            superTitlebar.setTitle(sceneItem.sceneName);
                        }
                    }
                });
            }
        });

        superTitlebar.getRightTV().setOnClickListener(v -> {
            TrackInstrument.trackViewOnClick(v);
            List<DeviceAction> data = recyclerMAdapter1.getData();

            // A sceneType 1 scene without an address is rejected before the device check.
            if (sceneItem.sceneType == 1 && com.dormelor.device.TextUtils.isEmpty(sceneItem.address)) {
                MyToast.show(R.string.common_scene_add_designated_area);
                return;
            }

            // An empty list, or one holding a single entry with no deviceId, counts as no device
            // selected.
            if (data.size() == 0 || (data.size() == 1 && data.get(0).deviceId == null)) {
                MyToast.show(R.string.common_scene_pls_select_device);
            } else {
                // Each branch puts fresh ArrayList copies of the adapter list into both fields, so
                // later adds or removals in the adapter do not change the sent scene's lists.
                if (sceneItem.sceneType == 3) {
                    sceneItem.deviceActionDtoList = new ArrayList<>();
                    sceneItem.deviceActionDtoList.addAll(data);
                    sceneItem.deviceActionVoList = new ArrayList<>();
                    sceneItem.deviceActionVoList.addAll(data);
                } else if (sceneItem.sceneType == 2) {
                    sceneItem.deviceActionDtoList = new ArrayList<>();
                    sceneItem.deviceActionDtoList.addAll(data);
                    sceneItem.deviceActionVoList = new ArrayList<>();
                    sceneItem.deviceActionVoList.addAll(data);
                } else {
                    sceneItem.deviceActionDtoList = new ArrayList<>();
                    sceneItem.deviceActionDtoList.addAll(data);

                    sceneItem.deviceActionVoList = new ArrayList<>();
                    sceneItem.deviceActionVoList.addAll(data);
                }
                // Only a true result from SceneUpdataAction navigates to the main scene page in
                // the host activity.
                Postcard.build(context).withData(sceneItem).doNext(new SceneUpdataAction())
                        .send(new BoolArrival() {
                            @Override
                            public void onArrival(Postcard card, Boolean data) {
                                if (data) {
                                    ARouter.getInstance().navigation(MainPageService.class).goMainScene(requireActivity());
                                }
                            }
                        });
            }
        });

        // This server copy replaces whatever scene the parent set up during onFinishedCreate.
        AuxApi.getApi().scenes_one(sceneItem.sceneId)
                .compose(ComposeHelper.response(null, null))
                .subscribe(new Action1<SceneItem>() {
                    @Override
                    public void call(SceneItem sceneItem) {
                        SceneEditPage.this.sceneItem = sceneItem;
                        try {
                            // On CloneNotSupportedException the baseline is the same object, so
                            // changes made to that object's fields do not show up through equals.
                            cloneSceneItem = (SceneItem) SceneEditPage.this.sceneItem.clone();
                        } catch (CloneNotSupportedException e) {
                            cloneSceneItem = SceneEditPage.this.sceneItem;
                        }

                        // The list is refilled and notified before the observer exists, so this
                        // initial load does not mark the page edited.
                        recyclerMAdapter1.getData().clear();
                        if (sceneItem.deviceActionVoList != null) {
                            recyclerMAdapter1.getData().addAll(sceneItem.deviceActionVoList);
                        }
                        listNum = recyclerMAdapter1.getData().size();
                        recyclerMAdapter1.notifyDataSetChanged();

                        // Only onChanged is overridden, so whole-data notifications mark the page
                        // edited, but item-range notifications are ignored by the base class's
                        // empty methods.
                        observer = new RecyclerView.AdapterDataObserver() {
                            @Override
                            public void onChanged() {
                                super.onChanged();
                                superTitlebar.getRightTV().setVisibility(View.VISIBLE);
                                superTitlebar.getRightTV().setText("保存");
                                superTitlebar.getRightIconIV().setVisibility(View.GONE);
                                isEdited = true;
                            }
                        };
                        recyclerMAdapter1.registerAdapterDataObserver(observer);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the save state on return, for example after the settings page hands back a
        // changed scene.
        if (cloneSceneItem != null) {
            if (!cloneSceneItem.equals(sceneItem) || isEdited) {
                superTitlebar.getRightTV().setVisibility(View.VISIBLE);
                superTitlebar.getRightTV().setText("保存");
                superTitlebar.getRightIconIV().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checked because the observer exists only if the fetch completed.
        if (observer != null) {
            recyclerMAdapter1.unregisterAdapterDataObserver(observer);
        }
    }
}
