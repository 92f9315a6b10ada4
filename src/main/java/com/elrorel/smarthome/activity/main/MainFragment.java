/*
 * Runs the app's bottom-tab home screen: a pager whose pages come from updateFragmentList, with
 * four normal pages or two elder-mode pages, and a row of tab icons and labels that updateBotTab
 * restyles. Tab clicks go through onClickBottomTab, which puts the scene and mall tabs behind
 * privacy confirmation and login, and the mall tab also behind a WebView check. setCurrentTab then
 * keeps the binding's selected index, the icons, the pager page and MyApplication.currentPosition
 * in step. Event subscriptions are active only between onResume and onStop. Sticky ElderModeEvent
 * and ToMainEvent events switch mode or tab. Edit-mode events swap the bottom bar for an action
 * bar whose buttons post ActionEvents.
 */
package com.elrorel.smarthome.activity.main;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.MyToast;
import com.dormelor.event.FineEventBus;
import com.dormelor.utils.SpHelper;
import com.dormelor.utils.ViewUtils;
import com.elrorel.AuxBaseApplication;
import com.elrorel.app.MyUser;
import com.elrorel.event.ActionEvent;
import com.elrorel.event.EditModeChangeEvent;
import com.elrorel.event.ElderModeEvent;
import com.elrorel.event.SelectDeviceEvent;
import com.elrorel.event.ToMainEvent;
import com.elrorel.privacy.PrivacyPresenter;
import com.elrorel.service.LoginService;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.devicelist.eldermode.ElderModeDeviceListFragment;
import com.elrorel.smarthome.activity.main.myprofile.ElderMyProfileFragment_v2;
import com.elrorel.smarthome.activity.main.myprofile.MyProfileFragment_v2;
import com.elrorel.smarthome.adapter.MyFragmentStateAdapter;
import com.elrorel.smarthome.app.InitializeSdkWorker;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork;
import com.elrorel.smarthome.auxacnetwork.bluetooth.BleManager;
import com.elrorel.smarthome.databinding.FragmentMainBinding;
import com.elrorel.smarthome.eshop.index.EshopFragment;
import com.elrorel.smarthome.ui.MainFragmentV2;
import com.elrorel.smarthome.ui.scene.SceneMainFragment;
import com.elrorel.utils.WebViewUtil;
import com.elrorel.viewmodel.MutexViewModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zz.base.lib.log.Finelog;

