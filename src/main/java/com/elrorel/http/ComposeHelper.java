/*
 * Provides RxJava 1 transformers that subscribe on the io scheduler and deliver on the Android
 * main thread, optionally showing and hiding a loading view through IProgress. response also
 * unwraps MyResponse envelopes: upstream errors and non-success codes go to an OnDataFail and are
 * dropped, so subscribers get only the unwrapped data, and a failed request completes instead of
 * signalling onError.
 */
package com.elrorel.http;

import com.dormelor.logic.IProgress;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ComposeHelper {

    /**
     * Fallback handler used when response() gets no OnDataFail; its onFail is empty, so failures
     * only get the logging and message choice in onException.
     */
    public static OnDataFail defaultOnDataFail = new OnDataFail();

    public static <T> Observable.Transformer<MyResponse<T>, T> response(
            final IProgress iProgress, final OnDataFail onDataFail) {
        // Resolved once when the transformer is built, so reassigning defaultOnDataFail later does
        // not affect transformers already created.
        final OnDataFail finalOnDataFail = onDataFail == null ? defaultOnDataFail : onDataFail;
        return new Observable.Transformer<MyResponse<T>, T>() {
            @Override
            public Observable<T> call(Observable<MyResponse<T>> myResponseObservable) {
                // The error, filter and map steps sit after observeOn, so onException, onErrorCode
                // and getData run on the main thread.
                return myResponseObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                if (iProgress != null) {
                                    iProgress.showLoadingView();
                                }
                            }
                        })
                        .doOnUnsubscribe(new Action0() {
                            @Override
                            public void call() {
                                if (iProgress != null) {
                                    iProgress.cancelLoadingView();
                                }
                            }
                        })
                        .onErrorReturn(new Func1<Throwable, MyResponse<T>>() {
                            @Override
                            public MyResponse<T> call(Throwable throwable) {
                                // The error is reported, then replaced by null, so the stream
                                // emits that null and completes normally instead of calling
                                // onError.
                                finalOnDataFail.onException(throwable);
                                return null;
                            }
                        })
                        .filter(new Func1<MyResponse<T>, Boolean>() {
                            @Override
                            public Boolean call(MyResponse<T> myResponse) {
                                // Drops the null produced by onErrorReturn, so a failed request
                                // emits nothing.
                                if (myResponse == null) return false;
                                // Example: a response with code 500 is not in
                                // HttpConstant.rightCode, so it goes to onErrorCode and is
                                // dropped; code 200 passes on to map.
                                if (!HttpConstant.isRightCode(myResponse.getCode())) {
                                    finalOnDataFail.onErrorCode(myResponse);
                                    return false;
                                }
                                return true;
                            }
                        })
                        .map(new Func1<MyResponse<T>, T>() {
                            @Override
                            public T call(MyResponse<T> myResponse) {
                                // Only success envelopes reach here; a null data value is emitted
                                // as is.
                                return myResponse.getData();
                            }
                        });
            }
        };
    }

    /**
     * Same threading and loading view handling as response(), but items and errors pass through
     * unchanged.
     */
    public static <T> Observable.Transformer<T, T> progress(final IProgress iProgress) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> tObservable) {
                return tObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                if (iProgress != null) {
                                    iProgress.showLoadingView();
                                }
                            }
                        })
                        .doOnUnsubscribe(new Action0() {
                            @Override
                            public void call() {
                                if (iProgress != null) {
                                    iProgress.cancelLoadingView();
                                }
                            }
                        });

            }
        };
    }

    /**
     * Threading only: subscribe on the io scheduler and observe on the main thread, with no
     * loading view or error handling.
     */
    public static <T> Observable.Transformer<T, T> inBackground() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> tObservable) {
                return tObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
