/*
 * Bluetooth pairing variant of ConfigManager that changes how the flow moves between pages.
 * Retries, the guide and failures open routed activities that carry the fragment's arguments plus
 * extra flags.
 */
package com.obvaren.config.manager;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dormelor.event.FineEventBus;
import com.elrorel.event.CloseBleConfigPageEvent;
import com.elrorel.route.AuxRouter;
import com.obvaren.config.fragment.BleConfigFragment;
import com.obvaren.config.fragment.ConfigFailedFragment;

public class BleConfigManager extends ConfigManager {
    public BleConfigManager(Fragment fragment) {
        super(fragment);
    }

    @Override
    public void startConfigProcess() {
        // The Bluetooth flow goes straight to the progress dialog, with no confirmation step
        // first.
        showConfigProcessDialog();
    }

    @Override
    public void toConfigGuidePage() {
        // The base behaviour runs first; the inherited againConfig field then picks the page.
        super.toConfigGuidePage();
        if (againConfig) {
            Bundle bundle;
            // When the fragment has arguments, that bundle itself is edited in place, so the added
            // flag also shows in fragment.getArguments().
            if (fragment.getArguments() != null) {
                bundle = fragment.getArguments();
            } else {
                bundle = new Bundle();
            }
            bundle.putBoolean("againConfig", true);
            AuxRouter.toAuxActivity(ConfigFailedFragment.class, bundle);
        } else {
            // The current activity closes before the Bluetooth config page reopens, and the
            // inherited bleVer is passed along with the origin marker.
            fragment.requireActivity().finish();
            Bundle bundle;
            if (fragment.getArguments() != null) {
                bundle = fragment.getArguments();
            } else {
                bundle = new Bundle();
            }
            bundle.putString("from", "configFailed");
            bundle.putInt("bleVer", bleVer);
            AuxRouter.toAuxActivity(BleConfigFragment.class, bundle);
        }
    }

    @Override
    public void toInputWifiPage() {
        super.toInputWifiPage();
    }

    @Override
    public void toConfigFailedPage() {
        Bundle bundle;
        if (fragment.getArguments() != null) {
            bundle = fragment.getArguments();
        } else {
            bundle = new Bundle();
        }
        // The two flags are exclusive: a retry sets only againConfig, and a first attempt sets
        // only isBleConfig.
        if (againConfig) {
            bundle.putBoolean("againConfig", true);
        } else {
            bundle.putBoolean("isBleConfig", true);
        }
        AuxRouter.toAuxActivity(ConfigFailedFragment.class, bundle);
    }

    @Override
    public void stopConfigProcess() {
        super.stopConfigProcess();
        // After the base stop logic, this activity finishes and a bus event tells other open
        // Bluetooth config pages to close too.
        fragment.requireActivity().finish();
        FineEventBus.post(new CloseBleConfigPageEvent());
    }

}
