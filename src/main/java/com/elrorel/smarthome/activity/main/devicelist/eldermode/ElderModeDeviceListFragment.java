/*
 * Elder-mode home page that greets the user, hosts the list fragment and loads bound devices into
 * the activity-scoped DevicesViewModel. onCreate builds the privacy presenter, view models and
 * nickname observer; onViewCreated inserts the list fragment; onFinishedCreate wires clicks and
 * pull-to-refresh and starts the first load. Loading goes through loginM2mAndRefresh, then on the
 * UI thread initGizwit, loginServer unless isLoginM2M is set, and requestDeviceList, which
 * fetches, converts and publishes the list. Privacy confirmation gates login navigation and manual
 * refresh.
 */
package com.elrorel.smarthome.activity.main.devicelist.eldermode;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.logic.SystemBarHelper;
import com.dormelor.postcard.MainLooper;
import com.dormelor.utils.FineNetUtils;
import com.dormelor.utils.ViewUtils;
import com.elrorel.AuxBaseApplication;
import com.elrorel.app.Constant;
import com.elrorel.app.MyUser;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnDataFail;
import com.elrorel.privacy.PrivacyPresenter;
import com.elrorel.route.AuxRouter;
import com.elrorel.service.LoginService;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.app.viewmodel.DevicesViewModel;
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork;
import com.elrorel.smarthome.databinding.FragmentElderDeviceListBinding;
import com.elrorel.smarthome.ui.ListElderFragment;
import com.elrorel.smarthome.utils.datatrans.NetDevice2VDeviceTrans;
import com.elrorel.viewmodel.UserInfoViewModel;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

import zz.base.lib.log.Finelog;

public class ElderModeDeviceListFragment extends BaseAuxPage<NoViewModel, FragmentElderDeviceListBinding> {

    private FragmentManager fragmentManager;


    private PrivacyPresenter privacyPresenter;
    private UserInfoViewModel userInfoViewModel;
    private DevicesViewModel devicesViewModel;
    /**
     * Created lazily by getListElderFragment and kept for the life of this fragment object, so
     * later calls return the same instance.
     */
    private ListElderFragment listElderFragment = null;


    public ListElderFragment getListElderFragment() {
        if (listElderFragment == null) {
            listElderFragment = new ListElderFragment();
        }
        return listElderFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        privacyPresenter = new PrivacyPresenter(this);
        // Comes from the Application, so it is shared app-wide and outlives this page; its
        // LiveData is observed with this fragment as owner.
        userInfoViewModel = ((AuxBaseApplication) requireActivity().getApplication()).getUserInfoViewModel();
        fragmentManager = getChildFragmentManager();
        // Scoped to the activity, so other fragments of the same activity asking for
        // DevicesViewModel share this instance and its deviceLiveData.
        devicesViewModel = new ViewModelProvider(requireActivity()).get(DevicesViewModel.class);
        // LiveData calls back only while this fragment is at least STARTED, by which point
        // bindingView exists.
        userInfoViewModel.appUserLiveData.observe(this, appUserBean -> {
            // Login state comes from MyUser, not from appUserBean, so a value pushed while logged
            // out still shows the login prompt.
            if (!MyUser.isLogin()) {
                bindingView.tvNickname.setText("你好，请登录");
                return;
            }
            String nickname = appUserBean.getInsensitiveName() + "的家庭";
            bindingView.tvNickname.setText(nickname);
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_elder_device_list;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindingView.containerContent.setPadding(0, SystemBarHelper.getStatusBarHeight(requireActivity()), 0, 0);
        // replace, not add, so a recreated view holds a single list fragment in
        // container_fragment.
        fragmentManager.beginTransaction().replace(R.id.container_fragment, getListElderFragment()).commit();
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();

        bindingView.setIsLogin(MyUser.isLogin());
        ViewUtils.setStrokeWidth(bindingView.tvNickname, 1.5f);
        if (!MyUser.isLogin()) {
            bindingView.tvNickname.setText("你好，请登录");
            // Only attached when logged out at setup; the inner login check covers a login that
            // happened in between, and navigation waits for checkPrivacyConfirm to return true.
            bindingView.tvNickname.setOnClickListener(v -> {
                if (!MyUser.isLogin() && privacyPresenter.checkPrivacyConfirm()) {
                    ARouter.getInstance().navigation(LoginService.class).toLoginPage(requireActivity());
                }
            });
        }
        bindingView.imvAddDevice.setOnClickListener((v) -> {
            if (!MyUser.isLogin()) {
                if(privacyPresenter.checkPrivacyConfirm()) {
                    ARouter.getInstance().navigation(LoginService.class).toLoginPage(requireActivity());
                }
                return;
            }
            toScanPage();
        });


        bindingView.refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Without privacy confirmation the refresh is ended at once so the indicator does not
            // stay open.
            if(!privacyPresenter.checkPrivacyConfirm()){
                bindingView.refreshLayout.finishRefresh();
                return;
            }
            loginM2mAndRefresh();
            userInfoViewModel.tryRequestUserInfo(true);
        });
        if (MyUser.isLogin()) {
            userInfoViewModel.tryRequestUserInfo(false);
        }
        loginM2mAndRefresh();

    }

