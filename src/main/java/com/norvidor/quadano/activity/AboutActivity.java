/*
 * Shows the app label and version name as one centred text under the title bar.
 */
package com.norvidor.quadano.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.norvidor.quadano.common.CommonUnit;

/** About the app: its name and version. */
public class AboutActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(getApplicationInfo().loadLabel(getPackageManager()) + "\n" + CommonUnit.getVersionName(this));
        // Must come before setTitle and setBackVisible, which use the title bar views that
        // TitleActivity creates in setContentView.
        setContentView(text);
        setTitle(getApplicationInfo().loadLabel(getPackageManager()).toString());
        setBackVisible();
    }
}
