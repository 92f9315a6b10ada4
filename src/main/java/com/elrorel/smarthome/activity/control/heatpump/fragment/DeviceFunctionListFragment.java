/*
 * Shows a four-column grid of heat pump function items (eco, auto temperature, outgoing, silence,
 * turbo, peak valley) and sends the user's choices to the device through the view model. onCreate
 * builds the item list from the device's support protocol and subscribes a handler to each item's
 * observable. A tap in the adapter emits on that item's observable. Most handlers first run a view
 * model "will" check and show its message on failure; otherwise they open a dialog or page and
 * pass the result to the view model. render() recomputes every item's selected and enabled flags
 * whenever control info or support data changes, then refreshes the adapter.
 */
package com.elrorel.smarthome.activity.control.heatpump.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.dormelor.device.MyToast;
import com.elrorel.device.VDevice;
import com.elrorel.enumdata.EcoEnum;
import com.elrorel.enumdata.FunctionEnum;
import com.elrorel.http.MyResponse;
import com.elrorel.protocol.HeatPumpControlProtocol;
import com.elrorel.protocol.HeatPumpSupportProtocol;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.heatpump.base.BaseAuxControlPage;
import com.elrorel.smarthome.activity.control.heatpump.viewmodel.DeviceFunctionListViewModel;
import com.elrorel.smarthome.activity.control.heatpump.viewmodel.HeatPumpViewModel;
import com.elrorel.smarthome.activity.control.v2.component.DialogModel;
import com.elrorel.smarthome.activity.control.v2.component.MenuItem;
import com.elrorel.smarthome.adapter.FunctionRecyclerAdapter;
import com.elrorel.smarthome.auxacnetwork.AUXHeatPumpInfo;
import com.elrorel.smarthome.databinding.FragmentDeviceListFunctionBinding;
import com.elrorel.smarthome.ui.heat_pump.OutGoingDialogFragment;
import com.elrorel.smarthome.ui.heat_pump.auto_temp.HeatPumpAutoTempActivity;
import com.elrorel.smarthome.ui.heat_pump.peak_valley.HeatPumpPeakValleyActivity;

import java.util.ArrayList;

/**
 * The six MenuItem fields are the same objects held in the adapter's list, so render() changes
 * their select and enable flags in place and the adapter redraws from them.
 */
public class DeviceFunctionListFragment extends BaseAuxControlPage<DeviceFunctionListViewModel, FragmentDeviceListFunctionBinding> {
    /**
     * Holds only the supported items, always in the order eco, auto temperature, outgoing,
     * silence, turbo, peak valley; onCreate fills it before onViewCreated hands it to the adapter.
     */
    private final ArrayList<MenuItem> statusOnMenuList = new ArrayList<>();
    private FunctionRecyclerAdapter adapter;
    private HeatPumpViewModel heatPumpViewModel;
    private final DialogModel dialogModel = new DialogModel();
    public MenuItem ecoItem = new MenuItem("节能", true, R.mipmap.icon_eco_selected_v2, R.mipmap.icon_eco_unselected_v2);
    public MenuItem autoTemperatureItem = new MenuItem("智控温", true, R.mipmap.icon_tempcontrol_selected_v2, R.mipmap.icon_tempcontrol_unselected_v2);
    public MenuItem outgoingItem = new MenuItem("外出", true, R.mipmap.icon_out_selected_v2, R.mipmap.icon_out_unselected_v2);
    public MenuItem silenceItem = new MenuItem("静音", true, R.mipmap.icon_mute_selected_v2, R.mipmap.icon_mute_unselected_v2);
    public MenuItem turboItem = new MenuItem("强力", false, R.mipmap.icon_strong_selected_v2, R.mipmap.icon_strong_unselected_v2);
    private final MenuItem peakValleyItem = new MenuItem("峰谷节电", true, R.mipmap.icon_peak_vally_selected_v2, R.mipmap.icon_peak_vally_unselected_v2);
    private HeatPumpSupportProtocol supportProtocol;
    private HeatPumpControlProtocol controlProtocol;

