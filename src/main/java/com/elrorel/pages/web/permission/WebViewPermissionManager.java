/*
 * Attaches one headless WebViewPermissionFragment to the host fragment's child fragment manager
 * and forwards camera and album requests to it, doing nothing when no instance is held.
 */
package com.elrorel.pages.web.permission;

import android.net.Uri;
import android.webkit.ValueCallback;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class WebViewPermissionManager {

    private static final String FRAGMENT_TAG = "permissionFragment";
    private Fragment fragment;
    private FragmentActivity activity;
    private WebViewPermissionFragment webViewPermissionFragment;

    public WebViewPermissionManager(Fragment fragment) {
        this.fragment = fragment;
        attachFragment();
    }

    /**
     * The lookup by tag reuses an instance already present, for example after recreation or a
     * second manager on the same host, so only one is added; commitAllowingStateLoss lets the add
     * go through even after state is saved, and the commit runs asynchronously.
     */
    private void attachFragment() {
        FragmentManager fragmentManager;
        if (fragment == null) {
            fragmentManager = activity.getSupportFragmentManager();
        } else {
            fragmentManager = fragment.getChildFragmentManager();
        }
        Fragment f = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (f == null) {
            f = new WebViewPermissionFragment();
            fragmentManager.beginTransaction()
                    .add(f, FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        }
        webViewPermissionFragment = (WebViewPermissionFragment) f;
    }

    public void requestCameraPermission(ValueCallback<Uri[]> uploadMessage, boolean isVideoCapture) {
        if (webViewPermissionFragment != null) {
            webViewPermissionFragment.requestCameraPermissionNow(uploadMessage, isVideoCapture);
        }
    }

    public void pickFromAlbum(ValueCallback<Uri[]> uploadMsg) {
        if (webViewPermissionFragment != null) {
            webViewPermissionFragment.pickFromAlbum(uploadMsg);
        }
    }
}
