/*
 * Maps a position to one of two help fragments, creating each on first request and returning the
 * same instance afterwards. Position 0 gives ConfigHelpFragment, position 1 gives
 * ConfigHelpShopFragment, and any other position returns null.
 */
package com.norvidor.quadano.factory;

import android.support.v4.app.Fragment;

import com.norvidor.quadano.fragment.ConfigHelpFragment;
import com.norvidor.quadano.fragment.ConfigHelpShopFragment;

public class FragmentFactory {

    /**
     * These static caches are shared by every caller in the process, so repeated calls with the
     * same position return one shared instance.
     */
    public static Fragment configHelpFragment;
    public static Fragment configHelpShopFragment;

    public static Fragment getFragment(int pos) {
        Fragment fragment = null;
        switch (pos) {
            case 0:
                if (configHelpFragment == null) {
                    configHelpFragment = new ConfigHelpFragment();
                }
                fragment = configHelpFragment;
                break;
            case 1:
                if (configHelpShopFragment == null) {
                    configHelpShopFragment = new ConfigHelpShopFragment();
                }
                fragment = configHelpShopFragment;
                break;

            // Callers must handle null here, for example for position 2 or -1.
            default:
                break;
        }
        return fragment;

    }
}