public class MainFragment extends Fragment {
    /**
     * Reused for every rebuild of the pages: cleared and refilled by updateFragmentList, then
     * handed to the current adapter.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();
    private MyFragmentStateAdapter fragmentAdapter;
    private FragmentMainBinding bindingView;
    private PrivacyPresenter privacyPresenter;
    private MainFragmentViewModel viewModel;
    private boolean elderModeOn;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Finelog.d(getClass().getSimpleName() + " onCreate" + hashCode());
        // Scoped to the activity, so the theme lists loaded here are shared with anything else in
        // the same activity that asks for this ViewModel.
        viewModel = new ViewModelProvider(requireActivity()).get(MainFragmentViewModel.class);
        // Must run before onCreateView, because updateBotTab there reads the theme lists through
        // hasCustomTheme.
        viewModel.initData();
        // The elder flag is first read here. Later ElderModeEvents update it along with the
        // binding and the pages.
        elderModeOn = SpHelper.getInstance().getBooleanValue("elder_assist_mode", false);

        viewModel.requestConfigData();

        MutexViewModel mutexViewModel = ((AuxBaseApplication) requireContext().getApplicationContext()).getMutexViewModel();
        mutexViewModel.requestMutex();
        //请求引导页数据
        mutexViewModel.requestIntroConfig();

        privacyPresenter = new PrivacyPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Finelog.d(getClass().getSimpleName() + " onCreateView");
        // Inflated with no parent and not attached; the fragment returns the root itself at the
        // end of this method.
        bindingView = DataBindingUtil.inflate(getLayoutInflater(), R.layout.fragment_main, null, false);

        //添加Fragment
        fragmentAdapter = new MyFragmentStateAdapter(this);
        // The adapter must exist before updateFragmentList below, which pushes the page list into
        // fragmentAdapter.
        bindingView.viewPager.setAdapter(fragmentAdapter);
        bindingView.viewPager.setUserInputEnabled(false);
        // Keeps one page on each side of the current one alive. Swiping is off, so pages change
        // only through setCurrentTab.
        bindingView.viewPager.setOffscreenPageLimit(1);

        bindingView.setElderModeOn(elderModeOn);
        updateFragmentList(elderModeOn);
        // Styles the tab icons and labels for page 0 without touching
        // MyApplication.currentPosition.
        updateBotTab(0);

        // Tab indices are fixed here as 0 device, 1 scene, 2 mall, 3 mine, matching the page order
        // of the normal-mode list.
        bindingView.clickableDevice.setOnClickListener(view -> onClickBottomTab(0));
        bindingView.clickableScene.setOnClickListener(view -> onClickBottomTab(1));
        bindingView.clickableMall.setOnClickListener(view -> onClickBottomTab(2));
        bindingView.clickableMine.setOnClickListener(view -> onClickBottomTab(3));

        setEditModeClickEvent();

        return bindingView.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        Finelog.d(getClass().getSimpleName() + " onResume" + hashCode());
        // Enqueues a fresh SDK initialisation job on every resume while the user is logged in, not
        // just once.
        if (MyUser.isLogin()) {
            // 初始化sdk
            OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(InitializeSdkWorker.class).build();
            WorkManager.getInstance(requireActivity()).enqueue(oneTimeWorkRequest);
        }
        //回到当前页面
        AUXACNetwork.getInstance().setDeviceOnBoarding = false;
        AUXACNetwork.getInstance().onMultiDeviceControlling = false;
        AUXACNetwork.getInstance().onSubDeviceControlling = false;
        AUXACNetwork.getInstance().onSubDeviceMacAddress = "";

        BleManager.getInstance().setConfigState(false);

        // The check is made against the default EventBus, so repeated onResume calls do not
        // register twice. Registering here, after onCreateView, means bindingView already exists
        // when any handler runs.
        if (!EventBus.getDefault().isRegistered(MainFragment.this)) {
            FineEventBus.register(MainFragment.this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Finelog.d(getClass().getSimpleName() + " onStop");
        // Pairs with the registration in onResume, so edit-mode and selection events are ignored
        // while the fragment is stopped.
        if (EventBus.getDefault().isRegistered(MainFragment.this)) {
            FineEventBus.unregister(MainFragment.this);
        }
    }

    /**
     * Elder mode yields two pages (device list, profile); normal mode yields four, in the same
     * order as the tab indices. New fragment instances are created on each call.
     */
    public void updateFragmentList(boolean isElderMode) {
        fragmentList.clear();
        if (isElderMode) {
            fragmentList.add(new ElderModeDeviceListFragment());
            fragmentList.add(new ElderMyProfileFragment_v2());
        } else {
            fragmentList.add(MainFragmentV2.Companion.newInstance());
            fragmentList.add(SceneMainFragment.Companion.newInstance());
            fragmentList.add(new EshopFragment());
            fragmentList.add(new MyProfileFragment_v2());
        }
        fragmentAdapter.updateFragmentList(fragmentList);
    }

