/*
 * Builds the selectable sub-device list for one device and hosts MultySelectPage in its frame
 * layout. When hasMultiDevice is true, the list comes from the server for new devices or from
 * aliasMap for others, and addresses in dsts start selected. Otherwise the list comes from the
 * Intent's "list" extra. On confirm, the selected sub-devices are written to GroupDeviceManager.
 * Then either a SelectGroupDeviceEvent is posted and the page closes, or group control opens,
 * which needs at least one selection.
 */
package com.elrorel.smarthome.activity.control.v2.multy.group;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.MyToast;
import com.dormelor.event.FineEventBus;
import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.rpc.GroupDeviceService;
import com.elrorel.smarthome.SubDeviceBean;
import com.elrorel.smarthome.bean.SubDevice;
import com.elrorel.smarthome.manager.GroupDeviceManager;
import com.elrorel.smarthome.scene.pages.scene.event.SelectGroupDeviceEvent;
import com.beldenix.basemodule.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import rx.functions.Action1;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class GroupSelectPage extends AuxFineFragment {

    /**
     * Preselected sub-device addresses; applied only in hasMultiDevice mode.
     */
    private ArrayList<Integer> dsts;
    private String mac;
    private ArrayList<SubDeviceBean> subDeviceBeans;
    private boolean hasMultiDevice = false;
    private VDevice vDevice;

    @Override
    public int getlayout() {
        return R.layout.main_framelayout1;
    }

    @Override
    protected void onFinishedCreate() {
        // hasMultiDevice and dsts come from the fragment arguments, while mac and the bean list
        // come from the host's Intent extras.
        hasMultiDevice = getArguments().getBoolean("hasMultiDevice");
        mac = getIntent().getExtras().getString("mac");
        dsts = getArguments().getIntegerArrayList("dsts");
        subDeviceBeans = (ArrayList<SubDeviceBean>) getIntent().getExtras().
                getSerializable("list");
        vDevice = VDeviceManager.getVDeviceByMac(mac);
        // Both list sources and initView need the device and its alias map, so the page closes if
        // either is missing.
        if (vDevice == null || vDevice.auxacDevice == null || vDevice.auxacDevice.aliasMap == null) {
            finish();
            return;
        }
        Finelog.i("打印数据", "vDevice.getDeviceId()=" +
                vDevice.getDeviceId() + ",hasMultiDevice=" + hasMultiDevice);
        if (hasMultiDevice) {
            if (vDevice.isNewDevice()) {
                // Fetched asynchronously with a progress dialog. initView runs only for a non-null
                // response; otherwise nothing is shown.
                AuxApi.getApi()
                        .getSubDeviceList(vDevice.getDeviceId())
                        .compose(ComposeHelper.response(new IProgressImpl(getContext()), null))
                        .subscribe(list -> {
                            subDeviceBeans = (ArrayList<SubDeviceBean>) list;
                            if (subDeviceBeans != null) {
                                initView();
                            }
                        });
            } else {
                ArrayList<SubDeviceBean> beanArrayList = new ArrayList<>();
                Set<Map.Entry<Integer, String>> entries = vDevice.getAuxACDevice()
                        .aliasMap.entrySet();
                for (Map.Entry<Integer, String> entry : entries) {
                    Integer key = entry.getKey();
                    String name = entry.getValue();
                    SubDeviceBean bean = new SubDeviceBean();
                    bean.setDst(key);
                    bean.setName(name);
                    // airFilter is true only when filterCleanMap holds Boolean.TRUE for this
                    // address; a missing or false entry gives false.
                    bean.setAirFilter(Boolean.TRUE.equals(vDevice.getAuxACDevice().filterCleanMap.get(key)));
                    beanArrayList.add(bean);
                }
                subDeviceBeans = beanArrayList;
                initView();
            }
        } else {
            // In single-device mode the bean list must come from the Intent; without it the page
            // closes.
            if (subDeviceBeans == null) {
                finish();
                return;
            }
            initView();
        }
    }

    /**
     * Turns each bean into a SubDevice row and passes the rows as the Serializable "list" argument
     * to MultySelectPage. It then loads that page as the root fragment and subscribes to its
     * confirm stream.
     */
    private void initView() {
        ArrayList<SubDevice> devices = new ArrayList<>();
        String img = vDevice.getImg();
        for (SubDeviceBean item : subDeviceBeans) {
            SubDevice subDevice = new SubDevice();
            // Preselection needs a non-empty dsts and hasMultiDevice. For example, with dsts [1,3]
            // and beans for addresses 1, 2 and 3, rows 1 and 3 start selected.
            if (dsts != null && dsts.size() != 0) {
                if (hasMultiDevice) {
                    if (dsts.contains(item.getDst())) {
                        subDevice.setSelect(true);
                    }
                }
            }
            subDevice.address = item.getDst();
            subDevice.name = item.getName();
            subDevice.mac = mac;
            subDevice.img = img;
            devices.add(subDevice);
        }
        Finelog.d("生成多联机集控数据");
        Finelog.d(devices);
        MultySelectPage multySelectPage = new MultySelectPage();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", devices);
        multySelectPage.setArguments(bundle);
        loadRootFragment(R.id.main_framelayout, multySelectPage);
        // Subscribed right after loading. MultySelectPage emits only on a title bar tap, which
        // comes later.
        multySelectPage.onOk.subscribe(new Action1<ArrayList<SubDevice>>() {
            @Override
            public void call(ArrayList<SubDevice> list) {
                int count = 0;
                ArrayList<Integer> idList = new ArrayList<>();
                GroupDeviceManager groupDeviceManager = GroupDeviceManager.getInstance();
                // Cleared first so the manager holds only this confirmation's selection.
                groupDeviceManager.clear();
                for (SubDevice item : list) {
                    if (item.isSelect) {
                        count++;
                        groupDeviceManager.addSubDevice(item.mac, item.address + "");
                        idList.add(item.address);
                    }
                }
                // In hasMultiDevice mode the event carries the device ID and the selected
                // addresses, possibly none, and the page finishes. Otherwise zero selections show
                // a toast and keep the page open.
                if (hasMultiDevice) {
                    FineEventBus.post(new SelectGroupDeviceEvent(vDevice.getDeviceId()
                            , idList));
                    finish();
                } else {
                    if (count == 0) {
                        MyToast.show(com.elrorel.smarthome.R.string.common_scene_pls_select_device);
                    } else {
                        ARouter.getInstance().navigation(GroupDeviceService.class)
                                .startSubDeviceGroupControl(vDevice.getMac(), "集中控制");
                    }
                }
            }
        }, Finelog::e);
    }
}
