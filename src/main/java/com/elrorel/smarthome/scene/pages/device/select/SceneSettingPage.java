/*
 * Shows the settings screen for one scene passed in as page data. From it the user can rename the
 * scene, delete it, toggle whether it appears on the home page, and open an extra row that depends
 * on the scene type. onFinishedCreate reads the SceneItem once and wires every control. The rename
 * dialog, the delete chain and addToHomePage all read and update that same sceneItem, along with
 * the tvName and homeFlagOnOff views. Rename and home-flag changes touch sceneItem only after the
 * server call succeeds, and a successful rename also sets the activity result so the opener
 * receives the updated item.
 */
package com.elrorel.smarthome.scene.pages.device.select;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.device.MyToast;
import com.dormelor.postcard.BoolArrival;
import com.dormelor.postcard.Postcard;
import com.dormelor.postcard.WhenBooleanIInterceptor;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.MainPageService;
import com.elrorel.smarthome.bean.HomePageSettingBean;
import com.elrorel.smarthome.bean.scene.SceneItem;
import com.elrorel.smarthome.scene.R;
import com.elrorel.smarthome.scene.action.http.DeleteAction;
import com.elrorel.smarthome.scene.action.http.UpdateNameAction;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.elrorel.widget.bottom.BottomDialog;
import com.elrorel.widget.iwidget.img.IImageView;
import com.elrorel.widget.supert.SuperTextView;

