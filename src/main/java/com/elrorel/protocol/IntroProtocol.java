/*
 * Singleton that copies the intro list held by the application's MutexViewModel when first
 * requested, so later changes to that view model list do not appear in introList.
 */
package com.elrorel.protocol;

import android.content.Context;

import com.dormelor.AuxApp;
import com.elrorel.AuxBaseApplication;
import com.elrorel.smarthome.IntroBean;
import com.elrorel.viewmodel.MutexViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品Intro信息（家电说明书）
 * */
public class IntroProtocol {

    public final List<IntroBean> introList = new ArrayList<>();

    private static IntroProtocol instance;

    private IntroProtocol(Context context) {
        MutexViewModel mutexViewModel = ((AuxBaseApplication)context.getApplicationContext()).getMutexViewModel();
        introList.clear();
        introList.addAll(mutexViewModel.introList);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized IntroProtocol getInstance() {
        if(instance==null){
            instance = new IntroProtocol(AuxApp.getApp());
        }
        return instance;
    }
}
