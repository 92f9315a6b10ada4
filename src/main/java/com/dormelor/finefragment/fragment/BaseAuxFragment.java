package com.dormelor.finefragment.fragment;

import me.yokeyword.fragmentation.ISupportFragment;

/** The app's page base (the base for the device-list and scene-list pages). */
public abstract class BaseAuxFragment extends BaseFragment {

    /** Shows one of the child pages loaded into the container (loadMultipleRootFragment) and hides the other. */
    public void switchFragment(int containerId, ISupportFragment showFragment, ISupportFragment hideFragment) {
        showHideFragment(showFragment, hideFragment);
    }
}
