/*
 * Error callback for subscribe that only prints the throwable's stack trace.
 */
package com.elrorel.http;

import rx.functions.Action1;

public class MyThrowableAction1 implements Action1<Throwable> {
    @Override
    public void call(Throwable throwable) {
        throwable.printStackTrace();
    }
}
