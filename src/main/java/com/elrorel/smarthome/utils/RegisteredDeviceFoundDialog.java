/*
 * Shows a centred dialog offering to bind a nearby device. setDeviceInfo stores the AUXDevice and
 * fills in its picture and name. It has to be called before the dialog is shown, because both the
 * view update and the bind request read that device. Tapping the connect button starts the bind
 * through ConfigDeviceService and dismisses the dialog at once. The result arrives later in a
 * callback that shows a toast, reports the outcome and, on success, opens the main device list.
 */
package com.elrorel.smarthome.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.MyToast;
import com.elrorel.app.Constant;
import com.elrorel.dialog.BaseLifecycleDialog;
import com.elrorel.rpc.ConfigDeviceService;
import com.elrorel.rpc.MainPageService;
import com.elrorel.smarthome.activity.configdevice.v2.model.ConfigHelp;
import com.elrorel.smarthome.activity.configdevice.v2.model.ConfigNotifyBean;
import com.elrorel.smarthome.auxacnetwork.AUXACDevice;
import com.elrorel.smarthome.auxacnetwork.AUXACDeviceManager;
import com.elrorel.smarthome.bean.BindDevice;
import com.jalvavan.auxlinksdk.AUXDevice;
import com.beldenix.basemodule.R;
import com.flyco.roundview.RoundTextView;

public class RegisteredDeviceFoundDialog extends BaseLifecycleDialog {

    /**
     * Set only by setDeviceInfo and null until then. Every method except the constructor
     * dereferences it.
     */
    private AUXDevice auxDevice;

    public RegisteredDeviceFoundDialog(Context context) {
        super(context, R.style.LoadingDialog);
        setContentView(com.elrorel.widget.R.layout.dialog_common_find_nearby);
        // window comes from BaseLifecycleDialog; it is given full width and content height,
        // centred on screen.
        if (null != window) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);

        }

        TextView title = findViewById(com.elrorel.smarthome.R.id.tv_title);
        title.setText("发现附近设备");

        RoundTextView btnconnect = findViewById(com.elrorel.widget.R.id.btn_connect);
        btnconnect.setText("马上添加");

        RoundTextView btnControl = findViewById(com.elrorel.widget.R.id.btn_control);
        // Only the connect button and the close icon get listeners, and the control button stays
        // hidden.
        btnControl.setVisibility(View.GONE);

        ImageView cancle = findViewById(com.elrorel.smarthome.R.id.btn_cancle);

        // The dialog closes before the bind request completes. The callback then uses context and
        // shows toasts, not the dialog's views.
        btnconnect.setOnClickListener(v -> {
            requestBindDevice();
            dismiss();

        });

        cancle.setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * The image is chosen by auxDevice.prodKey. Any key not listed gets the same image as the
     * first key.
     */
    private void updateCustomView() {
        ImageView imageView = (ImageView) findViewById(com.elrorel.widget.R.id.iv_img);
        //挂机
        if ("00010001".equals(auxDevice.prodKey)) {
            imageView.setImageResource(com.elrorel.widget.R.mipmap.scan_pic_hang);
        }
        //柜机
        else if ("00010002".equals(auxDevice.prodKey)) {
            imageView.setImageResource(com.elrorel.widget.R.mipmap.scan_pic_counter);
        }
        //VRF
        else if ("00010005".equals(auxDevice.prodKey) || "00010004".equals(auxDevice.prodKey)) {
            imageView.setImageResource(com.elrorel.widget.R.mipmap.scan_pic_vrv);
        }
        //未知类型,统一按照挂机处理
        else {
            imageView.setImageResource(com.elrorel.widget.R.mipmap.scan_pic_hang);
        }

        TextView name = (TextView) findViewById(com.elrorel.smarthome.R.id.tv_name);
        String deviceMac = auxDevice.mac;
        // Keeps the last four MAC characters; for example "A1B2C3D4E5F6" becomes "E5F6". A MAC of
        // four characters or fewer is used whole.
        if (deviceMac.length() > 4) {
            deviceMac = deviceMac.substring(deviceMac.length() - 4);
        }
        // Only "00010005" gets the first name prefix. "00010004" shares its image but takes the
        // other name.
        if ("00010005".equals(auxDevice.prodKey)) {
            name.setText("空气源热泵" + deviceMac);
        } else {
            name.setText("奥克斯空调" + deviceMac);
        }

    }

    /**
     * Returns this so the call can be chained between the constructor and show().
     */
    public RegisteredDeviceFoundDialog setDeviceInfo(AUXDevice auxDevice) {
        this.auxDevice = auxDevice;
        updateCustomView();
        return this;
    }

    private void requestBindDevice() {
        // The MAC is upper-cased before the lookup. A device already known by that MAC is reused
        // and its Wi-Fi data replaced; otherwise a new one is created from the MAC, did and
        // passcode.
        String mac = auxDevice.mac.toUpperCase();
        AUXACDevice auxacDevice = AUXACDeviceManager.getInstance().containDeviceWithMac(mac);
        if (auxacDevice == null) {
            auxacDevice = AUXACDeviceManager.getInstance().createAUXDevice(mac, auxDevice.did, auxDevice.passcode);
        }
        auxacDevice.setAUXWifiDevice(auxDevice);

        BindDevice bindDevice = ARouter.getInstance().navigation(ConfigDeviceService.class).getMQBindDevice(auxacDevice);
        ARouter.getInstance().navigation(ConfigDeviceService.class).requestBindDevice(bindDevice, auxDevice.did, (success, msg) -> {
            // configEntry is set on both outcomes, before success is checked.
            Constant.configEntry = "111";
            if (success) {
                MyToast.show(com.elrorel.smarthome.R.string.common_add_success);
                // Success reports code 1 with an empty message, and failure reports code 4 with
                // the returned msg.
                ConfigHelp.reportConnectFault(1,"",new ConfigNotifyBean());
                ARouter.getInstance().navigation(MainPageService.class).goMainDeviceList(context);

            } else {
                MyToast.show(com.elrorel.smarthome.R.string.common_device_bind_failure);
                ConfigHelp.reportConnectFault(4,msg,new ConfigNotifyBean());
            }
        });
    }
}
