/*
 * Gives a host fragment access to one headless WebViewPermissionFragment and forwards camera and
 * album requests, with their WebView callbacks, to it. The constructor attaches or reuses that
 * fragment under the tag "permissionFragment" in the host's child fragment manager. Every later
 * call therefore goes to the same instance.
 */
package com.elrorel.smarthome.eshop.permission;

import android.net.Uri;
import android.webkit.ValueCallback;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class WebViewPermissionManager {

    private final static  String FRAGMENT_TAG= "permissionFragment";

    private FragmentActivity activity;
    private Fragment fragment;

    private String permission = null;

    private List<String> permissions = null;
    private WebViewPermissionFragment webViewPermissionFragment;

    public WebViewPermissionManager(Fragment fragment) {
        this.fragment = fragment;
        attachFragment();
    }

    /**
     * 添加Fragment，提升Web解决权限的能力
     */
    private void attachFragment() {
        FragmentManager fm;
        if (fragment == null) {
            fm = activity.getSupportFragmentManager();
        } else {
            fm = fragment.getChildFragmentManager();
        }
        // Looking the fragment up by tag reuses an existing instance rather than adding a second
        // one when a manager is built again for the same host.
        Fragment fragment = fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            WebViewPermissionFragment permissionFragment = new WebViewPermissionFragment();
            // commitAllowingStateLoss does not throw if the host has already saved its state. The
            // reference is kept at once, even though the add runs later.
            fm.beginTransaction().add(permissionFragment,FRAGMENT_TAG).commitAllowingStateLoss();
            webViewPermissionFragment = permissionFragment;
        }else {
            webViewPermissionFragment =  (WebViewPermissionFragment) fragment;
        }
    }

    /**
     * Only delegates; the fragment decides when the callback is answered and with what.
     */
    public void requestCameraPermission(ValueCallback<Uri[]> uploadMessage){
        if (webViewPermissionFragment != null){
            webViewPermissionFragment.requestCameraPermissionNow(uploadMessage);
        }
    }

    public void pickFromAlbum(ValueCallback<Uri[]> uploadMessage){
        if (webViewPermissionFragment != null){
            webViewPermissionFragment.pickFromAlbum(uploadMessage);
        }
    }
}
