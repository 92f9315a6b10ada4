/*
 * Uploads one local image with progress reporting, then sends a feedback reply that carries the
 * returned path, all exposed as one Observable. The Postcard chain has two steps that share
 * netUrls: an upload step, then a step that puts netUrls into the reply bean and calls
 * feedback_reply. Chain interrupts, failed reply responses and reply errors all reach the
 * subscriber as onError. While the file body is sent, progress goes to ProgressListener as a whole
 * percentage.
 */
package com.elrorel.smarthome.feedback.cc;

import com.dormelor.device.TextUtils;
import com.dormelor.exception.ServerException;
import com.dormelor.postcard.IInterceptor;
import com.dormelor.postcard.InterceptorCallback;
import com.dormelor.postcard.OnErrorRetern;
import com.dormelor.postcard.Postcard;
import com.elrorel.http.AuxApi;
import com.elrorel.http.MyResponse;
import com.elrorel.http.req.FeedbackReplyBean;
import com.elrorel.smarthome.bean.UpdateImageResponse;
import com.elrorel.smarthome.feedback.ImgPaneHolder;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import zz.base.lib.log.Finelog;

public class PostFeedbackImageDataProcessor {

    /**
     * Nothing runs until subscribed. feedbackReplyBean is changed in place through setImageUrls.
     * progressListener must be non-null, because every progress tick calls it directly.
     */
    public Observable<MyResponse<Object>> postFeedbackData(ImgPaneHolder localImg , FeedbackReplyBean
            feedbackReplyBean, ProgressListener progressListener){

        return Observable.create(new Observable.OnSubscribe<MyResponse<Object>>() {
            @Override
            public void call(Subscriber<? super MyResponse<Object>> subscriber) {
                // Fresh for each subscription. It holds at most one path, since only one upload
                // step is registered.
                ArrayList<String> netUrls = new ArrayList<>();   // 本次上传图片成功的网络地址
                Postcard build = Postcard.build();

                build.doNext(new IInterceptor() {
                    @Override
                    public void process(Postcard postcard, InterceptorCallback callback) {

                        postImg(localImg.url,progressListener).subscribe(new Action1<MyResponse<UpdateImageResponse>>() {
                            @Override
                            public void call(MyResponse<UpdateImageResponse> updateImageResponseMyResponse) {
                                if (updateImageResponseMyResponse.isSuccess()){
                                    UpdateImageResponse httpData = updateImageResponseMyResponse.data;
                                    // The path is recorded only on a successful response, and the
                                    // next step reads it from netUrls.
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
                // 图片全部上传完毕, 拼凑图片参数进行请求
                build.doNext(new IInterceptor() {
                    @Override
                    public void process(Postcard postcard, InterceptorCallback callback) {
                        Finelog.d(netUrls);
                        String join = TextUtils.join(netUrls, ",");
                        // The reply bean receives the list of paths, for example a one-element
                        // list after a successful upload.
                        feedbackReplyBean.setImageUrls(netUrls);

                        AuxApi.getApi().feedback_reply(feedbackReplyBean).subscribe(new Action1<MyResponse<Object>>() {
                            @Override
                            public void call(MyResponse<Object> httpData) {
                                if (httpData.isSuccess()){
                                    // The chain callback is advanced before emitting. Failed
                                    // responses and throwables from feedback_reply go directly to
                                    // the subscriber.
                                    callback.onContinueData(null);
                                    // Emits once, then completes.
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
     * Same multipart shape as a plain upload, except that the file part is a ProgressRequestBody
     * typed image/png. Its listener turns the byte counts into a percentage for progressListener.
     * The request is subscribed on Schedulers.io().
     */
    private Observable<MyResponse<UpdateImageResponse>> postImg(String path,ProgressListener progressListener){
        File file = new File(path);
        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), "This is a description");
        ProgressRequestBody requestFile = new ProgressRequestBody(file, "image/png", new ProgressRequestBody.ProgressListener() {
            @Override
            public void transferred(long num, long total) {
                Finelog.d("bytesWritten: " + num);
                // Truncated whole percentage of bytes sent: 512 of 2048 gives 25, and num equal to
                // total gives 100. Multiplying before dividing keeps partial progress from
                // collapsing to 0.
                long percent = (num * 100)/total;
                progressListener.postRate((int) percent);
            }
        });
        MultipartBody.Part body = MultipartBody.Part.createFormData("uploadFile", file.getName(), requestFile);
        return AuxApi.getApi().uploadHeadIcon(description, body).subscribeOn(Schedulers.io());
    }

    /**
     * Receives upload progress as the whole percentage computed in postImg.
     */
    public interface ProgressListener{
        void postRate(int rate);
    }

}
