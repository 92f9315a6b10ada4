/*
 * CC interceptor that wraps each component call in a loading dialog. It shows the dialog on the UI
 * thread, runs the rest of the chain, then cancels the dialog on the UI thread. It returns the
 * chain's result unchanged.
 */
package com.elrorel.cc.contant;

import com.dormelor.postcard.MainLooper;
import com.elrorel.dialog.IProgressImpl;
import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.Chain;
import com.billy.cc.core.component.ICCInterceptor;

import zz.base.lib.log.Finelog;

public class ProcessInterceptor implements ICCInterceptor {
    private IProgressImpl iProgress;

    @Override
    public CCResult intercept(final Chain chain) {
        Finelog.d(Thread.currentThread());
        CC cc = chain.getCC();
        // The dialog is built from the first call's context and reused afterwards; contexts of
        // later calls are ignored.
        if (iProgress == null) {
            iProgress = new IProgressImpl(cc.getContext());
        }
        MainLooper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Finelog.d(" iProgress.showLoadingView()");
                iProgress.showLoadingView();
            }
        });
        // Runs the remaining interceptors and the component itself; its result, success or
        // failure, is passed back as is.
        CCResult ccResult = chain.proceed();

        MainLooper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Finelog.d(" iProgress.cancelLoadingView()");
                iProgress.cancelLoadingView();
            }
        });
        return ccResult;
    }
}