    /**
     * Sticky, so an elder-mode change posted while this fragment was unregistered is still handled
     * at the next registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveElderModeEvent(ElderModeEvent elderModeEvent) {
        FineEventBus.remoteSticky(elderModeEvent);
        // A new adapter is built and attached before the list is refilled, so the pager drops the
        // pages of the previous mode.
        fragmentAdapter = new MyFragmentStateAdapter(this);
        bindingView.viewPager.setAdapter(fragmentAdapter);
        updateFragmentList(elderModeEvent.isOn());
        elderModeOn = elderModeEvent.isOn();
        bindingView.setElderModeOn(elderModeEvent.isOn());
        // Whatever the previous tab was, a mode switch always lands on page 0.
        MyApplication.currentPosition = 0;
        setCurrentTab(0);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveToMainEvent(ToMainEvent toMainEvent) {
        Finelog.d(getClass().getSimpleName() + " toMainEvent");
        // Sets the tab from the index the event carries; the index is passed straight to the pager
        // without a range check.
        FineEventBus.remoteSticky(toMainEvent);
        MyApplication.currentPosition = toMainEvent.getIndex();
        setCurrentTab(toMainEvent.getIndex());
    }

    //切换底部导航
    private void onClickBottomTab(int position) {
        // In elder mode, index 1 is the profile page, so that case skips the checks and falls
        // through to the final else branch.
        if (position == 1 && !elderModeOn) {
            // If privacy is not confirmed, nothing happens here; when the user is logged out, the
            // login page opens instead of switching tabs.
            if (privacyPresenter.checkPrivacyConfirm()) {
                if (MyUser.isLogin()) {
                    setCurrentTab(position);
                } else {
                    ARouter.getInstance().navigation(LoginService.class).toLoginPage(requireActivity());
                }
            }
        } else if (position == 2) {
            // The mall tab needs privacy confirmation and then an installed WebView before login
            // is checked. Without a WebView, only a toast is shown and the tab stays put.
            if (privacyPresenter.checkPrivacyConfirm()) {
                //phone is no install  webview
                if (!new WebViewUtil().isWebViewInstalled(requireContext())) {
                    MyToast.show("No WebView installed");
                    return;
                }
                if (MyUser.isLogin()) {
                    setCurrentTab(position);
                } else {
                    ARouter.getInstance().navigation(LoginService.class).toLoginPage(requireActivity());
                }
            }
        } else {
            // Tabs 0 and 3, and tab 1 in elder mode, switch with no checks.
            setCurrentTab(position);
        }
    }

    /**
     * The single place that changes tabs. It updates the binding index, icons, pager and the
     * shared static position together.
     */
    private void setCurrentTab(int currentPosition) {
        bindingView.setSelectedIdx(currentPosition);
        updateBotTab(currentPosition);
        bindingView.viewPager.setCurrentItem(currentPosition, false);
        MyApplication.currentPosition = currentPosition;
    }

