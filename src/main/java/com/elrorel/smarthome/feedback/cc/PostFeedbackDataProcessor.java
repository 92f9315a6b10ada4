/*
 * Uploads a list of local images one after another, then submits a feedback request that carries
 * the returned image paths, all behind one Observable. Each subscription builds a fresh Postcard
 * chain with one interceptor per image, in list order, followed by a final interceptor. The final
 * interceptor fills the request, builds the nonce and the encrypted string, and calls
 * feedback_log. The upload steps and the final step share netUrls, which gathers the server path
 * of each successful upload.
 */
package com.elrorel.smarthome.feedback.cc;

import com.dormelor.device.GsonManager;
import com.dormelor.device.TextUtils;
import com.dormelor.exception.ServerException;
import com.dormelor.postcard.IInterceptor;
import com.dormelor.postcard.InterceptorCallback;
import com.dormelor.postcard.OnErrorRetern;
import com.dormelor.postcard.Postcard;
import com.elrorel.aes.RSAEncrypt2;
import com.elrorel.http.AuxApi;
import com.elrorel.http.MyResponse;
import com.elrorel.http.req.FeedbackRequest;
import com.elrorel.smarthome.bean.UpdateImageResponse;
import com.elrorel.smarthome.feedback.ImgPaneHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import zz.base.lib.log.Finelog;

public class PostFeedbackDataProcessor {

    /**
     * Nothing runs until the returned Observable is subscribed. feedbackRequest is changed in
     * place, because the final step overwrites its img field. With an empty localImgs only the
     * final step is registered, so img is built from an empty list.
     */
    public Observable<MyResponse<Object>> postFeedbackData(ArrayList<ImgPaneHolder> localImgs ,FeedbackRequest feedbackRequest){

        return Observable.create(new Observable.OnSubscribe<MyResponse<Object>>() {
            @Override
            public void call(Subscriber<? super MyResponse<Object>> subscriber) {
                // Created inside call, so every subscription starts with an empty list.
                ArrayList<String> netUrls = new ArrayList<>();   // 本次上传图片成功的网络地址
                Postcard build = Postcard.build();

                for (ImgPaneHolder localImg : localImgs) {
                    // Each step starts one upload and reports its outcome through the callback
                    // once the response arrives.
                    build.doNext(new IInterceptor() {
                        @Override
                        public void process(Postcard postcard, InterceptorCallback callback) {

                            postImg(localImg.url).subscribe(new Action1<MyResponse<UpdateImageResponse>>() {
                                @Override
                                public void call(MyResponse<UpdateImageResponse> updateImageResponseMyResponse) {
                                    if (updateImageResponseMyResponse.isSuccess()){
                                        UpdateImageResponse httpData = updateImageResponseMyResponse.data;
                                        // Only a successful response adds a path, so netUrls holds
                                        // paths in the order the images were uploaded.
                                        netUrls.add(httpData.path);
                                        callback.onContinueData(null);

                                    }else {
                                        // failure
                                        callback.onError(new ServerException(updateImageResponseMyResponse.getMessage()));
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    callback.onError(throwable);
                                }
                            });
                        }
                    });
                }


                // 图片全部上传完毕, 拼凑图片参数进行请求
                build.doNext(new IInterceptor() {
                    @Override
                    public void process(Postcard postcard, InterceptorCallback callback) {
                        Finelog.d(netUrls);
                        // For uploaded paths a and b, the string is built with "," as separator
                        // and stored in the caller's request as img.
                        String join = TextUtils.join(netUrls, ",");
                        feedbackRequest.img = join;
                        // A fresh random nonce for each submission. The same value goes inside the
                        // encrypted string and is also passed on its own to feedback_log.
                        String nonce = UUID.randomUUID().toString();
                        // Has the form version=2.0&nonce=<nonce>&body=<request JSON>. The JSON is
                        // taken after img is set, so it includes the joined paths.
                        String s = "version=2.0&nonce=" + nonce + "&body=" + GsonManager.toJson(feedbackRequest);
                        Finelog.d(s);
                        String encrypt = "";
                        try {
                            // If encrypt throws, the stack trace is printed and encrypt keeps its
                            // initial value.
                            encrypt = RSAEncrypt2.encrypt(s, RSAEncrypt2.SAAS_APP_PUBLIC_KEY);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Finelog.d(encrypt);
                        // The "2.0" argument matches the version inside the encrypted string, so
                        // the two must change together.
                        AuxApi.getApi().feedback_log("2.0", encrypt, nonce, feedbackRequest)
                                .subscribe(new Action1<MyResponse<Object>>() {
                                    @Override
                                    public void call(MyResponse<Object> httpData) {
                                        // On success this emits one value, then completes.
                                        if (httpData.isSuccess()){
                                            // The chain callback is advanced before the subscriber
                                            // is notified. A failed response, or a throwable from
                                            // feedback_log, goes straight to the subscriber.
                                            callback.onContinueData(null);
                                            subscriber.onNext(httpData);
                                            subscriber.onCompleted();
                                        }else {
                                            subscriber.onError(new ServerException(httpData.getMessage()));
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        subscriber.onError(throwable);
                                    }
                                });

                    }
                }).onErrorRetern(new OnErrorRetern() {
                    @Override
                    public void onInterrupt(Throwable throwable) {
                        // Ends the stream with whatever throwable the chain reports on interrupt.
                        subscriber.onError(throwable);
                    }
                }).send();
            }
        });

    }


    /**
     * Builds a two-part multipart upload: a fixed text description, and the file under form field
     * uploadFile, named after the file and typed image/png. subscribeOn(Schedulers.io()) moves the
     * request off the subscribing thread, and nothing here switches back.
     */
    private Observable<MyResponse<UpdateImageResponse>> postImg(String path){
        File file = new File(path);
        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), "This is a description");
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("uploadFile", file.getName(), requestFile);
       return AuxApi.getApi().uploadHeadIcon(description, body).subscribeOn(Schedulers.io());
    }



}
