/*
 * Drives a vertical scene list that renders a head row, automatic scenes and manual scenes through
 * one multi-type adapter, and reports taps through two subjects: itemclick carries the SceneItem
 * of a tapped row, and itemLongclick carries the row wrapper for delete or share. Automatic rows
 * toggle their on/off switch through the scenes_onoff API. Location scenes first pass a GPS check
 * and a fine-location permission request, which rely on setFragment and
 * setForwardToSettingsLauncher having been called. Time scenes send the request directly. Manual
 * rows can start an ExecuteAction run unless their sceneType is 4.
 */
package com.elrorel.smarthome.scene.pages.scene.list_simple.comp;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.dialog.MaterialDialog;
import com.dormelor.postcard.Postcard;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.location.MylocationHelp;
import com.elrorel.permission.AuxPermissionManager;
import com.elrorel.smarthome.bean.scene.SceneItem;
import com.elrorel.smarthome.scene.R;
import com.elrorel.smarthome.scene.action.http.ExecuteAction;
import com.elrorel.smarthome.scene.comp.RvDvHeadPane;
import com.elrorel.smarthome.scene.pages.scene.index.comp.SceneItemCurrent;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recyclerm.AdapterHelperInjector;
import quick.adapter.recyclerm.RecyclerMAdapter;

import rx.subjects.PublishSubject;

import zz.base.lib.log.Finelog;

/**
 * Wraps the RecyclerView that is passed in as the item view; the context used by the dialogs and
 * requests below is inherited from AdapterHelper.
 */
public class RecyclerPane extends AdapterHelper {

    public RecyclerView recyclerview;
    public RecyclerMAdapter recyclerMAdapter;
    /**
     * Emits the SceneItem of a row whose clickPnae area is tapped, in both auto and manual rows.
     */
    public final PublishSubject<SceneItem> itemclick = PublishSubject.create();
    /**
     * Emits the whole SceneItemAuto or SceneItemManual when btnDel is pressed, or when a non-NFC
     * manual row is long-pressed, so subscribers receive the wrapper rather than the bare
     * SceneItem.
     */
    public final PublishSubject<SceneItemCurrent> itemLongclick = PublishSubject.create();
    /**
     * Must be set before a location scene is switched on, because checkPermission builds the
     * permission manager from it and reads the dialog strings through it.
     */
    private Fragment fragment;
    /**
     * Only read in checkPermission, where it is handed to the permission manager for the path that
     * forwards to the system settings.
     */
    private ActivityResultLauncher<Intent> forwardToSettingsLauncher;


    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setForwardToSettingsLauncher(ActivityResultLauncher<Intent> forwardToSettingsLauncher) {
        this.forwardToSettingsLauncher = forwardToSettingsLauncher;
    }

