/*
 * Lets the user tick several of their devices and turns the chosen ones into a share QR code.
 * Every device from VDeviceManager is wrapped in a SelectBindDevice whose isSelect flag the list
 * rows toggle. The bottom bar selects or clears all rows. Devices with a nonzero user tag can't be
 * selected. The title bar's right button joins the selected ids and aliases, requests QR content
 * for the ids with the "type" argument, and opens ShareQrCodePage with the names.
 */
package com.elrorel.smarthome.activity.share;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.device.MyToast;
import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.http.AuxApi;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.SelectBindDevice;
import com.elrorel.widget.supert.SuperTitlebar;

import java.util.ArrayList;
import java.util.List;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recycler.RecyclerAdapter;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class SelectShareMutilPage extends AuxFineFragment {
    private RecyclerView recyclerview;
    private RecyclerAdapter<SelectBindDevice> recyclerMAdapter;
    private ImageView iv_all_select;
    /**
     * Holds the state chosen at the last bottom-bar click; it is reset before the list is loaded.
     */
    boolean allSelect = false;

    @Override
    public int getlayout() {
        return R.layout.select_sharemutil_page;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();

        SuperTitlebar titlebar = findViewById(R.id.titlebar);
        titlebar.getRightTV().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                String deviceName = "";
                String deviceId = "";
                for (SelectBindDevice selectBindDevice : recyclerMAdapter.getData()) {
                    VDevice vDevice = selectBindDevice.vDevice;
                    if (selectBindDevice.isSelect) {
                        // Both strings test deviceId for emptiness, so ids and aliases gain their
                        // comma separators together; selecting devices A and B gives "A,B".
                        String appand = deviceId.equals("") ? vDevice.getDeviceId() : ("," + vDevice.getDeviceId());
                        String appand2 = deviceId.equals("") ? vDevice.getAlias() : ("," + vDevice.getAlias());
                        deviceId += appand;
                        deviceName += appand2;
                    }
                }
                // An empty id string means no row is selected, so no request is made.
                if (deviceId.equals("")) {
                    MyToast.show(R.string.common_scene_pls_select_device);
                    return;
                }

                Finelog.d(deviceId);
                String finalDeviceName = deviceName;
                // "type" defaults to 1 when not passed; errors are shown through MyToast::show and
                // the QR page opens only on success.
                AuxApi.getInstance()
                        .getQrContent(deviceId, getArguments().getInt("type", 1), context).
                        subscribe(qrBean -> {
                                    start(ShareQrCodePage.newInstance(finalDeviceName, qrBean.qrContent));
                                },
                                MyToast::show);
            }
        });

        recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerMAdapter = new RecyclerAdapter<SelectBindDevice>(com.elrorel.smarthome.scene.R.layout.rv_device_item_pane_mutil) {
            @Override
            protected void convert(AdapterHelper helper, SelectBindDevice item, int position) {
                helper.setText(R.id.info, item.vDevice.getAlias());
                helper.setImageUrl(R.id.img, item.vDevice.getImg());
                // Offline devices show both the info2 text and the flag view.
                helper.setVisible(R.id.info2, !item.vDevice.isOnLine());
                helper.setVisible(com.beldenix.basemodule.R.id.flag, !item.vDevice.isOnLine());
                helper.setImageResource(R.id.iv_select, item.isSelect ? com.elrorel.widget.R.mipmap.common_btn_selected : com.elrorel.widget.R.mipmap.common_btn_unselected);
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackInstrument.trackViewOnClick(v);
                        // Rows whose device has a nonzero user tag can't be toggled and only show
                        // a toast.
                        if (item.vDevice.netDevice.getUserTag() != 0) {
                            MyToast.show(R.string.common_scene_family_status_no_share);
                            return;
                        }
                        item.isSelect = !item.isSelect;
                        // Redraws just this row, then recomputes the all-select icon from every
                        // row.
                        recyclerMAdapter.notifyItemChanged(position);
                        changeAllSelect();
                    }
                });
            }
        };
        recyclerview.setAdapter(recyclerMAdapter);

        View ll_bottom = findViewById(R.id.ll_bottom);
        ll_bottom.setVisibility(View.VISIBLE);
        ll_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                // The new state is the inverse of the icon, not of the allSelect field, so an icon
                // reset by changeAllSelect is respected.
                allSelect = !iv_all_select.isSelected();
                for (SelectBindDevice d : recyclerMAdapter.getData()) {
                    // When selecting all, blocked devices are skipped with one toast each; when
                    // clearing, every row is cleared, blocked ones included.
                    if (d.vDevice.netDevice.getUserTag() != 0 && allSelect) {
                        MyToast.show(R.string.common_scene_family_status_no_share);
                        continue;
                    }
                    d.isSelect = allSelect;
                }
                recyclerMAdapter.notifyDataSetChanged();
                iv_all_select.setSelected(allSelect);
            }
        });
        allSelect = false;
        // Assigned after the listeners are attached; they read the field only on click, by which
        // time it is set.
        iv_all_select = findViewById(R.id.iv_all_select);
        iv_all_select.setSelected(allSelect);

        // The list is rebuilt from VDeviceManager each time this page finishes creating.
        List<VDevice> allVDevice = VDeviceManager.getAllVDevice();
        List<SelectBindDevice> selectBindDevices = new ArrayList<>();
        for (VDevice vDevice : allVDevice) {
            selectBindDevices.add(new SelectBindDevice(vDevice));
        }
        recyclerMAdapter.setData(selectBindDevices);

    }

    /**
     * The icon turns on only when every row is selected; the first unselected row turns it off and
     * stops the scan.
     */
    private void changeAllSelect() {
        for (SelectBindDevice d : recyclerMAdapter.getData()) {
            if (!d.isSelect) {
                iv_all_select.setSelected(false);
                return;
            }
        }
        iv_all_select.setSelected(true);
    }

}
