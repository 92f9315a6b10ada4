/*
 * Static helpers that move the single nav host, R.id.nav_host_fragment, between destinations using
 * a string fragment id and an optional tab index, carried in a Bundle under FRAGMENT_TAG and
 * TAB_TAG. The convenience overloads build that Bundle and pass it into navigateTo(Activity,
 * Bundle, NavOptions), which maps each id to a navigation call or an activity start; an unmatched
 * id does nothing. toLoginPage packs the same keys for the login flow and picks one-key login or
 * the login page by a global flag. buildNavOptions supplies the slide animations, with an optional
 * pop-up-to target.
 */
package com.elrorel.smarthome.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.configdevice.v2.HomeConfigStartActivity;
import com.elrorel.smarthome.activity.passport.v2.index.LoginManager;
import com.elrorel.smarthome.app.MyApplication;

public class NavUtil {
    public static final String FRAGMENT_TAG = "fragment_id";
    public static final String TAB_TAG = "tab_index";
    /**
     * Tab indices of 4 or more, including the default 99, are left out of the bundle passed to
     * mainFragment.
     */
    private static final int MAX_TAB_COUNT = 4;

    public static void navigateTo(Activity activity, String fragId) {
        Bundle bundle = new Bundle();
        bundle.putString(FRAGMENT_TAG, fragId);
        navigateTo(activity, bundle);
    }

    public static void navigateToMain(Activity activity, int tabIndex) {
        Bundle bundle = new Bundle();
        bundle.putString(FRAGMENT_TAG, "fragment_main");
        bundle.putInt(TAB_TAG, tabIndex);
        navigateTo(activity, bundle);
    }

    /**
     * Writes the id into the caller's bundle, so the caller's object is changed.
     */
    public static void navigateTo(Activity activity, String fragId, Bundle bundle) {
        bundle.putString(FRAGMENT_TAG, fragId);
        navigateTo(activity, bundle);
    }

    public static void navigateTo(Activity activity, Bundle bundle) {
        navigateTo(activity, bundle, null);
    }

    /**
     * When a current destination exists, its back-stack entry is popped before main opens on tab
     * 0.
     */
    public static void navigateFromLoginPage(Activity activity, Bundle bundle) {
        NavController navController = Navigation.findNavController(activity, R.id.nav_host_fragment);
        if (navController.getCurrentDestination() != null) {
            navController.popBackStack();
            navigateToMain(activity, 0);
        }else {
            navigateToMain(activity, 0);
        }
    }

    /**
     * A null bundle means main with tabIndex 99; a bundle without TAB_TAG also gives 99. Example:
     * tab 2 passes {tab_index=2} to mainFragment, while 99 passes an empty bundle.
     */
    public static void navigateTo(Activity activity, Bundle bundle, NavOptions opts) {
        String fragId = "fragment_main";
        int tabIndex = 99;
        if (bundle != null) {
            fragId = bundle.getString(FRAGMENT_TAG);
            tabIndex = bundle.getInt(TAB_TAG, 99);
        }
        // Only the fragment_setting branch uses these options; the main branch uses the caller's
        // opts, which may be null.
        NavOptions navOptions = new NavOptions.Builder()
                .setLaunchSingleTop(true)
                .setEnterAnim(R.anim.slide_in_right)
                .setExitAnim(R.anim.slide_out_left)
                .setPopEnterAnim(R.anim.slide_in_left)
                .setPopExitAnim(R.anim.slide_out_right)
                .build();

        NavController controller = Navigation.findNavController(activity, R.id.nav_host_fragment);
        if (fragId.equals("fragment_main")) {
            Bundle tagBundle = new Bundle();
            if (tabIndex < MAX_TAB_COUNT) {
                tagBundle.putInt(NavUtil.TAB_TAG, tabIndex);
            }
            Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.mainFragment, tagBundle, opts);
        } else if (fragId.equals("fragment_account_safety")) {
            // Pushes the settings graph first and then the account-safe destination, so going back
            // returns to settings.
            Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.setting_nav);
            Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.navigation_to_account_safe);
        } else if (fragId.equals("fragment_account_safety_elder")) {
            // Navigates only while the current destination is loginRegisterPage; from any other
            // destination the call does nothing.
            if (controller.getCurrentDestination() != null) {
                int backCurDestId = controller.getCurrentDestination().getId();
                if (backCurDestId == R.id.loginRegisterPage) {
                    Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.action_loginRegisterPage_to_elder_account_safe_nav, null, opts);
                }
            }
        }else if(fragId.equals("fragment_wall_paper")){
            Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.setting_nav);
            Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.action_settingsFragment_to_homePageWallPagerPage);
        } else if (fragId.equals("fragment_device_display")) {
        } else if (fragId.equals("fragment_scan")) {
            // Leaves the nav graph and starts HomeConfigStartActivity.
            activity.startActivity(new Intent(activity, HomeConfigStartActivity.class));
        } else if (fragId.equals("fragment_input_wifi")) {
        } else if (fragId.equals("fragment_config_guide")) {
        } else if (fragId.equals("fragment_config_process")) {
        } else if (fragId.equals("fragment_setting")) {
            Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.setting_nav,null,navOptions);
        }
    }

    /**
     * A null tabIndex leaves TAB_TAG out, so the login flow receives only the target fragment id.
     */
    public static void toLoginPage(Activity activity, String fragId, Integer tabIndex) {
        Bundle bundle = new Bundle();
        bundle.putString(FRAGMENT_TAG, fragId);
        if (tabIndex != null) {
            bundle.putInt(TAB_TAG, tabIndex);
        }
        // The global oneKeyEnvCheck flag chooses between LoginManager's one-key login and the
        // regular login page.
        if (MyApplication.oneKeyEnvCheck) {
            LoginManager.getInstance().oneKeyLogin(activity, bundle);
        } else {
            // With popUpto null, buildNavOptions sets no pop-up-to, so the true flag has no effect
            // here.
            Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.loginRegisterPage, bundle, buildNavOptions(null, true));
        }
    }

    /**
     * Acts only when the nav controller has a current destination, then sends the user to login
     * with main as the target and no tab.
     */
    public static void logoutDirectly(Activity activity) {
        NavController navController = Navigation.findNavController(activity, R.id.nav_host_fragment);
        NavDestination destination = navController.getCurrentDestination();
        if (destination != null) {
            toLoginPage(activity, "fragment_main", null);
        }
    }

    /**
     * A non-null popUpto pops destinations above that id, and the id itself as well when inclusive
     * is true; for example, (R.id.mainFragment, true) also removes mainFragment from the back
     * stack.
     */
    public static NavOptions buildNavOptions(Integer popUpto, boolean inclusive) {
        if (popUpto != null) {
            return new NavOptions.Builder()
                    .setLaunchSingleTop(true)
                    .setPopUpTo(popUpto, inclusive)
                    .setEnterAnim(R.anim.slide_in_right)
                    .setExitAnim(R.anim.slide_out_left)
                    .setPopEnterAnim(R.anim.slide_in_left)
                    .setPopExitAnim(R.anim.slide_out_right)
                    .build();
        } else {
            return new NavOptions.Builder()
                    .setLaunchSingleTop(true)
                    .setEnterAnim(R.anim.slide_in_right)
                    .setExitAnim(R.anim.slide_out_left)
                    .setPopEnterAnim(R.anim.slide_in_left)
                    .setPopExitAnim(R.anim.slide_out_right)
                    .build();
        }
    }

    public static void printBackStack() {
    }
}
