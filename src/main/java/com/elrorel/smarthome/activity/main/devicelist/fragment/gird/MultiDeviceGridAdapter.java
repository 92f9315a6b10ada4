/*
 * Binds a MultiDeviceHolder to a grid cell showing a device's name, image, unit count and online
 * state. Edit mode decides most of the behaviour: while it is on, the cell rotates, shows a
 * selection icon, and a tap toggles the holder's selected flag and redraws that position. While it
 * is off, a tap hands the device and its recentScanned flag to actionClick. A long press outside
 * edit mode posts EditModeChangeEvent to switch it on. Both callbacks are optional and are set
 * from outside through the two setters.
 */
package com.elrorel.smarthome.activity.main.devicelist.fragment.gird;

import android.view.View;
import android.widget.ImageView;

import com.dormelor.event.FineEventBus;
import com.dormelor.utils.SpHelper;
import com.elrorel.device.VDevice;
import com.elrorel.event.EditModeChangeEvent;
import com.elrorel.smarthome.activity.main.devicelist.data.MultiDeviceHolder;
import com.elrorel.smarthome.auxacnetwork.Utils;
import com.elrorel.smarthome.device.R;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recyclerm.AdapterHelperInjector;

import rx.functions.Action0;
import rx.functions.Action2;

public class MultiDeviceGridAdapter extends AdapterHelperInjector<MultiDeviceHolder> {

    /**
     * Receives the tapped device and the holder's recentScanned flag when edit mode is off.
     */
    private Action2<VDevice, Boolean> actionClick;


    /**
     * Called after each selection toggle in edit mode, so the owner can react to the new
     * selection.
     */
    private Action0 actionSelect;

    public void setActionSelect(Action0 actionSelect) {
        this.actionSelect = actionSelect;
    }

    public void setActionClick(Action2<VDevice, Boolean> actionClick) {
        this.actionClick = actionClick;
    }


    @Override
    public int getLayout() {
        return R.layout.device_item_grid_multy;
    }

    @Override
    public void init(AdapterHelper helper) {

    }

    @Override
    public void onInject(MultiDeviceHolder multiDeviceHolder, final AdapterHelper helper, final int position) {
        final VDevice vDevice = multiDeviceHolder.vDevice;
        ImageView newMark = helper.getView(R.id.imv_new_mark);
        ImageView select = helper.getView(R.id.imv_select);
        // Rotation is started or stopped by device id on every bind, so a cell bound after edit
        // mode turns off stops rotating even if it rotated before.
        if (editModeOn) {
            rotateView(helper.itemView, vDevice.getDeviceId());
        } else {
            stopRotation(vDevice.getDeviceId());
        }
        // The lookup may yield null, so the new mark is only toggled when the layout provides that
        // view.
        if (newMark != null) newMark.setVisibility(multiDeviceHolder.recentAdded ? View.VISIBLE : View.GONE);
        // The click listener is replaced on every bind so that it matches the current edit state;
        // each listener keeps the position from this bind.
        if (editModeOn) {
            helper.setOnClickListener(__ -> {
                // notifyItemChanged makes onInject run again for this position, and that pass
                // redraws the select icon from the toggled flag.
                multiDeviceHolder.selected = !multiDeviceHolder.selected;
                recyclerAdapter.notifyItemChanged(position);
                // actionSelect and actionClick are called only when set (GridFragment sets neither).
                if (actionSelect != null) actionSelect.call();
            });
        } else {
            helper.setOnClickListener(v -> {
                if (actionClick != null) actionClick.call(vDevice, multiDeviceHolder.recentScanned);
            });
        }
        // Returning true consumes the long press, so no click follows it; in edit mode the press
        // does nothing else.
        helper.setOnLongClickListener(__ -> {
            if (!editModeOn) FineEventBus.post(new EditModeChangeEvent(0, true));
            return true;
        });
        helper.setText(R.id.name, vDevice.netDevice.alias);
        helper.setImageUrl(R.id.img, vDevice.getImg());
        // The selection icon appears only in edit mode and otherwise is hidden, so a reused cell
        // never shows a stale tick.
        if (select != null) {
            if (editModeOn) {
                select.setVisibility(View.VISIBLE);
                select.setImageResource(multiDeviceHolder.selected ? R.mipmap.icon_item_selected_v2 :
                        R.mipmap.icon_item_unselected_v2);
            } else {
                select.setVisibility(View.GONE);
            }
        }
        // The online branch shows the number of entries in aliasMap followed by the unit suffix;
        // for example, 3 entries give "3台".
        if (vDevice.isDuoOnline()) {
            helper.setText(R.id.device_multi_count, vDevice.auxacDevice.aliasMap.size() + "台");
            testShowWifi(vDevice, helper);
        } else {
            // The offline branch hides the Wi-Fi/LAN icon directly and never consults the tester
            // flag.
            renderOffLine(vDevice, helper);
        }
    }

    private void renderOffLine(VDevice vDevice,AdapterHelper helper){
        helper.setText(R.id.device_multi_count,"已离线");
        helper.setViewVisibility(R.id.iv_wifi_lan, View.GONE);
    }

    /**
     * The Wi-Fi/LAN indicator appears only when the "tester_flag" preference is true and edit mode
     * is off. It shows the Wi-Fi icon for an AUX Wi-Fi device. For any other device it shows the
     * LAN icon if isLan is true and the Wi-Fi icon otherwise; for example, a device that is not
     * AUX Wi-Fi but is on the LAN gets the LAN icon.
     */
    private void testShowWifi(VDevice vDevice, AdapterHelper helper) {
        // New devices hide the icon, so a recycled cell never keeps an earlier state.
        if (vDevice.isNewDevice()) {
            helper.setViewVisibility(R.id.iv_wifi_lan, View.GONE);
        } else {
            // The preference is read again on every bind, so changing the flag takes effect the
            // next time cells are bound.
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


}