    @Override
    protected int getLayout() {
        return R.layout.fragment_device_list_function;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the host activity, so this fragment reads the same device and support data as
        // the other pages of that activity.
        heatPumpViewModel = new ViewModelProvider(requireActivity()).get(HeatPumpViewModel.class);
        viewModel.setDevice(heatPumpViewModel.vDevice);
        // With no device the activity is closed, and the return skips protocol creation and the
        // subscriptions, all of which dereference the device.
        if (viewModel.vDevice == null) {
            requireActivity().finish();
            return;
        }
        supportProtocol = new HeatPumpSupportProtocol(viewModel.vDevice);
        controlProtocol = new HeatPumpControlProtocol(viewModel.vDevice);
        initItems();
        // These subscriptions link a tap in the grid to its handler and are made once per fragment
        // creation.
        ecoItem.getObservable().subscribe(o -> showEcoDialog());
        silenceItem.getObservable().subscribe(o -> showSilenceDialog());
        turboItem.getObservable().subscribe(o -> setTurbo());
        outgoingItem.getObservable().subscribe(o -> showOutGoingDialog());
        autoTemperatureItem.getObservable().subscribe(o -> goAutoTemperature());
        peakValleyItem.getObservable().subscribe(o -> toPeakValleyPage());
        // Both sources only trigger render(); LiveData delivers while the fragment is at least
        // started, which follows onViewCreated, where the adapter render() uses is created.
        viewModel.controlInfoLiveData.observe(this, info -> render());
        heatPumpViewModel.supportBeanLiveData.observe(this, bean -> render());

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        adapter = new FunctionRecyclerAdapter(R.layout.menu_control_item);
        // The adapter only reports which item was tapped; emitting true on its observable runs the
        // handler subscribed in onCreate.
        adapter.setActionClick(item -> {
            item.observable.onNext(true);
        });
        bindingView.recyclerView.setNestedScrollingEnabled(false);
        bindingView.recyclerView.setLayoutManager(layoutManager);
        bindingView.recyclerView.setAdapter(adapter);
        adapter.setData(statusOnMenuList);
    }

    //开机状态下功能项
    private void initItems() {
        // Clearing first keeps a repeated call from adding items twice.
        statusOnMenuList.clear();
        if (supportProtocol.supportEco()) {
            statusOnMenuList.add(ecoItem);
        }
        if (supportProtocol.supportAutoWaterTemp()) {
            statusOnMenuList.add(autoTemperatureItem);
        }
        if (supportProtocol.supportOutgoing()) {
            statusOnMenuList.add(outgoingItem);
        }
        if (supportProtocol.supportSilence()) {
            statusOnMenuList.add(silenceItem);
        }
        if (supportProtocol.supportTurbo()) {
            statusOnMenuList.add(turboItem);
        }
        if (supportProtocol.supportPeakValley()) {
            statusOnMenuList.add(peakValleyItem);
        }
    }

    //节能
    private void showEcoDialog() {
        // A failed "will" response shows its message and stops, so no dialog opens and nothing is
        // sent.
        MyResponse<String> response = viewModel.willEco();
        if (!response.isSdkSuccess()) {
            MyToast.show(response.getMessage());
            return;
        }
        AUXHeatPumpInfo.Detail eco = viewModel.vDevice.getSelfHeatHumpInfo().getEco();
        ArrayList<EcoEnum> heatPumpEnum = EcoEnum.getHeatPumpEnum();
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<String> descriptions = new ArrayList<>();
        ArrayList<Integer> codes = new ArrayList<>();
        ArrayList<Integer> pics = new ArrayList<>();
        // Stays 3 unless eco is on (onOff 1) and an enum value equals its mode; e.g. eco on with
        // the mode of the second enum entry gives curSelect 1.
        int curSelect = 3;
        for (int i = 0; i < heatPumpEnum.size(); i++) {
            EcoEnum ecoEnum = heatPumpEnum.get(i);
            titles.add(ecoEnum.getName());
            // Descriptions are empty but still added, so titles, descriptions, codes and pics stay
            // parallel lists of the same length, indexed together.
            descriptions.add("");
            codes.add(ecoEnum.getValue());
            pics.add(ecoEnum.getImg());
            if (eco != null && eco.getOnOff() != null && eco.getOnOff() == 1 && ecoEnum.getValue() == eco.getMode()) {
                curSelect = i;
            }
        }
        // The code the user picks is passed unchanged to changeEco; the current device mode is
        // also given to the dialog.
        dialogModel.showSelectDialog2(context, titles, descriptions, codes, pics, curSelect, viewModel.vDevice.getMode())
                .subscribe(integer -> viewModel.changeEco(integer));
    }

