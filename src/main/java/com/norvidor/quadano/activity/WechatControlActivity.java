/*
 * Shows the name, mac and device id of the application's current control device, one per line,
 * under a WeChat title.
 */
package com.norvidor.quadano.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.db.data.ManageDevice;

/** Control through WeChat: shows the device id and mac that WeChat binds the device with. */
public class WechatControlActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        ManageDevice device = AuxApplaction.mControlDevice;
        // With no device under control the text stays empty.
        if (device != null) {
            text.setText(device.getDeviceName() + "\n" + device.getDeviceMac() + "\n" + device.getDevice_id());
        }
        setContentView(text);
        setTitle("WeChat");
        setBackVisible();
    }
}
