/*
 * Binds a SingleBean to a grid cell for one air-conditioner-style device. Editing, selection, tap
 * and long-press handling work as in the multi-device adapter. After that, the device state picks
 * exactly one of four renders, checked in this order: Bluetooth-only, offline, powered on, powered
 * off. Each render sets the visibility of the same shared views so that a recycled cell shows no
 * leftovers. The power button posts an On or Off ControlEvent depending on its selected state, and
 * the Bluetooth icon posts showBleControlInfo with a screen position computed in
 * onClickBleControlIcon.
 */
package com.elrorel.smarthome.activity.main.devicelist.fragment.gird;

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

public class SingleGridAdapter extends AdapterHelperInjector<SingleBean> {

    private Action2<VDevice, Boolean> actionClick;

    private Action0 actionSelect;

    public void setActionSelect(Action0 actionSelect) {
        this.actionSelect = actionSelect;
    }

    public void setActionClick(Action2<VDevice, Boolean> actionClick) {
        this.actionClick = actionClick;
    }


    @Override
    public int getLayout() {
        return R.layout.device_item_grid_single;
    }

    @Override
    public void init(AdapterHelper helper) {
    }

    @Override
    public void onInject(SingleBean bean, final AdapterHelper helper, final int position) {
        final VDevice vDevice = bean.vDevice;
        ImageView newMark = helper.getView(R.id.imv_new_mark);
        ImageView select = helper.getView(R.id.imv_select);
        // Rotation follows the edit state by device id on every bind, so rotation ends on the
        // first bind after edit mode is switched off.
        if (editModeOn) {
            rotateView(helper.itemView, vDevice.getDeviceId());
        } else {
            stopRotation(vDevice.getDeviceId());
        }
        // Guarded because the lookup may yield null when the layout lacks the mark.
        if (newMark != null) newMark.setVisibility(bean.recentAdded ? View.VISIBLE : View.GONE);
        // Each bind installs a fresh listener that fits the current mode; in edit mode a tap
        // toggles selection and notifyItemChanged re-runs onInject to redraw the icon.
        if (editModeOn) {
            helper.setOnClickListener(view -> {
                bean.selected = !bean.selected;
                recyclerAdapter.notifyItemChanged(position);
                if (actionSelect != null) actionSelect.call();
            });
        } else {
            helper.setOnClickListener(v -> {
                if (actionClick != null) actionClick.call(vDevice, bean.recentScanned);
            });
        }
        // Consuming the long press stops a click from firing after it; it only posts the switch
        // into edit mode when edit mode is off.
        helper.setOnLongClickListener(__ -> {
            if (!editModeOn) FineEventBus.post(new EditModeChangeEvent(0, true));
            return true;
        });
        helper.setText(R.id.tv_name, vDevice.netDevice.alias);
        // Stroke widths are reapplied on every bind: 0.8 for the name, 0.4 for the mode, and 0.5
        // for the temperature and its unit.
        helper.setTextStrokeWidth(R.id.tv_name,0.8f);
        helper.setTextStrokeWidth(R.id.modeName,0.4f);
        helper.setTextStrokeWidth(R.id.tv_temp,0.5f);
        helper.setTextStrokeWidth(R.id.tv_temp_unit,0.5f);
        helper.setImageUrl(R.id.img, vDevice.getImg());
        if (select != null) {
            if (editModeOn) {
                select.setVisibility(View.VISIBLE);
                select.setImageResource(bean.selected ? R.mipmap.icon_item_selected_v2 :
                        R.mipmap.icon_item_unselected_v2);
            } else {
                select.setVisibility(View.GONE);
            }
        }
        // The Bluetooth render wins when the device is Bluetooth-connected without a far
        // connection, or when it is far-connected while the network is offline and it is not a
        // hump device. For example, isFarConnect true, isNetOnline false and isHumpDevice false
        // lead here.
        if (vDevice.isBleNoFarConnect() || (vDevice.isFarConnect() && !vDevice.isNetOnline() && !vDevice.isHumpDevice())) {
            renderBleNotRemoteConnect(helper);

            // This is the only branch that attaches a click listener to the icon, and the early
            // return skips the offline and power renders.
            helper.setOnClickListener(R.id.iv_wifi_lan, v -> onClickBleControlIcon(helper,vDevice));
            return;
        }
        // Offline is checked only after the Bluetooth case, so a device matching both gets the
        // Bluetooth render.
        if (!vDevice.isOnLine()) {
            renderOffLine(helper);
            return;
        }

        if (vDevice.isPowerOn()) {
            renderPowerOn(vDevice, helper);
        } else {
            renderPowerOff(vDevice, helper);
        }
    }