    //更新tab
    private void updateBotTab(int tabIdx) {
        // Custom icons are used only when the ViewModel holds exactly eight theme entries and
        // elder mode is off.
        boolean hasCustomTheme = viewModel.hasCustomTheme() && !elderModeOn;

        // Theme keys come in pairs per tab, unselected then selected: device 1/2, scene 3/4, mall
        // 5/6, mine 7/8. For example, tabIdx 2 loads 1, 3, 6 and 7, which puts only the mall icon
        // in its selected form.
        if (hasCustomTheme) {
            //下发了对应的tab主题
            if (tabIdx == 0) {
                //选中设备列表
                Glide.with(requireContext()).load(viewModel.getThemeUrl("2")).into(bindingView.imvDevice);//选中
                Glide.with(requireContext()).load(viewModel.getThemeUrl("3")).into(bindingView.imvScene);//未选中
                Glide.with(requireContext()).load(viewModel.getThemeUrl("5")).into(bindingView.imvMall);//未选中
                Glide.with(requireContext()).load(viewModel.getThemeUrl("7")).into(bindingView.imvMine);//未选中
            } else if (tabIdx == 1) {
                //选中场景列表
                Glide.with(requireContext()).load(viewModel.getThemeUrl("1")).into(bindingView.imvDevice);
                Glide.with(requireContext()).load(viewModel.getThemeUrl("4")).into(bindingView.imvScene);
                Glide.with(requireContext()).load(viewModel.getThemeUrl("5")).into(bindingView.imvMall);
                Glide.with(requireContext()).load(viewModel.getThemeUrl("7")).into(bindingView.imvMine);
            } else if (tabIdx == 2) {
                Glide.with(requireContext()).load(viewModel.getThemeUrl("1")).into(bindingView.imvDevice);
                Glide.with(requireContext()).load(viewModel.getThemeUrl("3")).into(bindingView.imvScene);
                Glide.with(requireContext()).load(viewModel.getThemeUrl("6")).into(bindingView.imvMall);
                Glide.with(requireContext()).load(viewModel.getThemeUrl("7")).into(bindingView.imvMine);
            } else if (tabIdx == 3) {
                Glide.with(requireContext()).load(viewModel.getThemeUrl("1")).into(bindingView.imvDevice);
                Glide.with(requireContext()).load(viewModel.getThemeUrl("3")).into(bindingView.imvScene);
                Glide.with(requireContext()).load(viewModel.getThemeUrl("5")).into(bindingView.imvMall);
                Glide.with(requireContext()).load(viewModel.getThemeUrl("8")).into(bindingView.imvMine);
            }
        } else {
            // Fallback when there is no valid theme: the built-in mipmap icons, with the selected
            // variant used only for the chosen tab.
            if (tabIdx == 0) {
                //选中设备列表
                Glide.with(requireContext()).load(com.elrorel.widget.R.mipmap.tab_home_selected_v2).into(bindingView.imvDevice);
                Glide.with(requireContext()).load(com.elrorel.widget.R.mipmap.tab_scene_unselected_v2).into(bindingView.imvScene);
                Glide.with(requireContext()).load(com.elrorel.widget.R.mipmap.tab_shop_unselected_v2).into(bindingView.imvMall);
                Glide.with(requireContext()).load(com.elrorel.widget.R.mipmap.tab_mine_unselected_v2).into(bindingView.imvMine);
            } else if (tabIdx == 1) {
                //选中场景列表
                Glide.with(requireContext()).load(com.elrorel.widget.R.mipmap.tab_home_unselected_v2).into(bindingView.imvDevice);
                Glide.with(requireContext()).load(com.elrorel.widget.R.mipmap.tab_scene_selected_v2).into(bindingView.imvScene);
                Glide.with(requireContext()).load(com.elrorel.widget.R.mipmap.tab_shop_unselected_v2).into(bindingView.imvMall);
                Glide.with(requireContext()).load(com.elrorel.widget.R.mipmap.tab_mine_unselected_v2).into(bindingView.imvMine);
            } else if (tabIdx == 2) {
                Glide.with(requireContext()).load(com.elrorel.widget.R.mipmap.tab_home_unselected_v2).into(bindingView.imvDevice);
                Glide.with(requireContext()).load(com.elrorel.widget.R.mipmap.tab_scene_unselected_v2).into(bindingView.imvScene);
                Glide.with(requireContext()).load(com.elrorel.widget.R.mipmap.tab_shop_selected_v2).into(bindingView.imvMall);
                Glide.with(requireContext()).load(com.elrorel.widget.R.mipmap.tab_mine_unselected_v2).into(bindingView.imvMine);
            } else if (tabIdx == 3) {
                Glide.with(requireContext()).load(com.elrorel.widget.R.mipmap.tab_home_unselected_v2).into(bindingView.imvDevice);
                Glide.with(requireContext()).load(com.elrorel.widget.R.mipmap.tab_scene_unselected_v2).into(bindingView.imvScene);
                Glide.with(requireContext()).load(com.elrorel.widget.R.mipmap.tab_shop_unselected_v2).into(bindingView.imvMall);
                Glide.with(requireContext()).load(com.elrorel.widget.R.mipmap.tab_mine_selected_v2).into(bindingView.imvMine);
            }
        }

        // The selected tab's label gets a 0.8 stroke and the others get 0. An index outside 0 to 3
        // leaves icons and labels unchanged.
        if (tabIdx == 0) {
            ViewUtils.setStrokeWidth(bindingView.tvTabMain, 0.8f);
            ViewUtils.setStrokeWidth(bindingView.tvTabScene, 0f);
            ViewUtils.setStrokeWidth(bindingView.tvTabShop, 0f);
            ViewUtils.setStrokeWidth(bindingView.tvTabMine, 0f);
        } else if (tabIdx == 1) {
            ViewUtils.setStrokeWidth(bindingView.tvTabMain, 0f);
            ViewUtils.setStrokeWidth(bindingView.tvTabScene, 0.8f);
            ViewUtils.setStrokeWidth(bindingView.tvTabShop, 0f);
            ViewUtils.setStrokeWidth(bindingView.tvTabMine, 0f);
        } else if (tabIdx == 2) {
            ViewUtils.setStrokeWidth(bindingView.tvTabMain, 0f);
            ViewUtils.setStrokeWidth(bindingView.tvTabScene, 0f);
            ViewUtils.setStrokeWidth(bindingView.tvTabShop, 0.8f);
            ViewUtils.setStrokeWidth(bindingView.tvTabMine, 0f);
        } else if (tabIdx == 3) {
            ViewUtils.setStrokeWidth(bindingView.tvTabMain, 0f);
            ViewUtils.setStrokeWidth(bindingView.tvTabScene, 0f);
            ViewUtils.setStrokeWidth(bindingView.tvTabShop, 0f);
            ViewUtils.setStrokeWidth(bindingView.tvTabMine, 0.8f);
        }
    }

