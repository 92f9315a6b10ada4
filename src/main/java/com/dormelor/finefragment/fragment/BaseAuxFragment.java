package com.dormelor.finefragment.fragment;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/** The app's page base (the base for the device-list and scene-list pages). */
public abstract class BaseAuxFragment extends BaseFragment {

    /** A view model shared by all pages of the hosting activity. */
    public <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        return new ViewModelProvider(requireActivity()).get(modelClass);
    }
}