    /**
     * Hides the power button, temperature, mode and status, and shows the Bluetooth icon outside
     * edit mode.
     */
    private void renderBleNotRemoteConnect(AdapterHelper helper) {
        helper.setViewVisibility(R.id.pane_ofoff, View.GONE);
        helper.setViewVisibility(R.id.container_temp, View.GONE);
        helper.setViewVisibility(R.id.modeName, View.GONE);
        helper.setViewVisibility(R.id.tv_status, View.GONE);
        helper.setViewVisibility(R.id.iv_wifi_lan, !editModeOn ? View.VISIBLE : View.GONE);
        helper.setImageResource(R.id.iv_wifi_lan, R.mipmap.icon_bluetooth_v2);
    }
    /**
     * Shows only the offline status text; the Wi-Fi/LAN icon stays hidden whatever the tester flag
     * says.
     */
    private void renderOffLine(AdapterHelper helper) {
        helper.setViewVisibility(R.id.pane_ofoff, View.GONE);
        helper.setViewVisibility(R.id.container_temp, View.GONE);
        helper.setViewVisibility(R.id.modeName, View.GONE);
        helper.setViewVisibility(R.id.tv_status, View.VISIBLE);
        helper.setText(R.id.tv_status, "已离线");
        helper.setViewVisibility(R.id.iv_wifi_lan, View.GONE);
    }
    private void renderPowerOff(VDevice vDevice, AdapterHelper helper) {
        // The listener reads isSelected at click time. This render sets the button unselected, so
        // a tap posts On; the power-on render sets it selected, so a tap there posts Off.
        helper.setOnClickListener(R.id.pane_ofoff, view -> {
            if (view.isSelected())
                FineEventBus.post(ControlEvent.create(vDevice).setAction(ControlEnum.Off));
            else
                FineEventBus.post(ControlEvent.create(vDevice).setAction(ControlEnum.On));
        });
        // The power button is hidden in edit mode so that taps go to selection instead.
        helper.setViewVisibility(R.id.pane_ofoff, editModeOn ? View.GONE : View.VISIBLE);
        helper.setViewVisibility(R.id.container_temp, View.GONE);
        helper.setViewVisibility(R.id.iv_wifi_lan, View.GONE);
        helper.setSelect(R.id.pane_ofoff, false);
        helper.setViewVisibility(R.id.modeName, View.GONE);
        helper.setViewVisibility(R.id.tv_status, View.VISIBLE);
        helper.setText(R.id.tv_status, "已关机");
        // This runs last, after the icon was hidden above, so the tester flag can re-show it; for
        // new devices it changes nothing and the icon stays hidden.
        testShowWifi(vDevice, helper);
    }

