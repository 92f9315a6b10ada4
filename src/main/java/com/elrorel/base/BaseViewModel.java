/*
 * Base RxJava 1 ViewModel whose transformers subscribe upstream on the io scheduler and deliver on
 * the main thread. Some variants also signal loading through two LiveData fields. The network
 * variants unwrap MyResponse, send failures to OnDataFail and drop them, so subscribers receive
 * only data from responses with an accepted code. Separately, it drives one IProgressImpl dialog
 * directly.
 */
package com.elrorel.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.HttpConstant;
import com.elrorel.http.MyResponse;
import com.elrorel.http.OnDataFail;
import com.elrorel.smarthome.auxacnetwork.MainLooper;

import java.util.Random;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BaseViewModel extends ViewModel {
    protected final String simpleName = getClass().getSimpleName();
    /**
     * A show and its matching hide carry the same random token, so an observer can pair them.
     * Because setValue must run on the main thread, the loading transformers must be subscribed
     * from the main thread.
     */
    public MutableLiveData<Integer> showLoadingLiveData = new MutableLiveData<>();
    public MutableLiveData<Integer> hideLoadingLiveData = new MutableLiveData<>();
    private IProgressImpl controlLoadingDialog;

    public <T> Observable.Transformer<T, T> iO2Main() {
        return t -> t.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public <T> Observable.Transformer<T, T> iO2MainAndLoading() {
        // The token is drawn once per call. Every observable composed with the returned
        // transformer shares it; for example, showLoading and hideLoading both receive 42.
        final int random = new Random().nextInt();
        // doOnUnsubscribe fires when the subscription ends, whether by completion, error or
        // explicit unsubscribe, so hide follows every show.
        return t -> t.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> showLoadingLiveData.setValue(random))
                .doOnUnsubscribe(() -> hideLoadingLiveData.setValue(random));
    }


    /**
     * Traced: an IO error calls onException and becomes null, which the filter drops, so the
     * stream completes without an item. A response whose code isRightCode rejects goes to
     * onErrorCode and is dropped. An accepted response emits getData(). A null onDataFail is
     * tolerated.
     */
    public <T> Observable.Transformer<MyResponse<T>, T> iO2MainAndNetwork(OnDataFail onDataFail) {
        return t -> t.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(e -> {
                    if (onDataFail != null)
                        onDataFail.onException(e);
                    // The null stands in for "failed", and the filter below removes it.
                    return null;
                })
                .filter(response -> {
                    if (response == null) {
                        return false;
                    }
                    if (HttpConstant.isRightCode(response.getCode())) {
                        return true;
                    } else {
                        if (onDataFail != null)
                            onDataFail.onErrorCode(response);
                        return false;
                    }
                })
                .map(MyResponse::getData);
    }


    /**
     * Same steps as iO2MainAndNetwork plus loading signals, but onDataFail is called without a
     * null check, so callers must pass a non-null one.
     */
    public <T> Observable.Transformer<MyResponse<T>, T> iO2MainAndNetworkLoading(OnDataFail onDataFail) {
        final int random = new Random().nextInt();
        return t -> t.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> showLoadingLiveData.setValue(random))
                .doOnUnsubscribe(() -> hideLoadingLiveData.setValue(random))
                .onErrorReturn(e -> {
                    onDataFail.onException(e);
                    return null;
                })
                .filter(response -> {
                    if (response == null) {
                        return false;
                    }
                    if (HttpConstant.isRightCode(response.getCode())) {
                        return true;
                    } else {
                        onDataFail.onErrorCode(response);
                        return false;
                    }
                })
                .map(MyResponse::getData);
    }

    public void showLoadingAnimate(Context context) {
        // The dialog is reused while calls pass the same context, and made anew when a later
        // call passes another context.
        if (controlLoadingDialog == null || controlLoadingDialog.getContext() != context) {
            controlLoadingDialog = new IProgressImpl(context);
        }
        controlLoadingDialog.showLoadingView();
    }

    /**
     * Runs on the UI thread. The cancel is scheduled timeoutMills later, whether or not
     * hideLoadingAnimate closes the dialog earlier.
     */
    public void showLoadingAnimateWithTimeout(Context context, int timeoutMills) {
        MainLooper.postOnUiThread(() -> {
            if (controlLoadingDialog == null || controlLoadingDialog.getContext() != context) {
                controlLoadingDialog = new IProgressImpl(context);
            }
            controlLoadingDialog.showLoadingView();
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                controlLoadingDialog.cancelLoadingView();
            }, timeoutMills);
        });
    }

    /**
     * Does nothing before the first show, while no dialog exists.
     */
    public void hideLoadingAnimate() {
        if (controlLoadingDialog != null) {
            controlLoadingDialog.cancelLoadingView();
        }
    }

}
