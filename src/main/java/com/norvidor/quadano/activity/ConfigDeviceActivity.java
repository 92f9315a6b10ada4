/*
 * Builds a form in code with a Wi-Fi name field, a password field and a Start button, and
 * pre-fills the name from the phone's current Wi-Fi connection. On Start it passes both strings to
 * ControlTools.configDevice. The callback opens DeviceActivity on success and shows the network
 * error toast on failure.
 */
package com.norvidor.quadano.activity;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norvidor.quadano.R;
import com.norvidor.quadano.common.CommonUnit;
import com.norvidor.quadano.controltools.ControlTools;

/** Sends the Wi-Fi name and password to a new device in setup mode (one-key setup). */
public class ConfigDeviceActivity extends TitleActivity {

    private EditText mSsidText;
    private EditText mPasswordText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mSsidText = new EditText(this);
        mSsidText.setHint("Wi-Fi");
        mPasswordText = new EditText(this);
        mPasswordText.setHint("Password");
        // The text class with the password variation masks the typed characters.
        mPasswordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button start = new Button(this);
        start.setText("Start");
        root.addView(mSsidText);
        root.addView(mPasswordText);
        root.addView(start);
        setContentView(root);
        setTitle("Add device");
        setBackVisible();

        // Taken from the application context, since a WifiManager obtained from an activity
        // context can keep that activity alive on older Android versions.
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        if (info != null && info.getSSID() != null) {
            // getSSID returns the name wrapped in double quotes when it is readable text, so the
            // quotes are removed before the name is shown.
            mSsidText.setText(info.getSSID().replace("\"", ""));
        }
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read at click time, so edits made after the screen opened are the
                // ones sent.
                ControlTools.getInstance(ConfigDeviceActivity.this).configDevice(mSsidText.getText().toString(),
                        mPasswordText.getText().toString(), new ControlTools.ConfigCallBack() {
                            @Override
                            public void success() {
                                CommonUnit.toActivity(ConfigDeviceActivity.this, DeviceActivity.class);
                            }

                            @Override
                            public void failed() {
                                CommonUnit.toastShow(ConfigDeviceActivity.this, R.string.err_network);
                            }
                        });
            }
        });
    }
}
