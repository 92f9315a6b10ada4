package com.dormelor.finefragment.fragment;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import me.yokeyword.fragmentation.ISupportFragment;

/** The app's page base (the base for the device-list and scene-list pages). */
public abstract class BaseAuxFragment extends BaseFragment {

    /** Shows one of the child pages loaded into the container (loadMultipleRootFragment) and hides the other. */
    public void switchFragment(int containerId, ISupportFragment showFragment, ISupportFragment hideFragment) {
        showHideFragment(showFragment, hideFragment);
    }

    /** A view model shared by all pages of the hosting activity. */
    public <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        return new ViewModelProvider(requireActivity()).get(modelClass);
    }
}