    //静音
    private void showSilenceDialog() {
        MyResponse<String> response = viewModel.willSilence();
        if (!response.isSdkSuccess()) {
            MyToast.show(response.getMessage());
            return;
        }
        AUXHeatPumpInfo.Detail silence = viewModel.vDevice.getSelfHeatHumpInfo().getSilence();
        // Selection is 0 when silence is off or unknown; when it is on, its mode value is used
        // directly as the selection.
        int curSelect = 0;
        if (silence != null && silence.getOnOff() != null && silence.getOnOff() == 1) {
            curSelect = silence.getMode();
        }
        dialogModel.showSilenceDialog(context, curSelect, viewModel.vDevice.getMode()).subscribe(integer -> viewModel.changeSilence(integer));
    }

    //强力
    private void setTurbo() {
        MyResponse<String> response = viewModel.willTurbo();
        if (!response.isSdkSuccess()) {
            MyToast.show(response.getMessage());
            return;
        }
        // Turbo opens no dialog: once the check passes, changeTurbo is called with no argument.
        viewModel.changeTurbo();
    }

    //智控温
    private void goAutoTemperature() {
        MyResponse<String> response = viewModel.willAutoTemp();
        if (!response.isSdkSuccess()) {
            MyToast.show(response.getMessage());
            return;
        }
        // Devices supporting the second auto temperature protocol open HeatPumpAutoTempActivity
        // with the mac as an extra; others open AutoTempFragment through the router with the same
        // mac.
        if (supportProtocol.supportAutoTemp2()) {
            requireActivity().startActivity(new Intent(requireActivity(), HeatPumpAutoTempActivity.class).putExtra("mac", viewModel.vDevice.getMac()));
        } else {
            AuxRouter.toAuxActivity(AutoTempFragment.class, viewModel.vDevice.mac);
        }
    }

    //外出
    private void showOutGoingDialog() {
        MyResponse<String> response = viewModel.willOutgoing();
        if (!response.isSdkSuccess()) {
            MyToast.show(response.getMessage());
            return;
        }
        AUXHeatPumpInfo selfHeatHumpInfo = viewModel.vDevice.getSelfHeatHumpInfo();
        AUXHeatPumpInfo.OutGoing outgoing = selfHeatHumpInfo.getOutgoing();
        // Without an outgoing on/off state the dialog cannot show whether outgoing is on, so a
        // toast is shown and nothing opens.
        if (outgoing == null || outgoing.getOnoff() == null) {
            MyToast.show("数据异常，请稍后再试");
            return;
        }
        Integer tm = selfHeatHumpInfo.getTemperature();
        // Devices whose version is below 2 get the inline dialog; all others get
        // OutGoingDialogFragment, shown as a child fragment with no arguments.
        if (viewModel.vDevice.getAuxACDevice().version < 2) {
            // The stored temperature is divided by 10 for the dialog and the picked value
            // multiplied by 10 before sending; e.g. stored 300 shows 30 and picking 30 sends 300,
            // while integer division makes 305 show 30.
            dialogModel.showOutGoingDialog(context, outgoing.getOnoff() == 1, tm / 10, 25, 35, viewModel.vDevice.getMode()).subscribe(integer -> {
                // A result of 0 turns outgoing off instead of being sent as a temperature.
                if (integer == 0) {
                    //0 = 关闭
                    viewModel.offOutgoing();
                } else {
                    viewModel.changeOutgoing(integer * 10);
                }
            });
        } else {
            OutGoingDialogFragment outGoingDialogFragment;
            outGoingDialogFragment = OutGoingDialogFragment.Companion.newInstance();
            outGoingDialogFragment.show(getChildFragmentManager(), "OutGoingDialogFragment");
        }
    }


