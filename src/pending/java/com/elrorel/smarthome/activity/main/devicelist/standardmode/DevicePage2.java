/*
 * Home page that hosts weather, scene and device-list children, reloads them on pull-to-refresh
 * and turns ControlEvent posts into navigation or device commands. Creation starts the M2M login
 * and gets the user-info and home-page view models, and the view then places the three children in
 * their containers. Each resume resets AUXACNetwork's control flags, reloads home-page scenes and
 * redraws the background from the stored record. Swipe refresh re-requests user info and weather,
 * repeats the login when needed and refreshes the device container. The container's completion
 * callback then closes the refresh animation.
 */
package com.elrorel.smarthome.activity.main.devicelist.standardmode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.MyToast;
import com.dormelor.finefragment.MyIntent;
import com.dormelor.finefragment.anno.EventEnable;
import com.dormelor.postcard.MainLooper;
import com.dormelor.utils.SpHelper;
import com.elrorel.app.Constant;
import com.elrorel.app.MyUser;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.constant.HomePageConstant;
import com.elrorel.device.VDevice;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.event.ReLoadEshopEvent;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyResponse;
import com.elrorel.http.OnDataFail;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.DeviceControlService;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.SubDeviceControlActivity;
import com.elrorel.smarthome.activity.control.v2.index.IndexControlPage;
import com.elrorel.smarthome.activity.main.NavUtil;
import com.elrorel.smarthome.activity.main.devicelist.event.ControlEnum;
import com.elrorel.smarthome.activity.main.devicelist.event.ControlEvent;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo;
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork;
import com.elrorel.smarthome.bean.scene.SceneItem;
import com.elrorel.smarthome.databinding.DevicePage2Binding;
import com.elrorel.smarthome.db.HomePageBean;
import com.elrorel.smarthome.db.HomePageRepository;
import com.elrorel.widget.other.AuxRefreshHeader;
import com.jalvavan.logic.AuxBaseApplication;
import com.jalvavan.logic.LoginM2MEvent;
import com.jalvavan.logic.viewmodel.UserInfoViewModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

import zz.base.lib.log.Finelog;

@EventEnable
public class DevicePage2 extends BaseAuxPage<NoViewModel, DevicePage2Binding> {

