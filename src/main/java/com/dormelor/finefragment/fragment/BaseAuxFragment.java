package com.dormelor.finefragment.fragment;

/** The app's page base (the base for the device-list and scene-list pages). */
public abstract class BaseAuxFragment extends BaseFragment {
}
