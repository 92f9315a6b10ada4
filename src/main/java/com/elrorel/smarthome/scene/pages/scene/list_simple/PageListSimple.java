/*
 * Fragment that lists the user's scenes and opens, shares or deletes them. Each onResume calls
 * loadData, which fetches the owner's scenes and fills RecyclerPane with NFC, manual and automatic
 * sections, or else shows an empty view with an add button. A tap fetches the scene's full detail
 * and routes by scene type and recommend type to an editor, group control or SceneActivity. A long
 * press shares NFC scenes and offers deletion for all others, reloading after a successful delete.
 */
package com.elrorel.smarthome.scene.pages.scene.list_simple;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.MyToast;
import com.dormelor.finefragment.fragment.BaseAuxFragment;
import com.dormelor.logic.StateViewAdapter;
import com.dormelor.postcard.Postcard;
import com.dormelor.postcard.WhenBooleanIInterceptor;
import com.elrorel.http.AuxApi;
import com.elrorel.http.AuxService;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.GroupDeviceService;
import com.elrorel.smarthome.bean.scene.SceneItem;
import com.elrorel.smarthome.bean.scene.ScenesPart;
import com.elrorel.smarthome.scene.R;
import com.elrorel.smarthome.scene.action.http.DeleteAction;
import com.elrorel.smarthome.scene.comp.RvDvHead;
import com.elrorel.smarthome.scene.pages.device.select.SceneEditPage;
import com.elrorel.smarthome.scene.pages.scene.addroot.PageAdd;
import com.elrorel.smarthome.scene.pages.scene.index.comp.SceneItemCurrent;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.SceneActivity;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.SceneConstant;
import com.elrorel.smarthome.scene.pages.scene.list_simple.comp.RecyclerPane;
import com.elrorel.smarthome.scene.pages.scene.list_simple.comp.SceneItemAuto;
import com.elrorel.smarthome.scene.pages.scene.list_simple.comp.SceneItemManual;
import com.elrorel.smarthome.scene.pages.scene.recommend_scene.NFCSceneEditPage;
import com.elrorel.smarthome.utils.DialogNewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

import zz.base.lib.log.Finelog;

public class PageListSimple extends BaseAuxFragment {


    private RecyclerPane recyclerPane;
    /**
     * Switches the contentView area between the list and the empty layout set in onFinishedCreate.
     */
    protected StateViewAdapter mStateView = new StateViewAdapter(this, R.id.contentView);