    private HomePageViewModel homePageViewModel;
    private UserInfoViewModel userInfoViewModel;
    public WeatherFragment weatherFragment;
    public SceneTitleFragment sceneTitleFragment;
    public DeviceContainerFragment deviceContainerFragment;
    private int homePageBg=-1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginM2MServer();
        userInfoViewModel = ((AuxBaseApplication) (requireActivity().getApplication())).getUserInfoViewModel();
        // Scoped to the activity, so other fragments of the same activity get this same instance
        // and the scene data set on it.
        homePageViewModel = (new ViewModelProvider(this.requireActivity())).get(HomePageViewModel.class);
        weatherFragment = new WeatherFragment();
        sceneTitleFragment = new SceneTitleFragment();
        // Children are built here, before any view exists, and attached in onViewCreated.
        deviceContainerFragment = new DeviceContainerFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // replace swaps out any fragment already in each container, and commitAllowingStateLoss
        // does not throw if the state was already saved.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container_weather, weatherFragment)
                .replace(R.id.container_scene, sceneTitleFragment)
                .replace(R.id.container_device_list, deviceContainerFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onFinishedCreate() {
        bindingView.refreshLayout.setRefreshHeader(new AuxRefreshHeader(requireContext()));
        bindingView.refreshLayout.setOnRefreshListener(refreshLayout -> onSwipeDownRefresh());
        // Pull-to-refresh follows the flag the scroll view reports, so a swipe can only trigger a
        // refresh while that listener has it enabled.
        bindingView.scrollView.setOnScrollViewListener(aBoolean -> bindingView.refreshLayout.setEnabled(aBoolean));
        // Scenes stay hidden until requestHomePageScene finds at least one.
        bindingView.containerScene.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        requestHomePageScene();
        // Returning to this page clears the on-boarding, multi-device and sub-device flags and the
        // sub-device MAC held by AUXACNetwork.
        AUXACNetwork.getInstance(). setDeviceOnBoarding=false;
        AUXACNetwork.getInstance(). onMultiDeviceControlling=false;
        AUXACNetwork.getInstance(). onSubDeviceControlling=false;
        AUXACNetwork.getInstance(). onSubDeviceMacAddress="";
        WindowManager WM = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        if (WM==null)
            return;

        // When the init flag is set, old resource rows are deleted. If any were removed, the
        // built-in resource names are inserted again under the "user" key.
        if (SpHelper.getInstance().getBooleanValue("initHomePageDBuser", false)) {
            int count = HomePageRepository.getInstance().deleteOldResourceRecord();
            if (count > 0) {
                List<String> list = Arrays.asList(HomePageConstant.resourceName);
                HomePageRepository.getInstance().insertData("user", list);

            }
        }
        // Record 1 is used when no background id was saved.
        int id = SpHelper.getInstance().getIntValue( "homePageBguser",1);
        HomePageBean homePageBean = HomePageRepository.getInstance().queryDataById(id);
        if (homePageBean!=null){
            // Resource 1 means the URL holds a mipmap name, resolved at run time with
            // getIdentifier. Any other value means the URL is a file path decoded into a bitmap.
            if (homePageBean.getResource() == 1) {
                int imageId = getResources().getIdentifier(homePageBean.getUrl(),"mipmap", "com.norvidor.quadano");
                bindingView.backgroundImage.setImageResource(imageId);
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(homePageBean.getUrl());
                bindingView.backgroundImage.setImageBitmap(bitmap);
            }
        }else{
            // With no record for the id, the default background is shown.
            bindingView.backgroundImage.setImageResource(HomePageConstant.DEFAULT_BG);
        }
    }

    private void onSwipeDownRefresh() {
        // Both requests get true here, while WeatherFragment's first user-info request passes
        // false.
        userInfoViewModel.tryRequestUserInfo(true);
        userInfoViewModel.requestWeatherInfo(true);
        loginM2mAndRefresh();

    }

    /**
     * The login work is posted to the UI thread. It skips the server login when already logged in,
     * or while Constant.isJustOpen is set, which is the case the sticky LoginM2MEvent handler
     * covers.
     */
    private void loginM2MServer() {
        if (MyUser.isLogin()) {
            MainLooper.runOnUiThread(() -> {
                MyApplication.getInstance().initGizwit();
                if (!MyApplication.isLoginM2M&&!Constant.isJustOpen){
                    AUXACNetwork.getInstance().loginServer(MyUser.getUid(), MyUser.getOpenApiToken());
                }
            });
        }
    }

    /**
     * Same login check as loginM2MServer, followed by a device refresh whose callback stops the
     * refresh animation when the request ends.
     */
    private void loginM2mAndRefresh() {
        if (MyUser.isLogin()) {
            MainLooper.runOnUiThread(() -> {
                MyApplication.getInstance().initGizwit();
                if (!MyApplication.isLoginM2M&&!Constant.isJustOpen){
                    AUXACNetwork.getInstance().loginServer(MyUser.getUid(), MyUser.getOpenApiToken());
                }
                deviceContainerFragment.refresh(() -> {
                    bindingView.refreshLayout.finishRefresh();
                });
            });
        } else {
            // When logged out, refresh runs its callback at once, so the animation stops without
            // any request.
            deviceContainerFragment.refresh(() -> {
                bindingView.refreshLayout.finishRefresh();
            });
            bindingView.refreshLayout.finishRefresh();
        }
    }

    /**
     * Being sticky, this still receives an event posted before the page registered. It logs in
     * without checking the login flag and clears isJustOpen, so the other login paths are no
     * longer held back.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageStickyEvent(LoginM2MEvent event) {
        Finelog.d("onMessageStickyEvent");
        if (MyUser.isLogin()) {
            MyApplication.getInstance().initGizwit();
            AUXACNetwork.getInstance().loginServer(MyUser.getUid(), MyUser.getOpenApiToken());
            Constant.isJustOpen=false;
        }
    }

    @Subscribe
    public void Subscribe(ControlEvent e) {

        Finelog.d(e.action);
        VDevice vdevice = e.vDevice;
        // Opening the control page records address 1 and the device in the application, then
        // passes the same MAC and address in the bundle.
        if (e.action == ControlEnum.toControlPage) {
            MyApplication.getInstance().setCurrentControlAddress(1);
            MyApplication.getInstance().setCurrDevice(vdevice.auxacDevice);

            Bundle bundle = new Bundle();
            bundle.putString("mac", vdevice.getMac());
            bundle.putInt("address", 1);
            bundle.putInt("type", 1);
            AuxRouter.toAuxFineActivity(IndexControlPage.class, bundle);
        } else if(e.action == ControlEnum.toSubDeviceListPage){
            MyApplication.getInstance().setCurrDevice(vdevice.auxacDevice);
            Bundle bundle = new Bundle();
            bundle.putString("mac", vdevice.getMac());
            MyIntent.buildIntent(SubDeviceControlActivity.class).put(bundle).start();
        }else if (e.action == ControlEnum.toConfigStartPage) {

            NavUtil.navigateTo(requireActivity(), "fragment_scan");
        } else {

            // Every remaining action is a command, so an offline device is refused with a toast
            // before any command is built.
            if (!vdevice.isOnLine()) {
                MyToast.show(R.string.common_device_offline1); //设备不在线
                return;
            }

            // Actions other than Add, Minus, On and Off leave this null, and then nothing is sent.
            MyResponse<AUXACControlInfo> response = null;
            if (e.action == ControlEnum.Add) {
                response = vdevice.goAddTemperatureByStep();
            } else if (e.action == ControlEnum.Minus) {
                response = vdevice.goMinusTemperatureByStep();
            }
            else if (e.action == ControlEnum.On) {
                response = vdevice.goOn();
                // Only the On command also notifies the application once it is built.
                AuxBaseApplication.onSentCommandOn(vdevice);
            }
            else if (e.action == ControlEnum.Off) {
                response = vdevice.goOff();

            }

            if (null != response) {
                // A command the SDK reports as failed is shown as a toast with its message and
                // never sent.
                if (response.isSdkSuccess()) {
                    // The command goes through the routed DeviceControlService to address 1 while
                    // a progress dialog is shown. Errors go to the throwable handler below.
                    ARouter.getInstance().navigation(DeviceControlService.class).sendCommand(vdevice.auxacDevice, 1, response.getData()).compose(ComposeHelper.progress(new IProgressImpl(context))).subscribe(s -> {

                        if (!s.isSdkSuccess()) {
                            MyToast.show(s.getMessage());
                        } else {
                            // After a successful Off on a new device, the server is asked to close
                            // all advanced functions. Once it answers, the cached smart-power and
                            // peak-valley settings are cleared.
                            if (e.action == ControlEnum.Off &&vdevice.isNewDevice()) {//自动结束高级功能接口调用
                                Map<String, Object> objectMap = new HashMap<>();
                                objectMap.put("deviceId", vdevice.getDeviceId());
                                AuxApi.getApi().closeAllHighFunc(objectMap).compose(ComposeHelper.response(null, new OnDataFail())).subscribe(o -> {
                                    Constant.currentSmartPower=null;
                                    Constant.currentPeakVally=null;
                                });
                            }
                        }
                    }, throwable);

                }
                else {
                    MyToast.show(response.getMessage());
                }
            }
        }
    }

    @Subscribe
    public void Subscribe(ReLoadEshopEvent LoginSuccessEvent) {
    }



    /**
     * When logged out, the scene row is hidden without a request. Otherwise a non-empty result is
     * logged, stored in the shared view model and shown, while an empty one hides the row.
     */
    private void requestHomePageScene(){
        if (!MyUser.isLogin()){
            bindingView.containerScene.setVisibility(View.GONE);
            return;
        }
        AuxApi.getApi().getHomePageScenes().compose(ComposeHelper.response(
                null, null
        )).subscribe(new Action1<List<SceneItem>>() {
            @Override
            public void call(List<SceneItem> sceneItems) {
                if (sceneItems.size()>0){
                    for(SceneItem sceneItem: sceneItems){
                        Finelog.e(sceneItem);
                    }
                    homePageViewModel.setSceneData(sceneItems);
                    bindingView.containerScene.setVisibility(View.VISIBLE);
                }else {

                    bindingView.containerScene.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shared error handler for control commands. It logs only the exception's class name and shows
     * a generic communication-error toast.
     */
    Action1<Throwable> throwable = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            Finelog.d("control error: " + throwable.getClass().getSimpleName());
            MyToast.show(R.string.common_account_communication_error); //账号连接失败，请稍后重试
        }
    };

    @Override
    protected int getLayout() {
        return  R.layout.device_page2;
    }

    @Override
    protected boolean hasContainer() {
        return false;
    }
}
