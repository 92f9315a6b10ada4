/*
 * Base for Retrofit API wrappers: the constructor reads the subclass's type argument, builds an
 * OkHttp client with timeouts and interceptors, and stores the Retrofit service for that interface
 * in mService. The helper methods compose request pipelines. checkResult unwraps MyResponse and
 * turns non-success codes into ServerException, and showDialog ties a dialog to the subscription.
 * checkError closes the dialog and routes errors by type, with code 60106 running the shared
 * static tokenTimeoutRunnable.
 */
package com.elrorel.http;

import android.content.Context;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.exception.NetWorkException;
import com.dormelor.exception.ServerException;
import com.elrorel.app.HttpConfig;
import com.elrorel.http.interceptor.DeviceInfoInterceptor;
import com.elrorel.http.interceptor.TokenInterceptor;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public abstract class MyBaseRetrofitService<T> {

    /**
     * Seconds, applied to the connect, read and write timeouts through getTimeOut.
     */
    private static final int TIME_OUT = 10;

    protected abstract void dismissDialog();

    protected abstract void showDialog(Context context);

    /**
     * Called from the base constructor, as is getTimeOut, so overrides run before subclass fields
     * are initialised and must not rely on them.
     */
    protected abstract String getBaseUrl();

    protected T mService;
    public T getmService(){
        return mService;
    }

    private final OkHttpClient client;

    protected int getTimeOut() {
        return TIME_OUT;
    }

    /**
     * Static, so one callback is shared by every service instance; while it is null, code 60106
     * does nothing.
     */
    private static Runnable tokenTimeoutRunnable;

    public static void setTokenTimeoutRunnable(Runnable tokenTimeoutRunnable) {
        MyBaseRetrofitService.tokenTimeoutRunnable = tokenTimeoutRunnable;
    }

    /**
     * Only code 60106 triggers anything, and then only if a callback has been set.
     */
    public static void serverError(final Context context, int code, String msg) {
        if (code == 60106) {
            if (tokenTimeoutRunnable != null) {
                tokenTimeoutRunnable.run();
            }
        }
    }

    protected <M> Observable<M> checkNetWork(Observable<M> observable, final Context context) {
        return observable.doOnSubscribe(new Action0() {
            @Override
            public void call() {
            }
        });
    }

    protected void notNetWork(Context context) {
    }

    /**
     * Any open dialog is closed first so repeated subscriptions never stack dialogs. Dialogs close
     * on completion or unsubscription here and on error in checkError.
     */
    protected <M> Observable<M> showDialog(Observable<M> observable, final Context c) {
        return observable
                .doOnSubscribe(() -> {
                    dismissDialog();
                    showDialog(c);
                })
                .doOnCompleted(this::dismissDialog)
                .doOnUnsubscribe(this::dismissDialog);
    }

    /**
     * The ServerException thrown inside map becomes an onError carrying the response code, which
     * checkError passes to serverError; for example, code 60106 throws here and then reaches
     * tokenTimeoutRunnable.
     */
    protected <M> Observable<M> checkResult(Observable<MyResponse<M>> observable, final Context context) {
        return observable.map(response -> {
            if (!HttpConstant.isRightCode(response.getCode())) {
                ServerException exception = new ServerException(response.getMessage());
                exception.setCode(response.getCode());
                throw exception;
            } else {
                return response.getData();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Items pass through unchanged; only the threading is applied, subscribing on a new thread
     * rather than on io.
     */
    protected <M> Observable<M> checkResult4OtherReuqest(Observable<M> observable) {
        return observable.map(m -> {
            return m;
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }


    protected <M> Observable<M> checkAll4OtherRequest(Observable<M> observable, final Context context) {

        // Read inside out: result check and threading first, then checkNetWork, then the dialog,
        // with checkError outermost so it sees errors from every inner step.
        return checkError(showDialog(checkNetWork(checkResult4OtherReuqest(observable), context), context), context);
    }

    protected <M> Observable<M> checkAll4OtherRequestNoDialog(Observable<M> observable, final Context context) {

        return checkError(checkNetWork(checkResult4OtherReuqest(observable), context), context);
    }

    protected <M> Observable<M> checkAll(Observable<MyResponse<M>> observable, final Context context) {

        return checkError(showDialog(checkNetWork(checkResult(observable, context), context), context), context);
    }

    protected <M> Observable<M> checkAllNoDialog(Observable<MyResponse<M>> observable, final Context context) {

        return checkError(checkNetWork(checkResult(observable, context), context), context);
    }


    @SuppressWarnings("unchecked")
    public MyBaseRetrofitService() {


        // Requires the runtime class to directly extend this class with a concrete type argument,
        // e.g. class Api extends MyBaseRetrofitService<ApiService>; otherwise the cast to
        // ParameterizedType or to Class fails.
        Type type = getClass().getGenericSuperclass();
        Type[] trueType = ((ParameterizedType) type).getActualTypeArguments();
        Class<T> clazz = (Class<T>) trueType[0];

        Retrofit.Builder builder = new Retrofit.Builder();

        OkHttpClient.Builder mClientBuilder = new OkHttpClient().newBuilder();
        // Application interceptors run in the order added: device info, then token, then
        // HttpConfig.configRequest, then the optional logger, so the logger records the request
        // after the others have changed it.
        mClientBuilder.retryOnConnectionFailure(true)
                .connectTimeout(getTimeOut(), TimeUnit.SECONDS)
                .readTimeout(getTimeOut(), TimeUnit.SECONDS)
                .writeTimeout(getTimeOut(), TimeUnit.SECONDS)
                .addInterceptor(new DeviceInfoInterceptor()).addInterceptor(new TokenInterceptor())
                .addInterceptor(chain -> chain.proceed(HttpConfig.configRequest(chain.request())));
        if (HttpConfig.openHttpLog) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            mClientBuilder.addInterceptor(httpLoggingInterceptor);
        }
        // The finished builder goes through TrackInstrument, which returns the client that
        // Retrofit uses.
        client = TrackInstrument.trackOkHttpBuilder(mClientBuilder);

        Retrofit retrofit = builder.baseUrl(getBaseUrl())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build();
        // Retrofit creates an implementation of the interface resolved above; getmService exposes
        // it.
        mService = retrofit.create(clazz);
    }

    protected <M> Observable<M> checkError(Observable<M> observable, final Context context) {
        // The dialog is dismissed first, so it closes on any error; doOnError then passes the
        // error on unchanged to the subscriber.
        return observable.doOnError(throwable -> {
                    dismissDialog();
                    if (throwable instanceof NetWorkException) {
                        notNetWork(context);
                    } else if (throwable instanceof ServerException) {
                        ServerException e = (ServerException) throwable;
                        serverError(context, e.getCode(), e.getMessage());
                    } else if (throwable instanceof TimeoutException) {
                        throwable.printStackTrace();
                    } else {
                        throwable.printStackTrace();
                    }
                }
        );
    }

}