import rx.functions.Action0;
import rx.functions.Action1;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class SceneSettingPage extends AuxFineFragment {

    /**
     * Name row; its right-hand text mirrors sceneItem.sceneName and is refreshed after a
     * successful rename.
     */
    private SuperTextView tvName;

    /**
     * Scene being edited, taken from getData() in onFinishedCreate; every click handler reads it,
     * so none of them may run before that method.
     */
    private SceneItem sceneItem;
    /**
     * Home-page switch; its selected state is the current flag, which addToHomePage inverts.
     */
    private IImageView homeFlagOnOff;

    @Override
    public int getlayout() {
        return R.layout.scene_setting_fragment;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        // The page data is cast directly, so it must be a non-null SceneItem or the type checks
        // below throw.
        sceneItem = (SceneItem) getData();
        Finelog.d(sceneItem);
        // Type 1 uses the notice row to open a web page of scene notes, and type 4 uses the same
        // row to open the executing-device list. Other types leave the row and its divider
        // untouched.
        if (sceneItem.sceneType == 1) {
            findViewById(R.id.tv_notice).setVisibility(View.VISIBLE);
            findViewById(R.id.view_line).setVisibility(View.VISIBLE);
            SuperTextView sTvDeviceDetail = findViewById(R.id.tv_notice);
            sTvDeviceDetail.setLeftText("场景须知");
            sTvDeviceDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackInstrument.trackViewOnClick(v);
                    String url = "&url=" + Uri.encode("https://scene.example/aplus6/views/scene/notice2.html");
                    // The encoded address is appended as a url parameter to the generic web page
                    // route.
                    AuxRouter.toAuxFineActivity("/base/webpage" + url);
                }
            });
        } else if (sceneItem.sceneType == 4) {
            findViewById(R.id.tv_notice).setVisibility(View.VISIBLE);
            findViewById(R.id.view_line).setVisibility(View.VISIBLE);
            SuperTextView sTvDeviceDetail = findViewById(R.id.tv_notice);
            sTvDeviceDetail.setLeftText("执行设备");
            sTvDeviceDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackInstrument.trackViewOnClick(v);
                    // The whole scene item is passed so the device page knows which scene to show.
                    AuxRouter.toAuxFineActivity(ExecuteDevicePage.class, sceneItem);
                }
            });
        }

        View containerHomeFlag = findViewById(R.id.container_home_flag);
        homeFlagOnOff = findViewById(R.id.home_flag_onOff);
        // Only type 3 scenes can be pinned to the home page, and the switch starts from the stored
        // homePageFlag; for every other type the whole container is hidden.
        if (sceneItem.sceneType == 3) {
            containerHomeFlag.setVisibility(View.VISIBLE);
            containerHomeFlag.setOnClickListener(v -> {
                addToHomePage();
            });
            homeFlagOnOff.setSelected(sceneItem.homePageFlag);
        } else {
            containerHomeFlag.setVisibility(View.GONE);
        }

        tvName = findViewById(R.id.tv_name);
        tvName.getViewDelegate().setRightString(sceneItem.sceneName);
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                // Tapping the name opens the rename bottom sheet.
                showConfirmPwdDialog();
            }
        });
        SuperTextView delete = findViewById(R.id.tv_delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                // Deletion needs a confirmation whose message quotes the current scene name.
                DialogNewUtils.showCommonDialog(context, "是否确认删除'" + sceneItem.sceneName + "'?", new Action0() {
                    @Override
                    public void call() {
                        // The scene passes through DeleteAction and then the interceptor, which
                        // navigates to the main scene page only when the Boolean flag it receives
                        // is true; false leaves the user on this page.
                        Postcard.build(context).withData(sceneItem).doNext(new DeleteAction())
                                .doNext(new WhenBooleanIInterceptor() {
                                    @Override
                                    public void when(Postcard card, Boolean flag) {
                                        if (flag) {
                                            ARouter.getInstance().navigation(MainPageService.class).goMainScene(requireActivity());
                                        }
                                    }
                                })
                                .send();
                    }
                });
            }
        });

        // Tapping the title bar closes the hosting activity.
        findViewById(R.id.titlebar).setOnClickListener(v -> requireActivity().finish());
    }

    public void showConfirmPwdDialog() {
        // Bottom sheet titled with the field label and prefilled with the current name; 20 is
        // passed through to the dialog as its numeric argument.
        DialogNewUtils.showBottomDialog(context, "场景名称", sceneItem.sceneName, 20, new DialogNewUtils.Callback() {
            @Override
            public void onOk(BottomDialog dialog, String name) {
                // The request carries the new name on a copy; sceneItem takes it only once the save
                // succeeds, so it keeps matching the label if the save fails.
                SceneItem renamed = new SceneItem().sceneName(name);
                renamed.sceneId = sceneItem.sceneId;
                // Only the id and the new name are sent, and the callback receives the Boolean
                // outcome of UpdateNameAction.
                Postcard.build(context).withData(renamed).doNext(new UpdateNameAction()).send(new BoolArrival() {
                    @Override
                    public void onArrival(Postcard card, Boolean flag) {
                        if (flag) {
                            sceneItem.sceneName = name;
                            tvName.getViewDelegate().setRightString(sceneItem.sceneName);
                            MyToast.show(zz.base.lib.R.string.common_scene_name_change_success);
                            // Returning the updated item under the data key lets the opener
                            // refresh its copy.
                            Intent intent = new Intent();
                            intent.putExtra("data", sceneItem);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                        }
                    }
                });
                // The sheet closes as soon as the request is sent, without waiting for the result,
                // so the label stays on the old name if the save fails.
                dialog.dismiss();
            }
        });
    }

    /**
     * 改变添加至首页的标记
     */
    private void addToHomePage() {
        // The switch's current state is the flag being replaced, and the request asks for its
        // inverse; for example, selected true sends false.
        boolean selected = homeFlagOnOff.isSelected();
        // sceneItem.homePageFlag is set only after the request succeeds, so it keeps matching
        // the switch if the call fails.
        HomePageSettingBean homePageSettingBean = new HomePageSettingBean();
        homePageSettingBean.setHomePageFlag(!selected);
        homePageSettingBean.setSceneId(sceneItem.sceneId);
        // The call is wrapped with a progress indicator and OnToastDataFail; the success action
        // then toasts, stores the inverted flag and flips the switch.
        AuxApi.getApi().scenes_update_home_flag(homePageSettingBean)
                .compose(ComposeHelper.response(new IProgressImpl(requireContext()), new OnToastDataFail()))
                .subscribe(new Action1<SceneItem>() {
                    @Override
                    public void call(SceneItem bean) {
                        MyToast.show(zz.base.lib.R.string.common_save_success);
                        sceneItem.homePageFlag = !selected;
                        homeFlagOnOff.setSelected(!selected);
                    }
                });
    }

}