    //峰谷
    private void toPeakValleyPage() {
        // Peak valley has no "will" check; lock is tested before power, so a locked device shows
        // the lock message even when it is off.
        if(viewModel.vDevice.isLock()){
            MyToast.show(R.string.common_device_control_lock_message);
            return;
        }
        if(!viewModel.vDevice.isPowerOn()){
            MyToast.show(R.string.common_device_control_open_use_function);
            return;
        }
        requireActivity().startActivity(new Intent(requireActivity(), HeatPumpPeakValleyActivity.class).putExtra("mac", viewModel.vDevice.getMac()));
    }

    /**
     * Each branch sets both flags on all six items, so no item keeps a stale state from an earlier
     * render.
     */
    public void render() {
        VDevice vDevice = viewModel.vDevice;
        if (vDevice == null) {
            return;
        }
        if (vDevice.isOnLine()) {
            FunctionEnum mode = vDevice.getMode();
            // The adapter is told whether the device is in heat mode; what it does with this is up
            // to the adapter.
            adapter.setHeatModeOn(mode == FunctionEnum.MODEHEAT);
            AUXHeatPumpInfo.Detail eco = vDevice.getSelfHeatHumpInfo().getEco();
            AUXHeatPumpInfo.OutGoing outgoing = vDevice.getSelfHeatHumpInfo().getOutgoing();
            AUXHeatPumpInfo.Detail silence = vDevice.getSelfHeatHumpInfo().getSilence();
            Integer turbo = vDevice.getSelfHeatHumpInfo().getTurbo();

            // A missing detail or unknown onOff counts as not selected, and only onOff 1 counts as
            // selected; outgoing, silence and turbo below follow the same rule.
            if (eco != null && eco.getOnOff() != null) {
                ecoItem.select = eco.getOnOff() == 1;
            } else {
                ecoItem.select = false;
            }
            autoTemperatureItem.select = controlProtocol.isAutoTempOn();

            if (outgoing != null && outgoing.getOnoff() != null) {
                outgoingItem.select = outgoing.getOnoff() == 1;
            } else {
                outgoingItem.select = false;
            }

            if (silence != null && silence.getOnOff() != null) {
                silenceItem.select = silence.getOnOff() == 1;
            } else {
                silenceItem.select = false;
            }

            if (turbo != null) {
                turboItem.select = turbo == 1;
            } else {
                turboItem.select = false;
            }

            // When powered on, each enable flag comes from the control protocol's canExecute check
            // and peak valley is always enabled; when off, all are disabled but the select flags
            // above still show the device state.
            if (viewModel.vDevice.isPowerOn()) {
                ecoItem.enable = controlProtocol.canExecuteEco();
                turboItem.enable = controlProtocol.canExecuteTurbo();
                silenceItem.enable = controlProtocol.canExecuteSilence();
                outgoingItem.enable = controlProtocol.canExecuteOutgoing();
                autoTemperatureItem.enable = controlProtocol.canExecuteAutoTemp();
                peakValleyItem.enable=true;
            } else {
                ecoItem.enable = false;
                autoTemperatureItem.enable = false;
                outgoingItem.enable = false;
                silenceItem.enable = false;
                turboItem.enable = false;
                peakValleyItem.enable = false;
            }
            // Set from the timer state whether or not the device is powered on.
            peakValleyItem.select = controlProtocol.hasPeakValleyTimerOn();
            adapter.notifyDataSetChanged();
        } else {
            // An offline device leaves every item unselected and disabled.
            ecoItem.select = false;
            ecoItem.enable = false;
            autoTemperatureItem.select = false;
            autoTemperatureItem.enable = false;
            outgoingItem.select = false;
            outgoingItem.enable = false;
            silenceItem.select = false;
            silenceItem.enable = false;
            turboItem.select = false;
            turboItem.enable = false;
            peakValleyItem.select = false;
            peakValleyItem.enable = false;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean hasContainer() {
        return false;
    }
}
