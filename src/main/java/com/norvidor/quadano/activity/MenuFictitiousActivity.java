package com.norvidor.quadano.activity;

import androidx.fragment.app.Fragment;

import com.norvidor.quadano.fragment.MenuLeftFictitiousFragment;

/** The menu screen of the virtual (demo) device: its menu is MenuLeftFictitiousFragment. */
public class MenuFictitiousActivity extends MenuBaseActivity {

    @Override
    protected Fragment createMenu() {
        return new MenuLeftFictitiousFragment();
    }
}
