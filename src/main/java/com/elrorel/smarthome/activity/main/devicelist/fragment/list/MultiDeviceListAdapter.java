/*
 * Binds a grouped device card in either the normal or the _elder layout, chosen by a flag fixed at
 * construction. onInject fills the name, image, new mark and selection mark, then picks one of
 * three states: a Bluetooth icon, an offline label, or an online count of aliasMap entries. What a
 * tap does depends on the inherited editModeOn flag: in edit mode it toggles the item's selected
 * flag and calls actionSelect, otherwise it calls actionClick. The long press and the Bluetooth
 * icon reach other screens only through FineEventBus events.
 */
package com.elrorel.smarthome.activity.main.devicelist.fragment.list;

import android.view.View;
import android.widget.ImageView;

import com.dormelor.event.FineEventBus;
import com.dormelor.logic.SystemBarHelper;
import com.dormelor.utils.SpHelper;
import com.elrorel.device.VDevice;
import com.elrorel.event.EditModeChangeEvent;
import com.elrorel.smarthome.activity.main.devicelist.data.MultiDeviceHolder;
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

public class MultiDeviceListAdapter extends AdapterHelperInjector<MultiDeviceHolder> {
    /**
     * Called after each selection toggle in edit mode, without a null check, so it must be set
     * before items are tapped in edit mode.
     */
    private Action0 actionSelect;
    /**
     * Fixed per adapter. It picks the _elder layout and, when true, stops the long press from
     * entering edit mode and keeps the Bluetooth and test icons untouched.
     */
    private final boolean eldModeOn;
    /**
     * Receives the device and item.recentScanned on a tap outside edit mode.
     */
    private Action2<VDevice, Boolean> actionClick;

    public MultiDeviceListAdapter(boolean eldModeOn) {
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
        // Every call on iv_wifi_lan in this adapter is guarded by !eldModeOn. The getView results
        // are null-checked before use.
        if (eldModeOn) return R.layout.item_multi_device_elder;
        return R.layout.item_multi_device_list;
    }

