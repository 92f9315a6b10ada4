/*
 * Contract for an object that builds a view from an inflater, container and saved state, exposes
 * its root, and wires click handling.
 */
package com.dormelor.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface IDelegate {

    void initWidget();

    void setOnClickListener(View.OnClickListener listener);

    View getRootView();
    void create(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState);
}