    /**
     * Acts only when there is no network: every cached device gets isWan = false and the list is
     * republished; with a connection it does nothing and the server reply supplies the state.
     */
    private void updateDeviceOnlineStatus() {
        Finelog.i("updateDeviceOnlineStatus");
        if (!FineNetUtils.isNetWorkConnected()) {
            Finelog.i("updateDeviceOnlineStatus  offline");
            List<VDevice> origins = VDeviceManager.getAllVDevice();
            for (VDevice vDevice : origins) {
                vDevice.getAuxACDevice().getAUXWifiDevice().isWan = false;
            }
            devicesViewModel.deviceLiveData.setValue(origins);
        }
    }


    /**
     * 拉取已绑定的设备列表，刷新设备数据并初始化各设备的 TLV 数据
     */
    private void requestDeviceList() {

        if (!(MyUser.isLogin())) {
            bindingView.refreshLayout.finishRefresh();
            return;
        }

        // Offline state is published before the request, so it shows even if the request later
        // fails.
        updateDeviceOnlineStatus();

        // Its loading view is cancelled by doOnUnsubscribe when the subscription ends, after
        // success or error.
        IProgressImpl iProgress = new IProgressImpl(context);
        // NetDevice2VDeviceTrans converts the response into VDevice objects, and observeOn moves
        // delivery to the main thread, which LiveData.setValue and the view calls require.
        AuxApi.getApi().getBindDevices1(Constant.isGetDeviceStatus)
                .compose(ComposeHelper.response(null, new OnDataFail() {
                    @Override
                    public void onFail(String s) {
                        super.onFail(s);
                    }
                }))
                .map(new NetDevice2VDeviceTrans())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> bindingView.refreshLayout.finishRefresh())
                .doOnUnsubscribe(iProgress::cancelLoadingView)
                .subscribe(list -> {
                    bindingView.refreshLayout.finishRefresh();
                    Finelog.d(list);
                    if (list != null) {
                        bindingView.refreshLayout.setEnabled(true);
                        AUXACNetwork.getInstance().probeDevices(MyUser.getUid(), MyUser.getOpenApiToken(), 2);
                        // Observers get the new list before initTlvData runs for each device
                        // below.
                        devicesViewModel.deviceLiveData.setValue(list);

                        for (VDevice vDevice : list) {
                            vDevice.initTlvData();
                        }
                    }
                }, throwable -> {
                    // On error only the refresh is ended; deviceLiveData keeps its last value.
                    bindingView.refreshLayout.finishRefresh();
                    VDeviceManager.getSize();
                });
    }

    private void loginM2mAndRefresh() {
        if (MyUser.isLogin()) {
            // Runs on the UI thread; initGizwit comes first, and loginServer is skipped while
            // isLoginM2M is set.
            MainLooper.runOnUiThread(() -> {
                MyApplication.getInstance().initGizwit();
                if (!MyApplication.isLoginM2M) {
                    AUXACNetwork.getInstance().loginServer(MyUser.getUid(), MyUser.getOpenApiToken());
                }


                requestDeviceList();
            });
        }
    }


    private void toScanPage() {
        if (MyUser.isLogin()) {
            AuxRouter.toAuxActivity("/activity/scan");
        } else {
            ARouter.getInstance().navigation(LoginService.class).toLoginPage(requireActivity());
        }
    }

    @Override
    protected boolean hasContainer() {
        return false;
    }
}
