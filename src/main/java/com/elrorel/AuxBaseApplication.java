/*
 * Application subclass that hands out one shared UserInfoViewModel and one MutexViewModel for the
 * whole process, each created on first request and then kept in a field.
 */
package com.elrorel;

import android.app.Application;

import androidx.lifecycle.ViewModelProvider;

import com.elrorel.viewmodel.MutexViewModel;
import com.elrorel.viewmodel.UserInfoViewModel;

import java.util.HashMap;

public class AuxBaseApplication extends Application {
    private UserInfoViewModel userInfoViewModel;
    private MutexViewModel mutexViewModel;

    private static final HashMap<String, Integer> faultCommunicationCounterMap = new HashMap<>();

    public UserInfoViewModel getUserInfoViewModel() {
        // Built straight from AndroidViewModelFactory, not through a ViewModelProvider, so no
        // ViewModelStore owns it; the field alone keeps the single instance.
        if (userInfoViewModel == null) {
            userInfoViewModel = new ViewModelProvider.AndroidViewModelFactory(this).create(UserInfoViewModel.class);
        }
        return userInfoViewModel;
    }

    public MutexViewModel getMutexViewModel() {
        if (mutexViewModel == null) {
            mutexViewModel = new ViewModelProvider.AndroidViewModelFactory(this).create(MutexViewModel.class);
        }
        return mutexViewModel;
    }
}