    public RecyclerPane(View itemView) {
        super(itemView);
        recyclerview = (RecyclerView) getView();
        // Uses a vertical, non-reversed layout so rows stack from top to bottom.
        recyclerview.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // Registers one binder per row layout: RvDvHeadPane for the head, and inline injectors for
        // SceneItemAuto and SceneItemManual rows.
        recyclerMAdapter = RecyclerMAdapter.create()
                .register(R.layout.rv_dv_head_pane, new RvDvHeadPane())
                .register(R.layout.scene_item_auto, new AdapterHelperInjector<SceneItemAuto>() {

                    @Override
                    public void onInject(SceneItemAuto data, AdapterHelper helper, int position) {
                        String sceneName = data.sceneItem.sceneName;
                        helper.setText(R.id.name, sceneName);
                        helper.setTextStrokeWidth(R.id.name, 0.8f);
                        // Strips CRLF pairs from the description; a lone newline is left in place.
                        helper.setText(R.id.subinfo, data.sceneItem.actionDescription.replace("\r\n", ""));
                        helper.setImageResourceGlide(R.id.img, data.getImg());
                        // A state of 1 shows the on image; any other value, including 0, shows
                        // off.
                        if (data.sceneItem.state == 1) {
                            helper.setImageResource(R.id.switchButton, R.mipmap.common_btn_on);
                        } else {
                            helper.setImageResource(R.id.switchButton, R.mipmap.common_btn_off);
                        }
                        // Location scenes go through the GPS and permission check, and time scenes
                        // toggle directly; a scene that is neither does nothing when tapped.
                        helper.setOnClickListener(R.id.switchButton, v -> {
                            SceneItem item = new SceneItem();
                            item.sceneId = data.sceneItem.sceneId;
                            item.state = data.sceneItem.state;
                            item.sceneType = data.sceneItem.sceneType;
                            if(data.sceneItem.isLocation()){
                                checkPermission(data.sceneItem, helper);
                            }else if (data.sceneItem.isTime()) {
                                requestTimeOnOff(data.sceneItem,helper);
                            }
                        });
                        helper.setOnClickListener(R.id.btnDel, v -> {
                            itemLongclick.onNext(data);
                        });
                        helper.setOnClickListener(R.id.clickPnae, v -> {
                            itemclick.onNext(data.sceneItem);
                        });
                    }
                })
                .register(R.layout.scene_item_manual, new AdapterHelperInjector<SceneItemManual>() {
                    @Override
                    public void onInject(SceneItemManual data, AdapterHelper helper, int position) {
                        String sceneName = data.sceneItem.sceneName;
                        helper.setText(R.id.name, sceneName);
                        helper.setTextStrokeWidth(R.id.name, 0.8f);
                        helper.setText(R.id.subinfo, data.sceneItem.actionDescription.replace("\r\n", ""));
                        helper.setImageResourceGlide(R.id.img, data.getImg());
                        // Type 4 rows keep their layout space but hide the execute pane, and the
                        // click handler below repeats the same type check.
                        if (data.sceneItem.sceneType == 4) {
                            helper.setViewVisibility(R.id.exePane, View.INVISIBLE);
                        } else {
                            helper.setViewVisibility(R.id.exePane, View.VISIBLE);
                        }
                        // NFC rows turn btnDel into a blue share button and other rows show a red
                        // delete button, yet both push the row to itemLongclick.
                        if(data.sceneItem.isNFC()){
                            helper.setText(R.id.btnDel, "分享");
                            helper.setBackgroundColor(R.id.btnDel, Color.parseColor("#1484ED"));
                        }else{
                            helper.setText(R.id.btnDel, "删除");
                            helper.setBackgroundColor(R.id.btnDel, Color.parseColor("#EF4502"));
                        }
                        helper.setOnClickListener(R.id.exePane, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(data.sceneItem.sceneType !=4){
                                    // Runs the scene by passing the row's SceneItem through
                                    // ExecuteAction.
                                    Postcard.build(context)
                                            .withData(data.sceneItem)
                                            .doNext(new ExecuteAction())
                                            .send();
                                }
                            }
                        });
                        helper.setOnClickListener(R.id.btnDel, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        itemLongclick.onNext(data);
                                    }
                                });
                        helper.setOnClickListener(R.id.clickPnae, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        itemclick.onNext(data.sceneItem);
                                    }
                                });
                        // Returning true consumes the long press so it is not also handled as a
                        // click, even for NFC rows that emit nothing.
                        helper.setOnLongClickListener(R.id.clickPnae, new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                if(!data.sceneItem.isNFC()){
                                    itemLongclick.onNext(data);
                                }
                                return true;
                            }
                        });
                    }
                }).attachTo(recyclerview);
    }

    // 定义一个回调接口
    interface onOffCallback {
        /**
         * Invoked only after the on/off request succeeds, so callers update the switch image and
         * the local state here.
         */
        void onSuccess();
    }

    /**
     * Branches on the current state: at 0 the scene is being switched on, which needs GPS enabled
     * and the fine location permission; at any other state it is switched off with no checks.
     * After a successful request, the callback sets the image and sets state to 1 or 0 locally,
     * without reading the server reply.
     */
    private  void checkPermission(SceneItem sceneItem,AdapterHelper helper){
        Finelog.e("调用前",sceneItem.sceneName +", "+sceneItem.state);
        if (sceneItem.state == 0) {
            if (!MylocationHelp.isGpsOpen()) {
                //GPS未开启时提示去设置页开启
                MaterialDialog dialog = new MaterialDialog(context);
                dialog.setTitle("提示")
                        .setMessage("该功能需要存取您的位置，请开启GPS？")
                        .setPositiveButton("确认", v -> {
                            dialog.dismiss();
                            // Opens the system location settings with request code 1; the toggle
                            // is not retried here, so the user must tap again after returning.
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            ((Activity) context).startActivityForResult(intent, 1);
                        }).setNegativeButton("取消", v -> {
                            dialog.dismiss();
                        }).setCanceledOnTouchOutside(true)
                        .show();
            } else {
                // The switch-on request goes out only from the grant action, so a denied
                // permission leaves the switch off.
                new AuxPermissionManager(fragment)
                        .setPermission(ACCESS_FINE_LOCATION)
                        .setDescriptionDialog(fragment.getString(R.string.description_location_permission), fragment.getString(R.string.prompt_content_permission_map))
                        .setActionGrant(() -> {
                            requestSceneOnOff(sceneItem,()->{
                                helper.setImageResource(R.id.switchButton, R.mipmap.common_btn_on);
                                sceneItem.state = 1;
                            });
                        })
                        .setForwardSettingDialog(fragment.getString(R.string.common_refuse_location_permission_to_use_map))
                        .setForwardSettingLauncher(forwardToSettingsLauncher)
                        .requestPermission();
            }
        } else {
            requestSceneOnOff(sceneItem,()->{
                helper.setImageResource(R.id.switchButton, R.mipmap.common_btn_off);
                sceneItem.state = 0;
            });
        }
    }

    /**
     * Sends the opposite of the current state: state 0 sends "1", and state 1 or any other value
     * sends "0". Progress and failure handling come from ComposeHelper.response, and errors are
     * only logged, so the switch stays unchanged.
     */
    private void requestSceneOnOff(SceneItem sceneItem, onOffCallback callback) {
        int onOrOff = sceneItem.state == 0 ? 1 : 0;
        AuxApi.getApi().scenes_onoff(sceneItem.sceneId, String.valueOf(onOrOff))
                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                .subscribe(data -> {
                    callback.onSuccess();
                }, Finelog::e);
    }

    /**
     * Unlike requestSceneOnOff, this sets the switch from the state in the response, so the image
     * follows what the server reports rather than the requested value.
     */
    private  void requestTimeOnOff(SceneItem sceneItem,AdapterHelper helper) {
        int onOrOff = sceneItem.state == 0 ? 1 : 0;
        AuxApi.getApi().scenes_onoff(sceneItem.sceneId, String.valueOf(onOrOff))
                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                .subscribe(data -> {
                    if (data.state == 1) {
                        helper.setImageResource(R.id.switchButton, R.mipmap.common_btn_on);
                        sceneItem.state = 1;
                    } else {
                        helper.setImageResource(R.id.switchButton, R.mipmap.common_btn_off);
                        sceneItem.state = 0;
                    }
                }, Finelog::e);

    }
}
