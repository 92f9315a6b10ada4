/*
 * Entry page for device sharing, working either for one device named in the arguments or for all
 * of the user's devices. The share area either opens the multi-select page or requests a QR code
 * for the given device directly. The share-list row opens the sub-user list or the per-device
 * share-user list. Each time the page becomes visible it refreshes the sub-user count on that row
 * from the server.
 */
package com.elrorel.smarthome.activity.share;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.device.MyToast;
import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyThrowableAction1;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.widget.supert.SuperTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class ShareDevicePage extends AuxFineFragment {
    /**
     * Accumulates across two nested requests: set from the family list, then increased by the
     * friend list.
     */
    private int subUserNum;

    @Override
    public int getlayout() {
        return R.layout.share_device_page;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        TextView tv_home_info = findViewById(R.id.tv_home_info);
        // Fixed HTML text whose highlighted word is coloured through a font tag.
        tv_home_info.setText(Html.fromHtml("对方将获得设备<font color='#10BFCA'>永久</font>控制权"));

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                String deviceName = getArguments().getString("deviceName");
                String deviceId = getArguments().getString("deviceId");

                // With no deviceName the multi-select page opens with type 1, but only if
                // hasDeviceMitul finds devices; otherwise the named device's QR code is requested
                // with type 1.
                if (TextUtils.isEmpty(deviceName)) {
                    if (hasDeviceMitul()) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        AuxRouter.toAuxFineActivity(SelectShareMutilPage.class, bundle);
                    }
                } else {
                    AuxApi.getInstance().getQrContent(deviceId, 1, context).
                            subscribe(qrBean -> {
                                        start(ShareQrCodePage.newInstance(deviceName, qrBean.qrContent));
                                    },
                                    MyToast::show);

                }
            }
        };

        findViewById(R.id.rl_family).setOnClickListener(onClickListener);
        findViewById(R.id.tv_share_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                String deviceName = getArguments().getString("deviceName");
                // Without a deviceName the account-wide sub-user list opens; otherwise
                // ShareUserListPage gets the same arguments, including deviceId.
                if (TextUtils.isEmpty(deviceName)) {
                    AuxRouter.toAuxFineActivity(SubuserListPage.class);
                } else {
                    AuxRouter.toAuxFineActivity(ShareUserListPage.class, getArguments());
                }
            }
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        SuperTextView tv_share_list = findViewById(R.id.tv_share_list);
        // Stops early when the row view isn't found.
        if (tv_share_list == null) {
            return;
        }

        // With no deviceId the count covers the whole account. Friends are fetched only after
        // family, so two family members and three friends show 5 followed by the fixed suffix. A
        // failure in either request leaves the label unchanged.
        if (getArguments() != null && getArguments().getString("deviceId") == null) {
            AuxApi.getInstance().getShareFamily(context).subscribe(shareFriendBeans -> {
                subUserNum = shareFriendBeans.size();
                AuxApi.getInstance().getShareFriends(context).subscribe(shareUserBeans -> {
                    subUserNum += shareUserBeans.size();
                    tv_share_list.setRightString(subUserNum + "位子用户");
                }, new MyThrowableAction1());
            }, new MyThrowableAction1());
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("deviceId", getArguments().getString("deviceId"));
            // Counts the shares of the one device, with no progress dialog or failure handler.
            AuxApi.getApi().getShareList(map)
                    .compose(ComposeHelper.response(null, null))
                    .subscribe(list -> {
                        tv_share_list.setRightString(list.size() + "位子用户");
                    });

        }


    }


    /**
     * Static so other pages can call it. The MACs are collected only to count devices; with none
     * it toasts and returns false.
     */
    static public boolean hasDeviceMitul() {
        List<VDevice> allSceneDevice = VDeviceManager.getAllVDevice();
        Finelog.d(allSceneDevice);
        List<String> macList = new ArrayList<>();
        for (VDevice vDevice : allSceneDevice) {
            macList.add(vDevice.getMac());
        }
        if (macList.size() == 0) {
            MyToast.show(R.string.common_device_no_share);
            return false;
        } else {
            return true;
        }
    }


}
