/*
 * Shows ConfigHelpFragment above a Next button. When Next is pressed it stores the seen flag,
 * moves on to ConfigDeviceActivity and closes itself.
 */
package com.norvidor.quadano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.norvidor.quadano.fragment.ConfigHelpFragment;

/**
 * How to put a new device into setup mode, shown before the first setup; "next" remembers that it
 * was seen ("Config" = "next") and opens the setup screen.
 */
public class ConfigHelpActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout frame = new FrameLayout(this);
        // The fragment transaction needs a container id, and a generated id is kept apart from the
        // other ids in use.
        frame.setId(View.generateViewId());
        // Height 0 with weight 1 gives the fragment all the space left above the button.
        root.addView(frame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button next = new Button(this);
        next.setText("Next");
        root.addView(next);
        setContentView(root);
        setTitle("Add device");
        setBackVisible();
        getSupportFragmentManager().beginTransaction().replace(frame.getId(), new ConfigHelpFragment()).commit();
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 0 is MODE_PRIVATE, and apply writes the value in the background.
                getSharedPreferences("Config", 0).edit().putString("Config", "next").apply();
                startActivity(new Intent(ConfigHelpActivity.this, ConfigDeviceActivity.class));
                // Finishing here means that Back from the setup screen skips this help.
                finish();
            }
        });
    }
}
