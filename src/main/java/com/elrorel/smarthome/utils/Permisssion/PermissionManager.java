/*
 * Gives a host fragment one headless PermissionFragment, attached as a child under a fixed tag,
 * and forwards camera scan requests to it. The constructor attaches at once, so a manager built
 * for a fragment that already holds the tagged child reuses that instance instead of adding
 * another.
 */
package com.elrorel.smarthome.utils.Permisssion;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import rx.functions.Action1;

public class PermissionManager {

    private static final String FRAGMENT_TAG = "permissionFragment";
    private FragmentActivity activity;
    private PermissionFragment permissionFragment;
    private Fragment fragment;


    public PermissionManager(Fragment fragment) {
        this.fragment = fragment;
        attachFragment();
    }

    /**
     * 查找已有的权限Fragment，没有则新建并添加
     */
    private void attachFragment() {
        final FragmentManager fragmentManager;
        if (fragment == null) {
            // The activity's manager is used only when no host fragment is given.
            fragmentManager = activity.getSupportFragmentManager();
        } else {
            fragmentManager = fragment.getChildFragmentManager();
        }
        Fragment oldFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (oldFragment == null) {
            PermissionFragment newFragment = new PermissionFragment();
            // The add may happen after the host's state is saved; permissionFragment points at the
            // new instance straight away, before the transaction runs.
            fragmentManager.beginTransaction().add(newFragment, FRAGMENT_TAG).commitAllowingStateLoss();
            permissionFragment = newFragment;
        } else {
            permissionFragment = (PermissionFragment) oldFragment;
        }
    }


    public void requestCameraPermission(Action1<String> callback) {
        // Requests are dropped silently when no PermissionFragment is held.
        if (permissionFragment != null) {
            permissionFragment.requestCameraPermissionNow(callback);
        }
    }

}