    @Override
    public int getlayout() {
        return R.layout.scene_all_simple_page;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();

        // showEmpty later shows this layout and looks up btn_add_scene in the view it returns.
        mStateView.mStateView.setEmptyResource(R.layout.empty_scene);

        recyclerPane = new RecyclerPane(findViewById(R.id.recyclerview));
        recyclerPane.setFragment(this);
        // The launcher is already registered at this point, because field initializers run before
        // this callback.
        recyclerPane.setForwardToSettingsLauncher(forwardToSettingsLauncher);
        // A tap fetches the scene's full detail by id instead of routing with the list item.
        recyclerPane.itemclick.subscribe(new Action1<SceneItem>() {
            @Override
            public void call(SceneItem sceneItem) {
                requestSceneItemDetail(sceneItem.sceneId);
            }
        });
        recyclerPane.itemLongclick.subscribe(new Action1<SceneItemCurrent>() {
            @Override
            public void call(SceneItemCurrent sceneItemCurrent) {
                SceneItem sceneItem = sceneItemCurrent.sceneItem;
                Finelog.d("itemLongClick  " + sceneItem);
                // NFC scenes get sharing on long press and are never offered for deletion here. A
                // scene that is already shared only shows a toast.
                if (sceneItem.isNFC()) {
                    if (sceneItem.isShared()) {
                        MyToast.show(R.string.common_scene_family_status_no_share);
                    } else {
                        //分享
                        Bundle bundle = new Bundle();
                        bundle.putString("sceneId", sceneItem.sceneId);
                        AuxRouter.toAuxFineActivity("/scene/share", bundle);
                    }
                } else {
                    //删除
                    DialogNewUtils.showCommonDialog(context, "是否确认删除'" + sceneItem.sceneName + "'?", new Action0() {
                        @Override
                        public void call() {
                            // After the user confirms, DeleteAction runs on the scene, and the
                            // interceptor reloads the list only when it reports true.
                            Postcard.build(
                                    context).withData(sceneItem)
                                    .doNext(new DeleteAction())
                                    .doNext(new WhenBooleanIInterceptor() {
                                        @Override
                                        public void when(Postcard card, Boolean o) {
                                            Finelog.d(o);
                                            if (o) {
                                                loadData();
                                            }
                                        }
                                    })
                                    .send();
                        }
                    });
                }
            }
        });
    }

    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the fragment is created. The result is ignored, so returning from that screen triggers only
     * the normal onResume reload.
     */
    private final ActivityResultLauncher<Intent> forwardToSettingsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            activityResult -> {}
    );

    @Override
    public void onResume() {
        super.onResume();
        Finelog.d(getClass().getSimpleName() + " onResume" + toString());


        // Reloading on every resume picks up scenes added, edited or deleted on other screens.
        loadData();
    }


    /**
     * Fetches the owner's scenes and hands the adapter the new rows. On a fail response or an
     * error, the empty view is shown only when the adapter has no items, so a list already on
     * screen stays after a failed refresh.
     */
    public void loadData() {

        final AuxService api = AuxApi.getApi();

        api.scenes_ownerPart()
                .compose(ComposeHelper.<ScenesPart>response(null, new OnToastDataFail() {
                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        if (recyclerPane.recyclerMAdapter.getItemCount() == 0) {
                            showEmpty();
                        }
                    }
                }))
                .subscribe(new Action1<ScenesPart>() {
                    @Override
                    public void call(ScenesPart part) {


                        // Mixed list of RvDvHead section headers and item wrappers, in the order
                        // NFC, manual, automatic, with each header added only when its section has
                        // items. Example: zero NFC, two manual and one automatic scene give five
                        // rows: the manual header, two items, the automatic header and one item.
                        ArrayList<Object> lists = new ArrayList<Object>();


                        List<SceneItem> listAuto = part.autoList;


                        List<SceneItem> listManual = part.manualList;

                        //nfc
                        List<SceneItem> nfcList = part.nfcList;

                        if (nfcList != null) {

                            if (nfcList.size() > 0) {
                                lists.add(new RvDvHead("NFC"));
                            }

                            for (SceneItem item : nfcList) {
                                // NFC scenes reuse the manual item wrapper.
                                lists.add(new SceneItemManual(item));
                            }
                        }


                        if (listManual.size() > 0) {
                            //标题
                            lists.add(new RvDvHead("手动"));
                        }
                        for (SceneItem item : listManual) {
                            lists.add(new SceneItemManual(item));
                        }

                        if (listAuto.size() > 0) {
                            //标题
                            lists.add(new RvDvHead("自动"));
                        }
                        for (SceneItem item : listAuto) {
                            lists.add(new SceneItemAuto(item));
                        }


                        if (lists.size() == 0) {
                            showEmpty();
                        } else {

                            //展示
                            mStateView.showContent();
                        }

                        // The adapter gets the new list in both branches, including an empty one.
                        recyclerPane.recyclerMAdapter.setData(lists);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (recyclerPane.recyclerMAdapter.getItemCount() == 0) {
                            showEmpty();
                        }
                    }
                });


    }

    /**
     * Shows the empty layout and binds its add button to open PageAdd. The listener is set again
     * on each call.
     */
    private void showEmpty() {
        final View btnAddScene = mStateView.showEmpty().findViewById(R.id.btn_add_scene);
        btnAddScene.setOnClickListener(view -> {
            AuxRouter.toAuxFineActivity(PageAdd.class);
        });
    }

    /**
     * Builds the SceneActivity intent in edit mode, carrying the whole scene item as a
     * Serializable extra.
     */
    private Intent createSceneIntent(SceneItem sceneItem) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEditMode", true);
        bundle.putSerializable("sceneItem", sceneItem);

        Intent intent = new Intent(context, SceneActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Fetches one scene by id, passing null for both failure handlers. Scenes with sceneType 5
     * whose nfcSubType is not 1 go straight to NFCSceneEditPage with the shared flag, and all
     * others go through onSceneClicked.
     */
    private void requestSceneItemDetail(String sceneId) {
        AuxApi.getApi().scenes_one(sceneId)
                .compose(ComposeHelper.<SceneItem>response(null, null))
                .subscribe(new Action1<SceneItem>() {
                    @Override
                    public void call(SceneItem data) {
                        if (data.sceneType == 5 && data.nfcSubType != 1) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isShared", data.isShared());
                            bundle.putSerializable("data", data);
                            AuxRouter.toAuxFineActivity(NFCSceneEditPage.class, bundle);
                        } else {
                            onSceneClicked(data);
                        }
                    }
                });
    }

    /**
     * Routes a scene by recommend type. Without one, sceneType picks the page: 1 to 3 open
     * SceneEditPage, 4 starts group control, 5 opens NFCSceneEditPage, and any other type does
     * nothing.
     */
    private void onSceneClicked(SceneItem sceneItem) {
        String recommendType = sceneItem.getRecommendType();
        if (TextUtils.isEmpty(recommendType)) {
            if (sceneItem.sceneType == 1 || sceneItem.sceneType == 2 || sceneItem.sceneType == 3) {
                AuxRouter.toAuxFineActivity(SceneEditPage.class, sceneItem);
            } else if (sceneItem.sceneType == 4) {
                ARouter.getInstance().navigation(GroupDeviceService.class).startGroupControl(sceneItem, null);
            } else if (sceneItem.sceneType == 5) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isShared", sceneItem.isShared());
                bundle.putSerializable("data", sceneItem);
                AuxRouter.toAuxFineActivity(NFCSceneEditPage.class, bundle);
            }
        } else {
            // NfcAdapter.getDefaultAdapter returns null on hardware without NFC. The null is
            // checked only for recommend type "1" among supported types, and for type "0" scenes
            // with sceneType 5.
            NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
            // Recommend types listed in SceneConstant.supportSceneType open SceneActivity in edit
            // mode. Unlisted types get a toast asking the user to update to the latest version,
            // except type "0" with sceneType 5.
            if (Arrays.asList(SceneConstant.supportSceneType).contains(recommendType)) {
                if (recommendType.equals("1") && adapter == null) {
                    MyToast.show(R.string.common_scene_nfc_no_support);
                } else {
                    context.startActivity(createSceneIntent(sceneItem));
                }
            } else {
                if (recommendType.equals("0") && sceneItem.sceneType == 5) {
                    if (adapter == null) {
                        MyToast.show(R.string.common_scene_nfc_no_support);
                    } else {
                        context.startActivity(createSceneIntent(sceneItem));
                    }
                } else {
                    MyToast.show("该场景暂不支持，请升级至最新版本再进行操作");
                }
            }
        }
    }
}
