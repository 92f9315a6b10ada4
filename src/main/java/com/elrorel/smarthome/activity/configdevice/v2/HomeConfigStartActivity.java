/*
 * Shows a three-tab screen for starting device setup: a QR scan page, a device-choosing page and a
 * nearby-device scan page. The pages sit in a ViewPager2 that the user can't swipe. Each of the
 * three tab rows calls switchFragment, which moves the pager and repaints the tab icons and text
 * selection together. The starting tab comes from the intent. Each time the screen returns to the
 * foreground, it clears the shared Constant.configProductKey.
 */
package com.elrorel.smarthome.activity.configdevice.v2;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.dormelor.logic.SystemBarHelper;
import com.elrorel.app.Constant;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.configdevice.v2.scan.HomeQrScanPage;
import com.elrorel.smarthome.activity.configdevice.v2.scan.ScanNearbyDeviceFragment;
import com.elrorel.smarthome.activity.configdevice.v2.start.ChooseDeviceFragment;
import com.elrorel.smarthome.adapter.MyFragmentStateAdapter;
import com.elrorel.smarthome.databinding.ActivityHomeConfigStartBinding;

import java.util.ArrayList;

public class HomeConfigStartActivity extends AppCompatActivity {

    private ActivityHomeConfigStartBinding bindingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarHelper.immersiveStatusBar(this, 0f);
        SystemBarHelper.setStatusBarDarkMode(getWindow());
        bindingView = DataBindingUtil.setContentView(this, R.layout.activity_home_config_start);
        // The order of this list fixes the indices used by switchFragment and by the index extra:
        // 0 is the QR scan page, 1 is choosing a device, and 2 is nearby scanning.
        ArrayList<Fragment> data = new ArrayList<>();
        data.add(new HomeQrScanPage());
        data.add(new ChooseDeviceFragment());
        data.add(new ScanNearbyDeviceFragment());
        bindingView.viewPager.setAdapter(new MyFragmentStateAdapter(this, data));
        // Swiping is off, so pages change only through switchFragment, and the tab icons can't
        // fall out of step with the visible page.
        bindingView.viewPager.setUserInputEnabled(false);
        // With three pages, a limit of 2 on each side covers both other pages from any position,
        // so all fragments stay created while switching tabs.
        bindingView.viewPager.setOffscreenPageLimit(2);
        bindingView.llScan.setOnClickListener(v -> switchFragment(0));
        bindingView.llModel.setOnClickListener(v -> switchFragment(1));
        bindingView.llAround.setOnClickListener(v -> switchFragment(2));
        // Opens on the tab named by the index extra, or on 0, the QR scan page, when the intent
        // carries none.
        switchFragment(getIntent().getIntExtra("index", 0));
    }

    /**
     * Each case sets all three images and all three text selections, so exactly one tab looks
     * active. An index outside 0 to 2 still reaches setCurrentItem but falls to default and
     * changes no tab visuals.
     */
    private void switchFragment(int index) {
        // false skips the scroll animation, so the page jumps straight to the chosen tab.
        bindingView.viewPager.setCurrentItem(index, false);
        switch (index) {
            case 0:
                // Only the chosen tab gets its selected drawable; the other two get their plain
                // versions through the binding's image setters.
                bindingView.setScanImage(ContextCompat.getDrawable(this, com.elrorel.widget.R.mipmap.scan_btn_scan_select));
                bindingView.setChooseImage(ContextCompat.getDrawable(this, com.elrorel.widget.R.mipmap.scan_btn_model));
                bindingView.setNearbyImage(ContextCompat.getDrawable(this, com.elrorel.widget.R.mipmap.icon_scan_device));
                bindingView.tvScan.setSelected(true);
                bindingView.tvModel.setSelected(false);
                bindingView.tvAround.setSelected(false);
                break;
            case 1:
                bindingView.setScanImage(ContextCompat.getDrawable(this, com.elrorel.widget.R.mipmap.scan_btn_scan));
                bindingView.setChooseImage(ContextCompat.getDrawable(this, com.elrorel.widget.R.mipmap.scan_btn_model_select));
                bindingView.setNearbyImage(ContextCompat.getDrawable(this, com.elrorel.widget.R.mipmap.icon_scan_device));
                bindingView.tvScan.setSelected(false);
                bindingView.tvModel.setSelected(true);
                bindingView.tvAround.setSelected(false);
                break;
            case 2:
                bindingView.setScanImage(ContextCompat.getDrawable(this, com.elrorel.widget.R.mipmap.scan_btn_scan));
                bindingView.setChooseImage(ContextCompat.getDrawable(this, com.elrorel.widget.R.mipmap.scan_btn_model));
                bindingView.setNearbyImage(ContextCompat.getDrawable(this, com.elrorel.widget.R.mipmap.icon_scan_device_selected));
                bindingView.tvScan.setSelected(false);
                bindingView.tvModel.setSelected(false);
                bindingView.tvAround.setSelected(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and again on each return to this screen, so the shared
        // static key is cleared on first show and after any later screen closes.
        Constant.configProductKey = null;
    }
}
