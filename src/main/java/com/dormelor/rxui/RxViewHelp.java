package com.dormelor.rxui;

import android.view.View;

import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.Observable;

/** Clicks on a view, the first one per second only, so a double tap submits once. */
public class RxViewHelp {

    public static Observable<Void> clicks(View view) {
        return RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS);
    }
}
