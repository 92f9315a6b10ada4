/*
 * Binds a single-device card in either the normal or the _elder layout, chosen by a flag fixed at
 * construction. onInject wires the item's own minus and add handlers, the selection and the long
 * press, and then chooses one status render. BLE devices that are not net online and not hump
 * devices get a Bluetooth icon or an offline label. Every other device shows offline, powered on
 * or powered off, by its remote and power state. The power renders share renderBreakdown and
 * testShowWifi, and control requests leave only as ControlEvent posts on FineEventBus.
 */
package com.elrorel.smarthome.activity.main.devicelist.fragment.list;

import android.view.View;
import android.widget.ImageView;

import com.dormelor.event.FineEventBus;
import com.dormelor.logic.SystemBarHelper;
import com.dormelor.utils.SpHelper;
import com.elrorel.device.VDevice;
import com.elrorel.enumdata.FunctionEnum;
import com.elrorel.event.EditModeChangeEvent;
import com.elrorel.smarthome.activity.main.devicelist.data.SingleBean;
import com.elrorel.smarthome.activity.main.devicelist.event.ControlEnum;
import com.elrorel.smarthome.activity.main.devicelist.event.ControlEvent;
import com.elrorel.smarthome.auxacnetwork.Utils;
import com.elrorel.smarthome.device.R;
import com.elrorel.utils.DPUtil;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recyclerm.AdapterHelperInjector;

import rx.functions.Action0;
import rx.functions.Action2;

import zz.base.lib.log.Finelog;

public class SingleListAdapter extends AdapterHelperInjector<SingleBean> {
    /**
     * When true, picks the _elder layout and turns off the long press into edit mode, the error
     * pane and the test icon.
     */
    private final boolean eldModeOn;
    /**
     * Called after each edit-mode toggle, without a null check, so it must be set before edit mode
     * is used.
     */
    private Action0 actionSelect;
    /**
     * Receives the device and item.recentScanned on a tap outside edit mode; a null action is
     * skipped.
     */
    private Action2<VDevice, Boolean> actionClick;

    public SingleListAdapter(boolean eldModeOn) {
        this.eldModeOn = eldModeOn;
    }

    public void setActionSelect(Action0 actionSelect) {
        this.actionSelect = actionSelect;
    }

    public void setActionClick(Action2<VDevice, Boolean> actionClick) {
        this.actionClick = actionClick;
    }

    @Override
    public int getLayout() {
        if (eldModeOn) return R.layout.item_device_elder;
        return R.layout.item_device_list;
    }

    @Override
    public void onInject(SingleBean item, AdapterHelper adapterHelper, int position) {
        VDevice vDevice = item.vDevice;
        // Set again on every bind, so a recycled row calls the current item's handlers; they come
        // from the item, not from this adapter.
        adapterHelper.setOnClickListener(R.id.pane_minus, item.minus);
        adapterHelper.setOnClickListener(R.id.pane_add, item.add);

        ImageView newMark = adapterHelper.getView(R.id.imv_new_mark);
        ImageView select = adapterHelper.getView(R.id.imv_select);

        // Runs on every bind, so a recycled view follows the current edit mode; both calls use the
        // device id.
        if (editModeOn) {
            rotateView(adapterHelper.itemView, vDevice.getDeviceId());
        } else {
            stopRotation(vDevice.getDeviceId());
        }

        if (newMark != null) {
            // GONE frees the mark's space, unlike the grouped card, which uses INVISIBLE.
            newMark.setVisibility(item.recentAdded ? View.VISIBLE : View.GONE);
        }

        if (editModeOn) {
            // Refreshing the whole list redraws this row's selection icon from the toggled
            // item.selected, and then actionSelect runs.
            adapterHelper.setOnClickListener(v -> {
                Finelog.d("点击了item position: " + position + ", alias: " + vDevice.getAlias());
                item.selected = !item.selected;
                recyclerAdapter.notifyDataSetChanged();
                actionSelect.call();
            });

        } else {
            adapterHelper.setOnClickListener(v -> {
                if (actionClick != null) actionClick.call(vDevice, item.recentScanned);
            });
        }


        // Consumes every long press, so no click follows it; the event is posted only when both
        // edit mode and eld mode are off.
        adapterHelper.setOnLongClickListener(v -> {
            if (!editModeOn && !eldModeOn) {
                FineEventBus.post(new EditModeChangeEvent(0, true));
            }
            return true;
        });

        adapterHelper.setText(R.id.name, vDevice.netDevice.alias);
        adapterHelper.setTextStrokeWidth(R.id.name, (float) 0.8);
        adapterHelper.setTextStrokeWidth(R.id.modeName, (float) 0.4);
        adapterHelper.setTextStrokeWidth(R.id.tv_status, (float) 0.4);
        adapterHelper.setTextStrokeWidth(R.id.pane_info, (float) 0.5);
        adapterHelper.setTextStrokeWidth(R.id.tv_temp_unit, (float) 0.5);
        adapterHelper.setImageUrl(R.id.img, vDevice.getImg());

        if (select != null) {
            if (editModeOn) {
                select.setVisibility(View.VISIBLE);
                select.setImageResource(item.selected ? R.mipmap.icon_item_selected_v2 : R.mipmap.icon_item_unselected_v2);
            } else {
                select.setVisibility(View.GONE);
            }

        }

        // Recently scanned devices get a tappable Bluetooth icon and all others show offline. The
        // return then skips the remote and power renders below.
        if (vDevice.isBleDevice() && !vDevice.isNetOnline() && !vDevice.isHumpDevice()) {
            if (item.recentScanned) {
                renderBleNotRemoteConnect(adapterHelper);
                // Attached in eld mode too, since renderBleNotRemoteConnect shows the icon in both
                // layouts.
                adapterHelper.setOnClickListener(R.id.iv_wifi_lan, v -> onClickBleControlIcon(adapterHelper, vDevice));
            } else {
                renderOffLine(adapterHelper);
            }
            return;
        } else {
            // Clears any listener a recycled view still carries from a Bluetooth-state bind, so
            // tapping the icon cannot open the popup for a device in another state.
            adapterHelper.setOnClickListener(R.id.iv_wifi_lan, null);
        }

        // Remote-offline is checked first, so an offline device never shows power state; isPowerOn
        // decides only for online devices.
        if (!vDevice.isRemoteOnLine()) {
            renderOffLine(adapterHelper);
            return;
        } else if (vDevice.isPowerOn()) {
            renderPowerOn(vDevice, adapterHelper);
        } else {
            renderPowerOff(vDevice, adapterHelper);
        }
    }