    @Override
    public void onInject(MultiDeviceHolder item, AdapterHelper adapterHelper, int position) {
        VDevice vDevice = item.vDevice;
        adapterHelper.setTextStrokeWidth(R.id.name, (float) 0.8);
        adapterHelper.setTextStrokeWidth(R.id.device_multi_count, (float) 0.4);
        adapterHelper.setText(R.id.name, vDevice.netDevice.alias);
        adapterHelper.setImageUrl(R.id.img, vDevice.getImg());

        ImageView newMark = adapterHelper.getView(R.id.imv_new_mark);
        ImageView select = adapterHelper.getView(R.id.imv_select);

        // Runs on every bind, so a recycled view starts or stops rotating with the current edit
        // mode; both calls use the device id.
        if (editModeOn) {
            rotateView(adapterHelper.itemView, vDevice.getDeviceId());
        } else {
            stopRotation(vDevice.getDeviceId());
        }

        if (newMark != null) {
            // INVISIBLE keeps the mark's space, so the row does not shift when recentAdded
            // changes.
            newMark.setVisibility(item.recentAdded ? View.VISIBLE : View.INVISIBLE);
        }

        // Returning true consumes the long press in every mode, so no click follows it. The event
        // is posted only outside both edit mode and eld mode.
        adapterHelper.setOnLongClickListener(v -> {
            if (!editModeOn && !eldModeOn) {
                FineEventBus.post(new EditModeChangeEvent(0, true));
            }
            return true;
        });

        if (editModeOn) {
            // The whole list is redrawn so this row's selection icon, which reads item.selected,
            // picks up the toggle. Here position is the bind-time value and is used only in the
            // log.
            adapterHelper.setOnClickListener(v -> {
                Finelog.d("点击了item position: " + position + ", alias: " + vDevice.getAlias());
                item.selected = !item.selected;
                recyclerAdapter.notifyDataSetChanged();
                actionSelect.call();
            });

        } else {
            adapterHelper.setOnClickListener(v -> {
                // actionClick is called only when set (ListFragment sets none).
                if (actionClick != null) actionClick.call(vDevice, item.recentScanned);
            });
        }

        // Overrides the 0.8 stroke set at the top of the method. Moving this above that line would
        // let 0.8 win in eld mode.
        if (eldModeOn) {
            adapterHelper.setTextStrokeWidth(R.id.name, 1);
        }

        if (select != null) {
            if (editModeOn) {
                select.setVisibility(View.VISIBLE);
                select.setImageResource(item.selected ? R.mipmap.icon_item_selected_v2 : R.mipmap.icon_item_unselected_v2);
            } else {
                select.setVisibility(View.GONE);
            }
        }

        // The Bluetooth case is checked first, so a far-connected device whose duo net is offline
        // shows the Bluetooth icon, not the offline label. Otherwise an offline duo net shows the
        // label, and any other device shows its count; for example, three aliasMap entries give
        // "3台".
        if (vDevice.isBleNoFarConnect() || (vDevice.isFarConnect() && !vDevice.isDuoNetOnline())) {
            renderBleNotRemoteConnect(adapterHelper);

            if (!eldModeOn) {
                // In eld mode the icon is never shown, so no listener is attached.
                adapterHelper.setOnClickListener(R.id.iv_wifi_lan, v -> onClickBleControlIcon(adapterHelper, vDevice));
            }

        } else if (!vDevice.isDuoNetOnline()) {
            renderOffLine(adapterHelper);
        } else {
            adapterHelper.setViewVisibility(R.id.device_multi_count, View.VISIBLE);
            adapterHelper.setText(R.id.device_multi_count, vDevice.auxacDevice.aliasMap.size() + "台");

            if (!eldModeOn) {
                // The icon is hidden first, so testShowWifi leaves it hidden when it returns early
                // for a new device.
                adapterHelper.setViewVisibility(R.id.iv_wifi_lan, View.GONE);
                testShowWifi(vDevice, adapterHelper);
            }

        }
    }

    private void renderBleNotRemoteConnect(AdapterHelper adapterHelper) {
        adapterHelper.setViewVisibility(R.id.device_multi_count, View.GONE);
        if (!eldModeOn) {
            adapterHelper.setViewVisibility(R.id.iv_wifi_lan, View.VISIBLE);
            adapterHelper.setImageResource(R.id.iv_wifi_lan, com.elrorel.widget.R.mipmap.icon_bluetooth);
        }
    }

    private void renderOffLine(AdapterHelper adapterHelper) {
        adapterHelper.setViewVisibility(R.id.device_multi_count, View.VISIBLE);
        adapterHelper.setText(R.id.device_multi_count, "已离线");
        if (!eldModeOn) {
            adapterHelper.setViewVisibility(R.id.iv_wifi_lan, View.GONE);
        }
    }

    /**
     * 测试代码
     */
    private void testShowWifi(VDevice vDevice, AdapterHelper adapterHelper) {
        // Called only outside eld mode. With the tester_flag preference set, the icon shows unless
        // edit mode is on. It gets the lan image only when Utils.isAUXWifiDevice is false and
        // isLan is true, and the wifi image in every other case. Without the flag the icon is
        // hidden.
        if (vDevice.isNewDevice()) return;
        if (SpHelper.getInstance().getBooleanValue("tester_flag")) {
            adapterHelper.setViewVisibility(R.id.iv_wifi_lan, editModeOn ? View.GONE : View.VISIBLE);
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
     * Posts a showBleControlInfo event placed relative to this row. x is the icon's screen left
     * minus 25dp, and y is the row's screen top minus (125dp minus status bar height). For
     * example, with 25dp = 75px, 125dp = 375px, a 75px status bar, the icon at x 900 and the row
     * at y 1200, the event gets (825, 900, false).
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