    /**
     * Swaps the bottom navigation for the edit bar and back again. When edit mode turns off, only
     * the two containers change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditModeChanged(EditModeChangeEvent event) {
        //切换编辑模式和正常模式
        bindingView.containerEditMode.setVisibility(event.isModeOn() ? View.VISIBLE : View.GONE);
        bindingView.containerBotNav.setVisibility(event.isModeOn() ? View.GONE : View.VISIBLE);

        // Type 0 shows the device actions, with the shortcut button only on API 26 and above. Type
        // 1 shows only the scene delete button.
        if (event.getType() == 0 && event.isModeOn()) {
            bindingView.clickableShareDevice.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                bindingView.clickableShortcut.setVisibility(View.VISIBLE);
            }
            bindingView.clickableDeleteDevice.setVisibility(View.VISIBLE);
            bindingView.clickableDeleteScene.setVisibility(View.GONE);

            // Device actions start dimmed until a SelectDeviceEvent reports a selection.
            bindingView.clickableShareDevice.setAlpha(0.3f);
            bindingView.clickableShortcut.setAlpha(0.3f);
            bindingView.clickableDeleteDevice.setAlpha(0.3f);
        } else if (event.getType() == 1 && event.isModeOn()) {
            bindingView.clickableShareDevice.setVisibility(View.GONE);
            bindingView.clickableShortcut.setVisibility(View.GONE);
            bindingView.clickableDeleteDevice.setVisibility(View.GONE);
            bindingView.clickableDeleteScene.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Each edit-bar button posts an ActionEvent code: 0 delete scene, 1 delete device, 2 share, 3
     * shortcut. The shortcut listener is attached only on API 26 and above.
     */
    private void setEditModeClickEvent() {
        bindingView.clickableDeleteScene.setOnClickListener(v -> FineEventBus.post(new ActionEvent(0)));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            bindingView.clickableShortcut.setOnClickListener(v -> FineEventBus.post(new ActionEvent(3)));
        }
        bindingView.clickableDeleteDevice.setOnClickListener(v -> FineEventBus.post(new ActionEvent(1)));
        bindingView.clickableShareDevice.setOnClickListener(v -> FineEventBus.post(new ActionEvent(2)));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceSelectChanged(SelectDeviceEvent event) {
        // Sharing lights up only when something is selected and none of it is a shared device. For
        // example, num 2 with no shared device gives share 1.0, shortcut 0.3 and delete 1.0.
        if (event.getNum() != 0 && !event.hasSharedDevice()) {
            bindingView.clickableShareDevice.setAlpha(1.0f);
        } else {
            bindingView.clickableShareDevice.setAlpha(0.3f);
        }

        // A shortcut applies to exactly one selected device.
        if (event.getNum() == 1) {
            bindingView.clickableShortcut.setAlpha(1.0f);
        } else {
            bindingView.clickableShortcut.setAlpha(0.3f);
        }

        if (event.getNum() == 0) {
            bindingView.clickableDeleteDevice.setAlpha(0.3f);
        } else {
            bindingView.clickableDeleteDevice.setAlpha(1.0f);
        }
    }


}