    /**
     * Hides the power button, status text, content and mode name, leaving only the Bluetooth icon
     * visible. The error pane is hidden only outside eld mode.
     */
    private void renderBleNotRemoteConnect(AdapterHelper adapterHelper) {
        adapterHelper.setViewVisibility(R.id.pane_ofoff, View.GONE);
        adapterHelper.setViewVisibility(R.id.tv_status, View.GONE);
        adapterHelper.setViewVisibility(R.id.ll_content, View.GONE);
        adapterHelper.setViewVisibility(R.id.modeName, View.GONE);
        adapterHelper.setViewVisibility(R.id.iv_wifi_lan, View.VISIBLE);
        adapterHelper.setImageResource(R.id.iv_wifi_lan, R.mipmap.icon_bluetooth_v2);
        if (!eldModeOn) {
            adapterHelper.setViewVisibility(R.id.pane_err, View.GONE);
        }
    }

    /**
     * Shows only the offline label and hides the icon as well, undoing any earlier test-icon
     * display on a recycled view.
     */
    private void renderOffLine(AdapterHelper adapterHelper) {
        adapterHelper.setViewVisibility(R.id.pane_ofoff, View.GONE);
        adapterHelper.setViewVisibility(R.id.tv_status, View.VISIBLE);
        adapterHelper.setText(R.id.tv_status, "已离线");
        adapterHelper.setViewVisibility(R.id.ll_content, View.GONE);
        adapterHelper.setViewVisibility(R.id.modeName, View.GONE);
        adapterHelper.setViewVisibility(R.id.iv_wifi_lan, View.GONE);
        if (!eldModeOn) {
            adapterHelper.setViewVisibility(R.id.pane_err, View.GONE);
        }
    }


    /**
     * Shows the powered-off label and the power button (hidden in edit mode), and leaves the
     * button unselected. Its listener reads the selected state at click time, so a tap here posts
     * On, while renderPowerOn marks it selected so the same listener posts Off. Content, mode name
     * and icon are hidden before testShowWifi may show the icon, and then the error pane is
     * updated.
     */
    private void renderPowerOff(VDevice vDevice, AdapterHelper adapterHelper) {
        adapterHelper.setOnClickListener(R.id.pane_ofoff, view -> {
            if (view.isSelected()) {
                FineEventBus.post(ControlEvent.create(vDevice).setAction(ControlEnum.Off));
            } else {
                FineEventBus.post(ControlEvent.create(vDevice).setAction(ControlEnum.On));
            }
        });

        adapterHelper.setViewVisibility(R.id.ll_content, View.GONE);
        adapterHelper.setViewVisibility(R.id.tv_status, View.VISIBLE);
        adapterHelper.setText(R.id.tv_status, "已关机");
        adapterHelper.setViewVisibility(R.id.pane_ofoff, editModeOn ? View.GONE : View.VISIBLE);
        adapterHelper.setSelect(R.id.pane_ofoff, false);
        adapterHelper.setViewVisibility(R.id.modeName, View.GONE);
        adapterHelper.setViewVisibility(R.id.iv_wifi_lan, View.GONE);
        testShowWifi(vDevice, adapterHelper);

        renderBreakdown(vDevice, adapterHelper);
    }

