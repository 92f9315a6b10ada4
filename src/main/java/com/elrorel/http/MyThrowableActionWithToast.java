/*
 * Error callback for subscribe that prints the stack trace and then shows the throwable through
 * MyToast.
 */
package com.elrorel.http;

import com.dormelor.device.MyToast;

import rx.functions.Action1;

public class MyThrowableActionWithToast implements Action1<Throwable>{
    @Override
    public void call(Throwable throwable) {
        throwable.printStackTrace();
        MyToast.show(throwable);
    }
}
