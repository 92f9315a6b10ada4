package com.mobile.auth.gatewayauth.ui;

import android.view.View;

/** Stand-in for Aliyun number auth's AbstractPnsViewDelegate (not served): binds a custom layout of the login page once it is inflated. */
public abstract class AbstractPnsViewDelegate {
    private View rootView;

    public abstract void onViewCreated(View view);

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public View getRootView() {
        return rootView;
    }

    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }
}