    /**
     * Shows the content, the power button (unless edit mode is on), the minus and add buttons and
     * the unit, and marks the button selected so a tap posts Off. In ventilate mode pane_info
     * shows the room temperature when it is supported and an empty string when it is not. In any
     * other mode it shows getTemperature().
     */
    private void renderPowerOn(VDevice vDevice, AdapterHelper adapterHelper) {
        adapterHelper.setOnClickListener(R.id.pane_ofoff, view -> {
            if (view.isSelected()) {
                FineEventBus.post(ControlEvent.create(vDevice).setAction(ControlEnum.Off));
            } else {
                FineEventBus.post(ControlEvent.create(vDevice).setAction(ControlEnum.On));
            }
        });

        adapterHelper.setViewVisibility(R.id.ll_content, View.VISIBLE);
        adapterHelper.setViewVisibility(R.id.tv_status, View.GONE);

        adapterHelper.setViewVisibility(R.id.pane_ofoff, editModeOn ? View.GONE : View.VISIBLE);
        adapterHelper.setViewVisibility(R.id.pane_add, View.VISIBLE);
        adapterHelper.setViewVisibility(R.id.pane_minus, View.VISIBLE);
        adapterHelper.setViewVisibility(R.id.tv_temp_unit, View.VISIBLE);

        FunctionEnum mode = vDevice.getMode();
        adapterHelper.setSelect(R.id.pane_ofoff, true);

        if (vDevice.isModeVentilate()) {
            if (vDevice.isRoomTemperatureSupport()) {
                adapterHelper.setText(R.id.pane_info, vDevice.getRoomTemperature());
            } else {
                adapterHelper.setText(R.id.pane_info, "");
            }
        } else {
            adapterHelper.setText(R.id.pane_info, vDevice.getTemperature());
        }

        adapterHelper.setVisible(R.id.modeName, true);
        adapterHelper.setText(R.id.modeName, mode.getModeName());

        adapterHelper.setViewVisibility(R.id.iv_wifi_lan, View.GONE);
        testShowWifi(vDevice, adapterHelper);

        renderBreakdown(vDevice, adapterHelper);
    }

    /**
     * Shows pane_err only when isBreakdown is true and hides it otherwise. In eld mode it returns
     * without touching the pane, matching every other pane_err call in this adapter.
     */
    private void renderBreakdown(VDevice vDevice, AdapterHelper adapterHelper) {
        if (eldModeOn) return;
        if (vDevice.isBreakdown()) {
            adapterHelper.setViewVisibility(R.id.pane_err, View.VISIBLE);
        } else {
            adapterHelper.setViewVisibility(R.id.pane_err, View.GONE);
        }
    }

    /** 测试代码 */
    private void testShowWifi(VDevice vDevice, AdapterHelper adapterHelper) {
        // Returns early for eld mode or a new device, leaving the icon as the caller hid it. With
        // tester_flag set the icon shows even in edit mode. It gets the lan image only when
        // isAUXWifiDevice is false and isLan is true, and wifi otherwise. Without the flag it is
        // hidden.
        if (eldModeOn || vDevice.isNewDevice()) return;
        if (SpHelper.getInstance().getBooleanValue("tester_flag")) {
            adapterHelper.setViewVisibility(R.id.iv_wifi_lan, View.VISIBLE);
            if (Utils.isAUXWifiDevice(vDevice.getAuxACDevice())) {
                adapterHelper.setImageResource(R.id.iv_wifi_lan, com.elrorel.widget.R.mipmap.index_icon_wifi);
            } else if (vDevice.getAuxACDevice().isLan()) {
                adapterHelper.setImageResource(R.id.iv_wifi_lan, com.elrorel.widget.R.mipmap.index_icon_lan);
            }else {
                adapterHelper.setImageResource(R.id.iv_wifi_lan, com.elrorel.widget.R.mipmap.index_icon_wifi);
            }
        } else {
            adapterHelper.setViewVisibility(R.id.iv_wifi_lan, View.GONE);
        }
    }

    /**
     * Same placement as the grouped card. x is the icon's left minus 25dp, and y is the row's top
     * minus 125dp plus the status bar height. For example, a row top of 1200px, 125dp = 375px and
     * a 75px status bar give y = 900.
     */
    private void onClickBleControlIcon(AdapterHelper adapterHelper, VDevice vDevice) {
        int[] loc = new int[2];
        adapterHelper.getView(R.id.iv_wifi_lan).getLocationOnScreen(loc);
        int x = loc[0] - DPUtil.dp2px(adapterHelper.getContext(), 25);


        int[] itemLoc = new int[2];
        adapterHelper.itemView.getLocationOnScreen(itemLoc);
        int sbh = SystemBarHelper.getStatusBarHeight(adapterHelper.getContext());
        int expect = DPUtil.dp2px(adapterHelper.getContext(), 125) - sbh;
        int y = itemLoc[1] - expect;

        FineEventBus.post(ControlEvent.create(vDevice).setPosition(x, y, false)
                .setAction(ControlEnum.showBleControlInfo));
    }
}
