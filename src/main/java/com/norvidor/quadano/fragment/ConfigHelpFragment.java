/*
 * Supplies the first configuration-help page by inflating fragment_config_one, without binding any
 * views or listeners.
 */
package com.norvidor.quadano.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvidor.quadano.R;

public class ConfigHelpFragment extends BaseFragment {

    /**
     * Inflates fragment_config_one and returns it as the content view.
     */
    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_config_one, container, false);
        return view;

    }

}