    /**
     * Same listener as the power-off render; marking the button selected below makes the next tap
     * post Off.
     */
    private void renderPowerOn(VDevice vDevice, AdapterHelper helper) {
        helper.setOnClickListener(R.id.pane_ofoff, view -> {
            if (view.isSelected())
                FineEventBus.post(ControlEvent.create(vDevice).setAction(ControlEnum.Off));
            else
                FineEventBus.post(ControlEvent.create(vDevice).setAction(ControlEnum.On));
        });
        helper.setViewVisibility(R.id.pane_ofoff, editModeOn ? View.GONE : View.VISIBLE);
        helper.setViewVisibility(R.id.tv_temp, View.VISIBLE);
        helper.setViewVisibility(R.id.iv_wifi_lan, View.GONE);
        helper.setViewVisibility(R.id.container_temp, View.VISIBLE);
        final FunctionEnum functionEnum = vDevice.getMode();
        helper.setSelect(R.id.pane_ofoff, true);
        // In ventilate mode the cell shows the room temperature if the device supports it and an
        // empty string otherwise; in every other mode it shows getTemperature.
        if (vDevice.isModeVentilate()) {//当前模式是送风时
            if (vDevice.isRoomTemperatureSupport()) {
                helper.setText(R.id.tv_temp, vDevice.getRoomTemperature());
            } else {
                helper.setText(R.id.tv_temp, "");
            }
        } else {//其他模式时
            helper.setText(R.id.tv_temp, vDevice.getTemperature());
        }
        // The mode label comes from the FunctionEnum returned by getMode.
        helper.setVisible(R.id.modeName, true);
        helper.setText(R.id.modeName, functionEnum.getModeName());
        helper.setViewVisibility(R.id.tv_status, View.GONE);
        testShowWifi(vDevice, helper);
    }

    /**
     * For a new device nothing is touched, so the icon keeps the visibility both callers set just
     * before; otherwise it follows the tester flag and the Wi-Fi/LAN choice.
     */
    private void testShowWifi(VDevice vDevice, AdapterHelper helper) {
        if (vDevice.isNewDevice()) {

        } else {
            if (SpHelper.getInstance().getBooleanValue("tester_flag")) {
                helper.setViewVisibility(R.id.iv_wifi_lan, !editModeOn ? View.VISIBLE : View.GONE);
                if (Utils.isAUXWifiDevice(vDevice.getAuxACDevice())) {
                    helper.setImageResource(R.id.iv_wifi_lan, com.elrorel.widget.R.mipmap.index_icon_wifi);
                } else {
                    if (vDevice.getAuxACDevice().isLan()) {
                        helper.setImageResource(R.id.iv_wifi_lan, com.elrorel.widget.R.mipmap.index_icon_lan);
                    } else {
                        helper.setImageResource(R.id.iv_wifi_lan, com.elrorel.widget.R.mipmap.index_icon_wifi);
                    }
                }
            } else {
                helper.setViewVisibility(R.id.iv_wifi_lan, View.GONE);
            }
        }
    }



    /**
     * 点击蓝牙控制图标的回调
     * @param helper
     * @param vDevice
     */
    private void onClickBleControlIcon(AdapterHelper helper,VDevice vDevice){

        // Odd adapter positions count as the right side; for example, position 3 gives 3 % 2 = 1,
        // so right, and position 2 gives left.
        boolean isShowRight=helper.getAbsoluteAdapterPosition()%2!=0;
        int[] iconLocation=new int[2];
        helper.getView(R.id.iv_wifi_lan).getLocationOnScreen(iconLocation);
        // On the right the icon's own screen x is used; on the left x shifts 25dp leftwards. For
        // example, with the icon at 400px and 25dp equal to 75px, x is 325.
        int x=isShowRight?iconLocation[0]: iconLocation[0]-DPUtil.dp2px(helper.getContext(),25);


        //itemView需要将状态栏高度去掉
        int[] locations=new int[2];
        helper.itemView.getLocationOnScreen(locations);
        int statusBarHeight=SystemBarHelper.getStatusBarHeight(helper.getContext());
        int bottomBarHeight= DPUtil.dp2px(helper.getContext(),125);
        // A fixed 125dp minus the status bar height is subtracted from the item's top. For
        // example, with the top at 900px, 125dp at 375px and a 75px status bar, y = 900 - 300 =
        // 600.
        int y=bottomBarHeight-statusBarHeight;
        y=locations[1]-y;

        // Carries the computed position and side together with the device; dst is left at 0.
        FineEventBus.post(ControlEvent.create(vDevice).setPosition(x,y,isShowRight).setAction(ControlEnum.showBleControlInfo));
    }

}
